package com.installshield.wizardx.panels;

import com.installshield.util.FileUtils;
import com.installshield.util.LocaleUtils;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 *  This panel displays text taken either from its text property or from a file
 *  that is built into the wizard.
 */
public class TextDisplayPanel extends WizardPanel {

    /*
     *  The bean can display its content as either plain text or HTML.  This state constant
     *  represents plain text.
     */
    public static final int TEXT_CONTENT_TYPE = 1;

    /*
     *  The bean can display its content as either plain text or HTML.  This state constant
     *  represents HTML.
     */
    public static final int HTML_CONTENT_TYPE = 2;


    /*
     *  The bean can specify the source of the text to be displayed as either a text property or a
     *  local file.  This state constant represents a text property.
     */
    public static final int TEXT_PROPERTY = 1;

    /*
     *  The bean can specify the source of the text to be displayed as either a text property or a
     *  local file.  This state constant represents a local file.
     */
    public static final int LOCAL_FILE = 2;

    /**
     * These scopes go from widest to narrowest and are passed to LocaleUtils to pick how much of a
     * locale goes into a file name.
     */
    private static final int LOCALE_SCOPE_NO_LOCALE = 0;

    private static final int LOCALE_SCOPE_LANGUAGE = 1;

    private static final int LOCALE_SCOPE_COUNTRY = 2;

    private static final int LOCALE_SCOPE_VARIANT = 3;

    /*
     *  The text to display.
     */
    private String text = "$L(com.installshield.wizardx.i18n.WizardXResources, TextDisplayPanel.text)";

    /*
     *  The source of the text to display.
     */
    private int textSource = TEXT_PROPERTY;

    /*
     *  The character encoding to use when the source of the text to display is a local file.
     */
    private String fileEncoding = "";

    /*
     *  The name of the local file from which the text to display shall be read.
     */
    private String fileName = "";

    /*
     *  Specifies whether or not the described file is localized.
     */
    private boolean includeLocalizedFiles = false;

    /*
     *  Specifies whether the content is shown as plain text or HTML.
     */
    private int contentType = HTML_CONTENT_TYPE;

    /*
     *  Indicates whether or not to display the text window with a border.
     */
    private boolean showBorder = false;

    /*
     *  Specifies whether to parse and resolve the contents of the selected file.
     */
    private boolean resolveFileContents = false;

    /*
     *  Specifies the message to show as busy indicator when the panel is entered.
     */
    private String busyMessage = "";

    /**
     *  TextDisplayPanel constructor
     */
    public TextDisplayPanel() {
        // The description is a resource reference resolved later, not literal text.
        setDescription("$L(com.installshield.wizardx.i18n.WizardXResources, TextDisplayPanel.description)");
    }

    /**
     *  Build.  Gather the bundles needed for this bean.
     */
    public void build(WizardBuilderSupport support) {
        // The superclass build runs before this panel adds its own resources.
        super.build(support);

        // persist the resources for this class to the wizard bundle file
        try {
            // l10n
            support.putResourceBundles("com.installshield.wizardx.i18n.WizardXResources");
        }
        catch (IOException e) {
            // A failure to store the resource bundle is logged, and the file is still built.
            support.logEvent(this, "err", e);
        }

        if (getTextSource() == LOCAL_FILE) {
            // resolve the file name and store the file (and its localized versions) with the wizard
            fileName = resolveString(fileName, "fileName", support);
            if (fileName == null) {
                return;
            }

            // The unlocalized file is always stored first. It is the final fallback at runtime,
            // even when localized files are included.
            buildFile(support, fileName, null);

            if (includeLocalizedFiles) {
                // Localized copies are stored only for the locales selected for the build. A
                // locale outside that set falls back at runtime.
                Locale[] locales = support.getSelectedLocales();
                for (int i = 0; i < locales.length; i++) {
                    buildFile(support, fileName, locales[i]);
                }
            }
        }
    }

    /**
     *  Persists the specified file for build and runtime.
     */
    private void buildFile(WizardBuilderSupport support, String fileName, Locale locale) {
        try {
            File f = null;
            if (locale != null) {
                f = new File(LocaleUtils.createLocalizedFileName(fileName, locale, LOCALE_SCOPE_VARIANT));
            }
            else {
                f = new File(fileName);
            }
            
            if (f.exists()) {
                // Localized copies are stored under the variant-scoped name. getFileResource looks
                // up the default locale with that same scope first.
                support.putResource(new FileInputStream(f), createStorageName(fileName, locale, LOCALE_SCOPE_VARIANT));
            }
            else {
                String msg = "File " + f + " specified in bean " + getBeanId() + " does not exist";
                String alert;
                
                // Only the base file is required. A missing localized copy is expected, so it is
                // logged as a warning.
                if (locale == null) {
                	// base name must exist, so log error
                	alert = "err";
                }
                else {
                	// localized version does not have to exist, so log warning
                	alert = "wrn";
                }
                support.logEvent(this, alert, msg);
            }
        }
        catch (IOException e) {
            // log warning message
            logEvent(this, "wrn", e);
        }
    }

    /**
     *  Returns a string that can be used to associate the private bean properties with the
     *  built resources.  This string will be a combination of the bean id and the file name
     *  of the (optionally localized) prefix.
     */
    private String createStorageName(String prefix, Locale locale, int localeScope) {
        if (locale != null) {
            prefix = LocaleUtils.createLocalizedFileName(prefix, locale, localeScope);
        }

        // The bean id prefix keeps files with the same name in different panels from overwriting
        // each other in the wizard. Only the last path component of the file name is used, so
        // directories do not affect the name.
        return (getBeanId() + "_" + FileUtils.getName(prefix));
    }

    /*
     *  Replaces each CR/LF pair in the file bytes with a single LF.
     */
    private byte[] examineBytes(byte[] rawBytes) {
        // Output can never be longer than the input, so a buffer of the input's length is enough.
        // It is trimmed to the kept count afterwards. Empty input gives an empty array.
        byte[] tempBytes = new byte[rawBytes.length];
        int counter = 0;
        byte[] results = null;

        for (int i = 0 ; i < rawBytes.length ; i++) {
            // Only a CR immediately followed by LF is dropped, by skipping ahead to the LF. A lone
            // CR, including one in the last byte, is kept. For example, bytes 'a',13,10,'b',13
            // become 'a',10,'b',13, so five bytes become four.
            if ((rawBytes[i] == 13) && ((i + 1) < rawBytes.length) && (rawBytes[i+1] == 10)) {
                i++;
            }
            tempBytes[counter++] = rawBytes[i];
        }

        // trim to the number of bytes actually kept
        results = new byte[counter];
        System.arraycopy(tempBytes, 0, results, 0, counter);

        return results;
    }

    /**
     *  Returns the message shown as busy indicator when the panel is entered.
     *
     *  @return The busy message.
     *
     *  @see #setBusyMessage
     */
    public String getBusyMessage() {
        return this.busyMessage;
    }

    /**
     *  Returns the state constant specifying the type of content (text or HTML)this bean will display.
     *
     *  @return The content type.
     *
     *  @see #setContentType
     */
    public int getContentType() {
        return this.contentType;
    }
    
    /**
     *  Returns the content of the panel: the file contents (resolved if requested) when the
     *  text source is a local file, otherwise the resolved text property.
     *
     *  @return The text.
     *
     *  @see #setText
     */
    protected String getTextImpl() {

		// Any text source other than LOCAL_FILE is treated as the text property.
		if (getTextSource() == LOCAL_FILE) {
			String fileContents = readTextSource();
			// File contents are resolved only on request, while the text property is always
			// resolved.
			if (isResolveFileContents()) {
				return resolveString(fileContents);
			}
			return fileContents;
		}
		else {
			return resolveString(getText());
		}
	}

    /**
     *  Returns the encoding to use when reading the file to display (if indeed the source of the displayed
     *  text is a local file.  For example, the file might composed of ASCII, Japanese (SJIS or EUC-JP) or
     *  Korean (Euc-Kr).  Note that specifying an empty or null string will indicate that the file should
     *  be read using the default locale's character encoding.
     *
     *  @return The character encoding.
     *
     *  @see #setFileEncoding
     */
    public String getFileEncoding() {
        return this.fileEncoding;
    }

    /**
     *  Returns the fully qualified filename from which this bean will read text to display to the user.
     *
     *  @return The filename.
     *
     *  @see #setFileName
     */
    public String getFileName() {
        return this.fileName;
    }

    /**
     *  Returns the file resource that was built into the wizard.
     *
     *  @return The InputStream associated with the built file resource.
     */
    private InputStream getFileResource(String prefix) throws IOException {
        InputStream is = null;

        // The lookup tries the default locale from the narrowest scope to the widest: variant,
        // then country, then language, then the unlocalized resource. Build only stores names made
        // with LOCALE_SCOPE_VARIANT, so the country and language tries succeed only when such a
        // name equals one that was stored.
        if (includeLocalizedFiles) {
            // try to use the most specific localized file
            String storageName = createStorageName(prefix, Locale.getDefault(), LOCALE_SCOPE_VARIANT);
            try {
                is = getResource(storageName).openStream();
            }
            catch (IOException e) {
                try {
                    storageName = createStorageName(prefix, Locale.getDefault(), LOCALE_SCOPE_COUNTRY);
                    is = getResource(storageName).openStream();
                }
                catch (IOException e1) {
                    try {
                        storageName = createStorageName(prefix, Locale.getDefault(), LOCALE_SCOPE_LANGUAGE);
                        is = getResource(storageName).openStream();
                    }
                    catch (IOException e2) {
                        // if we couldn't find a language- or country-specific one, get the plain one
                        logEvent(this, "wrn", "could not open resource for " + storageName);
                        is = getResource(createStorageName(prefix, null, LOCALE_SCOPE_NO_LOCALE)).openStream();
                    }
                }
            }
        }
        else {
            // get non-localized file
            prefix = createStorageName(prefix, null, LOCALE_SCOPE_NO_LOCALE);
            is = getResource(prefix).openStream();
        }

        return is;
    }

    /**
     *  Returns whether the panel displays a file chosen by locale name instead of the single
     *  file named by fileName.
     *
     *  @return True if locale scoped files are to be displayed, false otherwise
     *
     *  @see #setIncludeLocalizedFiles
     */
    public boolean getIncludeLocalizedFiles() {
        return this.includeLocalizedFiles;
    }

    /**
     *  Returns the text to display if the TextSource is set to TEXT_PROPERTY.
     *
     *  @return The text.
     *
     *  @see #setText
     */
    public String getText() {
        return this.text;
    }

    /**
     *  Returns the settings for the source of the text to display.
     *
     *  @return The source of the text to display.
     *
     *  @see #setTextSource
     */
    public int getTextSource() {
        return this.textSource;
    }

    /**
     *  Returns whether the contents of the specified file is parsed and resolved at runtime.
     *
     *  @return The resolveFileContents value.
     */
    public boolean isResolveFileContents() {
        return (this.resolveFileContents);
    }

    /**
     *  Returns whether to show a border around the text display window.
     *
     *  @return The showBorder value.
     */
    public boolean isShowBorder() {
        return (this.showBorder);
    }

    /**
     *  Invoked when the panel is entered.
     *
     *  @return True to indicate that the panel can be entered.
     */
    public boolean queryEnter(WizardBeanEvent evt) {
        String localizedBusyMessage = resolveString(busyMessage);
        // The busy indicator is set only when the message resolves to a non-empty string. The
        // default empty message shows no indicator.
        if ((localizedBusyMessage != null) && (localizedBusyMessage.length() > 0)) {
            // show a busy indicator with the resolved message
            evt.getUserInterface().setBusy(localizedBusyMessage);
        }

        return (super.queryEnter(evt));
    }

    /**
     *  Returns the String contents of the described text source.
     *
     *  @return The String contents of the text source.
     */
    private String readTextSource() {
        String results = "";

        // A null or empty file name shows nothing, without touching the wizard resources.
        if ((fileName == null) || (fileName.equals(""))) {
            return (results);
        }

        InputStream is = null;
        ByteArrayOutputStream baos = null;

        try {
            // read it in from the Wizard archive if possible
            is = getFileResource(fileName);
            baos = new ByteArrayOutputStream();
            FileUtils.copy(is, baos);

            // A null or blank encoding falls back to the platform default charset. An unknown
            // encoding throws, which is caught below and leaves the result empty.
            if ((fileEncoding != null) && (fileEncoding.trim().length() > 0)) {
                // use specified encoding to construct string from byte array
                results = new String(examineBytes(baos.toByteArray()), fileEncoding);
            }
            else {
                // use default encoding to construct string from byte array
                results = new String(examineBytes(baos.toByteArray()));
            }

            // close stream and byte array
            is.close();
            baos.close();
        }
        catch (Throwable t) {
            // display warning message
            logEvent(this, "wrn", t);

            // close resources
            try {
                // Either stream may still be null if the failure happened before it was created.
                if (is != null) {
                    is.close();
                }
            }
            catch (Exception e) {}
            try {
                if (baos != null) {
                    baos.close();
                }
            }
            catch (Exception e) {}
        }

        return (results);
    }

    /**
     *  Sets the busyMessage bean property to the specified string.  The busyMessage
     *  property specifies the message to show as busy indicator when the panel is entered.
     */
    public void setBusyMessage(String newBusyMessage) {
        this.busyMessage = newBusyMessage;
    }

    /**
     *  Sets the contentType bean property to the specified value.  The contentType
     *  property specifies whether the target text content is to be rendered as text or HTML.
     *
     *  @param newContentType The content type.
     *
     *  @see #getContentType
     */
    public void setContentType(int newContentType) {
        // Only the two content type constants are accepted. Anything else is rejected before the
        // field or any listener is touched.
        if ((newContentType != TEXT_CONTENT_TYPE) && (newContentType != HTML_CONTENT_TYPE)) {
            throw new IllegalArgumentException ("invalid content type");
        }

        contentType = newContentType;
        // Listeners are notified only after the new value is stored.
        propertyChanged("contentType");
    }

    /**
     *  Sets the fileEncoding bean property to the specified value.  The fileEncoding
     *  property specifies the character encoding of the file to display if the text source is a file.
     *
     *  @param newFileEncoding The character encoding.
     *
     *  @see #getFileEncoding
     */
    public void setFileEncoding(String newFileEncoding) {
        this.fileEncoding = newFileEncoding;
        propertyChanged("fileEncoding");
    }

    /**
     *  Sets the fileName bean property to the specified fully qualified filename.  The fileName
     *  property specifies the filename of the data file that will be read and displayed.
     *
     *  @param newFileName The filename.
     *
     *  @see #getFileName
     */
    public void setFileName(String newFileName) {
        this.fileName = newFileName;
        propertyChanged("fileName");
    }

    /**
     *  Sets the includeLocalizedFiles bean property to the specified value.  The includeLocalizedFiles
     *  property specifies whether locale scoped versions of the data file are built and displayed.
     *
     *  @param newIncludeLocalizedFiles <code>true</code> iff locale scoped files are to be displayed.
     *
     *  @see #getIncludeLocalizedFiles
     */
    public void setIncludeLocalizedFiles(boolean newIncludeLocalizedFiles) {
        this.includeLocalizedFiles = newIncludeLocalizedFiles;
        propertyChanged("includeLocalizedFiles");
    }

    /**
     *  Sets the resolveFileContents bean property to the specified value.  The resolveFileContents
     *  property specifies whether variables in the target file contents will be substituted with values.
     *
     *  @param newResolveFileContents The resolveFileContents value.
     */
    public void setResolveFileContents(boolean newResolveFileContents) {
        this.resolveFileContents = newResolveFileContents;
        propertyChanged("resolveFileContents");
    }

    /**
     *  Sets the showBorder bean property to the specified value.  The showBorder
     *  property specifies whether to show a border around the text display window.
     *
     *  @param newShowBorder The showBorder value.
     */
    public void setShowBorder(boolean newShowBorder) {
        this.showBorder = newShowBorder;
        propertyChanged("showBorder");
    }

    /**
     *  Sets the text bean property to the specified value.  The text property
     *  specifies the text associated with this panel.  The TextSource bean property
     *  can be set to TEXT_PROPERTY to have the text displayed directly, or it can
     *  be set to LOCAL_FILE to have the text read from a local file.  This local
     *  file is built into the wizard.
     *
     *  @param newText The text to display.
     *
     *  @see #getText
     */
    public void setText(String newText) {
        this.text = newText;
        propertyChanged("text");
    }

    /**
     *  Sets the textSource bean property to the specified constant.  The textSource
     *  property specifies what to display as the text of this panel.  The constant
     *  TEXT_PROPERTY indicates to display the text of the text property directly.
     *  The constant LOCAL_FILE indicates to read the text from a local file.  This
     *  local file is built into the wizard.
     *
     *  @param newTextSource The source of the text.
     *
     *  @see #getTextSource
     */
    public void setTextSource(int newTextSource) {
        // Any int is accepted here, and only LOCAL_FILE selects file reading.
        this.textSource = newTextSource;
        propertyChanged("textSource");
    }
}
