package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * A localizable string of the installer database, by id and category.
 */
public class ISStringDef {
	private String stringId;
	private String category;

	ISStringDef(ConnectionDef connDef, String stringId, String category) {
		this.stringId = stringId;
		this.category = category;
	}

	public String getName() {
		return stringId;
	}

	public String getCategory() {
		return category;
	}
}
