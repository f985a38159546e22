package com.installshield.util;

/**
 * The state of a long operation as shown to the user: a caption (status
 * description), a detail line (such as the file being copied) and the percent
 * complete.
 */
public class Progress {
	private int percentComplete;
	private String statusDescription;
	private String statusDetail;

	public Progress(int percentComplete, String statusDescription, String statusDetail) {
		this.percentComplete = percentComplete;
		this.statusDescription = statusDescription == null ? "" : statusDescription;
		this.statusDetail = statusDetail == null ? "" : statusDetail;
	}

	/**
	 * @return the percent complete, 0 to 100
	 */
	public int getPercentComplete() {
		return percentComplete;
	}

	/**
	 * @return the caption, never null
	 */
	public String getStatusDescription() {
		return statusDescription;
	}

	/**
	 * @return the detail line, never null
	 */
	public String getStatusDetail() {
		return statusDetail;
	}
}
