package com.installshield.wizard;

import com.installshield.database.designtime.ISDatabaseDef;

/**
 * Builder support that also offers the design-time installer database.
 */
public interface AdvancedWizardBuilderSupport extends WizardBuilderSupport {

	public ISDatabaseDef getISDatabaseDef();
}
