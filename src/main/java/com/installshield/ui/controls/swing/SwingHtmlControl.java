/*
 * Displays HTML or plain text in a Swing panel, taken either from an inline string or from a file
 * named in the control definition. createControl fetches the definition and builds the panel, and
 * initControl then copies the definition's settings into the fields and builds the SwingText
 * component from getTextImpl. After that, setText, setFileName, setFont and setForegroundColor
 * rebuild the content through loadContent, while the other setters only change fields that the
 * next load reads.
 */
package com.installshield.ui.controls.swing;

import com.installshield.database.ISDatabaseError;
import com.installshield.database.designtime.ISHtmlControlDef;
import com.installshield.ui.controls.ISHtmlControl;
import com.installshield.util.FileUtils;
import com.installshield.wizard.swing.SwingText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingHtmlControl
	extends DefaultSwingControl
	implements ISHtmlControl
{
	private ISHtmlControlDef htmlControlDef = null;

	protected static final int LOCALE_SCOPE_NO_LOCALE = 0;
	protected static final int LOCALE_SCOPE_LANGUAGE  = 1;
	protected static final int LOCALE_SCOPE_COUNTRY   = 2;
	protected static final int LOCALE_SCOPE_VARIANT   = 3;

	private String	text		= "";
	/**
	 * 2 means the text comes from the file in fileName; any other value, including this default,
	 * shows the inline text.
	 */
	private int 	textSource	= 1;
	private String 	fileEncoding= "";
	private String	fileName	= "";
	/**
	 * 1 selects plain text and 2 selects HTML, the only values setContentType accepts.
	 */
	private int		contentType	= 2;
	private boolean resolveFileContents = false;
	private JPanel panel = null;
	/**
	 * Null until initControl, and the setters check it so that earlier changes only update fields.
	 */
	private SwingText swingText = null;

	
	private void createBaseControl() {
		htmlControlDef = (ISHtmlControlDef)getControlDefinition();
		panel = new JPanel(new BorderLayout());
		
	}

	protected void createControl() {
		try
		{
			createBaseControl();
		}
		catch (ISDatabaseError de) {
			throw new ISDatabaseError(2401, de, this);
		}
	}


	/**
	 * Do any preprocessing on the bytes read in from the content file.
	 */
	private byte[] examineBytes(byte[] input) {
		byte[] output = new byte[ input.length ];
		int outputIndex = 0;

		for (int i=0; i<input.length; i++)
		{
			// A CR followed by LF is dropped and the LF copied, so {65,13,10,66} becomes
			// {65,10,66}; a lone CR is kept.
			if (input[i] == 13 && i + 1 < input.length)
			{
				if (input[i+1] == 10)
					i++;
			}

			output[ outputIndex++ ] = input[i];
		}

		byte[] returnBytes = new byte[outputIndex];
		System.arraycopy(output, 0, returnBytes, 0, outputIndex);

		return returnBytes;
	}


	/**
	 * Method in the ISHtmlControl interface.
	 */
	public int getContentType()
	{
		return contentType;
	}


	/**
	 * Method in the ISHtmlControl interface.
	 */
	public String getFileEncoding()
	{
		return fileEncoding;
	}


	/**
	 * Method in the ISHtmlControl interface.
	 */
	public String getFileName()
	{
		return fileName;
	}


    public JComponent getFirstFocusableComponent() {
        return swingText.getTextComponent();
    }

    
    public JComponent getLastFocusableComponent() {
        return swingText.getTextComponent();
    }

    
	public Object getNativeComponent()
	{
		return panel;
	}


	/**
	 * Method in the ISHtmlControl interface.
	 */
	public String getText()
	{
		return text;
	}


	/**
	 * Returns the text to be displayed for this control.
	 */
	protected String getTextImpl()
	{
		// File mode rereads the file on every call and resolves it only when resolveFileContents
		// is set; inline text is always resolved.
		return ((textSource == 2) ? (isResolveFileContents() ? resolveString(readTextSource()) : readTextSource()) : resolveString(getText()));
	}


	/**
	 * Method in the ISHtmlControl interface.
	 */
	public int getTextSource()
	{
		return textSource;
	}

	protected void initControl() {
		try
		{
			// On the first call swingText is still null, so the setters reached from here do not
			// call loadContent, and the component is then built once with the finished settings.
			refreshFromControlDefinition();
			swingText = new SwingText(getTextImpl(),
									  (getContentType() == 2 ? SwingText.HTML_CONTENT_TYPE : SwingText.PLAIN_TEXT_CONTENT_TYPE),
									  true);
			
			// give the text component an accessible name
		
			swingText.getAccessibleContext().setAccessibleName(resolveString(htmlControlDef.getAccessibleName()));
				
			panel.add(swingText, BorderLayout.CENTER);
			
			super.initControl();
		}
		catch (ISDatabaseError de) {
			throw new ISDatabaseError(2402, de, this);
		}
	}


	/**
	 * Method in the ISHtmlControl interface.
	 */
	public boolean isResolveFileContents() {
		return resolveFileContents;

	}

	/**
	 * Loads the most recent contents into the text/image component.
	 */
	public void loadContent() {
		// Before initControl this does nothing; afterwards it reapplies the content type and
		// rereads the text, which in file mode means reading the file again.
		if (swingText != null) {

			swingText.setContentType(getContentType() == 2 ? SwingText.HTML_CONTENT_TYPE : SwingText.PLAIN_TEXT_CONTENT_TYPE);
			swingText.setText(getTextImpl());
			
			panel.validate();

		}
	}

	/**
	 * Read the file specified by the "fileName" property.
	 */
	private String readTextSource()
	{
		if (fileName == null || fileName.equals(""))
			return "";

		String returnString = "";
		InputStream in = null;
		ByteArrayOutputStream bytes = null;
		try {
			in = new FileInputStream(resolveString(fileName));
			bytes = new ByteArrayOutputStream();
			FileUtils.copy(in, bytes);
			
			// A null or blank encoding falls back to the platform default charset.
			if (fileEncoding != null && fileEncoding.trim().length() > 0)
				returnString = new String(examineBytes(bytes.toByteArray()), fileEncoding);
			else
				returnString = new String(examineBytes(bytes.toByteArray()));
		
		
			in.close();
			bytes.close();
		} catch (Throwable t) {
			// Failures, including an unknown encoding, are logged as warnings instead of thrown;
			// the streams are closed quietly and the text decoded so far, usually empty, is
			// returned.
			wizardServices.logEvent(this, "wrn", t);	
							
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ex) {
			}			

			try {
				if (bytes != null) {
					bytes.close();
				}
			} catch (Exception ex) {
			}			
		}			

		return returnString;
	}


	public void refreshExtendedProperties() {
		setTextSource(htmlControlDef.getTextSource());
		setContentType(htmlControlDef.getContentType());
		setResolveFileContents(htmlControlDef.isResolveFileContents());
		setFileEncoding(htmlControlDef.getFileEncoding());
		// Only the setting matching the text source is refreshed, so an inline-text control keeps
		// its old file name and a file control keeps its old text.
		if (getTextSource() == 2) {
			if (!getFileName().equals(htmlControlDef.getFileName())) {
				setFileName(htmlControlDef.getFileName());
			}
		}
		else {
			setText(htmlControlDef.getText());
		}

		panel.validate();
	}

	/**
	 * Refresh the control with values from the definition.
	 */
	private void refreshFromControlDefinition()
	{
		// Text source goes first because the setText and setFileName calls below may reload
		// content through getTextImpl, which reads it.
		setTextSource(htmlControlDef.getTextSource());
		setText(htmlControlDef.getText());
		setContentType(htmlControlDef.getContentType());
		setFileName(htmlControlDef.getFileName());
		setResolveFileContents(htmlControlDef.isResolveFileContents());
		setFileEncoding(htmlControlDef.getFileEncoding());
	}


	/**
	 * Method in the ISHtmlControl interface.
	 */
	public void setContentType(int contentType)
	{
		if (contentType != 1 &&
			contentType != 2)
			throw new IllegalArgumentException("invalid content type");

		this.contentType = contentType;
	
		if (contentType == 2) {
			// UTF-8 goes into the definition, not into fileEncoding; both refresh methods copy the
			// definition's encoding into the field after calling this.
			htmlControlDef.setFileEncoding("UTF-8");
		}
	}


	/**
	 * Method in the ISHtmlControl interface.
	 */
	public void setFileEncoding(String encoding)
	{
		this.fileEncoding = encoding;
	}


	/**
	 * Method in the ISHtmlControl interface.
	 */
	public void setFileName(String fileName)
	{
		// Setting the same name again is a no-op, so the file is not reread.
		if (!getFileName().equals(fileName)) {
			this.fileName = fileName;
			if (swingText != null) {
				loadContent();
			}
		}
	}
	
	public void setFont(Font font) {
		super.setFont(font);
		
		if (swingText != null) {
			swingText.setFont(font);
			loadContent();
		}		
	}

		public void setForegroundColor(Color color) {
		super.setForegroundColor(color);
		
		if (swingText != null) {
				loadContent();
			}
		}




	/**
	 * Method in the ISHtmlControl interface.
	 */
	public void setResolveFileContents(boolean resolveContents) {
		resolveFileContents = resolveContents;


	}

	/**
	 * Method in the ISHtmlControl interface.
	 */
	public void setText(String text)
	{
		// Stored even in file mode, though getTextImpl only shows it when textSource is not 2.
		this.text = text;
		if (swingText != null) {
			loadContent();
		}
	}


	/**
	 * Method in the ISHtmlControl interface.
	 */
	public void setTextSource(int textSource)
	{
		this.textSource = textSource;
	}

	
}
