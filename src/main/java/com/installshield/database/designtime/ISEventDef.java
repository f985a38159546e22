package com.installshield.database.designtime;

import com.installshield.database.runtime.ISEvent;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.NullSQLType;
import com.installshield.util.db.SQLProcessor;

import java.sql.SQLException;
import java.sql.Types;

/**
 * An event of the installer database, by its UUID, with the action
 * sequence it runs.
 */
public class ISEventDef implements ISEvent {
	private static final int GET_ACTION_SEQUENCE_FAILURE = 1301;
	private static final int DELETE_ACTION_SEQUENCE_FAILURE = 1302;

	private ConnectionDef connDef;
	private String uuid;
	private ISActionSequenceDef detached;

	ISEventDef(ConnectionDef connDef, String uuid) {
		this.connDef = connDef;
		this.uuid = uuid;
	}

	public String getUUID() {
		return uuid;
	}

	/**
	 * @return the action sequence of the event, or null when it has none
	 */
	public ISActionSequenceDef getActionSequence() {
		return ISActionSequenceDef.select(connDef, "SELECT ActionSequence_ FROM Event WHERE Event = ?", new Object[]{uuid}, GET_ACTION_SEQUENCE_FAILURE, this);
	}

	/**
	 * Sets the action sequence of the event (null for none) through the given
	 * processor, so that it can be part of its transaction. The sequence
	 * taken off is kept for <code>deleteActionSequence</code>.
	 */
	public void setActionSequence(SQLProcessor sql, ISActionSequenceDef sequence) throws SQLException {
		if (sequence == null) {
			detached = getActionSequence();
		}
		Object id = sequence == null ? (Object)new NullSQLType(Types.INTEGER) : new Integer(sequence.getActionSequenceId());
		sql.executeUpdate("UPDATE Event SET ActionSequence_ = ? WHERE Event = ?", new Object[]{id, uuid});
	}

	/**
	 * Deletes, with its actions, the action sequence that
	 * <code>setActionSequence(sql, null)</code> took off the event.
	 */
	public void deleteActionSequence() {
		ISActionSequenceDef sequence = detached;
		detached = null;
		if (sequence != null) {
			APISQLProcessor api = new APISQLProcessor(connDef);
			ISActionDef[] actions = sequence.getActions();
			for (int i = 0; i < actions.length; i++) {
				sequence.deleteAction(actions[i]);
			}
			api.executeUpdate("DELETE FROM Action_Sequence WHERE ActionSequence = ?", new Object[]{new Integer(sequence.getActionSequenceId())}, DELETE_ACTION_SEQUENCE_FAILURE, this);
		}
	}
}
