package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.SQLProcessor;

import java.sql.SQLException;

/**
 * A frame: the window around panels, with its own controls and the frame
 * interior that panels fill.
 */
public class ISFrameDef extends ISContainerDef {
	private static final int GET_PANELS_FAILURE = 1801;

	ISFrameDef(ConnectionDef connDef, int dialogId) {
		super(connDef, dialogId);
	}

	/**
	 * @return the panels mapped to this frame
	 */
	public ISPanelDef[] getPanels() {
		Integer[] ids = new APISQLProcessor(connDef).selectInteger("SELECT PanelId_ FROM PanelFrameMapping WHERE FrameId_ = ?", new Object[]{id}, GET_PANELS_FAILURE, this);
		ISPanelDef[] panels = new ISPanelDef[ids.length];
		for (int i = 0; i < ids.length; i++) {
			panels[i] = new ISPanelDef(connDef, ids[i].intValue(), this);
		}
		return panels;
	}

	/**
	 * Deletes a panel of this frame with its controls and events.
	 */
	void deletePanel(ISPanelDef panel, SQLProcessor sql) throws SQLException {
		ISControlDef[] controls = panel.getControls();
		for (int i = 0; i < controls.length; i++) {
			panel.deleteControl(controls[i], sql);
		}
		Object[] panelId = new Object[]{panel.id};
		sql.executeUpdate("DELETE FROM PanelFrameMapping WHERE PanelId_ = ?", panelId);
		sql.executeUpdate("DELETE FROM DialogSwingEventClassMapping WHERE DialogId_ = ?", panelId);
		sql.executeUpdate("DELETE FROM DialogConsoleEventClassMapping WHERE DialogId_ = ?", panelId);
		sql.executeUpdate("DELETE FROM DialogSilentEventClassMapping WHERE DialogId_ = ?", panelId);
		sql.executeUpdate("DELETE FROM DialogEvent WHERE DialogId_ = ?", panelId);
		sql.executeUpdate("DELETE FROM BuiltDialogTable WHERE DialogName_ = ?", new Object[]{panel.getName()});
		sql.executeUpdate("DELETE FROM Dialog WHERE DialogId = ?", panelId);
	}
}
