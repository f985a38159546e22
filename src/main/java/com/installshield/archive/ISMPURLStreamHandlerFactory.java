package com.installshield.archive;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Serves the <code>archive:</code>, <code>ismpfile:</code> and
 * <code>compressed:</code> protocols. The wizard engine installs it once
 * per JVM with URL.setURLStreamHandlerFactory.
 */

public class ISMPURLStreamHandlerFactory implements URLStreamHandlerFactory {
	/**
	 * Returns the handler of the protocol, or null for the JDK's protocols.
	 */

	public URLStreamHandler createURLStreamHandler( String protocol ) {
		if ( "archive".equals( protocol ) ) {
			return new ArchiveURLStreamHandler();
		}
		else if ( "ismpfile".equals( protocol ) ) {
			return new ISMPFileURLStreamHandler();
		}
		else if ( "compressed".equals( protocol ) ) {
			return new CompressedURLStreamHandler();
		}

		return null;
	}
}
