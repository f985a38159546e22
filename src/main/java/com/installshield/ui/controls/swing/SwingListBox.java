/*
 * Shows the definition's values as a single-selection list inside a scroll pane and keeps the
 * selection in step with the definition's selected variable. initControl and
 * refreshExtendedProperties fill and preselect the list from the definition. valueChanged writes
 * the user's picks back to that variable and raises a selectionChanged event.
 */
package com.installshield.ui.controls.swing;

import com.installshield.database.ISDatabaseError;
import com.installshield.database.designtime.ISListBoxDef;
import com.installshield.database.designtime.ISVariableDef;
import com.installshield.ui.controls.ISListBox;

import java.awt.Font;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SwingListBox
	extends DefaultSwingControl
	implements ListSelectionListener, ISListBox
{
	private DefaultListModel listModel = null;
	private JList list = null;
	private JScrollPane listPane = null;


	private void createBaseControl() {
		listPane = new JScrollPane();
		list = new JList();
		listModel = new DefaultListModel();

		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setModel(listModel);

		listPane.getViewport().setView(list);
	}

	protected void createControl() {
		createBaseControl();
	}

    public JComponent getFirstFocusableComponent() {
        return list;
    }

    public JComponent getLastFocusableComponent() {
        return list;
    }
    
	public Object getNativeComponent() {
		return listPane;
	}


	public String getSelectedValue() {
		return list.getSelectedValue() == null ? null : list.getSelectedValue().toString();
	}


	/**
	 * Method in the ISListBox interface.
	 */
	public ISVariableDef getSelectedVariable()
	{
	    try {
			return ((ISListBoxDef)getControlDefinition()).getSelectedVariable();
		}
		catch (ISDatabaseError de) {
            throw new ISDatabaseError(2103, de, this);
        }
	}


	protected void initControl() {
		super.initControl();

        try
        {
			refreshFromControlDefinitionVariables();
		}
		catch (ISDatabaseError de) {
            throw new ISDatabaseError(2102, de, this);
        }
    }


	public void refreshExtendedProperties() {
		refreshFromControlDefinitionVariables();
	}


	private void refreshFromControlDefinitionVariables()
	{
		// The listener is detached while the list is rebuilt and preselected, so these
		// programmatic changes neither write back to the variable nor raise selectionChanged.
		list.removeListSelectionListener(this);
		listModel.removeAllElements();

		String[] values = ((ISListBoxDef)getControlDefinition()).getValues();

		// A null value array leaves the list empty; items are stored resolved, and the
		// preselection below compares against them.
		for (int i=0;values != null && i < values.length; i++)
			listModel.addElement(resolveString(values[i]));

		ISVariableDef selectedVariable = getSelectedVariable();

		if (selectedVariable != null)
			list.setSelectedValue(resolveString(selectedVariable.getValue()), true);
		
	       list.addListSelectionListener(this);
	}
	
	
	public void setFont(Font font) {
		super.setFont(font);
		
		if (list != null) {
			list.setFont(font);
		}
			
	}



    public void valueChanged(ListSelectionEvent evt) {
        // Skips events fired while a selection is still changing, so the variable is set once per
        // final choice.
        if (evt.getValueIsAdjusting()) {
            return;
        }

        ISVariableDef selectedVariable = getSelectedVariable();

		if (selectedVariable != null && list.getSelectedValue() != null)
			selectedVariable.setValue(list.getSelectedValue().toString());
        throwEvent("selectionChanged", null);
    }


}
