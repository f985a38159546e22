package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * One action of an action sequence. An action whose ActionKey names a
 * Java_Method row calls that method of the row's Java_Class.
 */
public class ISActionDef {
	private static final int GET_JAVA_METHOD_FAILURE = 1251;

	private ConnectionDef connDef;
	int actionId;

	ISActionDef(ConnectionDef connDef, int actionId) {
		this.connDef = connDef;
		this.actionId = actionId;
	}

	/**
	 * @return the name of the Java method the action calls, or null
	 */
	public String getJavaMethod() {
		return selectMethodColumn("Method");
	}

	/**
	 * @return the name of the class whose method the action calls, or null
	 */
	public String getJavaClass() {
		String classId = selectMethodColumn("ClassID_");
		return classId == null ? null : new APISQLProcessor(connDef).selectSingleString("SELECT Class FROM Java_Class WHERE ClassID = ?", new Object[]{new Integer(classId)}, GET_JAVA_METHOD_FAILURE, this);
	}

	private String selectMethodColumn(String column) {
		APISQLProcessor api = new APISQLProcessor(connDef);
		Integer[] key = api.selectInteger("SELECT ActionKey FROM Action WHERE ActionId = ?", new Object[]{new Integer(actionId)}, GET_JAVA_METHOD_FAILURE, this);
		if (key.length == 0 || key[0] == null) {
			return null;
		}
		return api.selectSingleString("SELECT " + column + " FROM Java_Method WHERE ElementKey = ?", new Object[]{key[0]}, GET_JAVA_METHOD_FAILURE, this);
	}
}
