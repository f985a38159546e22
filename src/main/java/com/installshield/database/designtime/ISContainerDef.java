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

	protected ConnectionDef connDef;
	Integer id;

	ISContainerDef(ConnectionDef connDef, int dialogId) {
		this.connDef = connDef;
		this.id = new Integer(dialogId);
	}

	public String getName() {
		return new APISQLProcessor(connDef).selectSingleString("SELECT Name FROM Dialog WHERE DialogId = ?", new Object[]{id}, GET_NAME_FAILURE, this);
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
