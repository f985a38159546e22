package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

/**
 * Lays the visible components of a container out in one column, top to
 * bottom, each at its preferred height: stretched over the width, or at its
 * preferred width on the left when added with
 * {@link ColumnConstraints#createLeftAlign()}.
 */
public class ColumnLayout implements LayoutManager2 {
	private Hashtable constraints = new Hashtable();

	public void addLayoutComponent(Component comp, Object constraint) {
		if (constraint instanceof ColumnConstraints) {
			constraints.put(comp, constraint);
		}
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	public Dimension maximumLayoutSize(Container parent) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container parent) {
		return 0f;
	}

	public float getLayoutAlignmentY(Container parent) {
		return 0f;
	}

	public void invalidateLayout(Container parent) {
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		int y = insets.top;
		Component[] comps = parent.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i].isVisible()) {
				Dimension d = comps[i].getPreferredSize();
				comps[i].setBounds(insets.left, y, constraints.containsKey(comps[i]) ? Math.min(d.width, width) : width, d.height);
				y += d.height;
			}
		}
	}

	/**
	 * @return the widest width and the summed heights of the visible components, plus the insets
	 */
	private Dimension size(Container parent, boolean preferred) {
		Dimension size = new Dimension(0, 0);
		Component[] comps = parent.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i].isVisible()) {
				Dimension d = preferred ? comps[i].getPreferredSize() : comps[i].getMinimumSize();
				size.width = Math.max(size.width, d.width);
				size.height += d.height;
			}
		}
		Insets insets = parent.getInsets();
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;
		return size;
	}
}
