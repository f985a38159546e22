package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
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
	private static final int INIT_PROPERTIES_ERROR = 1953;

	/**
	 * Selection changed event
	 */
	public static final String SELECTION_CHANGED_EVENT = "selectionChanged";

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

	/**
	 * Creates the variable "SelectedVariable_ListBox&lt;id&gt;" (or takes it when
	 * it exists) and maps it as the selection.
	 */
	protected void initControlProperties(ISDatabaseDef api, int errorCode, Object o) {
		String name = "SelectedVariable_ListBox" + id.intValue();
		ISVariableDef variable;
		try {
			variable = api.createVariable(name);
		}
		catch (DuplicateKeyException e) {
			variable = api.getVariable(name);
		}
		catch (IllegalKeyNameException e) {
			throw new ISDatabaseError(errorCode, e, o);
		}
		try {
			setVariable(variable, "SelectionType", INIT_PROPERTIES_ERROR, this);
		}
		catch (ISDatabaseError e) {
			throw new ISDatabaseError(errorCode, e, o);
		}
	}
}
