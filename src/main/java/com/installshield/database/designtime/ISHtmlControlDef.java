package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * A control showing HTML or plain text, from its Text column (text source 1)
 * or from a file (text source 2). Content type 1 is plain text, 2 HTML.
 */
public class ISHtmlControlDef extends ISControlDef {
	private static final int GET_PROPERTY_ERROR = 1971;
	private static final int SET_PROPERTY_ERROR = 1972;

	public ISHtmlControlDef(ConnectionDef connDef, int controlId) {
		super(connDef, controlId);
	}

	/**
	 * @return 1 for the text property, 2 for a file; 1 when not set
	 */
	public int getTextSource() {
		return getInt("TextSource", 1);
	}

	/**
	 * @return 1 for plain text, 2 for HTML; 2 when not set
	 */
	public int getContentType() {
		return getInt("ContentType", 2);
	}

	/**
	 * @return the file whose contents are shown, or an empty string
	 */
	public String getFileName() {
		String fileName = getStringProperty("FileName", GET_PROPERTY_ERROR, this);
		return fileName == null ? "" : fileName;
	}

	/**
	 * @return the encoding of the file, or an empty string for the default
	 */
	public String getFileEncoding() {
		String encoding = getStringProperty("FileEncoding", GET_PROPERTY_ERROR, this);
		return encoding == null ? "" : encoding;
	}

	public void setFileEncoding(String encoding) {
		setStringProperty("FileEncoding", encoding, SET_PROPERTY_ERROR, this);
	}

	/**
	 * @return whether the contents of the file are resolved like a string
	 */
	public boolean isResolveFileContents() {
		return getBooleanProperty("ResolveFileContents", GET_PROPERTY_ERROR, this);
	}

	private int getInt(String key, int defaultValue) {
		return getStringProperty(key, GET_PROPERTY_ERROR, this) == null ? defaultValue : getIntProperty(key, GET_PROPERTY_ERROR, this);
	}
}
