/*
 * Gives the AWT interface's flow a Swing frame with Next and Cancel buttons and a status label,
 * and asks the user questions in modal dialogs. For each panel, createImpl chooses between an impl
 * built from the panel's database dialog and the impl the AWT base creates. createWindow must run
 * before showStatus, since it creates the status label. Button captions go through MnemonicString,
 * so a caption can carry a mnemonic.
 */
package com.installshield.wizard.swing;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.MnemonicString;
import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.database.designtime.ISPanelDef;
import com.installshield.ui.controls.swing.SwingFrame;
import com.installshield.ui.controls.swing.SwingPanel;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.awt.AWTWizardPanelImpl;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The "swing" user interface: the flow of the AWT interface, with Swing
 * components and the panels' "SwingImpl" impls. When a panel's beanId names
 * a Dialog of the wizard's isdb (ISDatabaseDef.getPanel), the dialog is shown
 * instead of the panel's impl.
 */
public class SwingWizardUI extends AWTWizardUI {
	private JLabel status;

	public SwingWizardUI() {
		super("swing", "SwingImpl");
	}

	/**
	 * @return the impl that shows the panel's database dialog, if it has one,
	 * else the panel's own impl
	 */
	protected AWTWizardPanelImpl createImpl(WizardPanel panel) {
		// Services are read only when the panel belongs to a wizard; without one, services,
		// database and dialog all stay null and the panel's own impl is used.
		final WizardServices services = panel.getWizard() == null ? null : panel.getServices();
		try {
			final ISDatabaseDef database = services == null ? null : services.getISDatabase().getDatabaseDef();
			final ISPanelDef dialog = services == null ? null : database.getPanel(panel.getBeanId());
			if (dialog != null) {
				return new SwingWizardPanelImpl() {
					// The dialog is built when the impl is initialized, not when it is created:
					// the frame is created first and handed to the SwingPanel, and the frame's
					// native component then fills the content pane's center.
					public void initialize(WizardBeanEvent evt) {
						SwingFrame frame = new SwingFrame(getPanel().getWizard(), services, database, dialog.getFrame());
						frame.createFrame();
						new SwingPanel(getPanel().getWizard(), services, database, dialog, frame).createPanel();
						getContentPane().add((Component)frame.getNativeComponent(), BorderLayout.CENTER);
					}
				};
			}
		}
		catch (ServiceException e) {
			// a wizard without an installer database has no dialogs
		}
		return super.createImpl(panel);
	}

	protected Frame createWindow() {
		JFrame frame = new JFrame();
		status = new JLabel();
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Next presses button 0 and Cancel presses button 1; Next is also the root pane's default
		// button, so Enter presses it.
		JButton next = button(LocalizedStringResolver.resolve(RESOURCES, "nextWithMn"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				press(0);
			}
		});
		buttons.add(next);
		buttons.add(button(LocalizedStringResolver.resolve(RESOURCES, "cancelWithMn"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				press(1);
			}
		}));
		JPanel south = new JPanel(new BorderLayout());
		south.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		south.add(status, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.EAST);
		frame.getContentPane().add(south, BorderLayout.SOUTH);
		frame.getRootPane().setDefaultButton(next);
		// The close box neither hides nor disposes the frame by itself.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		return frame;
	}

	protected void showStatus(String message) {
		status.setText(message);
	}

	/**
	 * A button reports its own index, the selected choice and the field's text to answer, then
	 * disposes the dialog; the list is shown only for non-null choices and the field only for
	 * non-null text.
	 */
	protected void ask(String title, String prompt, String[] choices, int choice, final String text, String[] buttons) {
		final JDialog dialog = new JDialog(window, title, true);
		JPanel body = new JPanel(new ColumnLayout());
		body.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		body.add(new JFlowLabel(prompt));
		// With null choices the list is empty and not shown, so answer gets a selected index of
		// -1; when choices are given, choice must be a valid index or setSelectedIndex throws.
		final JComboBox list = new JComboBox(choices == null ? new String[0] : choices);
		if (choices != null) {
			list.setSelectedIndex(choice);
			body.add(list, ColumnConstraints.createLeftAlign());
		}
		final JTextField field = new JTextField(text, 30);
		if (text != null) {
			body.add(field);
		}
		JPanel row = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (int i = 0; i < buttons.length; i++) {
			final int index = i;
			JButton button = button(buttons[i], new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					answer(index, list.getSelectedIndex(), text == null ? null : field.getText());
					dialog.dispose();
				}
			});
			row.add(button);
			if (i == 0) {
				// The first button is the default, so Enter presses it.
				dialog.getRootPane().setDefaultButton(button);
			}
		}
		dialog.getContentPane().add(body, BorderLayout.CENTER);
		dialog.getContentPane().add(row, BorderLayout.SOUTH);
		// Closing the dialog from its title bar disposes it without calling answer.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.pack();
		dialog.setLocationRelativeTo(window);
		// As the dialog is modal, this call returns only after the dialog is disposed.
		dialog.setVisible(true);
	}

	private static JButton button(String label, ActionListener listener) {
		MnemonicString caption = new MnemonicString(label);
		JButton button = new JButton(caption.toString());
		if (caption.isMnemonicSpecified()) {
			button.setMnemonic(caption.getMnemonicChar());
		}
		button.addActionListener(listener);
		return button;
	}
}
