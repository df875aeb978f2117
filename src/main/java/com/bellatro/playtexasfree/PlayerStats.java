package com.bellatro.playtexasfree;

final class PlayerStats
{
  /**
   * Plain holder; every field starts at 0 until set.
   */
  int bet;
  int call;
  int chips;
  int pot;
  int raise;
  int score;
  int slotIndex;
}
