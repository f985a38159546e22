package com.installshield.ui.controls;

/**
 * A control showing HTML or plain text from its text or from a file.
 * Text source 1 is the text, 2 the file; content type 1 is plain text, 2 HTML.
 */
public interface ISHtmlControl extends ISControl {

	public String getText();

	public void setText(String text);

	public int getTextSource();

	public void setTextSource(int textSource);

	public int getContentType();

	public void setContentType(int contentType);

	public String getFileName();

	public void setFileName(String fileName);

	public String getFileEncoding();

	public void setFileEncoding(String encoding);

	public boolean isResolveFileContents();

	public void setResolveFileContents(boolean resolveContents);
}
