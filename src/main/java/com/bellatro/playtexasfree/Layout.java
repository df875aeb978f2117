/*
 * Computes screen coordinates for seats, their chip amounts and table cards. Seat 0 has fixed
 * values; every other seat reads tables chosen by GameState.numPlayers and indexed by seat - 1,
 * where the table named for n holds the n opponents when numPlayers is n + 1.
 * columnStart/columnEnd and rowStart/bottomY give a seat's box, and the snap, nearest and card
 * functions derive points from that box. Any change to numPlayers therefore moves every result.
 */
package com.bellatro.playtexasfree;

abstract class Layout {
   /**
    * Each offsets table gives the left edges of the seats, and the matching centers table gives
    * their rowStart values, for numPlayers 2 (one opponent) up to 10 (nine).
    */
   private static final int[] oneOffsets = { 193 };
   private static final int[] oneCenters = { 14 };
   private static final int[] twoOffsets = { 1, 390 };
   private static final int[] twoCenters = { 54, 54 };
   private static final int[] threeOffsets = { 1, 198, 392 };
   private static final int[] threeCenters = { 117, 14, 117 };
   private static final int[] fourOffsets = { 1, 89, 326, 392 };
   private static final int[] fourCenters = { 117, 14, 14, 117 };
   private static final int[] fiveOffsets = { 1, 1, 208, 402, 402 };
   private static final int[] fiveCenters = { 167, 54, 14, 54, 167 };
   private static final int[] sixOffsets = { 20, 1, 115, 304, 402, 392 };
   private static final int[] sixCenters = { 172, 76, 14, 14, 76, 172 };
   private static final int[] sevenOffsets = { 44, 1, 74, 200, 331, 402, 361 };
   private static final int[] sevenCenters = { 183, 92, 20, 14, 20, 92, 183 };
   private static final int[] eightOffsets = { 60, 1, 31, 141, 285, 395, 413, 358 };
   private static final int[] eightCenters = { 188, 121, 49, 14, 14, 49, 121, 188 };
   private static final int[] nineOffsets = { 79, 1, 1, 79, 213, 336, 413, 413, 336 };
   private static final int[] nineCenters = { 188, 140, 70, 21, 14, 21, 70, 140, 188 };
   /**
    * Placement modes per seat, read by placementMode and used by cardX and cardY. Each table lines
    * up entry for entry with the offset and center tables of the same player count.
    */
   private static final int[] oneModes = { 4 };
   private static final int[] twoModes = { 2, 1 };
   private static final int[] threeModes = { 4, 4, 4 };
   private static final int[] fourModes = { 4, 4, 4, 4 };
   private static final int[] fiveModes = { 2, 2, 4, 1, 1 };
   private static final int[] sixModes = { 2, 2, 4, 4, 1, 1 };
   private static final int[] sevenModes = { 3, 4, 4, 4, 4, 4, 3 };
   private static final int[] eightModes = { 4, 4, 4, 4, 4, 4, 4, 4 };
   private static final int[] nineModes = { 4, 4, 4, 4, 4, 4, 4, 4, 4 };
   /**
    * Seven card positions used by cardLeft, cardRight, cardTop and cardBottom; cardXs and cardYs
    * share an index.
    */
   static final int[] cardXs = { 135, 195, 65, 115, 165, 215, 265 };
   static final int[] cardYs = { 200, 200, 46, 46, 46, 46, 46 };
   /**
    * Box heights and widths per player count, read at numPlayers - 2, so numPlayers 2 reads entry
    * 0; seat 0 uses its own 114 and 126 instead.
    */
   private static final int[] yLevels = { 60, 60, 60, 60, 55, 55, 55, 50, 50, 50, 50 };
   private static final int[] xLevels = { 100, 90, 90, 90, 80, 80, 80, 70, 70, 70 };

   static int columnEnd(final int index) {
      return baseColumn(index) + columnPadding(index);
   }

   private static int columnPadding(final int index) {
      if (index == 0) {
         return 126;
      } else {
         // Example: numPlayers 6 reads xLevels[4], a width of 80.
         return Layout.xLevels[GameState.numPlayers - 2];
      }
   }

   static int snapX(final int index) {
      final int leftDist = columnStart(index);
      final int rightDist = columnEnd(index);
      // Picks the edge nearer x = 245 and steps 5 pixels outside it. Example: with numPlayers 3,
      // seat 1 spans 1 to 91, and 91 is nearer, giving 96. A tie picks the right edge.
      return Math.abs(leftDist - 245) < Math.abs(rightDist - 245) ? leftDist - 5 : rightDist + 5;
   }

   static int rowSpacing(final int index, final int factor) {
      final int yStart = rowStart(index);
      final int yFinish = bottomY(index);
      // Splits the box height into thirds with integer division. Example: seat 0 runs from 208 to
      // 322, a third is 38, and factor 2 gives 208 - 4 + 76 = 280.
      final int verticalSpace = (yFinish - yStart) / 3;
      return yStart - 4 + verticalSpace * factor;
   }

   static int bottomY(final int index) {
      return rowStart(index) + rowPadding(index);
   }

   private static int rowPadding(final int index) {
      if (index == 0) {
         return 114;
      } else {
         return Layout.yLevels[GameState.numPlayers - 2];
      }
   }

   static int columnStart(final int index) {
      return baseColumn(index);
   }

   static int cardY(final int position) {
      final int original = rowStart(position);
      final int offset = placementMode(position);
      // Modes 1 and 2 sit 24 below the top, mode 3 sits 7 above it and mode 4 sits below the box;
      // any other mode gives -1. Seat 0 always has mode 3, giving 201.
      if (offset == 1 || offset == 2) {
         return original + 24;
      } else if (offset == 3) {
         return original - 7;
      } else if (offset == 4) {
         return bottomY(position) + 11;
      } else {
         return -1;
      }
   }

   static int rowStart(final int index) {
      return baseRow(index);
   }

   static int cardX(final int index, final int count) {
      final int original = columnStart(index);
      final int offset = placementMode(index);
      if (offset == 1) {
         // Mode 1 places the amount left of the box, 10 further left per digit; e.g. start 390
         // with a digitCount of 4 gives 340. Mode 2 goes right of the box.
         return original - 10 - Strings.digitCount(count) * 10;
      } else if (offset == 2) {
         return columnEnd(index) + 5;
      } else if (offset == 3 || offset == 4) {
         return original + 10;
      } else {
         return -1;
      }
   }

   private static int baseColumn(final int index) {
      if (index == 0) {
         return 181;
      } else {
         // Player counts outside 2 to 10 return -1, and a seat index past the table length throws
         // ArrayIndexOutOfBoundsException.
         switch (GameState.numPlayers) {
         case 2:
            return Layout.oneOffsets[index - 1];
         case 3:
            return Layout.twoOffsets[index - 1];
         case 4:
            return Layout.threeOffsets[index - 1];
         case 5:
            return Layout.fourOffsets[index - 1];
         case 6:
            return Layout.fiveOffsets[index - 1];
         case 7:
            return Layout.sixOffsets[index - 1];
         case 8:
            return Layout.sevenOffsets[index - 1];
         case 9:
            return Layout.eightOffsets[index - 1];
         case 10:
            return Layout.nineOffsets[index - 1];
         case 11:
         default:
            return -1;
         }
      }
   }

   private static int baseRow(final int index) {
      if (index == 0) {
         return 208;
      } else {
         switch (GameState.numPlayers) {
         case 2:
            return Layout.oneCenters[index - 1];
         case 3:
            return Layout.twoCenters[index - 1];
         case 4:
            return Layout.threeCenters[index - 1];
         case 5:
            return Layout.fourCenters[index - 1];
         case 6:
            return Layout.fiveCenters[index - 1];
         case 7:
            return Layout.sixCenters[index - 1];
         case 8:
            return Layout.sevenCenters[index - 1];
         case 9:
            return Layout.eightCenters[index - 1];
         case 10:
            return Layout.nineCenters[index - 1];
         case 11:
         default:
            return -1;
         }
      }
   }

   /**
    * Adds 10 per character of the formatted amount plus the currency symbol. Example: digitCount
    * 4 and a one-character symbol add 50.
    */
   static int stackOffset(final int index, final int value) {
      return index + (Strings.digitCount(value) + CurrencyFormat.currencySymbol().length()) * 10;
   }

   static int placementMode(final int index) {
      if (index == 0) {
         return 3;
      } else {
         // Unlike baseColumn and baseRow, an unsupported player count falls back to mode 4.
         switch (GameState.numPlayers) {
         case 2:
            return Layout.oneModes[index - 1];
         case 3:
            return Layout.twoModes[index - 1];
         case 4:
            return Layout.threeModes[index - 1];
         case 5:
            return Layout.fourModes[index - 1];
         case 6:
            return Layout.fiveModes[index - 1];
         case 7:
            return Layout.sixModes[index - 1];
         case 8:
            return Layout.sevenModes[index - 1];
         case 9:
            return Layout.eightModes[index - 1];
         case 10:
            return Layout.nineModes[index - 1];
         case 11:
         default:
            return 4;
         }
      }
   }

   static int addFive(final int value) {
      return value + 5;
   }

   static int minusTen(final int value) {
      return value - 10;
   }

   static int subtractFive(final int value) {
      return value - 5;
   }

   /**
    * Same as cardTop, plus 56 in portrait or 59 in landscape.
    */
   static int cardBottom(final int index) {
      return Layout.cardYs[index] + 60 + marginByMode();
   }

   /**
    * Example: card 2 has x 65, so its left edge is 120 and its right edge, from cardRight, is 167.
    */
   static int cardLeft(final int index) {
      return Layout.cardXs[index] + 55;
   }

   static int cardRight(final int index) {
      return Layout.cardXs[index] + 102;
   }

   static int cardTop(final int index) {
      return Layout.cardYs[index] + 60;
   }

   static int snapY(final int index) {
      final int topDist = rowStart(index);
      final int bottomDist = bottomY(index);
      // Same rule as snapX, measured against y = 120; a tie picks the bottom edge.
      return Math.abs(topDist - 120) < Math.abs(bottomDist - 120) ? topDist - 5 : bottomDist + 5;
   }

   static int marginByMode() {
      return ScreenSizes.isPortraitMode() ? 56 : 59;
   }

   static int nearestX(final int index) {
      final int leftDist = columnStart(index);
      final int rightDist = columnEnd(index);
      // Same choice as snapX, but returns the nearer edge itself, without the 5-pixel gap.
      return Math.abs(leftDist - 245) < Math.abs(rightDist - 245) ? leftDist : rightDist;
   }

   static int nearestY(final int index) {
      final int topDist = rowStart(index);
      final int bottomDist = bottomY(index);
      return Math.abs(topDist - 120) < Math.abs(bottomDist - 120) ? topDist : bottomDist;
   }
}
