package com.installshield.wizard;

/**
 * The beans of a wizard: a root bean and its descendants.
 */
public class WizardTree {
	private WizardBean root;

	public WizardBean getRoot() {
		return root;
	}

	public void setRoot(WizardBean root) {
		this.root = root;
	}

	/**
	 * @return the bean with the id, or null
	 */
	public WizardBean getBean(String beanId) {
		WizardTreeIterator it = WizardTreeIteratorFactory.createStandardIterator(this);
		for (WizardBean wb = it.getNext(it.begin()); wb != it.end(); wb = it.getNext(wb)) {
			if (beanId.equals(wb.getBeanId())) {
				return wb;
			}
		}
		return null;
	}
}
