package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * A label whose text wraps to its width. Its text is the Text column; the
 * control it labels is the one its LabelControlId_ names.
 */
public class ISFlowLabelDef extends ISControlDef {
	private static final int GET_LABEL_FOR_FAILURE = 1961;

	public ISFlowLabelDef(ConnectionDef connDef, int controlId) {
		super(connDef, controlId);
	}

	/**
	 * @return the name of the control this label describes, or null
	 */
	public String getLabelFor() {
		APISQLProcessor api = new APISQLProcessor(connDef);
		Integer[] labelled = api.selectInteger("SELECT LabelControlId_ FROM Control WHERE ControlId = ?", new Object[]{id}, GET_LABEL_FOR_FAILURE, this);
		if (labelled.length == 0 || labelled[0] == null) {
			return null;
		}
		return api.selectSingleString("SELECT Name FROM Control WHERE ControlId = ?", new Object[]{labelled[0]}, GET_LABEL_FOR_FAILURE, this);
	}
}
