package com.installshield.ui.controls;

/**
 * A label whose text wraps to its width.
 */
public interface ISFlowLabel extends ISControl {
}
