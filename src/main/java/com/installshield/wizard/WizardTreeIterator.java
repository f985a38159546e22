package com.installshield.wizard;

/**
 * Walks the beans of a wizard tree between two sentinel beans.
 */
public interface WizardTreeIterator {

	/**
	 * @return the sentinel before the first bean
	 */
	public WizardBean begin();

	/**
	 * @return the sentinel after the last bean
	 */
	public WizardBean end();

	/**
	 * @return the bean after the given one, or end()
	 */
	public WizardBean getNext(WizardBean bean);
}
