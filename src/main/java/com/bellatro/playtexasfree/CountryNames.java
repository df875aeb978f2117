/*
 * Constants naming a few countries, each matching its countryNames entry so countryCode finds it.
 */
package com.bellatro.playtexasfree;

/**
 * Country names as they stand in CountryTable.countryNames.
 */
abstract class CountryNames {
	static final String GERMANY = "Germany";
	static final String SPAIN = "Spain";
	static final String ITALY = "Italy";
	static final String RUSSIA = "Russia";
	static final String NETHERLANDS = "Netherlands";
	static final String POLAND = "Poland";
	static final String SWEDEN = "Sweden";
	static final String FINLAND = "Finland";
	static final String NORWAY = "Norway";
	static final String DENMARK = "Denmark";
	static final String BRAZIL = "Brazil";
	static final String CHINA = "China";
	static final String JAPAN = "Japan";
	/**
	 * The value is "South Korea", not "Korea"; countryCode("Korea") finds no entry and returns -1.
	 */
	static final String KOREA = "South Korea";
}
