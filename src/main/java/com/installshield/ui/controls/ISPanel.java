package com.installshield.ui.controls;

/**
 * A panel at run time, shown in the interior of its frame.
 */
public interface ISPanel {
}
