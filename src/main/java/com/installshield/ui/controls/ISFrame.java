package com.installshield.ui.controls;

/**
 * A frame at run time: the window around panels, with its own controls.
 */
public interface ISFrame {
}
