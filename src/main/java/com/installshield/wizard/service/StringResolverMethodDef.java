package com.installshield.wizard.service;

/**
 * Names a string resolver method class that the services create, with
 * the context it is used in.
 */
public class StringResolverMethodDef {
	private String className;
	private int context;

	public StringResolverMethodDef() {
	}

	public StringResolverMethodDef(String className, int context) {
		this.className = className;
		this.context = context;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getContext() {
		return context;
	}

	public void setContext(int context) {
		this.context = context;
	}
}
