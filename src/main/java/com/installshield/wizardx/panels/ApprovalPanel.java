package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardBeanEvent;

/**
 * A text display panel with a choice to approve or not, such as a licence
 * agreement: the wizard goes on only when the user approves.
 */
public class ApprovalPanel extends TextDisplayPanel {
	private String approveCaption = "$L(com.installshield.wizardx.i18n.WizardXResources, ApprovalPanel.approve)";
	private String disapproveCaption = "$L(com.installshield.wizardx.i18n.WizardXResources, ApprovalPanel.disapprove)";
	private int selection = 0;
	private int uiType = 3;
	private int uiAlignment = 1;

	public String getApproveCaption() {
		return approveCaption;
	}

	public void setApproveCaption(String approveCaption) {
		this.approveCaption = approveCaption;
		propertyChanged("approveCaption");
	}

	public String getDisapproveCaption() {
		return disapproveCaption;
	}

	public void setDisapproveCaption(String disapproveCaption) {
		this.disapproveCaption = disapproveCaption;
		propertyChanged("disapproveCaption");
	}

	/**
	 * @return 0 undecided, 1 approved, 2 disapproved
	 */
	public int getSelection() {
		return selection;
	}

	public void setSelection(int selection) {
		this.selection = selection;
		propertyChanged("selection");
	}

	/**
	 * @return how the choice is shown: 1 a choice list, 2 a check box, 3 radio buttons
	 */
	public int getUiType() {
		return uiType;
	}

	public void setUiType(int uiType) {
		this.uiType = uiType;
		propertyChanged("uiType");
	}

	/**
	 * @return the alignment of the choice: 1 left, 2 right, 3 center
	 */
	public int getUiAlignment() {
		return uiAlignment;
	}

	public void setUiAlignment(int uiAlignment) {
		this.uiAlignment = uiAlignment;
		propertyChanged("uiAlignment");
	}

	/**
	 * @return true only when the user approved
	 */
	public boolean queryExit(WizardBeanEvent evt) {
		return selection == 1 && super.queryExit(evt);
	}
}
