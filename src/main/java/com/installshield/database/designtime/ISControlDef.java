package com.installshield.database.designtime;

import com.installshield.database.ISDatabaseError;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.NullSQLType;

import java.sql.Types;

/**
 * A control of a dialog. Its properties are key/value pairs of the
 * ControlProperties table, its variables are mapped by type in
 * ControlVariableMapping. The row's Type names the def class.
 */
public class ISControlDef {
	private static final int GET_PROPERTY_FAILURE = 1601;
	private static final int SET_PROPERTY_FAILURE = 1602;
	private static final int CLONE_FAILURE = 1603;

	protected ConnectionDef connDef;
	protected Integer id;

	public ISControlDef(ConnectionDef connDef, int controlId) {
		this.connDef = connDef;
		this.id = new Integer(controlId);
	}

	/**
	 * Returns the def of a control: an instance of the class its type names,
	 * or a plain control def when the type names no def class.
	 */
	static ISControlDef create(ConnectionDef connDef, int controlId, String type) {
		try {
			Class defClass = Class.forName(type);
			if (ISControlDef.class.isAssignableFrom(defClass)) {
				return (ISControlDef)defClass.getConstructor(new Class[]{ConnectionDef.class, int.class}).newInstance(new Object[]{connDef, new Integer(controlId)});
			}
		}
		catch (Exception e) {
			// not a def class: a plain control
		}
		return new ISControlDef(connDef, controlId);
	}

	public String getName() {
		return selectColumn("Name");
	}

	public String getType() {
		return selectColumn("Type");
	}

	public void setType(String type) {
		new APISQLProcessor(connDef).executeUpdate("UPDATE Control SET Type = ? WHERE ControlId = ?", new Object[]{type, id}, SET_PROPERTY_FAILURE, this);
	}

	public int getX() {
		return selectIntColumn("X");
	}

	public int getY() {
		return selectIntColumn("Y");
	}

	public int getWidth() {
		return selectIntColumn("Width");
	}

	public int getHeight() {
		return selectIntColumn("Height");
	}

	/**
	 * @return the name of the background color (such as "Color.white"), or null
	 */
	public String getBackgroundColor() {
		return selectColumn("BackGroundColor");
	}

	/**
	 * @return the name of the foreground color (such as "SystemColor.controlText"), or null
	 */
	public String getForegroundColor() {
		return selectColumn("ForeGroundColor");
	}

	/**
	 * @return the text of the control, or an empty string
	 */
	public String getText() {
		String text = selectColumn("Text");
		return text == null ? "" : text;
	}

	public String getAccessibleName() {
		return selectColumn("AccessibleName");
	}

	private String selectColumn(String column) {
		return new APISQLProcessor(connDef).selectSingleString("SELECT " + column + " FROM Control WHERE ControlId = ?", new Object[]{id}, GET_PROPERTY_FAILURE, this);
	}

	/**
	 * @return the value of an integer column, 0 when it is null
	 */
	private int selectIntColumn(String column) {
		Integer[] values = new APISQLProcessor(connDef).selectInteger("SELECT " + column + " FROM Control WHERE ControlId = ?", new Object[]{id}, GET_PROPERTY_FAILURE, this);
		return values.length == 0 || values[0] == null ? 0 : values[0].intValue();
	}

	/**
	 * Copies this control, with its properties, into another container.
	 * @return the def of the copy
	 */
	public Object clone(ISContainerDef parentContainer) {
		APISQLProcessor api = new APISQLProcessor(connDef);
		int newId = api.generateUniqueIntId("Control", "ControlId", CLONE_FAILURE, this, 1);
		String name = api.generateUniqueId("Control", "Name", getName(), CLONE_FAILURE, this);
		String columns = "Type,Attributes,BackGroundColor,ForeGroundColor,X,Y,Width,Height,IsDefaultFocus,Text,TabOrder,AccessibleName,AccessibleDescription";
		api.executeUpdate("INSERT INTO Control(ControlId,DialogId_,Name," + columns + ") SELECT ?,?,?," + columns + " FROM Control WHERE ControlId = ?", new Object[]{new Integer(newId), parentContainer.id, name, id}, CLONE_FAILURE, this);
		api.executeUpdate("INSERT INTO ControlProperties(ControlId_,Key,Value) SELECT ?,Key,Value FROM ControlProperties WHERE ControlId_ = ?", new Object[]{new Integer(newId), id}, CLONE_FAILURE, this);
		return create(connDef, newId, getType());
	}

	/**
	 * Sets the initial properties of a control just created in a container.
	 */
	protected void initControlProperties(ISDatabaseDef api, int errorCode, Object o) {
	}

	protected String getStringProperty(String key, int errorCode, Object source) {
		return new APISQLProcessor(connDef).selectSingleString("SELECT Value FROM ControlProperties WHERE ControlId_ = ? AND Key = ?", new Object[]{id, key}, errorCode, source);
	}

	protected void setStringProperty(String key, String value, int errorCode, Object source) {
		APISQLProcessor api = new APISQLProcessor(connDef);
		if (api.executeUpdate("UPDATE ControlProperties SET Value = ? WHERE ControlId_ = ? AND Key = ?", new Object[]{value, id, key}, errorCode, source) == 0) {
			api.executeUpdate("INSERT INTO ControlProperties(ControlId_,Key,Value) VALUES (?,?,?)", new Object[]{id, key, value}, errorCode, source);
		}
	}

	/**
	 * @exception ISDatabaseError when the property holds no number
	 */
	protected int getIntProperty(String key, int errorCode, Object source) {
		try {
			return Integer.parseInt(getStringProperty(key, errorCode, source));
		}
		catch (NumberFormatException e) {
			throw new ISDatabaseError(errorCode, e, source);
		}
	}

	protected void setIntProperty(String key, int value, int errorCode, Object source) {
		setStringProperty(key, String.valueOf(value), errorCode, source);
	}

	protected boolean getBooleanProperty(String key, int errorCode, Object source) {
		return Boolean.valueOf(getStringProperty(key, errorCode, source)).booleanValue();
	}

	protected void setBooleanProperty(String key, boolean value, int errorCode, Object source) {
		setStringProperty(key, String.valueOf(value), errorCode, source);
	}

	/**
	 * @return the variable mapped to this control with the type, or null
	 */
	protected ISVariableDef getVariable(String type, int errorCode, Object source) {
		String name = new APISQLProcessor(connDef).selectSingleString("SELECT Variable_ FROM ControlVariableMapping WHERE ControlId_ = ? AND Type = ?", new Object[]{id, type}, errorCode, source);
		return name == null ? null : new ISVariableDef(connDef, name);
	}

	/**
	 * Maps a variable (null for none) to this control with the type.
	 */
	protected void setVariable(ISVariableDef variable, String type, int errorCode, Object source) {
		APISQLProcessor api = new APISQLProcessor(connDef);
		Object name = variable == null ? (Object)new NullSQLType(Types.VARCHAR) : variable.getName();
		if (api.executeUpdate("UPDATE ControlVariableMapping SET Variable_ = ? WHERE ControlId_ = ? AND Type = ?", new Object[]{name, id, type}, errorCode, source) == 0) {
			api.executeUpdate("INSERT INTO ControlVariableMapping(ControlId_,Variable_,Type) VALUES (?,?,?)", new Object[]{id, name, type}, errorCode, source);
		}
	}
}
