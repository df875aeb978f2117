/*
 * Lists four location scopes, WORLD, COUNTRY, REGION and CITY, in that ordinal order.
 */
package com.bellatro.playtexasfree;

enum LocationScope {
	WORLD, COUNTRY, REGION, CITY
}
