package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.db.ConnectionDef;

import java.util.StringTokenizer;

public class ISComboBoxDef extends ISControlDef {

	private static final int SET_SELECTED_VARIABLE_ERROR = 1903;
	private static final int GET_SELECTED_VARIABLE_ERROR = 1904;
	private static final int GET_VALUES_ERROR = 1905;
	private static final int SET_VALUES_ERROR = 1906;

	/**
	 * Selection changed event
	 */
	public static final String SELECTION_CHANGED_EVENT = "selectionChanged";

	private static final String VALUES_PROPERTY = "ComboBoxValues";

	public ISComboBoxDef(ConnectionDef ConnDef, int controlIdVal) {
		super(ConnDef,controlIdVal);
    }

	/**
	 * Unlike the browse control, failures here are not wrapped. The copy is linked to this
	 * control's selected variable rather than to a new one.
	 */
	public Object clone(ISContainerDef parentContainer)
	{
		ISControlDef controlDef = (ISControlDef) super.clone(parentContainer);
		ISComboBoxDef control = new ISComboBoxDef(connDef,controlDef.id.intValue());
		control.setType(getClass().getName());
		control.setValues(getValues());
		control.setSelectedVariable(getSelectedVariable());
		return control;
	}

	/**
	* @return the currently selected value
	*/
	public String getSelectedValue() {
		// Needs a linked selection variable, because the result is dereferenced with no null
		// check.
		return super.getVariable("SelectionType",GET_SELECTED_VARIABLE_ERROR,this).getValue();
	}

	/**
	* @return the selected variable (associated type selected).
	*/
	public ISVariableDef getSelectedVariable() {
		return super.getVariable("SelectionType",GET_SELECTED_VARIABLE_ERROR,this);
	}

	/*
	 * @return the list of values displayed in the combo box.
	 */
	public String[] getValues() {
		// Values are stored as one ';'-separated string. StringTokenizer drops empty tokens, so
		// "a;;b" reads back as two values, and countTokens sizes the array exactly.
		String values = getStringProperty(VALUES_PROPERTY,GET_VALUES_ERROR,this);
		if (values != null) {
			StringTokenizer tokenizer = new StringTokenizer(values,";");
			String[] valuesArray = new String[tokenizer.countTokens()];
			int tokenCount = 0;
			while(tokenizer.hasMoreElements()) {
				valuesArray[tokenCount] = tokenizer.nextToken();
				tokenCount++;
			}
			return valuesArray;
		}
		else {
			String[] noValues = new String[0];
			return noValues;
		}
	}

	protected void initControlProperties(ISDatabaseDef api,int errorCode,Object o) {
			try {
				//create a variable to store the selected value in.
				ISVariableDef selectedTypeVariable = null;
				// The name is keyed by control id, e.g. SelectedVariable_ComboBox3, and an
				// existing variable with that name is reused. If the name is illegal, no variable
				// gets linked.
				String variableName = "SelectedVariable_ComboBox"+id.intValue();
				try {
					selectedTypeVariable = api.createVariable(variableName);
				}
				catch(DuplicateKeyException de) {
					selectedTypeVariable = api.getVariable(variableName);
				}
				catch(IllegalKeyNameException ie) {
					ie.printStackTrace();
				}

				//Now associate this control with the variable.
				if (selectedTypeVariable != null)
					setSelectedVariable(selectedTypeVariable);
			}
			catch(ISDatabaseError e) {
				throw new ISDatabaseError(errorCode,e.getMessage(),o);
			}
	}

	/**
	 * Sets the currently selected value
	 */
	public void setSelectedValue(String selectedVal) {
		// A null value leaves the current selection unchanged.
		if (selectedVal != null)
			getVariable("SelectionType",GET_SELECTED_VARIABLE_ERROR,this).setValue(selectedVal);
	}

	/**
	 * Sets which variable is to be set when the type is selected at runtime.
	 */
	public void setSelectedVariable(ISVariableDef typeVar) {
		super.setVariable(typeVar,"SelectionType",SET_SELECTED_VARIABLE_ERROR,this);
	}

	/**
	 * Sets the values to be used in the combo box.
	 * @param values An array of strings that represent the values to be displayed in the combo box.
	 */
	public void setValues(String[] values) {
		// A null array leaves the stored list untouched, while an empty array stores "". The array
		// {"a","b"} is stored as "a;b". Values must not contain ';' or be empty, because getValues
		// splits on ';' and skips empty pieces.
		String valueList = "";
		if (values != null) {
			for (int valCount = 0; valCount < values.length; valCount ++) {
				if (valCount == 0)
					valueList = values[valCount];
				else
					valueList+=";"+values[valCount];
			}
			super.setStringProperty(VALUES_PROPERTY,valueList,SET_VALUES_ERROR,this);
		}
	}
}
