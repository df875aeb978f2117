package com.bellatro.playtexasfree;

/**
 * Maps the key HandOdds.maskBits makes to a slot of StraightOddsTable.odds. The key holds the
 * ranks showing in bits 0 to 12 (Ace bit 0) and the draw step in bits 13 to 15, and the table is
 * laid out the same way, so the key is its own index.
 */
abstract class StraightMaskIndex {
  static int indexOf(int mask) {
    return mask & 0xffff;
  }
}
