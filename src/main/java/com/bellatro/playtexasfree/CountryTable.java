/*
 * Converts between country names and integer codes: countryCode does a case-insensitive linear
 * search of countryNames, and labelFor indexes it with a bounds check. Because a code is an array
 * position, inserting, removing or reordering a name shifts the codes of every later entry.
 */
package com.bellatro.playtexasfree;

/**
 * The country table. A country's code is its index in countryNames: the key of
 * LocationData.regions and LocationData.cities, and the c= value the rank server gets.
 * Names are at most 18 characters, the length the location fields keep.
 */
abstract class CountryTable {

	/**
	 * Mostly alphabetical, but England, Scotland, Wales and Northern Ireland come after Zimbabwe,
	 * so appending there leaves all earlier codes unchanged.
	 */
	static final String[] countryNames = {
		"Afghanistan", "Albania", "Algeria", "Andorra", "Angola", "Antigua & Barbuda", "Argentina",
		"Armenia", "Aruba", "Australia", "Austria", "Azerbaijan", "Bahamas", "Bahrain", "Bangladesh",
		"Barbados", "Belarus", "Belgium", "Belize", "Benin", "Bhutan", "Bolivia",
		"Bosnia-Herzegovina", "Brazil", "Brunei", "Bulgaria", "Burkina Faso", "Burundi", "Cambodia",
		"Cameroon", "Canada", "Cape Verde", "Central Afr. Rep.", "Chad", "Chile", "China",
		"Colombia", "Congo (DR)", "Costa Rica", "Cote d'Ivoire", "Croatia", "Cuba", "Cyprus",
		"Czech Republic", "Denmark", "Djibouti", "Dominican Republic", "Dominica", "East Timor",
		"Ecuador", "Egypt", "El Salvador", "Equatorial Guinea", "Eritrea", "Estonia", "Ethiopia",
		"Falkland Islands", "Faroe Islands", "Fiji", "Finland", "France", "Gabon", "Georgia",
		"Germany", "Ghana", "Gibraltar", "Greece", "Greenland", "Grenada", "Guadeloupe", "Guam",
		"Guatemala", "Guinea", "Guinea-Bissau", "Haiti", "Honduras", "Hong Kong", "Hungary",
		"Iceland", "India", "Indonesia", "Iran", "Iraq", "Ireland", "Israel", "Italy", "Jamaica",
		"Japan", "Jordan", "Kazakhstan", "Kenya", "North Korea", "South Korea", "Kuwait",
		"Kyrgyzstan", "Laos", "Latvia", "Lebanon", "Lesotho", "Liberia", "Libya", "Liechtenstein",
		"Lithuania", "Luxembourg", "Macedonia", "Madagascar", "Malawi", "Malaysia", "Maldives",
		"Mali", "Malta", "Marshall Islands", "Mauritania", "Mauritius", "Mexico", "Moldova",
		"Monaco", "Mongolia", "Montenegro", "Montserrat", "Morocco", "Mozambique", "Myanmar",
		"Namibia", "Nepal", "Netherlands", "New Caledonia", "New Zealand", "Nicaragua", "Niger",
		"Nigeria", "Norway", "Oman", "Pakistan", "Palau", "Panama", "Papua New Guinea", "Paraguay",
		"Peru", "Philippines", "Poland", "Portugal", "Puerto Rico", "Qatar", "Romania", "Russia",
		"Rwanda", "Saint Lucia", "San Marino", "Saudi Arabia", "Senegal", "Serbia", "Seychelles",
		"Sierra Leone", "Singapore", "Slovakia", "Slovenia", "Solomon Islands", "Somalia",
		"South Africa", "South Sudan", "Spain", "Sri Lanka", "Sudan", "Suriname", "Swaziland",
		"Sweden", "Switzerland", "Syria", "Taiwan", "Tajikistan", "Tanzania", "Thailand", "Togo",
		"Tonga", "Trinidad & Tobago", "Tunisia", "Turkey", "Turkmenistan", "Uganda", "Ukraine",
		"UAE", "UK", "USA", "Uruguay", "US Virgin Islands", "Uzbekistan", "Venezuela", "Vietnam",
		"Yemen", "Zambia", "Zanzibar", "Zimbabwe", "England", "Scotland", "Wales",
		"Northern Ireland"
	};

	// Code of the named country, -1 when it is not in the table
	static int countryCode(String name) {
		// The first match wins, so with duplicate names only the lower index could ever be
		// returned.
		for (int i = 0; i < countryNames.length; i++) {
			// Case is ignored, so "south korea" and "SOUTH KOREA" both match; a null name never
			// matches.
			if (countryNames[i].equalsIgnoreCase(name))
				return i;
		}
		// Returned for null or unlisted names; labelFor turns this -1 into "Unknown".
		return -1;
	}

	/**
	 * Inverse of countryCode for valid codes.
	 */
	static String labelFor(int code) {
		// Both bounds are checked, so -1 or any code at or past the array length gives "Unknown"
		// instead of an exception.
		return code >= 0 && code < countryNames.length ? countryNames[code] : "Unknown";
	}
}
