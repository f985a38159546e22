package com.installshield.wizard.awt;

/**
 * How a ColumnLayout places a component: a component added without
 * constraints is stretched over the width of the column.
 */
public class ColumnConstraints {

	private ColumnConstraints() {
	}

	/**
	 * @return the constraints of a component shown at its preferred width on
	 * the left of the column
	 */
	public static ColumnConstraints createLeftAlign() {
		return new ColumnConstraints();
	}
}
