package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * A file that the wizard carries as a resource, with the key it is
 * stored under when built.
 */
public class ISSetupFileDef {
	private static final int GET_FILE_FAILURE = 3701;
	private static final int GET_STORAGE_KEY_FAILURE = 3702;
	private static final int SET_STORAGE_KEY_FAILURE = 3703;
	private static final int GET_INCLUDE_LOCALIZED_FAILURE = 3704;

	private ConnectionDef connDef;
	private String setupFileId;

	ISSetupFileDef(ConnectionDef connDef, String setupFileId) {
		this.connDef = connDef;
		this.setupFileId = setupFileId;
	}

	public String getFile() {
		return select("File", GET_FILE_FAILURE);
	}

	public String getStorageKey() {
		return select("StorageKey", GET_STORAGE_KEY_FAILURE);
	}

	public void setStorageKey(String storageKey) {
		new APISQLProcessor(connDef).executeUpdate("UPDATE Setup_File SET StorageKey = ? WHERE SetupFileId = ?", new Object[]{storageKey, setupFileId}, SET_STORAGE_KEY_FAILURE, this);
	}

	/**
	 * @return whether the localized variants of the file are built too
	 */
	public boolean getIncludeLocalizedFiles() {
		return Boolean.valueOf(select("IncludeLocalized", GET_INCLUDE_LOCALIZED_FAILURE)).booleanValue();
	}

	private String select(String column, int errorCode) {
		return new APISQLProcessor(connDef).selectSingleString("SELECT " + column + " FROM Setup_File WHERE SetupFileId = ?", new Object[]{setupFileId}, errorCode, this);
	}
}
