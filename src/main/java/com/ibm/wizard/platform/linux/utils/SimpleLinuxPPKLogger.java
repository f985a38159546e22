package com.ibm.wizard.platform.linux.utils;

/**
 * Debug log of the Linux platform pack: prints only when the system
 * property EnableLinuxPPKLogger is set.
 */
public class SimpleLinuxPPKLogger {

	private SimpleLinuxPPKLogger() {
	}

	public static void log(Object message) {
		if (System.getProperty("EnableLinuxPPKLogger") != null) {
			if (message instanceof Throwable) {
				((Throwable)message).printStackTrace();
			}
			else {
				System.out.println(message);
			}
		}
	}
}
