package com.installshield.qjml;

/**
 * Marks an object whose properties are read and written by name.
 */
public interface PropertyAccessible {
}
