package com.installshield.wizard;

import com.installshield.beans.PropertiesExtendible;
import com.installshield.util.StringResolverUtil;
import com.installshield.wizard.service.WizardServices;

import java.beans.Transient;
import java.io.IOException;
import java.net.URL;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A step of a wizard: a node of the wizard tree, with child beans and the
 * conditions under which it is visited. A JavaBean, persisted with the
 * wizard.
 */
public class WizardBean implements PropertiesExtendible {
	private String beanId = "";
	private String displayName = "";
	private String description = "";
	private WizardBean[] children = new WizardBean[0];
	private Hashtable conditions = new Hashtable();
	private Hashtable extendedProperties = new Hashtable();
	private WizardBean parent;
	private Wizard wizard;
	private Hashtable values = new Hashtable();

	public String getBeanId() {
		return beanId;
	}

	public void setBeanId(String beanId) {
		this.beanId = beanId;
	}

	/**
	 * @return the name of the bean in messages: its display name, else its class
	 */
	public String getDisplayName() {
		return displayName.length() > 0 ? displayName : getClass().getName();
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public WizardBean[] getChildren() {
		return children;
	}

	public void setChildren(WizardBean[] children) {
		this.children = children;
		for (int i = 0; i < children.length; i++) {
			children[i].parent = this;
		}
	}

	/**
	 * @return the bean whose child this bean is, or null
	 */
	WizardBean parent() {
		return parent;
	}

	/**
	 * @return the conditions of the bean by name
	 */
	public Hashtable getConditions() {
		return conditions;
	}

	public void setConditions(Hashtable conditions) {
		this.conditions = conditions;
	}

	public Enumeration conditionNames() {
		return conditions.keys();
	}

	public WizardBeanCondition getCondition(String name) {
		return (WizardBeanCondition)conditions.get(name);
	}

	/**
	 * @return whether every condition of the bean is met
	 */
	public boolean conditionsMet() {
		Enumeration e = conditions.elements();
		while (e.hasMoreElements()) {
			WizardBeanCondition condition = (WizardBeanCondition)e.nextElement();
			if (!condition.isMet()) {
				return false;
			}
		}
		return true;
	}

	public Dictionary getExtendedProperties() {
		return extendedProperties;
	}

	@Transient
	public Wizard getWizard() {
		return wizard;
	}

	public void setWizard(Wizard wizard) {
		this.wizard = wizard;
	}

	/**
	 * @return the services of the bean's wizard
	 */
	public WizardServices getServices() {
		return wizard.getServices();
	}

	/**
	 * Stores a run-time value of the bean.
	 */
	public void setValue(String key, Object value) {
		values.put(key, value);
	}

	/**
	 * Adds what the bean needs at run time to the wizard being built.
	 */
	public void build(WizardBuilderSupport support) {
	}

	/**
	 * @return the value with its $NAME(...) tokens resolved
	 */
	public String resolveString(String value) {
		return getServices().resolveString(value);
	}

	/**
	 * Resolves a property value while the wizard is built.
	 * @return the resolved value, or null (with the error logged) when it cannot be resolved
	 */
	protected String resolveString(String value, String propertyName, WizardBuilderSupport support) {
		return StringResolverUtil.resolveString(value, propertyName, support, this, support.getWizard().getServices());
	}

	/**
	 * @return a resource of the wizard
	 */
	public URL getResource(String name) throws IOException {
		return getServices().getResource(name);
	}

	public void logEvent(Object source, String type, Object data) {
		getServices().logEvent(source, type, data);
	}
}
