package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;

/**
 * Helpers for AWT and Swing components.
 */
public class ComponentUtils {

	private ComponentUtils() {
	}

	/**
	 * Shortens a file path so that it fits the width of the component in its
	 * font: the start of the directory part is kept, then "...", then the
	 * file name ("/usr/local/.../file.txt"). A path that fits, or a component
	 * not laid out yet, gives the path unchanged.
	 */
	public static String spliceFileName(String fileName, Component c) {
		Font font = c.getFont();
		int width = c.getWidth();
		if (c instanceof Container) {
			Insets insets = ((Container)c).getInsets();
			width -= insets.left + insets.right;
		}
		if (font == null || width <= 0) {
			return fileName;
		}
		FontMetrics fm = c.getFontMetrics(font);
		if (fm.stringWidth(fileName) <= width) {
			return fileName;
		}
		int sep = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		int tailStart = sep > 0 ? sep : fileName.length() / 2;
		String tail = fileName.substring(tailStart);
		for (int n = tailStart - 1; n >= 0; n--) {
			String spliced = fileName.substring(0, n) + "..." + tail;
			if (fm.stringWidth(spliced) <= width) {
				return spliced;
			}
		}
		for (int n = 1; n < tail.length(); n++) {
			String spliced = "..." + tail.substring(n);
			if (fm.stringWidth(spliced) <= width) {
				return spliced;
			}
		}
		return "...";
	}
}
