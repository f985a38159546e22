package com.installshield.wizard.awt;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilder;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

/**
 * The base of the impls that show a wizard panel: it holds the panel and the
 * content pane (with a BorderLayout) that the interface puts in its window.
 * The AWT impls extend it directly, the Swing impls through
 * SwingWizardPanelImpl, whose content pane is a Swing panel.
 */
public class AWTWizardPanelImpl implements PropertyChangeListener, WizardBuilder {
	private WizardPanel panel;
	private Container contentPane;

	/**
	 * @return the panel the impl shows
	 */
	public WizardPanel getPanel() {
		return panel;
	}

	public void setPanel(WizardPanel panel) {
		this.panel = panel;
	}

	/**
	 * @return the container the impl fills, created on first use
	 */
	public Container getContentPane() {
		if (contentPane == null) {
			contentPane = createContentPane();
		}
		return contentPane;
	}

	/**
	 * @return an AWT panel with a margin and a BorderLayout
	 */
	protected Container createContentPane() {
		Container pane = new InsetsPanel(10, 10, 10, 10);
		pane.setLayout(new BorderLayout());
		return pane;
	}

	/**
	 * Fills the content pane, on the event thread, before the panel is shown.
	 */
	public void initialize(WizardBeanEvent evt) {
	}

	/**
	 * Called on the event thread when a property of the panel on screen changed.
	 */
	public void propertyChanged(String propertyName) {
	}

	/**
	 * Hears the panel's property changes (see WizardPanel.setImpl) and hands
	 * them to propertyChanged on the event thread.
	 */
	public void propertyChange(final PropertyChangeEvent evt) {
		AWTWizardUI.onEventThread(new Runnable() {
			public void run() {
				propertyChanged(evt.getPropertyName());
			}
		});
	}

	/**
	 * Lays the content pane out again after its components changed.
	 */
	public void validate() {
		getContentPane().validate();
	}

	public void repaint() {
		getContentPane().repaint();
	}

	/**
	 * @return the value with its $NAME(...) tokens resolved by the panel's services
	 */
	public String resolveString(String value) {
		return panel.resolveString(value);
	}

	/**
	 * Adds the impl's class to the wizard being built.
	 */
	public void build(WizardBuilderSupport support) {
		try {
			support.putClass(getClass().getName());
		}
		catch (IOException e) {
			support.logEvent(this, "err", e);
		}
	}
}
