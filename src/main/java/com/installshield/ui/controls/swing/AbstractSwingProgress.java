package com.installshield.ui.controls.swing;

import com.installshield.util.Progress;

import javax.swing.SwingUtilities;

/**
 * A Swing control showing the progress of a long operation. The operation
 * hands it each update from any thread; the control shows it on the event
 * thread.
 */
public abstract class AbstractSwingProgress extends DefaultSwingControl {

	/**
	 * Takes a progress update: <code>updateProgress</code> shows it on the
	 * event thread, in the order the updates came.
	 */
	public void setProgress(final Progress progress) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateProgress(progress);
			}
		});
	}

	/**
	 * Shows an update; called on the event thread.
	 */
	protected abstract void updateProgress(Progress progress);
}
