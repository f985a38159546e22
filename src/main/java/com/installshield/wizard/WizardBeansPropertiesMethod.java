/*
 * Resolves a $W token whose one argument is "beanId.property": it finds the bean by id in the
 * wizard tree, then a readable JavaBean property of that name by introspection, and returns its
 * value as text. It returns null on a wrong argument count, a missing bean or no match, and logs
 * reflection failures as warnings.
 */
package com.installshield.wizard;

import com.installshield.util.StringResolverMethod;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/**
 * Resolves <code>$W(beanId.property)</code> to a property of a bean of the
 * wizard.
 */
public class WizardBeansPropertiesMethod implements StringResolverMethod {
	private Wizard wizard;

	public WizardBeansPropertiesMethod(Wizard wizard) {
		this.wizard = wizard;
	}

	public String getName() {
		return "W";
	}

	public String evaluate(String[] args) {
		// dot must exceed 0, so the bean id is not empty: "panel1.title" gives dot 6, id "panel1",
		// property "title"; ".title" gives 0 and null.
		int dot = args.length == 1 ? args[0].indexOf('.') : -1;
		WizardBean bean = dot > 0 ? wizard.getWizardTree().getBean(args[0].substring(0, dot)) : null;
		if (bean == null) {
			return null;
		}
		try {
			PropertyDescriptor[] properties = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
			for (int i = 0; i < properties.length; i++) {
				if (properties[i].getName().equals(args[0].substring(dot + 1)) && properties[i].getReadMethod() != null) {
					// A null property value becomes the text "null", not a null result.
					return String.valueOf(properties[i].getReadMethod().invoke(bean));
				}
			}
		}
		catch (Exception e) {
			wizard.getServices().logEvent(this, "wrn", e);
		}
		return null;
	}
}
