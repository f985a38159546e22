/*
 * Wraps a JFlowLabel as a wizard control that never takes focus and takes its text from its
 * flow-label definition. createControl builds an opaque label, and initControl then loads the text
 * from the definition, rethrowing any database error as an ISDatabaseError with code 2902. setText
 * resolves the string and turns its mnemonic marker into the label's displayed mnemonic, and
 * setLabelFor ties the label to another control in the same container by id.
 */
package com.installshield.ui.controls.swing;

import com.installshield.database.ISDatabaseError;
import com.installshield.database.designtime.ISFlowLabelDef;
import com.installshield.ui.controls.ISFlowLabel;
import com.installshield.util.MnemonicString;
import com.installshield.wizard.swing.JFlowLabel;

public class SwingFlowLabel
    extends DefaultSwingControl
    implements ISFlowLabel {

	/**
	 * Stays null until createControl runs, so getText and setText must not be called before then.
	 */
	private JFlowLabel label = null;


	private void createBaseControl() {

		label = new JFlowLabel();
		label.setOpaque(true);
	}

	protected void createControl() {
		createBaseControl();
	}

	public Object getNativeComponent() {
		return label;
	}

	public String getText() {
		return label.getText();
	}

	protected void initControl() {
    super.initControl();

		try
		{
			// set up the initial values for the control
			refreshFromControlDefinition();
		}
		catch (ISDatabaseError de) {
            throw new ISDatabaseError(2902, de, this);
        }
	}

    /**
     * Returning false keeps flow labels out of the focus chain that SwingPanel.setFocusOrder
     * builds.
     */
    public boolean isFocusable() {
        return false;
    }


	public void refreshExtendedProperties() {
		refreshFromControlDefinition();
	}


	private void refreshFromControlDefinition() {
		setText(((ISFlowLabelDef)getControlDefinition()).getText());
  	}


    public void setLabelFor(String labelId) {
        if (labelId != null) {
            // Nothing is linked when the id names no control in the container.
            DefaultSwingControl c = (DefaultSwingControl)getContainer().getControl(labelId);

            if (c != null) {
                label.setLabelFor(c.getFirstFocusableComponent());
            }
        }
    }

	public void setText(String value)
	{
		// A null value fails at trim with a NullPointerException.
		String resolvedValue = resolveString(value.trim());
		MnemonicString mnemString = new MnemonicString(resolvedValue);
		char mn = mnemString.getMnemonicChar();

		label.setText(MnemonicString.stripMn(resolvedValue));

		label.setDisplayedMnemonic(mn);

		// A whitespace mnemonic char means no mnemonic, so index -1 shows no underline.
		if (Character.isWhitespace(mn)) {
			label.setDisplayedMnemonicIndex(-1);
		}
		else {
			label.setDisplayedMnemonicIndex(mnemString.getMnemonicPosition());
		}
	}
}
