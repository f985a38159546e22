package com.installshield.wizard.service;

import com.installshield.util.URLUtils;

import java.io.IOException;
import java.net.URL;

/**
 * The temporary file a resource spanning media is assembled in, and the
 * segments stored in it so far.
 */
class ResourceStorageInfo {
	String tempFileName;
	int endMediaNum;
	int lastSegmentStored = -1;

	ResourceStorageInfo(String tempFileName, int endMediaNum) {
		this.tempFileName = tempFileName;
		this.endMediaNum = endMediaNum;
	}

	/**
	 * @return the URL of the assembled resource, or null while segments are missing
	 */
	URL getResourceURL() throws IOException {
		if (lastSegmentStored < endMediaNum) {
			return null;
		}
		return new URL("ismpfile", "", -1, URLUtils.encode(tempFileName));
	}
}
