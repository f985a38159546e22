/*
 * Reads and edits one Setup_Type row chosen by its SetupTypeId, through a new APISQLProcessor per
 * call, so nothing is cached. Its Features column is a ';'-separated list of names that
 * attachFeature and detachFeature rewrite whole.
 */
package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

import java.util.StringTokenizer;

/**
 * An installation type (setup type): a named set of features, shown in
 * its display order.
 */
public class ISInstallationTypeDef {
	private static final int GET_PROPERTY_FAILURE = 2401;
	private static final int SET_FEATURES_FAILURE = 2402;

	private ConnectionDef connDef;
	private int setupTypeId;

	ISInstallationTypeDef(ConnectionDef connDef, int setupTypeId) {
		this.connDef = connDef;
		this.setupTypeId = setupTypeId;
	}

	public int getSetupTypeId() {
		return setupTypeId;
	}

	public String getName() {
		return select("SetupTypeName");
	}

	public int getDisplayOrder() {
		return Integer.parseInt(select("DisplayOrder"));
	}

	/**
	 * Adds a feature to the type.
	 */
	public void attachFeature(String featureName) {
		// An already listed name is left alone, so attaching twice keeps one entry; a null or
		// empty list becomes just the name, with no leading ';'.
		if (!hasFeature(featureName)) {
			String features = select("Features");
			setFeatures(features == null || features.length() == 0 ? featureName : features + ";" + featureName);
		}
	}

	/**
	 * Removes a feature from the type.
	 */
	public void detachFeature(String featureName) {
		// Keeps every token not equal to the name, so "a;b;a" less "a" gives "b"; empty tokens are
		// dropped, since StringTokenizer skips them.
		StringBuffer features = new StringBuffer();
		String current = select("Features");
		StringTokenizer tokens = new StringTokenizer(current == null ? "" : current, ";");
		while (tokens.hasMoreTokens()) {
			String feature = tokens.nextToken();
			if (!feature.equals(featureName)) {
				features.append(features.length() == 0 ? "" : ";").append(feature);
			}
		}
		setFeatures(features.toString());
	}

	private boolean hasFeature(String featureName) {
		// The ';' added on both sides makes only whole names match: ";ab;c;" holds no ";b;".
		return (";" + select("Features") + ";").indexOf(";" + featureName + ";") >= 0;
	}

	private void setFeatures(String features) {
		new APISQLProcessor(connDef).executeUpdate("UPDATE Setup_Type SET Features = ? WHERE SetupTypeId = ?", new Object[]{features, new Integer(setupTypeId)}, SET_FEATURES_FAILURE, this);
	}

	private String select(String column) {
		return new APISQLProcessor(connDef).selectSingleString("SELECT " + column + " FROM Setup_Type WHERE SetupTypeId = ?", new Object[]{new Integer(setupTypeId)}, GET_PROPERTY_FAILURE, this);
	}
}
