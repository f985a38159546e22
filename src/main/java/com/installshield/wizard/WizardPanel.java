package com.installshield.wizard;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A wizard bean that the user interface shows as a panel. Its impl class
 * for an interface is the bean's class name plus the interface's suffix
 * (SwingImpl, AWTImpl).
 */
public class WizardPanel extends WizardBean {
	private boolean propertyNotification = true;
	private PropertyChangeListener impl;

	/**
	 * Sets the impl that shows the panel on screen, told of property changes
	 * while property notification is on; null when the panel is not shown.
	 */
	public void setImpl(PropertyChangeListener impl) {
		this.impl = impl;
	}

	/**
	 * Turns the notification of property changes to the panel's impl on or off.
	 */
	public void setPropertyNotification(boolean propertyNotification) {
		this.propertyNotification = propertyNotification;
	}

	/**
	 * Called before the panel is shown.
	 * @return whether the panel may be entered
	 */
	public boolean queryEnter(WizardBeanEvent evt) {
		return true;
	}

	/**
	 * Called when the user leaves the panel with Next.
	 * @return whether the panel may be left
	 */
	public boolean queryExit(WizardBeanEvent evt) {
		return true;
	}

	/**
	 * Tells the panel's impl on screen that a property changed.
	 */
	protected void propertyChanged(String propertyName) {
		if (propertyNotification && impl != null) {
			impl.propertyChange(new PropertyChangeEvent(this, propertyName, null, null));
		}
	}
}
