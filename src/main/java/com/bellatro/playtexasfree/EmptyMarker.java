/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.bellatro.playtexasfree;

abstract class EmptyMarker
{
}
