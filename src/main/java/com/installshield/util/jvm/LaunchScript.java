package com.installshield.util.jvm;

import java.util.Dictionary;

/**
 * A script that launches a Java program: its class path, system properties,
 * main class and arguments, other JVM arguments and title. A platform
 * subclass writes each part of the command line.
 */
public abstract class LaunchScript {

	private String[] classPath;
	private Dictionary systemProperties;
	private String mainClass;
	private String mainClassArgs;
	private String otherArgs;
	private String title;
	private boolean consoleVisible;

	/** Appends the class path switch and entries. */
	protected abstract void appendClasspath(StringBuffer buf, String[] classPath);

	/** Appends the Java executable. */
	protected abstract void appendJavaExe(StringBuffer buf);

	/** Appends the other JVM arguments. */
	protected abstract void appendOtherArgs(StringBuffer buf, String otherArgs);

	/** Appends the system properties given when the script runs. */
	protected abstract void appendRuntimeSystemProperties(StringBuffer buf);

	/** Appends one system property definition. */
	protected abstract void appendSystemProperty(StringBuffer buf, String key, String value);

	/** Returns the class path entries. */
	public String[] getClassPath() {
		return classPath;
	}

	/** Sets the class path entries. */
	public void setClassPath(String[] classPath) {
		this.classPath = classPath;
	}

	/** Returns the system properties (name to value). */
	public Dictionary getSystemProperties() {
		return systemProperties;
	}

	/** Sets the system properties (name to value). */
	public void setSystemProperties(Dictionary systemProperties) {
		this.systemProperties = systemProperties;
	}

	/** Returns the main class name. */
	public String getMainClass() {
		return mainClass;
	}

	/** Sets the main class name. */
	public void setMainClass(String mainClass) {
		this.mainClass = mainClass;
	}

	/** Returns the arguments of the main class. */
	public String getMainClassArgs() {
		return mainClassArgs;
	}

	/** Sets the arguments of the main class. */
	public void setMainClassArgs(String mainClassArgs) {
		this.mainClassArgs = mainClassArgs;
	}

	/** Returns the other JVM arguments. */
	public String getOtherArgs() {
		return otherArgs;
	}

	/** Sets the other JVM arguments. */
	public void setOtherArgs(String otherArgs) {
		this.otherArgs = otherArgs;
	}

	/** Returns the title of the launched program. */
	public String getTitle() {
		return title;
	}

	/** Sets the title of the launched program. */
	public void setTitle(String title) {
		this.title = title;
	}

	/** Returns whether the program runs with a visible console. */
	public boolean getConsoleVisible() {
		return consoleVisible;
	}

	/** Sets whether the program runs with a visible console. */
	public void setConsoleVisible(boolean consoleVisible) {
		this.consoleVisible = consoleVisible;
	}
}
