package com.installshield.wizard.awt;

import com.installshield.wizard.Wizard;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Drives the windows of the user interfaces as a user would. As a program it
 * runs Wizard.main with its arguments while it takes the steps of the system
 * property "steps" (separated by |): "see:TEXT" waits until TEXT is on
 * screen, "press:LABEL" presses a button, "pick:LABEL" picks a check box,
 * radio button or choice item, "type:TEXT" fills the text field. It prints
 * each step taken; a failed step ends the program with exit code 99.
 */
public class UIDriver {

	public static void main(String[] args) {
		// Without a "steps" property this throws before the wizard starts.
		final String[] steps = System.getProperty("steps").split("\\|");
		Thread driver = new Thread() {
			public void run() {
				for (int i = 0; i < steps.length; i++) {
					try {
						step(steps[i]);
						System.out.println("step " + steps[i]);
					}
					catch (Throwable t) {
						System.out.println("failed " + steps[i] + ": " + t + "\n" + screen());
						System.exit(99);
					}
				}
			}
		};
		// As a daemon thread it never keeps the JVM alive, so the exit status comes from
		// Wizard.main unless a step fails.
		driver.setDaemon(true);
		driver.start();
		// The tests expect "windows at exit: 0" after the last step, which proves every window was
		// closed.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				System.out.println("windows at exit: " + windows().size());
			}
		});
		Wizard.main(args);
	}

	public static void step(String step) throws Exception {
		// A step with no colon gets indexOf -1 + 1 = 0, so arg is the whole step. It then falls
		// through to the exception below.
		String arg = step.substring(step.indexOf(':') + 1);
		if (step.startsWith("see:")) {
			see(arg);
		}
		else if (step.startsWith("press:")) {
			press(arg);
		}
		else if (step.startsWith("pick:")) {
			pick(arg);
		}
		else if (step.startsWith("type:")) {
			type(arg);
		}
		else {
			throw new IllegalArgumentException(step);
		}
	}

	/**
	 * @return the showing windows
	 */
	public static Vector windows() {
		Vector showing = new Vector();
		Window[] all = Window.getWindows();
		for (int i = 0; i < all.length; i++) {
			if (all[i].isShowing()) {
				showing.addElement(all[i]);
			}
		}
		return showing;
	}

	/**
	 * @return the titles and texts of the showing windows, one a line
	 */
	public static String screen() {
		final StringBuffer text = new StringBuffer();
		AWTWizardUI.onEventThread(new Runnable() {
			public void run() {
				Vector showing = windows();
				for (int i = 0; i < showing.size(); i++) {
					Window w = (Window)showing.elementAt(i);
					text.append("[").append(w instanceof Frame ? ((Frame)w).getTitle() : ((Dialog)w).getTitle()).append("]\n");
					texts(w, text);
				}
			}
		});
		return text.toString();
	}

	private static void texts(Component c, StringBuffer text) {
		String s = null;
		if (c instanceof Label) {
			s = ((Label)c).getText();
		}
		else if (c instanceof TextComponent) {
			s = ((TextComponent)c).getText();
		}
		else if (c instanceof Button) {
			s = ((Button)c).getLabel();
		}
		else if (c instanceof Checkbox) {
			// "(on)" exposes the checked state in the screen dump.
			s = ((Checkbox)c).getLabel() + (((Checkbox)c).getState() ? " (on)" : "");
		}
		else if (c instanceof Choice) {
			s = ((Choice)c).getSelectedItem();
		}
		else if (c instanceof JLabel) {
			s = ((JLabel)c).getText();
		}
		else if (c instanceof AbstractButton) {
			s = ((AbstractButton)c).getText() + (((AbstractButton)c).isSelected() ? " (on)" : "");
		}
		else if (c instanceof JComboBox) {
			s = String.valueOf(((JComboBox)c).getSelectedItem());
		}
		else if (c instanceof JTextComponent) {
			try {
				s = ((JTextComponent)c).getDocument().getText(0, ((JTextComponent)c).getDocument().getLength());
			}
			catch (Exception e) {
				s = e.toString();
			}
		}
		if (s != null && s.length() > 0) {
			text.append(s).append('\n');
		}
		// Only showing containers are descended into, so text on hidden children is left out.
		if (c instanceof Container && c.isShowing()) {
			Component[] children = ((Container)c).getComponents();
			for (int i = 0; i < children.length; i++) {
				texts(children[i], text);
			}
		}
	}

	/**
	 * Waits up to 20 seconds until the text is on screen.
	 */
	public static void see(String text) throws Exception {
		// 200 polls of 100 ms make the 20-second limit. The check after the loop also covers the
		// last sleep.
		for (int i = 0; i < 200 && screen().indexOf(text) < 0; i++) {
			Thread.sleep(100);
		}
		if (screen().indexOf(text) < 0) {
			throw new IllegalStateException("not on screen: " + text);
		}
	}

	/**
	 * Presses the button with the label.
	 */
	public static void press(String label) throws Exception {
		act(new Class[]{Button.class, AbstractButton.class}, label);
	}

	/**
	 * Picks the check box or radio button with the label, or the choice item.
	 */
	public static void pick(String label) throws Exception {
		act(new Class[]{Checkbox.class, AbstractButton.class, Choice.class, JComboBox.class}, label);
	}

	/**
	 * Fills the text field.
	 */
	public static void type(String text) throws Exception {
		act(new Class[]{TextField.class, JTextField.class}, text);
	}

	/**
	 * Acts, on the event thread, on the first component of the types that
	 * shows up within 20 seconds with the label (any text field for type).
	 */
	private static void act(final Class[] types, final String arg) throws Exception {
		// type() passes the text to enter, not a label, so its lookup matches any text field.
		final String label = types[0] == TextField.class ? null : arg;
		// Polling runs off the event thread. The component is looked up again on the event thread
		// because the screen may have changed in between.
		for (int i = 0; i < 200 && find(types, label) == null; i++) {
			Thread.sleep(100);
		}
		AWTWizardUI.onEventThread(new Runnable() {
			public void run() {
				Component c = find(types, label);
				if (c == null) {
					throw new IllegalStateException("nothing to act on: " + arg);
				}
				if (c instanceof Button) {
					// Changing an AWT component from code fires no listeners, so the event they
					// would receive is dispatched by hand.
					c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ((Button)c).getActionCommand()));
				}
				else if (c instanceof Checkbox) {
					((Checkbox)c).setState(true);
					c.dispatchEvent(new ItemEvent((Checkbox)c, ItemEvent.ITEM_STATE_CHANGED, c, ItemEvent.SELECTED));
				}
				else if (c instanceof Choice) {
					((Choice)c).select(arg);
					c.dispatchEvent(new ItemEvent((Choice)c, ItemEvent.ITEM_STATE_CHANGED, arg, ItemEvent.SELECTED));
				}
				else if (c instanceof AbstractButton) {
					((AbstractButton)c).doClick();
				}
				else if (c instanceof JComboBox) {
					((JComboBox)c).setSelectedItem(arg);
				}
				else if (c instanceof TextField) {
					((TextField)c).setText(arg);
				}
				else {
					((JTextField)c).setText(arg);
				}
			}
		});
	}

	/**
	 * @return the first showing component of the types whose label or item is
	 * the text (any when text is null), front windows first
	 */
	static Component find(Class[] types, String text) {
		Vector showing = windows();
		for (int i = showing.size() - 1; i >= 0; i--) {
			Component c = find((Component)showing.elementAt(i), types, text);
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	private static Component find(Component c, Class[] types, String text) {
		for (int i = 0; i < types.length; i++) {
			// The component itself is tested before its children. Choices and combo boxes match on
			// any of their items.
			if (types[i].isInstance(c) && c.isShowing() && (text == null || labels(c).contains(text))) {
				return c;
			}
		}
		if (c instanceof Container) {
			Component[] children = ((Container)c).getComponents();
			for (int i = 0; i < children.length; i++) {
				Component found = find(children[i], types, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Vector labels(Component c) {
		Vector labels = new Vector();
		if (c instanceof Button) {
			labels.addElement(((Button)c).getLabel());
		}
		else if (c instanceof Checkbox) {
			labels.addElement(((Checkbox)c).getLabel());
		}
		else if (c instanceof AbstractButton) {
			labels.addElement(((AbstractButton)c).getText());
		}
		else if (c instanceof Choice) {
			for (int i = 0; i < ((Choice)c).getItemCount(); i++) {
				labels.addElement(((Choice)c).getItem(i));
			}
		}
		else if (c instanceof JComboBox) {
			for (int i = 0; i < ((JComboBox)c).getItemCount(); i++) {
				// contains() uses equals, so only items equal to the label string match.
				labels.addElement(((JComboBox)c).getItemAt(i));
			}
		}
		return labels;
	}
}
