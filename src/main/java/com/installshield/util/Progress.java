package com.installshield.util;

/**
 * The state of a long operation as shown to the user: a caption (status
 * description), a detail line (such as the file being copied) and the percent
 * complete.
 */
public class Progress {
	private int percentComplete = 0;
	private String statusDescription = "";
	private String statusDetail = "";

	public Progress() {
	}

	public Progress(int percentComplete, String statusDescription, String statusDetail) {
		setPercentComplete(percentComplete);
		setStatusDescription(statusDescription);
		setStatusDetail(statusDetail);
	}

	/**
	 * @return the percent complete, 0 to 100
	 */
	public int getPercentComplete() {
		return percentComplete;
	}

	public void setPercentComplete(int percentComplete) {
		this.percentComplete = Math.max(0, Math.min(100, percentComplete));
	}

	/**
	 * @return the caption, never null
	 */
	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription == null ? "" : statusDescription;
	}

	/**
	 * @return the detail line, never null
	 */
	public String getStatusDetail() {
		return statusDetail;
	}

	public void setStatusDetail(String statusDetail) {
		this.statusDetail = statusDetail == null ? "" : statusDetail;
	}
}
