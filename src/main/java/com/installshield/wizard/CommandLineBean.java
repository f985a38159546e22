package com.installshield.wizard;

/**
 * A startup bean that claims a command line option ("-name values...").
 */
public abstract class CommandLineBean extends StartupBean {
	private Option option = new Option();
	private boolean repeatable = false;
	private boolean optional = true;
	private String[] illegalOptions = new String[0];

	/**
	 * @return the option, whose value is its name without the leading "-"
	 */
	public Option getOption() {
		return option;
	}

	public void setOption(Option option) {
		this.option = option;
	}

	public boolean isRepeatable() {
		return repeatable;
	}

	public void setRepeatable(boolean repeatable) {
		this.repeatable = repeatable;
	}

	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	/**
	 * @return the options that cannot be used together with this one
	 */
	public String[] getIllegalOptions() {
		return illegalOptions;
	}

	public void setIllegalOptions(String[] illegalOptions) {
		this.illegalOptions = illegalOptions;
	}

	/**
	 * Handles one use of the option.
	 * @return false to end the wizard after the normal startup beans
	 */
	public abstract boolean execute(Wizard wizard, String[] values);

	/**
	 * The wizard calls execute(Wizard, String[]) instead.
	 */
	public void execute(Wizard wizard) {
	}

	/**
	 * The name of a command line option.
	 */
	public static class Option {
		private String value = "";

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
