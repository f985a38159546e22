package com.installshield.wizard;

import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.util.StringResolverMethod;

/**
 * Resolves <code>$V(variable)</code> to the value of a variable of the
 * installer database.
 */
public class DatabaseVariableMethod implements StringResolverMethod {
	private ISDatabaseDef database;

	public DatabaseVariableMethod(ISDatabaseDef database) {
		this.database = database;
	}

	public String getName() {
		return "V";
	}

	public String evaluate(String[] args) {
		return args.length == 1 ? database.getVariableValue(args[0]) : null;
	}
}
