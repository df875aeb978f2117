/*
 * Static data for the game: opponent names, rank titles, per-level player settings and two numeric
 * tables of ten rows. nameFor picks a name either from the built-in list or from string resources,
 * depending on GameState.defaultPlayerNames. levelConfig turns a levelTable row into a
 * PlayerStats. seenFlags is shared state that resetSeen clears.
 */
package com.bellatro.playtexasfree;

import java.util.Arrays;

abstract class GameTables {
   /**
    * Ten rows of five; each row is the row above with every entry one lower, so row r, column c
    * equals row 0, column c minus r.
    */
   static final int[][] payoutTable = { { 52, 42, 37, 34, 20 }, { 51, 41, 36, 33, 19 }, { 50, 40, 35, 32, 18 }, { 49, 39, 34, 31, 17 }, { 48, 38, 33, 30, 16 }, { 47, 37, 32, 29, 15 }, { 46, 36, 31, 28, 14 },
            { 45, 35, 30, 27, 13 }, { 44, 34, 29, 26, 12 }, { 43, 33, 28, 25, 11 } };

   /**
    * Ten rows of twelve built the same way as payoutTable: each row is one lower than the row
    * above, and columns 6 to 8 hold equal values in every row.
    */
   static final int[][] handTable = { { 41, 39, 37, 51, 50, 49, 69, 69, 69, 26, 24, 22 }, { 40, 38, 36, 50, 49, 48, 68, 68, 68, 25, 23, 21 }, { 39, 37, 35, 49, 48, 47, 67, 67, 67, 24, 22, 20 },
            { 38, 36, 34, 48, 47, 46, 66, 66, 66, 23, 21, 19 }, { 37, 35, 33, 47, 46, 45, 65, 65, 65, 22, 20, 18 }, { 36, 34, 32, 46, 45, 44, 64, 64, 64, 21, 19, 17 }, { 35, 33, 31, 45, 44, 43, 63, 63, 63, 20, 18, 16 },
            { 34, 32, 30, 44, 43, 42, 62, 62, 62, 19, 17, 15 }, { 33, 31, 29, 43, 42, 41, 61, 61, 61, 18, 16, 14 }, { 32, 30, 28, 42, 41, 40, 60, 60, 60, 17, 15, 13 } };

   /**
    * One hundred flags, all false at class load and shared by every caller; resetSeen sets them
    * all back to false.
    */
   static final boolean[] seenFlags = new boolean[100];

   // String resource ids of the player names: entry 0 holds p1, the name for offset 1 of playerNames.
   private static final int[] nameResIds = { R.string.p1, R.string.p2, R.string.p3, R.string.p4, R.string.p5, R.string.p6, R.string.p7, R.string.p8, R.string.p9, R.string.p10, R.string.p11, R.string.p12,
            R.string.p13, R.string.p14, R.string.p15, R.string.p16, R.string.p17, R.string.p18, R.string.p19, R.string.p20, R.string.p21, R.string.p22, R.string.p23, R.string.p24, R.string.p25, R.string.p26,
            R.string.p27, R.string.p28, R.string.p29, R.string.p30, R.string.p31, R.string.p32, R.string.p33, R.string.p34, R.string.p35, R.string.p36, R.string.p37, R.string.p38, R.string.p39, R.string.p40,
            R.string.p41, R.string.p42, R.string.p43, R.string.p44, R.string.p45, R.string.p46, R.string.p47, R.string.p48, R.string.p49, R.string.p50, R.string.p51, R.string.p52, R.string.p53, R.string.p54,
            R.string.p55, R.string.p56, R.string.p57, R.string.p58, R.string.p59, R.string.p60, R.string.p61, R.string.p62, R.string.p63, R.string.p64, R.string.p65, R.string.p66, R.string.p67, R.string.p68,
            R.string.p69, R.string.p70, R.string.p71, R.string.p72, R.string.p73, R.string.p74, R.string.p75, R.string.p76, R.string.p77, R.string.p78, R.string.p79, R.string.p80, R.string.p81, R.string.p82,
            R.string.p83, R.string.p84, R.string.p85, R.string.p86, R.string.p87, R.string.p88, R.string.p89, R.string.p90, R.string.p91, R.string.p92, R.string.p93, R.string.p94, R.string.p95, R.string.p96,
            R.string.p97, R.string.p98, R.string.p99, R.string.p100 };

   /**
    * Entry 0 is empty so that nameFor can index this array directly by offset, while nameResIds
    * needs offset - 1.
    */
   private static final String[] playerNames = { "", "Jacob", "Emma", "Mia", "Chloe", "Anthony", "Noah", "Abigail", "Jay", "Madison", "Daniel", "Emily", "Josh", "Ava", "William", "Sophia", "Alexander",
            "Olivia", "Michael", "Ethan", "Carter", "Julia", "Audrey", "Liam", "Sydney", "Luke", "Zoe", "Brayden", "Lauren", "Justin", "Layla", "Jordan", "Makayla", "Kevin", "Peyton", "Jose", "Alexa", "Jack",
            "Aubrey", "Isaiah", "Savannah", "Isaac", "Lucas", "Evelyn", "Riley", "Brandon", "Brooklyn", "Angel", "Sofia", "Kayla", "Nevaeh", "Landon", "Evan", "Mason", "Gabriella", "Gavin", "Avery", "Nicholas",
            "Victoria", "Caleb", "Allison", "Jonathan", "Anna", "Dylan", "Leah", "Tyler", "Lillian", "Sam", "Kaylee", "John", "Hailey", "Jackson", "Brianna", "Nathan", "Hannah", "Chris", "Taylor", "Gabriel",
            "Sarah", "Elijah", "Ashley", "Ben", "Alyssa", "Ryan", "Lily", "James", "Grace", "Logan", "Natalie", "Joe", "Samantha", "Andy", "Ella", "Alexis", "Addison", "liz", "Dave", "Matt", "Aiden", "Steve",
            "Isabella", };

   /**
    * Six titles in the order rankName indexes them, 0 to 5; any other index throws
    * ArrayIndexOutOfBoundsException.
    */
   private static final int[] rankResIds = { R.string.novice, R.string.progressing, R.string.decent, R.string.good, R.string.shark, R.string.pro };

   /**
    * Returns the name for a 1-based offset, where 0 means no player and yields an empty string.
    * The same offset reaches the same slot in both sources: offset 1 reads playerNames[1] or
    * nameResIds[0]. Offsets above 100 throw ArrayIndexOutOfBoundsException on the resource path.
    */
   static String nameFor(final int offset) {
      if (offset == 0) { return ""; }
      // The flag is read on every call, so changing it switches the names returned from then on.
      if (GameState.defaultPlayerNames) {
         return playerNames[offset];
      } else {
         // Resource ids are 0-based, hence offset - 1; offset 100 reads R.string.p100, the last
         // entry.
         return Strings.getString2(GameTables.nameResIds[offset - 1]);
      }
   }

   // Clears all seen flags.
   static void resetSeen() {
      Arrays.fill(GameTables.seenFlags, false);
   }

   /**
    * Copies columns 0 to 6 of one levelTable row, in order, into skill, aggression, chips,
    * thinkTimeBonus, topUpLevel, maxStack and handLimitRange. Example: index 0 gives skill 1,
    * aggression 1, chips 3000, thinkTimeBonus 1, topUpLevel 400, maxStack 10000 and
    * handLimitRange 10. levelTable is declared below, but static fields are initialized
    * before any static method can run. index must be a valid row.
    */
   static PlayerStats levelConfig(final int index) {
      // Any index outside 0 to levelTable.length - 1 throws here. For example index 4 gives skill
      // 5, aggression 4, chips 56000, thinkTimeBonus 4, topUpLevel 1000, maxStack 100000 and
      // handLimitRange 45.
      final int[] levelValues = levelTable[index];
      // A new PlayerStats receives copies of the int values, so changing it leaves levelTable
      // untouched.
      final PlayerStats stats = new PlayerStats();
      stats.skill = levelValues[0];
      stats.aggression = levelValues[1];
      stats.chips = levelValues[2];
      stats.thinkTimeBonus = levelValues[3];
      stats.topUpLevel = levelValues[4];
      stats.maxStack = levelValues[5];
      stats.handLimitRange = levelValues[6];
      return stats;
   }

   // Localized rank title for the given index.
   static String rankName(final int index) {
      // The title is looked up on each call rather than cached.
      return Strings.getString2(GameTables.rankResIds[index]);
   }

   // Per-level values copied into a PlayerStats by levelConfig.
   final static int[][] levelTable = { { 1, 1, 3000, 1, 400, 10000, 10 }, { 1, 0, 5000, 9, 400, 100000, 10 }, { 4, 0, 35000, 2, 400, 100000, 200 }, { 4, 6, 45000, 3, 400, 100000, 30 },
            { 5, 4, 56000, 4, 1000, 100000, 45 }, { 3, 1, 10000, 5, 400, 100000, 50 }, { 3, 7, 8000, 6, 400, 100000, 100 }, { 2, 0, 6000, 7, 400, 100000, 85 }, { 2, 3, 4000, 8, 400, 100000, 96 },
            { 1, 0, 2000, 3, 400, 100000, 20 }, { 4, 3, 25000, 3, 400, 100000, 65 }, { 1, 0, 3000, 1, 400, 10000, 10 }, { 3, 4, 24000, 9, 400, 100000, 100 }, { 3, 5, 28000, 2, 400, 100000, 150 },
            { 5, 5, 87000, 3, 400, 100000, 41 }, { 4, 6, 51000, 4, 1000, 100000, 21 }, { 3, 6, 5200, 5, 400, 100000, 50 }, { 3, 6, 4100, 6, 400, 100000, 100 }, { 2, 7, 3000, 7, 400, 100000, 85 },
            { 2, 9, 3000, 8, 400, 100000, 96 }, { 4, 5, 34000, 4, 400, 100000, 20 }, { 4, 5, 3300, 5, 400, 100000, 55 }, { 5, 5, 95000, 1, 400, 10000, 28 }, { 5, 3, 98000, 9, 400, 100000, 100 },
            { 5, 3, 91000, 2, 400, 100000, 500 }, { 4, 5, 76000, 3, 400, 100000, 15 }, { 4, 7, 67000, 4, 1000, 100000, 18 }, { 3, 2, 4500, 5, 400, 100000, 50 }, { 3, 2, 9000, 6, 400, 100000, 100 },
            { 2, 5, 9200, 7, 400, 100000, 85 }, { 2, 6, 1000, 5, 400, 100000, 96 }, { 4, 4, 5000, 4, 400, 100000, 20 }, { 1, 0, 2000, 3, 400, 100000, 45 }, { 1, 0, 3100, 1, 400, 10000, 13 },
            { 4, 2, 88000, 9, 400, 100000, 100 }, { 3, 0, 34000, 2, 400, 100000, 100 }, { 4, 0, 65000, 3, 400, 100000, 25 }, { 5, 9, 98000, 4, 1000, 100000, 33 }, { 3, 6, 2200, 5, 400, 100000, 50 },
            { 3, 9, 3800, 6, 400, 100000, 100 }, { 2, 8, 4300, 7, 400, 100000, 85 }, { 2, 0, 2300, 5, 400, 100000, 96 }, { 1, 0, 850, 6, 400, 100000, 20 }, { 1, 0, 8100, 3, 400, 100000, 35 },
            { 1, 0, 2200, 1, 400, 10000, 20 }, { 4, 2, 51000, 9, 400, 100000, 100 }, { 4, 7, 52500, 2, 800, 10000, 90 }, { 5, 0, 77000, 3, 400, 100000, 42 }, { 5, 6, 66000, 4, 1000, 100000, 37 },
            { 3, 2, 4500, 5, 400, 100000, 50 }, { 3, 4, 6400, 6, 400, 100000, 100 }, { 2, 9, 2000, 7, 400, 100000, 85 }, { 2, 2, 4100, 6, 1000, 200000, 96 }, { 1, 0, 2300, 3, 2000, 1000000, 20 },
            { 3, 4, 15000, 6, 400, 100000, 24 }, { 3, 4, 17000, 1, 400, 10000, 38 }, { 4, 6, 53000, 9, 400, 100000, 100 }, { 1, 0, 1800, 2, 400, 100000, 50 }, { 4, 8, 56000, 3, 400, 100000, 25 },
            { 5, 9, 82000, 4, 1000, 100000, 27 }, { 3, 7, 4900, 5, 400, 100000, 50 }, { 5, 0, 8000, 6, 400, 100000, 100 }, { 2, 2, 5200, 7, 400, 100000, 85 }, { 2, 1, 5350, 2, 400, 100000, 96 },
            { 3, 4, 5500, 5, 400, 100000, 21 }, { 3, 5, 15000, 4, 400, 100000, 26 }, { 1, 0, 3500, 1, 400, 10000, 12 }, { 3, 5, 54000, 9, 400, 100000, 100 }, { 4, 2, 51000, 2, 400, 100000, 250 },
            { 5, 3, 52000, 3, 400, 100000, 25 }, { 4, 4, 58000, 4, 1000, 100000, 31 }, { 3, 6, 5100, 5, 400, 100000, 53 }, { 3, 8, 5900, 6, 400, 100000, 100 }, { 2, 6, 4500, 7, 400, 100000, 85 },
            { 2, 2, 2700, 8, 400, 100000, 96 }, { 5, 2, 28000, 1, 400, 100000, 20 }, { 2, 2, 4000, 1, 400, 100000, 29 }, { 1, 0, 2150, 1, 400, 10000, 18 }, { 4, 5, 35500, 9, 400, 100000, 100 },
            { 5, 6, 75000, 2, 400, 100000, 120 }, { 4, 1, 45000, 3, 400, 100000, 64 }, { 5, 3, 74000, 4, 1000, 100000, 33 }, { 3, 6, 5100, 5, 400, 100000, 50 }, { 3, 7, 5500, 6, 400, 100000, 100 },
            { 2, 8, 4000, 7, 400, 100000, 85 }, { 2, 7, 4700, 5, 400, 100000, 96 }, { 1, 0, 1200, 3, 400, 100000, 20 }, { 2, 2, 5300, 4, 400, 100000, 23 }, { 5, 2, 100000, 1, 400, 10000, 63 },
            { 3, 2, 51000, 9, 400, 100000, 100 }, { 3, 2, 22000, 2, 400, 100000, 28 }, { 4, 8, 25000, 3, 400, 100000, 35 }, { 5, 3, 69000, 4, 1000, 100000, 42 }, { 3, 1, 5200, 5, 400, 100000, 50 },
            { 3, 3, 5500, 6, 400, 100000, 100 }, { 5, 3, 77000, 7, 400, 100000, 85 }, { 2, 4, 3200, 2, 400, 100000, 96 }, { 2, 2, 5100, 2, 400, 100000, 20 }, { 5, 2, 74000, 2, 400, 100000, 35 },
            { 1, 0, 3500, 1, 400, 10000, 11 }, { 1, 0, 5000, 9, 400, 100000, 100 }, { 4, 0, 50000, 2, 400, 100000, 500 }, { 4, 1, 50000, 3, 400, 100000, 5 }, { 4, 4, 50000, 4, 1000, 100000, 10 },
            { 3, 2, 5000, 5, 400, 100000, 50 }, { 3, 9, 5000, 6, 400, 100000, 100 }, { 2, 5, 5000, 7, 400, 100000, 85 }, { 2, 4, 5000, 5, 400, 100000, 96 }, { 1, 0, 5000, 3, 400, 100000, 20 },
            { 0, 0, 5000, 3, 400, 100000, 5 }, };
}
