package com.installshield.wizard.service;

/**
 * Checks the installation; the product pack provides the implementation.
 */
public interface InstallChecker {
}
