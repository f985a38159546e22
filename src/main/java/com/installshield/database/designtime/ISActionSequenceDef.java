package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * An ordered sequence of actions, run when an event is triggered.
 */
public class ISActionSequenceDef {
	private static final int GET_ACTIONS_FAILURE = 1201;
	private static final int DELETE_ACTION_FAILURE = 1202;

	private ConnectionDef connDef;
	private int actionSequenceId;

	ISActionSequenceDef(ConnectionDef connDef, int actionSequenceId) {
		this.connDef = connDef;
		this.actionSequenceId = actionSequenceId;
	}

	/**
	 * Returns the sequence whose id the query selects, or null when it
	 * selects none.
	 */
	static ISActionSequenceDef select(ConnectionDef connDef, String query, Object[] params, int errorCode, Object source) {
		Integer[] ids = new APISQLProcessor(connDef).selectInteger(query, params, errorCode, source);
		return ids.length == 0 || ids[0] == null ? null : new ISActionSequenceDef(connDef, ids[0].intValue());
	}

	public int getActionSequenceId() {
		return actionSequenceId;
	}

	/**
	 * @return the actions in their order
	 */
	public ISActionDef[] getActions() {
		Integer[] ids = new APISQLProcessor(connDef).selectInteger("SELECT ActionId FROM Action WHERE ActionSequence_ = ? ORDER BY ActionOrder", new Object[]{new Integer(actionSequenceId)}, GET_ACTIONS_FAILURE, this);
		ISActionDef[] actions = new ISActionDef[ids.length];
		for (int i = 0; i < ids.length; i++) {
			actions[i] = new ISActionDef(connDef, ids[i].intValue());
		}
		return actions;
	}

	/**
	 * Deletes an action and its parameters.
	 */
	public void deleteAction(ISActionDef action) {
		APISQLProcessor api = new APISQLProcessor(connDef);
		Object[] id = new Object[]{new Integer(action.actionId)};
		api.executeUpdate("DELETE FROM ActionParameter WHERE ID = ?", id, DELETE_ACTION_FAILURE, this);
		api.executeUpdate("DELETE FROM Action WHERE ActionId = ?", id, DELETE_ACTION_FAILURE, this);
	}
}
