package com.installshield.wizard.awt;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.MnemonicString;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilder;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardTreeIterator;
import com.installshield.wizard.WizardTreeIteratorFactory;
import com.installshield.wizard.WizardUI;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.RootPaneContainer;

/**
 * The "awt" user interface. Each panel of the wizard is shown through its
 * impl (the panel's class name plus "AWTImpl", looked up along the
 * superclasses) in one window with Next and Cancel; questions are asked in
 * dialogs. The Swing interface extends it: the flow is the same, only the
 * components (createWindow, showStatus, ask) and the impl suffix differ.
 */
public class AWTWizardUI implements WizardUI, WizardBuilder {
	/**
	 * The bundle of the interfaces' strings.
	 */
	protected static final String RESOURCES = "com.installshield.wizard.i18n.WizardResources";

	private String name;
	private String implSuffix;
	private String busy = "";
	private int pressed = -1;
	private int asked;
	private int chosen;
	private String typed;

	/**
	 * The wizard window, while a panel is shown.
	 */
	protected Frame window;

	private Label status;

	public AWTWizardUI() {
		this("awt", "AWTImpl");
	}

	/**
	 * @param implSuffix the suffix of the impl class names of the interface
	 */
	protected AWTWizardUI(String name, String implSuffix) {
		this.name = name;
		this.implSuffix = implSuffix;
	}

	public String getName() {
		return name;
	}

	/**
	 * Records the impls of the wizard's panels in the wizard being built.
	 */
	public void build(WizardBuilderSupport support) {
		support.putPackage(AWTWizardUI.class.getPackage().getName());
		support.putPackage(getClass().getPackage().getName());
		WizardTreeIterator it = WizardTreeIteratorFactory.createStandardIterator(support.getWizard().getWizardTree());
		for (WizardBean bean = it.getNext(it.begin()); bean != it.end(); bean = it.getNext(bean)) {
			AWTWizardPanelImpl impl = bean instanceof WizardPanel ? createImpl((WizardPanel)bean) : null;
			if (impl != null) {
				impl.build(support);
			}
		}
	}

	/**
	 * @return a new impl of the panel: the class named by the panel's class
	 * name, or a superclass's, plus the suffix of the interface; null if none
	 */
	protected AWTWizardPanelImpl createImpl(WizardPanel panel) {
		for (Class c = panel.getClass(); WizardPanel.class.isAssignableFrom(c); c = c.getSuperclass()) {
			try {
				Object impl = Class.forName(c.getName() + implSuffix, true, c.getClassLoader()).newInstance();
				if (impl instanceof AWTWizardPanelImpl) {
					return (AWTWizardPanelImpl)impl;
				}
			}
			catch (ClassNotFoundException e) {
				// try the superclass
			}
			catch (Exception e) {
				throw new IllegalStateException("cannot create the impl of " + c.getName() + ": " + e);
			}
		}
		return null;
	}

	public void wizardInitializing(WizardEvent event) {
	}

	public void wizardStarted(WizardEvent event) {
	}

	/**
	 * Shows the current bean when it is a panel with an impl (others are
	 * passed by) and returns when the user leaves it: Next leaves it when the
	 * panel's queryExit agrees, Cancel ends the wizard.
	 */
	public void currentBeanChanged(WizardEvent event) {
		Wizard wizard = event.getWizard();
		WizardBean bean = wizard.getCurrentBean();
		final AWTWizardPanelImpl impl = bean instanceof WizardPanel ? createImpl((WizardPanel)bean) : null;
		if (impl == null) {
			return;
		}
		WizardPanel panel = (WizardPanel)bean;
		final WizardBeanEvent evt = new WizardBeanEvent(panel, this);
		setBusy("");
		if (!panel.queryEnter(evt)) {
			return;
		}
		impl.setPanel(panel);
		final String title = title(wizard);
		synchronized (this) {
			pressed = -1;
		}
		onEventThread(new Runnable() {
			public void run() {
				impl.initialize(evt);
				showPanel(title, impl.getContentPane());
				showStatus(busy);
			}
		});
		panel.setImpl(impl);
		int button;
		do {
			button = waitForButton();
		} while (button == 0 && !panel.queryExit(evt));
		panel.setImpl(null);
		if (button != 0) {
			// ending the iteration ends the wizard
			wizard.setIterator(null);
		}
	}

	/**
	 * Closes the wizard window.
	 */
	public void wizardFinished(WizardEvent event) {
		if (window != null) {
			onEventThread(new Runnable() {
				public void run() {
					window.dispose();
					window = null;
				}
			});
		}
	}

	/**
	 * Asks the user to choose among the available locales.
	 * @return the chosen locale, or null when the user cancels
	 */
	public Locale getDefaultLocale(Locale[] available, Locale defaultLocale, Wizard wizard) {
		if (available.length == 0) {
			return defaultLocale;
		}
		String[] names = new String[available.length];
		int selected = 0;
		for (int i = 0; i < available.length; i++) {
			names[i] = available[i].getDisplayName(available[i]);
			if (available[i].equals(defaultLocale)) {
				selected = i;
			}
		}
		String[] buttons = {LocalizedStringResolver.resolve(RESOURCES, "okWithMn"), LocalizedStringResolver.resolve(RESOURCES, "cancelWithMn")};
		prompt(title(wizard), LocalizedStringResolver.resolve(RESOURCES, "AWTWizardUI.selectLocale"), names, selected, null, buttons);
		return asked == 0 ? available[chosen] : null;
	}

	public WizardUI getNextUI(Wizard wizard) {
		return null;
	}

	/**
	 * Shows the request's prompt, its text value in a text field (when it has
	 * one) and a button for each response option.
	 * @return the response option of the button pressed (the last one when the
	 * window is closed), with the text field's text
	 */
	public UserInputResponse userInputRequested(UserInputRequest request) {
		Object[] options = request.getResponseOptions();
		String[] buttons = new String[options.length];
		for (int i = 0; i < options.length; i++) {
			buttons[i] = String.valueOf(options[i]);
		}
		prompt(request.getTitle(), request.getPrompt(), null, 0, request.getTextValue(), buttons);
		return new UserInputResponse(asked >= 0 ? options[asked] : null, typed);
	}

	/**
	 * Shows the message in the status line of the wizard window.
	 */
	public void setBusy(String message) {
		busy = message == null ? "" : message;
		if (window != null) {
			onEventThread(new Runnable() {
				public void run() {
					showStatus(busy);
				}
			});
		}
	}

	private static String title(Wizard wizard) {
		return wizard.getServices().resolveString(wizard.getTitle());
	}

	/**
	 * Shows the content in the wizard window, created on first use.
	 */
	private void showPanel(String title, Container content) {
		if (window == null) {
			window = createWindow();
			window.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					press(1);
				}
			});
			window.setSize(600, 440);
			window.setLocationRelativeTo(null);
		}
		window.setTitle(title);
		Container pane = window instanceof RootPaneContainer ? ((RootPaneContainer)window).getContentPane() : window;
		Component old = ((BorderLayout)pane.getLayout()).getLayoutComponent(BorderLayout.CENTER);
		if (old != null) {
			pane.remove(old);
		}
		pane.add(content, BorderLayout.CENTER);
		pane.validate();
		window.setVisible(true);
		pane.repaint();
	}

	/**
	 * Asks in a modal dialog; the answer is in asked, chosen and typed.
	 */
	private void prompt(final String title, final String prompt, final String[] choices, int choice, final String text, final String[] buttons) {
		answer(buttons.length - 1, choice, text);
		final int selected = choice;
		onEventThread(new Runnable() {
			public void run() {
				ask(title == null ? "" : title, prompt == null ? "" : prompt, choices, selected, text, buttons);
			}
		});
	}

	/**
	 * Called on the event thread by the Next (0) and Cancel (1) buttons of the wizard window.
	 */
	protected synchronized void press(int button) {
		pressed = button;
		notifyAll();
	}

	private synchronized int waitForButton() {
		try {
			while (pressed < 0) {
				wait();
			}
		}
		catch (InterruptedException e) {
			throw new IllegalStateException("interrupted while waiting for the user");
		}
		int button = pressed;
		pressed = -1;
		return button;
	}

	/**
	 * Called by the buttons of the dialogs of ask.
	 * @param button the index of the button pressed
	 * @param choice the index of the chosen item
	 * @param text the text typed, null without a text field
	 */
	protected void answer(int button, int choice, String text) {
		asked = button;
		chosen = choice;
		typed = text;
	}

	/**
	 * @return the wizard window: a status line and the Next and Cancel buttons
	 * at the bottom, which call press(0) and press(1)
	 */
	protected Frame createWindow() {
		Frame frame = new Frame();
		status = new Label();
		Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(button(LocalizedStringResolver.resolve(RESOURCES, "nextWithMn"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				press(0);
			}
		}));
		buttons.add(button(LocalizedStringResolver.resolve(RESOURCES, "cancelWithMn"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				press(1);
			}
		}));
		Panel south = new InsetsPanel(0, 10, 0, 0);
		south.setLayout(new BorderLayout());
		south.add(status, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.EAST);
		frame.add(south, BorderLayout.SOUTH);
		return frame;
	}

	/**
	 * Shows the message in the status line of the wizard window.
	 */
	protected void showStatus(String message) {
		status.setText(message);
	}

	/**
	 * Shows a modal dialog with the prompt, a choice of the choices (unless
	 * null), a text field with the text (unless null) and the buttons; each
	 * button calls answer and closes the dialog.
	 */
	protected void ask(String title, String prompt, String[] choices, int choice, final String text, String[] buttons) {
		final Dialog dialog = new Dialog(window, title, true);
		Panel body = new InsetsPanel(10, 10, 10, 10);
		body.setLayout(new ColumnLayout());
		StringTokenizer lines = new StringTokenizer(prompt, "\n");
		while (lines.hasMoreTokens()) {
			body.add(new Label(lines.nextToken()), ColumnConstraints.createLeftAlign());
		}
		final Choice list = new Choice();
		if (choices != null) {
			for (int i = 0; i < choices.length; i++) {
				list.add(choices[i]);
			}
			list.select(choice);
			body.add(list, ColumnConstraints.createLeftAlign());
		}
		final TextField field = new TextField(text, 40);
		if (text != null) {
			body.add(field);
		}
		Panel row = new Panel(new FlowLayout(FlowLayout.RIGHT));
		for (int i = 0; i < buttons.length; i++) {
			final int index = i;
			row.add(button(buttons[i], new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					answer(index, list.getSelectedIndex(), text == null ? null : field.getText());
					dialog.dispose();
				}
			}));
		}
		dialog.add(body, BorderLayout.CENTER);
		dialog.add(row, BorderLayout.SOUTH);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dialog.dispose();
			}
		});
		dialog.pack();
		dialog.setLocationRelativeTo(window);
		dialog.setVisible(true);
	}

	private static Button button(String label, ActionListener listener) {
		Button button = new Button(MnemonicString.stripMn(label));
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Runs the code on the event thread and waits for it.
	 */
	static void onEventThread(Runnable code) {
		if (EventQueue.isDispatchThread()) {
			code.run();
			return;
		}
		try {
			EventQueue.invokeAndWait(code);
		}
		catch (InvocationTargetException e) {
			throw new RuntimeException(e.getTargetException());
		}
		catch (InterruptedException e) {
			throw new IllegalStateException("interrupted while waiting for the event thread");
		}
	}
}
