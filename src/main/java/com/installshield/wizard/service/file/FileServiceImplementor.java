package com.installshield.wizard.service.file;

/**
 * An implementation of the file service for a kind of system.
 */
public interface FileServiceImplementor extends FileService {
}
