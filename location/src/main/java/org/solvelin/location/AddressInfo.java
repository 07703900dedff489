package org.solvelin.location;

import java.io.Serializable;

/**
 * The address of a landmark as textual fields 1 to 17 (1 extension, 2 street, 3 postal code,
 * 4 city, 5 county, 6 state, 7 country, 8 country code, 9 district, ... 16 URL, 17 phone
 * number). A field never set reads as an empty string.
 */
public class AddressInfo implements Serializable {

	private String[] fields = new String[18];

	public String getField(int field) {
		return fields[field] == null ? "" : fields[field];
	}

	public void setField(int field, String value) {
		fields[field] = value;
	}
}
