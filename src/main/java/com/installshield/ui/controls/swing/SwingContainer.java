package com.installshield.ui.controls.swing;

import com.installshield.database.ISDatabaseError;
import com.installshield.database.designtime.ISContainerDef;
import com.installshield.database.designtime.ISControlDef;
import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.ui.controls.ISControl;
import com.installshield.util.PropertyUtils;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.WizardServices;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * A frame or panel of the installer database shown in Swing. It builds each
 * control of its def: the runtime class is the one the RuntimeControlMap
 * table maps the control's type to for the "Swing" UI mode; a type mapped to
 * none is passed by.
 */
public abstract class SwingContainer {
	/** The UI mode of the RuntimeControlMap rows of Swing controls. */
	public static final String UI_MODE = "Swing";

	private static final int CREATE_CONTROLS_FAILURE = 2201;

	private Wizard wizard;
	private WizardServices services;
	private ISDatabaseDef database;
	private ISContainerDef containerDef;
	private Font font = null;
	private Vector controls = new Vector();
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

	public SwingContainer(Wizard wizard, WizardServices services, ISDatabaseDef database, ISContainerDef containerDef) {
		this.wizard = wizard;
		this.services = services;
		this.database = database;
		this.containerDef = containerDef;
	}

	public Wizard getWizard() {
		return wizard;
	}

	public WizardServices getWizardServices() {
		return services;
	}

	public ISDatabaseDef getDatabaseDefinition() {
		return database;
	}

	public ISContainerDef getContainerDefinition() {
		return containerDef;
	}

	/**
	 * @return the font of the container's controls (its FontName,
	 * FontAttributes and FontSize), known once the controls are created
	 */
	public Font getFont() {
		return font;
	}

	public abstract Color getBackgroundColor();

	public abstract void setBackgroundColor(Color color);

	public abstract Color getForegroundColor();

	public abstract void setForegroundColor(Color color);

	/**
	 * Sets the container's colors and font from its def, then creates and
	 * initializes its controls in their tab order.
	 *
	 * @return the controls created
	 * @exception ISDatabaseError when the def cannot be read or a control fails to build
	 */
	protected ISControl[] createControls() {
		try {
			setBackgroundColor(PropertyUtils.createColor(containerDef.getBackgroundColor(), getBackgroundColor()));
			setForegroundColor(PropertyUtils.createColor(containerDef.getForegroundColor(), getForegroundColor()));
			font = new Font(containerDef.getFontName(), containerDef.getFontAttributes(), containerDef.getFontSize());

			ISControlDef[] defs = containerDef.getControls();
			for (int i = 0; i < defs.length; i++) {
				String className = database.getRTControlClass(defs[i].getType(), UI_MODE);
				if (className == null) {
					continue;
				}
				DefaultSwingControl control;
				try {
					control = (DefaultSwingControl)Class.forName(className).getConstructor().newInstance();
				}
				catch (Exception e) {
					services.logEvent(this, "wrn", "no Swing control " + className + " for " + defs[i].getName() + ": " + e);
					continue;
				}
				control.setControlDefinition(defs[i], this);
				control.createControl();
				control.initControl();
				controls.addElement(control);
			}
		}
		catch (ISDatabaseError e) {
			throw new ISDatabaseError(CREATE_CONTROLS_FAILURE, e, this);
		}
		return getControls();
	}

	/**
	 * Adds the control's component to a Swing container.
	 */
	protected void addControlToContainer(ISControl control, Container container) {
		container.add((Component)control.getNativeComponent());
	}

	/**
	 * @return the controls created, in their tab order
	 */
	public ISControl[] getControls() {
		ISControl[] result = new ISControl[controls.size()];
		controls.copyInto(result);
		return result;
	}

	/**
	 * @return the control whose def has the name, or null
	 */
	public ISControl getControl(String name) {
		for (int i = 0; i < controls.size(); i++) {
			ISControl control = (ISControl)controls.elementAt(i);
			if (control.getControlDefinition().getName().equals(name)) {
				return control;
			}
		}
		return null;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	protected void firePropertyChange(String name, Object oldValue, Object newValue) {
		changes.firePropertyChange(name, oldValue, newValue);
	}
}
