/*
 * Mutable holder of seven per-player integer values, with no methods.
 */
package com.bellatro.playtexasfree;

final class PlayerStats
{
  int aggression;
  int maxStack;
  int chips;
  int thinkTimeBonus;
  int topUpLevel;
  int handLimitRange;
  int skill;
}
