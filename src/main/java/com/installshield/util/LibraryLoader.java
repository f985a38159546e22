package com.installshield.util;

/**
 * Loads the native libraries a wizard carries. This runtime's wizards carry
 * none, so the wizard holds no loader.
 */
public class LibraryLoader {
}
