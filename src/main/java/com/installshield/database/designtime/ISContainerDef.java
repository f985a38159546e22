package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.SQLProcessor;

import java.sql.SQLException;

/**
 * A dialog of the installer database (a frame or a panel) holding controls.
 */
public class ISContainerDef {
	private static final int GET_CONTROLS_FAILURE = 1701;
	private static final int CREATE_CONTROL_FAILURE = 1702;
	private static final int GET_NAME_FAILURE = 1703;
	private static final int GET_PROPERTY_FAILURE = 1704;

	protected ConnectionDef connDef;
	Integer id;

	ISContainerDef(ConnectionDef connDef, int dialogId) {
		this.connDef = connDef;
		this.id = new Integer(dialogId);
	}

	public String getName() {
		return new APISQLProcessor(connDef).selectSingleString("SELECT Name FROM Dialog WHERE DialogId = ?", new Object[]{id}, GET_NAME_FAILURE, this);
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
		return new APISQLProcessor(connDef).selectSingleString("SELECT BackGroundColor FROM Dialog WHERE DialogId = ?", new Object[]{id}, GET_PROPERTY_FAILURE, this);
	}

	/**
	 * @return the name of the foreground color, or null
	 */
	public String getForegroundColor() {
		return new APISQLProcessor(connDef).selectSingleString("SELECT ForeGroundColor FROM Dialog WHERE DialogId = ?", new Object[]{id}, GET_PROPERTY_FAILURE, this);
	}

	/**
	 * @return the font name of the container's controls, "Dialog" when it has none
	 */
	public String getFontName() {
		String name = new APISQLProcessor(connDef).selectSingleString("SELECT FontName FROM Dialog WHERE DialogId = ?", new Object[]{id}, GET_PROPERTY_FAILURE, this);
		return name == null ? "Dialog" : name;
	}

	/**
	 * @return the font style (<code>java.awt.Font</code> PLAIN, BOLD, ITALIC bits)
	 */
	public int getFontAttributes() {
		return selectIntColumn("FontAttributes");
	}

	/**
	 * @return the font size, 12 when it has none
	 */
	public int getFontSize() {
		int size = selectIntColumn("FontSize");
		return size > 0 ? size : 12;
	}

	private int selectIntColumn(String column) {
		Integer[] values = new APISQLProcessor(connDef).selectInteger("SELECT " + column + " FROM Dialog WHERE DialogId = ?", new Object[]{id}, GET_PROPERTY_FAILURE, this);
		return values.length == 0 || values[0] == null ? 0 : values[0].intValue();
	}

	/**
	 * @return the controls of the container in their tab order
	 */
	public ISControlDef[] getControls() {
		APISQLProcessor api = new APISQLProcessor(connDef);
		Integer[] ids = api.selectInteger("SELECT ControlId FROM Control WHERE DialogId_ = ? ORDER BY TabOrder, ControlId", new Object[]{id}, GET_CONTROLS_FAILURE, this);
		String[] types = api.selectString("SELECT Type FROM Control WHERE DialogId_ = ? ORDER BY TabOrder, ControlId", new Object[]{id}, GET_CONTROLS_FAILURE, this);
		ISControlDef[] controls = new ISControlDef[ids.length];
		for (int i = 0; i < ids.length; i++) {
			controls[i] = ISControlDef.create(connDef, ids[i].intValue(), types[i]);
		}
		return controls;
	}

	/**
	 * Creates a control of the given type (the name of its def class) in this
	 * container and sets its initial properties.
	 */
	public ISControlDef createControl(String type) {
		APISQLProcessor api = new APISQLProcessor(connDef);
		int controlId = api.generateUniqueIntId("Control", "ControlId", CREATE_CONTROL_FAILURE, this, 1);
		String name = api.generateUniqueId("Control", "Name", type.substring(type.lastIndexOf('.') + 1), CREATE_CONTROL_FAILURE, this);
		api.executeUpdate("INSERT INTO Control(ControlId,DialogId_,Name,Type) VALUES (?,?,?,?)", new Object[]{new Integer(controlId), id, name, type}, CREATE_CONTROL_FAILURE, this);
		ISControlDef control = ISControlDef.create(connDef, controlId, type);
		control.initControlProperties(new ISDatabaseDef(connDef), CREATE_CONTROL_FAILURE, this);
		return control;
	}

	/**
	 * Deletes a control with its properties, variable mappings and events.
	 */
	void deleteControl(ISControlDef control, SQLProcessor sql) throws SQLException {
		Object[] controlId = new Object[]{control.id};
		sql.executeUpdate("DELETE FROM ControlProperties WHERE ControlId_ = ?", controlId);
		sql.executeUpdate("DELETE FROM ControlVariableMapping WHERE ControlId_ = ?", controlId);
		sql.executeUpdate("DELETE FROM ControlEvent WHERE ControlId_ = ?", controlId);
		sql.executeUpdate("UPDATE Control SET LabelControlId_ = NULL WHERE LabelControlId_ = ?", controlId);
		sql.executeUpdate("DELETE FROM Control WHERE ControlId = ?", controlId);
	}
}
