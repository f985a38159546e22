/*
 * Shows task progress as a caption line, a detail line and a percentage bar stacked in one panel.
 * createControl builds the components and applies the definition's color override and bar
 * visibility, and initControl and refreshExtendedProperties reread detail wrapping and bar
 * visibility. Each Progress passed to updateProgress sets the labels and bar, with a relayout only
 * when label text changed. A listener on the panel copies its colors and font to the children,
 * leaving the bar's colors alone when they are overridden.
 */
package com.installshield.ui.controls.swing;

import com.installshield.database.ISDatabaseError;
import com.installshield.database.designtime.ISStandardProgressDef;
import com.installshield.util.Progress;
import com.installshield.util.PropertyUtils;
import com.installshield.wizard.awt.ComponentUtils;

import java.awt.BorderLayout;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class SwingStandardProgress extends AbstractSwingProgress
	implements PropertyChangeListener
{
	private JLabel 		caption = null;
	private JLabel 		detail = null;
	private JProgressBar progressBar = null;
	private JPanel 		progressPane = null;
	private boolean      wrapDetail = false;
	private boolean      showProgress = true;
	private boolean      overrideColors = false;


	private void createBaseControl() {
		progressPane = new JPanel();
		progressPane.setLayout(new BorderLayout());
		progressPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		// Labels start as a single space rather than empty, as updateProgress also does, so each
		// keeps a text line's height.
		caption = new JLabel(" ");
		progressPane.add(caption, BorderLayout.NORTH);
		detail = new JLabel(" ");
		progressPane.add(detail, BorderLayout.CENTER);
		progressBar = new JProgressBar();
		progressPane.add(progressBar, BorderLayout.SOUTH);

		progressBar.setMinimum(0);
		progressBar.setMaximum(100);
		progressBar.setStringPainted(true);
		progressPane.addPropertyChangeListener(this);
		
		ISStandardProgressDef progressDef = (ISStandardProgressDef)getControlDefinition();
		
		overrideColors = progressDef.getOverrideSwingColors();
		// Overridden colors come from the definition, and the flag also keeps propertyChange from
		// replacing them.
		if (overrideColors) {
			progressBar.setForeground(PropertyUtils.createColor(progressDef.getProgressForeground(), progressBar.getForeground()));
			progressBar.setBackground(PropertyUtils.createColor(progressDef.getProgressBackground(), progressBar.getBackground()));
		}
		
		showProgress = progressDef.getShowProgress();
		progressBar.setVisible(showProgress);
	}

	protected void createControl() {
		try	{
			createBaseControl();
		}
		catch (ISDatabaseError de) {
			throw new ISDatabaseError(3301, de, this);
		}
	}

    public JComponent getFirstFocusableComponent() {
        return progressBar;
    }

    public JComponent getLastFocusableComponent() {
        return progressBar;
    }

	public Object getNativeComponent() {
		return progressPane;
	}


	protected void initControl() {
		super.initControl();

		try	{
			refreshFromControlDefinition();
		}
		catch (ISDatabaseError de)	{
			throw new ISDatabaseError(3302, de, this);
		}

	}


	public void propertyChange(PropertyChangeEvent evt) {
		// Any property change on the panel reapplies its colors and font to both labels and the
		// bar.
		if (evt.getSource() == progressPane) {
			caption.setBackground(progressPane.getBackground());
			caption.setForeground(progressPane.getForeground());
			caption.setFont(progressPane.getFont());
			detail.setBackground(progressPane.getBackground());
			detail.setForeground(progressPane.getForeground());
			detail.setFont(progressPane.getFont());
			if (!overrideColors) {
				progressBar.setBackground(progressPane.getBackground());
				progressBar.setForeground(progressPane.getForeground());
			}
			progressBar.setFont(progressPane.getFont());
		}
	}




	public void refreshExtendedProperties() {
		refreshFromControlDefinition();
	}


	private void refreshFromControlDefinition() {
		ISStandardProgressDef progressDef = (ISStandardProgressDef)getControlDefinition();
		wrapDetail = progressDef.getWrapDetail();
		showProgress = progressDef.getShowProgress();
		if (progressBar != null) {
			progressBar.setVisible(showProgress);
		}
	}


	protected void updateProgress(Progress progress) {
		boolean hasChanged = false;
		String statusText = progress.getStatusDescription();

		// Nonempty status is shown in a bold version of the caption's current font; empty status
		// becomes a single space.
		if (!statusText.equals(caption.getText())) {
			if (statusText.length() > 0)
			{
				Font boldFont = caption.getFont();
				boldFont = new Font(boldFont.getName(), Font.BOLD, boldFont.getSize());
				caption.setFont(boldFont);
				caption.setText(statusText);
			}
			else
				caption.setText(" ");

			hasChanged = true;
		}
		
		// The accessible name is set from the status description on every call, even when the
		// caption is unchanged.
		progressBar.getAccessibleContext().setAccessibleName(statusText.toString());

		if (wrapDetail) {
			statusText = progress.getStatusDetail();
		} else {
			// Without wrapping, the detail is shortened by ComponentUtils.spliceFileName against
			// the detail label; with wrapping, the full text is used.
			statusText = ComponentUtils.spliceFileName(progress.getStatusDetail(), detail);
		}
		
		if (!statusText.equals(detail.getText())) {
			if (statusText.length() > 0)
				detail.setText(statusText);
			else
				detail.setText(" ");

			hasChanged = true;
		}

		// The bar value is set on every call, while validate and repaint run only when a label's
		// text changed.
		progressBar.setValue(progress.getPercentComplete());

		if (hasChanged) {
			progressPane.validate();
			progressPane.repaint();
		}		
	}
}
