/*
 * Adds an approve/disapprove control below the text of a TextDisplayPanelAWTImpl page, using plain
 * AWT widgets and the ApprovalPanel returned by getAP. The panel's UI type picks a drop-down, one
 * checkbox or two radio buttons, and its alignment picks the row's FlowLayout. initialize builds
 * the row and propertyChanged rebuilds it, and each build copies the panel's SELECTION into the
 * widgets. User changes go back through itemStateChanged as SELECTION 1 or 2.
 */
package com.installshield.wizardx.panels;

import com.installshield.util.MnemonicString;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.InsetsPanel;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

public class ApprovalPanelAWTImpl extends TextDisplayPanelAWTImpl
	implements ItemListener {

	/**
	 * Records which control set the last createChoiceUI built (1, 2 or 3), so setSelection knows
	 * which fields to touch; it stays -1 until a build matches one of those types.
	 */
	private int choiceType = -1;
	private Component choiceUI = null;

	private Choice choice = null;
	private Checkbox check = null;
	private Checkbox approve = null, disapprove = null;

	public void build(WizardBuilderSupport support) {
		super.build(support);
			try {
			// build also registers the base text-display class with the builder support, and a
			// failure there is only logged.
			support.putClass(TextDisplayPanelAWTImpl.class.getName());
					} catch (IOException ioe) {
			support.logEvent(this, "err", ioe);
		}
	}

	private Component createChoiceUI() {

		// Both captions are resolved and passed through MnemonicString.stripMn, because none of
		// these AWT widgets is given a mnemonic.
		String approveCaption =
			MnemonicString.stripMn(
				resolveString(getAP().getApproveCaption()));

		String disapproveCaption =
			MnemonicString.stripMn(
				resolveString(getAP().getDisapproveCaption()));

		Container p = new InsetsPanel(6, 0, 0, 0);
		p.setLayout(createFlowLayout());

		/**
		 * create proper UI responsive to property value UI_TYPE
		 * (1 = choice, 2 = check box, 3 = radio buttons)
		 */
		if (getAP().getUiType() == 1) {
			choiceType = 1;
			choice = new Choice();
			p.add(choice);
			choice.addItem(approveCaption);
			choice.addItem(disapproveCaption);
			choice.addItemListener(this);
		} else if (getAP().getUiType() == 2) {
			choiceType = 2;
			check = new Checkbox(approveCaption);
			p.add(check);
			check.addItemListener(this);
		} else if (getAP().getUiType() == 3) {
			choiceType = 3;
			Panel radioPanel = new Panel(new ColumnLayout());
			p.add(radioPanel);
			CheckboxGroup group = new CheckboxGroup();
			approve = new Checkbox(approveCaption, group, false);
			radioPanel.add(approve, ColumnConstraints.createLeftAlign());
			approve.addItemListener(this);
			disapprove = new Checkbox(disapproveCaption, group, false);
			radioPanel.add(disapprove, ColumnConstraints.createLeftAlign());
			disapprove.addItemListener(this);
		}

		// Must come after the branch above, since setSelection reads choiceType and the fields
		// just created.
		setSelection(getAP().getSelection());

		return p;
	}

	private FlowLayout createFlowLayout() {
		/**
		 * create proper FlowLayout object responsive to UI_ALIGNMENT
		 * (3 = center, 2 = right, otherwise left)
		 */
		if (getAP().getUiAlignment() == 3)
			return new FlowLayout(FlowLayout.CENTER, 0, 0);
		else if (getAP().getUiAlignment() == 2)
			return new FlowLayout(FlowLayout.RIGHT, 0, 0);
		else
			return new FlowLayout(FlowLayout.LEFT, 0, 0);
	}

	protected ApprovalPanel getAP() {
		return (ApprovalPanel) getPanel();
	}

	public void initialize(WizardBeanEvent evt) {
		super.initialize(evt);

		/**
		 * add UI elements
		 */
		choiceUI = createChoiceUI();
		getContentPane().add(choiceUI, BorderLayout.SOUTH);
	}

	public void itemStateChanged(ItemEvent evt) {
		// Index 0 of the drop-down is the approve item because it was added first. Notification is
		// off while SELECTION is written and turned back on after every branch.
		getAP().setPropertyNotification(false);

		/**
		 * set SELECTION property value responsive to options in UI
		 * (1 = approve, 2 = disapprove)
		 */
		if (evt.getSource() == choice) {
			if (choice.getSelectedIndex() == 0)
				getAP().setSelection(1);
			else
				getAP().setSelection(2);
		} else if (evt.getSource() == check) {
			if (check.getState())
				getAP().setSelection(1);
			else
				getAP().setSelection(2);
		} else if (evt.getSource() == approve) {
			getAP().setSelection(1);
		} else if (evt.getSource() == disapprove) {
			getAP().setSelection(2);
		}

		getAP().setPropertyNotification(true);
	}

	public void propertyChanged(String propertyName) {
		/**
		 * reset UI elements
		 */
		super.propertyChanged(propertyName);

		// Expects initialize to have run, so choiceUI is the row being replaced; validate lays out
		// the new row before the repaint.
		getContentPane().remove(choiceUI);
		choiceUI = createChoiceUI();
		getContentPane().add(choiceUI, BorderLayout.SOUTH);
		validate();
		repaint();
	}

	private void setSelection(int value) {
		// Any value other than 1, including an undecided 0, selects the second drop-down item; for
		// the checkbox, 0 and 2 both leave it unchecked.
		if (choiceType == 1) {
			if (value == 1) {
				choice.select(0);
			} else {
				choice.select(1);
			}
		} else if (choiceType == 2) {
			check.setState(value == 1);
		} else if (choiceType == 3) {
			// 0 means undecided: detach the group so both can be cleared
			if (value == 0) {
				approve.setCheckboxGroup(null);
				disapprove.setCheckboxGroup(null);
			}
			approve.setState(value == 1);
			disapprove.setState(value == 2);
			// Only used when value is 0: after both boxes are cleared they share this new group,
			// so they are exclusive again with neither selected.
			CheckboxGroup newGroup = new CheckboxGroup();
			if (value == 0) {
				approve.setCheckboxGroup(newGroup);
				disapprove.setCheckboxGroup(newGroup);
			}
		}
	}
}
