package com.bellatro.playtexasfree;

/**
 * Map navigation levels and directions.
 */
enum MapLevel {
    WORLD, COUNTRY, REGION, CITY, UP, DOWN
}
