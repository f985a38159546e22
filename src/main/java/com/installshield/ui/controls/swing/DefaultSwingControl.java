package com.installshield.ui.controls.swing;

import com.installshield.database.ISDatabaseError;
import com.installshield.database.designtime.ISActionSequenceDef;
import com.installshield.database.designtime.ISControlDef;
import com.installshield.database.runtime.ISEvent;
import com.installshield.event.EventDispatcher;
import com.installshield.event.wizard.WizardContext;
import com.installshield.ui.controls.ISControl;
import com.installshield.util.PropertyUtils;
import com.installshield.wizard.service.WizardServices;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JComponent;

/**
 * The base of the Swing controls of database-defined dialogs. A container
 * creates the control, gives it its def and itself, then calls
 * <code>createControl()</code> (which makes the native component) and
 * <code>initControl()</code> (which places it at its bounds with its colors
 * and the container's font).
 */
public abstract class DefaultSwingControl implements ISControl {
	private static final int INIT_CONTROL_FAILURE = 2001;
	private static final int THROW_EVENT_FAILURE = 2002;

	private ISControlDef controlDef = null;
	private SwingContainer container = null;

	/** The services of the wizard the control is shown for. */
	protected WizardServices wizardServices = null;

	/**
	 * Gives the control its def and the container it is built in.
	 */
	void setControlDefinition(ISControlDef controlDef, SwingContainer container) {
		this.controlDef = controlDef;
		this.container = container;
		this.wizardServices = container.getWizardServices();
	}

	/**
	 * Makes the native component.
	 */
	protected abstract void createControl();

	/**
	 * Places the native component at the def's bounds and sets its colors
	 * and the container's font.
	 */
	protected void initControl() {
		try {
			Component c = (Component)getNativeComponent();
			c.setBounds(controlDef.getX(), controlDef.getY(), controlDef.getWidth(), controlDef.getHeight());
			setBackgroundColor(PropertyUtils.createColor(controlDef.getBackgroundColor(), c.getBackground()));
			setForegroundColor(PropertyUtils.createColor(controlDef.getForegroundColor(), c.getForeground()));
			setFont(container.getFont());
		}
		catch (ISDatabaseError e) {
			throw new ISDatabaseError(INIT_CONTROL_FAILURE, e, this);
		}
	}

	public ISControlDef getControlDefinition() {
		return controlDef;
	}

	/**
	 * @return the frame or panel the control is built in
	 */
	public SwingContainer getContainer() {
		return container;
	}

	public abstract Object getNativeComponent();

	/**
	 * @return whether the control takes part in the focus order; true
	 */
	public boolean isFocusable() {
		return true;
	}

	/**
	 * @return the component that gets the focus first when tabbing into the control
	 */
	public JComponent getFirstFocusableComponent() {
		return (JComponent)getNativeComponent();
	}

	/**
	 * @return the component the focus leaves the control from
	 */
	public JComponent getLastFocusableComponent() {
		return (JComponent)getNativeComponent();
	}

	/**
	 * @return the value with its <code>$X(...)</code> tokens resolved by the wizard's services
	 */
	public String resolveString(String value) {
		return value == null ? value : wizardServices.resolveString(value);
	}

	public Color getBackgroundColor() {
		return ((Component)getNativeComponent()).getBackground();
	}

	public void setBackgroundColor(Color color) {
		((Component)getNativeComponent()).setBackground(color);
	}

	public Color getForegroundColor() {
		return ((Component)getNativeComponent()).getForeground();
	}

	public void setForegroundColor(Color color) {
		((Component)getNativeComponent()).setForeground(color);
	}

	public void setFont(Font font) {
		((Component)getNativeComponent()).setFont(font);
	}

	public Point getLocation() {
		return ((Component)getNativeComponent()).getLocation();
	}

	public Dimension getSize() {
		return ((Component)getNativeComponent()).getSize();
	}

	/**
	 * Runs the action sequence of the control's event of the given type (its
	 * ControlEvent row) through the event dispatcher, with a
	 * <code>WizardContext</code> of the container's wizard (the one caller
	 * gives no context). A failing action is logged.
	 *
	 * @exception ISDatabaseError when the event cannot be read
	 */
	protected void throwEvent(String eventType, Object context) {
		final ISActionSequenceDef sequence;
		try {
			sequence = container.getDatabaseDefinition().getControlEvent(controlDef, eventType).getActionSequence();
		}
		catch (ISDatabaseError e) {
			throw new ISDatabaseError(THROW_EVENT_FAILURE, e, this);
		}
		final String uuid = controlDef.getName() + "." + eventType;
		ISEvent event = new ISEvent() {
			public String getUUID() {
				return uuid;
			}

			public ISActionSequenceDef getActionSequence() {
				return sequence;
			}
		};
		try {
			EventDispatcher.getEventDispatcher().triggerEvent(event, new WizardContext(container.getWizard()));
		}
		catch (Exception e) {
			wizardServices.logEvent(this, "err", e);
		}
	}
}
