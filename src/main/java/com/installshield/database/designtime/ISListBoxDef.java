package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A list of values of which the user selects one. The values are the
 * "ListBoxValues" property, separated by ';'; the selection is kept in the
 * variable mapped with the type "SelectionType".
 */
public class ISListBoxDef extends ISControlDef {
	private static final int GET_SELECTED_VARIABLE_ERROR = 1951;
	private static final int GET_VALUES_ERROR = 1952;

	private static final String VALUES_PROPERTY = "ListBoxValues";

	public ISListBoxDef(ConnectionDef connDef, int controlId) {
		super(connDef, controlId);
	}

	/**
	 * @return the variable holding the selected value, or null
	 */
	public ISVariableDef getSelectedVariable() {
		return getVariable("SelectionType", GET_SELECTED_VARIABLE_ERROR, this);
	}

	/**
	 * @return the values listed, none when the property is not set
	 */
	public String[] getValues() {
		String values = getStringProperty(VALUES_PROPERTY, GET_VALUES_ERROR, this);
		Vector list = new Vector();
		if (values != null) {
			StringTokenizer tokenizer = new StringTokenizer(values, ";");
			while (tokenizer.hasMoreTokens()) {
				list.addElement(tokenizer.nextToken());
			}
		}
		String[] result = new String[list.size()];
		list.copyInto(result);
		return result;
	}
}
