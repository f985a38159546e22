package com.installshield.wizard;

import com.installshield.archive.ISMPURLStreamHandlerFactory;
import com.installshield.archive.index.ArchiveIndexAccessor;
import com.installshield.beans.ObjectArrayDictionary;
import com.installshield.beans.PropertiesExtendible;
import com.installshield.database.designtime.ISSetupFileDef;
import com.installshield.database.runtime.ISEvent;
import com.installshield.event.EventDispatcher;
import com.installshield.event.wizard.WizardContext;
import com.installshield.qjml.PropertyAccessible;
import com.installshield.util.ClassUtils;
import com.installshield.util.FileUtils;
import com.installshield.util.LibraryLoader;
import com.installshield.util.LocaleUtils;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.ResponseFilesParser;
import com.installshield.util.StringResolverUtil;
import com.installshield.util.StringUtils;
import com.installshield.util.UID;
import com.installshield.util.URLUtils;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.util.ZipUtils;
import com.installshield.wizard.i18n.WizardResourcesConst;
import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.ServicesDefinition;
import com.installshield.wizard.service.StringResolverMethodDef;
import com.installshield.wizard.service.WizardLog;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.WizardServicesFactory;
import com.installshield.wizard.service.WizardServicesImpl;
import com.installshield.wizard.service.WizardServicesUI;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizardx.i18n.WizardXResourcesConst;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipFile;

/**
 * A class representing a wizard.
 *
 * The Wizard is a linear sequence of window-based panels which guide a user
 * through a task such as a software installation.  It manages the instantiation
 * and sequencing of its component panels.  It also manages shared resources. <p>
 *
 */
public class Wizard  implements Runnable, PropertyAccessible, WizardServicesUI, WizardBuilder, PropertiesExtendible {

	/* Constants indicating the relationship between locale selection and
	   a specified default locale. */

	/**
	 * Do not establish a locale prior to GUI initialization.
	 */
	public static final int DO_NOTHING = 0;

	/**
	 * Use the system locale if it matches one of the available locales.
	 * If no match is found, prompt the user for a locale.
	 */
	public static final int SYSTEM_LOCALE_THEN_PROMPT = 1;

	/**
	 * Use the system locale if it matches one of the available locales.
	 * Otherwise use the default locale identifier.
	 */
	public static final int SYSTEM_LOCALE_THEN_DEFAULT = 2;

	/**
	 * Prompt the user to select a locale.
	 */
	public static final int PROMPT_FOR_LOCALE = 3;

	/**
	 * Use the default locale identified by the wizard. The default
	 * locale will be treated as the chosen locale without user
	 * input.
	 */
	public static final int DEFAULT_LOCALE = 4;

	/**
	 * Indicates that startup beans should be executed before GUI initialization.
	 */
	public static final int EARLY_EXECUTION = 1;

	/**
	 * Indicates that startup beans should be executed after GUI initialization.
	 */
	public static final int NORMAL_EXECUTION = 2;

	public static final String REMOTE_HOST_VALUE = "remote.host";
	public static final String REMOTE_PORT_VALUE = "remote.port";

    private static final String MEDIA_ARCHIVE_HOME = "is.media.home";
    private static final String EXTERNAL_RES_HOME = "is.external.home";

	/**
	 * static singleton reference to the running wizard
	 */
	private static Wizard wizard;

	/**
	 * static singleton reference to the thread that's running in the wizard
	 */
	private static Thread thread;

	private static URLStreamHandler archiveURLStreamHandler = null;

	private static URLStreamHandler compressedURLStreamHandler = null;

	private static URLStreamHandler ismpFileURLStreamHandler = null;

	public static final String ITERATOR_KEY = "iterator";

	private String id;
	private String name = "";
	private String title = "";
	private String purpose = "";
	private String listenerClassName = "com.installshield.wizard.StandardWizardListener";

	private ObjectArrayDictionary interfaces;
	private StartupBean[] startupBeans = new StartupBean[0];

	private String interfaceName = "none";
	private WizardLog log = null;
	private String availableLocales = null;
	private String defaultLocale = null;
	private int localeSelectOption = 0;
	private String helpSource = "";
	private String helpResource = "";
	private String helpResLocation = null;
	private String[] commandLineArgs = new String[0];
	private WizardTree wizardTree = null;
	private WizardTreeIterator iterator = null;
	private Vector listeners = new Vector();
	private WizardInf wizardInf = new WizardInf(WizardLoader.class.getName().getBytes());
	private WizardBean currentBean = null;
	private LibraryLoader libraryLoader = null;
	private WizardUI ui = null;
	private int exitCode = -1;
	private boolean finished = false;
	private boolean servicesShutdown = false;
	private String home = null;
	private String onBeginMethod = null;
	private String onEndMethod = null;
	private String onBeginEventName = null;
	private String onEndEventName = null;

	private ServicesDefinition servicesDef = null;
    private Vector propertyChangeListeners = new Vector();

	private WizardServicesImpl services = null;
	private Hashtable mediaLocations = new Hashtable();

	private Hashtable wizards = new Hashtable();
	private boolean earlyStartupBeanResult = true;
	private Vector commandLineOptions = null;
	private String wstResource;
    private boolean restricted = false;
    /**
     * default constructor
     */
	public Wizard() {
		// create a unique ID
		setId( UID.createUIDAsString() );

		// get a set of objects that will be used as user interfaces
		try{
			// Interfaces are keyed by their "name" property. That is what lets build() and
			// promptForLocale look up the selected one by interfaceName.
			interfaces = new ObjectArrayDictionary( WizardUI.class, "name" );
		}catch( IntrospectionException ie ){
			// this should not happen
			throw ( new Error() );
		}
	}

	/**
	 * adds media locations (disk number to location) to be applied to the services
	 * @param locations the locations to use
	 */
	public void addMediaLocations(Hashtable locations) {
		// Only positive Integer disk numbers with non-blank String paths are kept. Other entries
		// are dropped without notice.
		Enumeration e = locations.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			Object value = locations.get(key);
			if (	key instanceof Integer && value instanceof String) {
				int diskNum = ((Integer)key).intValue();
				String mediaLocation = (String)value;
				if (diskNum > 0 &&
					mediaLocation != null &&
					mediaLocation.trim().length() > 0)
					mediaLocations.put(key, value);
			}
		}
	}

    /**
     * Adds a <code>PropertyChangeListener</code> that gets notified
     * of "property" events.
     * @param l <code>PropertyChangeListener</code> to add.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeListeners.addElement(l);
    }

	/**
	 * add a StartupBean to the vector of StartupBeans
	 */
	public void addStartupBean( StartupBean startupBean ) {
		if (startupBeans == null)
			startupBeans = new StartupBean[0];

		boolean found = false;
		for (int i = 0; !found && i < startupBeans.length; i++) {
			// Only one startup bean per concrete class is kept, and a later bean of the same class
			// is ignored. This lets build() add its bean again on a repeated build without
			// duplicating it.
			if (startupBean.getClass() == startupBeans[i].getClass()) {
				found = true;
			}
		}

		if (!found) {
			// make space for the new startup bean
			StartupBean[] newStartupBeans = new StartupBean[startupBeans.length+1];
			System.arraycopy(startupBeans, 0, newStartupBeans, 0, startupBeans.length);
			newStartupBeans[newStartupBeans.length-1] = startupBean;

			// use our mutator to update for this object state
			setStartupBeans(newStartupBeans);
		}
	}

	/**
	 * add a WizardListener to the chain of WizardListeners
	 * @param w a wizard listener to add (null is ignored)
	 */
	public void addWizardListener( WizardListener w ) {
		// add the listener, if not null
		if( w == null || listeners.contains( w ) )
			return;
		else
			listeners.addElement( w );
	}

	/**
	 * build method from the WizardBuilder interface.  this method will build all of the wizard bean/wizard ui objects
	 * @param support used to add services to the build process
	 */
	public void build( WizardBuilderSupport support ) {
		try{
			if (wizardInf == null) {
				support.logEvent( this, "err",
					"Wizard inf not set -- cannot build"
				);
				return;
			}

			// place the wizard inf in the archive
			//
			support.putDefinition(
				this,
				Wizard.class,
				wizardInf.getWizard()
			);

			// build all of the startup beans
			//
			buildStartupBeans(
				getStartupBeans(),
				support
			);

			// register the string resolver methods whose class names
			// would otherwise only be referenced by name
			//
			support.putStringResolverMethod(
				new StringResolverMethodDef(
					JavaPropertiesMethod.class.getName(),
					3
				)
			);
			support.putStringResolverMethod(
				new StringResolverMethodDef(
					LocalizedStringResolver.class.getName(),
					3
				)
			);

			support.putRequiredService( "logService" );
			support.putRequiredService( "exitCodeService" );
			support.putRequiredService( "wizardInitializeService" );
			support.putRequiredService( "systemUtilService" );

			if( support.isBuildCanceled() )
				return;

            try {
                // The class is loaded by name so that the build still works when it is absent. A
                // failure only produces a warning.
                Class c = Class.forName("com.installshield.wizard.service.system.SystemUtilServiceInitialize");
                addStartupBean((StartupBean)c.newInstance());
            } catch (Exception e) {
                support.logEvent(this, "wrn", "Cannot add SystemUtilServiceInitialize startup bean -- this may prevent locked files from being " +
                                 "deleted during runtime");
            }

			if( support.isBuildCanceled() )
				return;

			// build the wizard tree/wizard beans
			//
			if( support.isBuildCanceled() )
				return;

			if (wizardTree == null) {
				support.logEvent(
					this,
					"err",
					"Wizard tree not set -- cannot build"
				);
				return;
			}

			// place the wizard tree in the archive
			//
			support.putDefinition(
				wizardTree,
				WizardTree.class,
				wizardInf.getWizardTree()
			);

			buildWizardTree(
				wizardTree,
				support
			);

			// build the interface
			//
			boolean found = false;
			// Every interface is archived, not just the selected one. The build fails only if no
			// interface has the name in interfaceName.
			WizardUI[] interfaces = getInterfaces();
			for( int i=0; i < interfaces.length; i++ ){
				if( support.isBuildCanceled() )
					return;

				WizardUI wui = interfaces[i];

				if( !found ){
					found = wui.getName().equals(interfaceName);
				}

				if (wui instanceof WizardBuilder) {
					WizardBuilder wb = (WizardBuilder)wui;
					wb.build(support);
				} else {
					support.logEvent(
						this,
						"wrn",
						"Interface " + wui.getName() + " is not an archive builder -- cannot include in archive"
					);
				}
			}

			if (!found) {
				support.logEvent(
					this,
					"err",
					interfaceName + " interface properties not selected -- cannot build"
				);
				return;
			}

			if( support.isBuildCanceled() )
				return;

			// add resources and libraries
			support.putPackage("com.installshield.wizard");
			support.putPackage("com.installshield.wizard.iterators");
			support.putClass(
				WizardResourcesConst.class.getName()
			);
			support.putClass(
				WizardXResourcesConst.class.getName()
			);
			support.putPackage("com.installshield.archive");
			support.putPackage("com.installshield.archive.index");
			support.putPackage("com.installshield.wizard.qjml");
			support.putPackage("com.installshield.wizard.service");
			support.putPackage("com.installshield.util", true );
			support.putPackage("com.installshield.qjml");
			support.putPackage("com.installshield.beans");
			support.putPackage("com.jxml", true); // for parsing
			support.putPackage("com.sun.xml", true); // for parsing
			support.putPackage("org.w3c.dom");
			support.putPackage("org.xml.sax", true);
			support.putPackage("org.hsqldb", true);
			support.putPackage("com.installshield.database", true);
			support.putPackage("org.apache.oro", true); // for regular expressions
			support.putPackage("com.installshield.event");
			support.putPackage("com.installshield.event.wizard");
			support.putPackage("com.installshield.event.custom");

			// build the help resources
			helpSource = StringResolverUtil.resolveString(
				helpSource,
				"helpSource",
				support,
				this,
				support.getWizard().getServices()
			);

			if(( helpSource != null ) && !StringUtils.isWhitespace( helpSource ) ){
				File helpSourceDir = new File( helpSource );
				if( !helpSourceDir.exists() ){
					support.logEvent(
						this,
						"err",
						"Cannot build help source (" + helpSource + "): directory does not exist"
					);
				}else{
					if( !helpSourceDir.isDirectory() ){
						support.logEvent(
							this,
							"err",
							"Cannot build help source (" + helpSource + "): path is not a directory"
						);
					}else{
						// The help directory is zipped into a temporary help.jar. Its storage key
						// becomes the help resource, which is unzipped again at runtime.
						String tmpDir = FileUtils.createTempDir();
						String helpJar = FileUtils.createFileName( tmpDir, "help.jar" );
						ZipUtils.compressDirectory(
							helpJar,
							helpSource
						);
						String helpJarPath = buildFile(
							helpJar,
							support,
							"help source",
							"err"
						);
						if(( helpJarPath != null ) )
							setHelpResource( helpJarPath );
					}
				}
			}

			if( support.isBuildCanceled() )
				return;

			// add file resources
			//

			ISSetupFileDef[] defs =
				((AdvancedWizardBuilderSupport)support).
				getISDatabaseDef().
				getSetupFiles();

			for( int i = 0; i < defs.length; i++ ){
				String file =
					getServices().resolveString(
						defs[i].getFile()
					);


				if( file == null )
					continue;

				// add the file resource itself
				String storageKey = buildLocalizedFile(
					support,
					file,
					null
				);

				// The stored key is replaced only when it differs from the key that was just
				// produced. This avoids writing a value that is already there.
				String existingKey = defs[i].getStorageKey();
				if(( existingKey == null ) ||
						!existingKey.equals( storageKey ))
					defs[i].setStorageKey(storageKey);

				// add all the fully-localized resources
				if( !defs[i].getIncludeLocalizedFiles() )
					continue;

				Locale[] locales = support.getSelectedLocales();
				for( int j = 0; j < locales.length; j++ )
					buildLocalizedFile(
						support,
						file,
						locales[j]
					);
			}

		}catch( IOException ioe ){
			support.logEvent(
				this,
				"err",
				ioe
			);
		}
	}

	/**
	 * place a file into the archive, and return the path
	 */
	private String buildFile(
		String path,
		WizardBuilderSupport support,
		String description,
		String failureType
	){
		String archivePrefix = "archive:";
		String ismpFilePrefix = "ismpfile:";
		String storageKey = null;
		try{
			// The path is first tried as a URL. On MalformedURLException it is treated as a file
			// system path instead.
			URL url = new URL( path );

			// try to create a meaningful storage key
			//
			String fileName;
			if( path.startsWith( archivePrefix ) ){
				int l = archivePrefix.length();
				fileName = URLUtils.decodeArchiveURLPath( url.getFile().substring( l ) );
				fileName = FileUtils.getName( fileName );
			}else if( path.startsWith( ismpFilePrefix ) ){
				int l = ismpFilePrefix.length();
				fileName = URLUtils.decode( url.getFile().substring( l ) );
				fileName = FileUtils.getName( fileName );
			}else{
				fileName = FileUtils.getName( url.getFile() );
			}
			storageKey = constructStorageName( support.getWizard(), fileName );

			try{
				support.putResource(
					url,
					storageKey
				);
			}catch( IOException ioe ){
				support.logEvent(
					this,
					failureType,
					ioe
				);
			}
		}catch( MalformedURLException me ){
			// try as file system path
			File file = new File( FileUtils.normalizeFileName( path ) );
			if( file.isFile() ){
				// create a meaningful storage key
				//
				storageKey = constructStorageName( support.getWizard(), file.getName() );
	
				try{
					support.putResource(
						file.getAbsolutePath(),
						storageKey
					);
				}catch( IOException ioe ){
					support.logEvent(
						this,
						failureType,
						ioe
					);
				}
			}else{
				support.logEvent(
					this,
					failureType,
					"Cannot build " + description + " " + path +
						": file does not exist or is not a valid URL"
				);
			}
		}

		// The key is returned even when storing failed, because storage errors are only logged. It
		// is null only when the path was neither a URL nor an existing file.
		return storageKey;
	}

	/**
	 * place the file (or appropriate localized variant) into the archive, and
	 * return the name of the file that was looked up
	 */
	private String buildLocalizedFile(
		WizardBuilderSupport support,
		String fileName,
		Locale locale
	){
		String storageName = "";
		try{
			String actualName;
			int origin = 3;
			if( locale != null ){
				actualName = LocaleUtils.createLocalizedFileName( fileName, locale, origin );
			}else{
				actualName = fileName;
			}

			File file = new File( actualName );
			// A missing base file is an error, while a missing localized variant is only a
			// warning.
			String severity = locale == null ? "err" : "wrn";
			if( file.exists() ){
				// The resource is stored under its bare file name, so two setup files with the
				// same name in different directories share one key.
				support.putResource(
					new FileInputStream( file ),
					createLocalizedStorageName( fileName, locale, origin )
				);
			} else
				support.logEvent(
					this,
					severity,
					"File " + file + " specified in wizard " + this.getName() + " does not exist"
				);
			// This returns the bare name of the file that was looked up, even if that file was
			// missing.
			storageName = (file != null) ? file.getName() : "";
		}catch( IOException ioe ){
			support.logEvent(
				this,
				"wrn",
				ioe
			);
		}

		return( storageName );
	}

	/**
	 * build the startup beans
	 */
	private void buildStartupBeans(
		StartupBean[] startupBeans,
		WizardBuilderSupport support
	){
		for( int i = 0; i < startupBeans.length; i++ ){
			if( support.isBuildCanceled() )
				return;

			StartupBean sb = startupBeans[i];
			try{
				//
				// place the class definition in the archive
				//
				support.putClass(
					sb.getClass().getName()
				);
			}catch( IOException e ){
				support.logEvent(
					this,
					"err",
					e
				);
			}
			//
			// begin the build process specific to this startup bean
			//
			sb.build( support );
		}
	}

	/**
	 * build a wizard bean
	 */
	private void buildWizardBean(
		WizardBean wb,
		WizardBuilderSupport support,
		boolean setIds,
		Hashtable ids
	){
		if (System.getProperty("is.debug") != null)
			support.logEvent(
				this,
				"wrn",
				"Building wizardbean: name = " + wb.getDisplayName() + " : id = " + wb.getBeanId()
			);

		boolean fatalError = false;
		// An empty beanId is logged but does not stop the bean from being built. Only a duplicate
		// beanId skips the build.
		if( setIds ){
			String beanId = wb.getBeanId();
			if( !checkForEmptyProperty(
					support,
					wb,
					beanId,
					"beanId"
				)
			)
				if( checkForNonUniqueProperty(
						support,
						wb,
						beanId,
						"beanId",
						ids
					)
				)
					fatalError = true;
		}

		if( !fatalError ){
			try{
				//
				// place class definitions in the archive
				//
				putWizardBeanClasses(
					wb,
					support
				);

				//
				// place classes in the archive for non-java beans
				// that are set as extended properties
				//
				Dictionary props = wb.getExtendedProperties();
				Enumeration e = props.keys();
				while( e.hasMoreElements() ){
					Object obj = props.get(
						e.nextElement()
					);

					// Classes outside java.* and javax.* cannot be expected on the target VM, so
					// they are put into the archive.
					if( isNonJavaClass( obj.getClass() ) )
						support.putClass(
							obj.getClass().getName()
						);

					//If the extended property is a WizardBuilder then call its build() method
					if(obj instanceof WizardBuilder) {
						((WizardBuilder)obj).build(support);
					}
				}
			}catch( IOException e ){
				support.logEvent(
					this,
					"err",
					e
				);
			}

			//
			// begin the build process specific to this wizard bean
			//
			wb.build( support );

			//
			// add classes for all conditions
			//
			Enumeration e = wb.conditionNames();
			while( e.hasMoreElements() ){
				WizardBeanCondition wbc = wb.getCondition(
					(String)e.nextElement()
				);
				try{
					support.putClass(
						wbc.getClass().getName()
					);
					wbc.build( support );
				}catch( IOException ioe ){
					support.logEvent(
						this,
						"err",
						ioe
					);
				}
			}
		}
	}

	/**
	 * build the wizard tree
	 */
	private void buildWizardTree(
		WizardTree wt,
		WizardBuilderSupport support
	){
		// The ids table is shared across the whole tree, so beanIds must be unique tree-wide. The
		// begin and end sentinels are not built.
		Hashtable ids = new Hashtable();
		WizardTreeIterator it = WizardTreeIteratorFactory.createStandardIterator(wt);
		for (WizardBean wb = it.getNext(it.begin()); wb != it.end(); wb = it.getNext(wb)) {
			if( support.isBuildCanceled() )
				return;

			buildWizardBean(wb,support,true,ids);
		}
	}

	/**
	 * Checks for an empty property in a bean.  If empty, logs an error.
	 * @return true if the property is null or empty
	 */
	private boolean checkForEmptyProperty(
		WizardBuilderSupport support,
		WizardBean bean,
		String propertyValue,
		String propertyName
	){
		boolean emptyProperty = false;
		if (( propertyValue == null ) || ( propertyValue.length() == 0 )) {
			emptyProperty = true;
			support.logEvent(
				this,
				"err",
				"The " + propertyName + " property of " +
					bean.getDisplayName() + " cannot be null or empty"
			);
		}
		return emptyProperty;
	}

	/**
	 * Checks for a non-unique property in a bean.  If non-unique, logs an error;
	 * otherwise records the value in ids.
	 * @return true if another bean already uses the value
	 */
	private boolean checkForNonUniqueProperty(
		WizardBuilderSupport support,
		WizardBean bean,
		String propertyValue,
		String propertyName,
		Hashtable ids
	){
		// empty values are reported by checkForEmptyProperty
		boolean invalid = false;
		if (( propertyValue != null ) && ( propertyValue.length() > 0 )) {
			String originalName = bean.getDisplayName();
			if( originalName == null ){
				originalName = new String();			
			}
			// The first bean to claim a value keeps it. An empty display name is recorded as "" so
			// that the message stays readable.
			if( ids.containsKey( propertyValue ) ){
				invalid = true;
				support.logEvent(
					this,
					"err",
					"The " + propertyName + " property of both " + ids.get( propertyValue ) +
						" and " + originalName + " have the same value: " + propertyValue
				);
			}else{
				ids.put( propertyValue, originalName );
			}
		}

		return( invalid );
	}

	private String constructStorageName(
		Wizard wizard,
		String filePath
	){
		StringBuffer sb = new StringBuffer( wizard.getId() );
		sb.append( "/" ).append( getName() ).append( "/" ).append( filePath );
		return( sb.toString() );
	}
	
	WizardTreeIterator createIterator() {
		return createIterator(null,false);
	}

	WizardTreeIterator createIterator(
		String rootBeanId,
		boolean attachIterators
	) {
		WizardTree wt = getWizardTree();
		if (wt == null)
			throw new IllegalArgumentException("wizard must be initialized with wizard tree");
		
		WizardTreeIterator sti,mti;
		if (rootBeanId == null) {
			sti = WizardTreeIteratorFactory.createStandardIterator(wt);
			mti = WizardTreeIteratorFactory.createMultiWizardIterator(wt,this);
		}
		else {
			// A root bean id limits iteration to the subtree under that bean, and an unknown id is
			// rejected.
			WizardBean wb = wt.getBean(rootBeanId);
			if (wb == null)
				throw new IllegalArgumentException("rootBeanId must reference a bean in the wizard tree");
			
			sti = WizardTreeIteratorFactory.createStandardIterator(wb);
			mti = WizardTreeIteratorFactory.createMultiWizardIterator(wb,this);
		}
		
		if (attachIterators) {
			// attach the connecting iterator to all of the beans in the wizard tree
			sti.begin().setValue(ITERATOR_KEY,mti);
			WizardBean wb = sti.getNext(sti.begin());
			while (wb != sti.end()) {
				wb.setValue(ITERATOR_KEY,mti);
				wb = sti.getNext(wb);
			}
			sti.end().setValue(ITERATOR_KEY,mti);
			return mti;
		}
		else
			return mti;
	}
	
	/**
	 * Underscore-separated parts map to language, country and variant. "en_US" becomes
	 * Locale("en","US") and "de" becomes Locale("de",""). Null or "" means the system default, and
	 * a string with no tokens, such as "_", gives null.
	 */
	private static Locale createLocale(String locale) {
		if (locale != null && !locale.equals("")) {
			StringTokenizer st = new StringTokenizer(locale,"_");
			if (st.countTokens() >= 3) {
				return new Locale(st.nextToken(),st.nextToken(),st.nextToken());
			}
			else if (st.countTokens() == 2) {
				return new Locale(st.nextToken(),st.nextToken());
			}
			else if (st.countTokens() == 1) {
				return new Locale(st.nextToken(),"");
			}
			else
				return null;
		}
		else
			return Locale.getDefault();
	}
	
	private static Locale[] createLocales(String locales) {
		if (locales != null && !locales.equals("")) {
			StringTokenizer st = new StringTokenizer(locales,",");
			// The list is comma-separated, so "en,fr_FR" yields two locales. Null or "" yields an
			// empty array, which no locale matches in inList.
			Locale[] l = new Locale[st.countTokens()];
			int i = 0;
			while (st.hasMoreTokens())
				l[i++] = createLocale(st.nextToken());
			return l;
		}
		else
			return new Locale[0];
	}

	private String createLocalizedStorageName(
		String name,
		Locale locale,
		int origin
	){
		String localizedName = new String();
		if( locale != null ){
			localizedName = LocaleUtils.createLocalizedFileName(
				name,
				locale,
				origin
			);
		}else{
			localizedName = name;
		}
		String justTheName = FileUtils.getName( localizedName );
		return( justTheName );
	}

	/**
	 * create a default manifest for the wizard
	 * @return the new Manifest
	 */
	public static Manifest createManifest(){
		return new Manifest( "1.0", "InstallShield", "run" );
	}

	private WizardListener createWizardListener() throws WizardException {
		WizardListener wl = null;

		// A null class name gives a null listener, which addWizardListener ignores. Any load
		// failure becomes error 102.
		if( listenerClassName != null )
			try{
				Class c = Class.forName( listenerClassName );
				wl = ( WizardListener )c.newInstance();
			}catch( Throwable t ){
				throw( new WizardException( 102, listenerClassName ) );
			}

		return wl;
	}

	/**
	 * Execute the specific commandline handlers
	 * @param executionStage EARLY_EXECUTION or NORMAL_EXECUTION
	 */
	public boolean executeStartupBeans(int executionStage)
	throws WizardException {

		boolean rc = false;
        boolean executedBeans = false;

		// only need to parse the args once
		//
		Vector commandLineOptionsClone = new Vector();
		if (commandLineOptions == null) {
			commandLineOptions = new Vector();

			String[] args = getCommandLineArgs();
			Vector optionsFileOptions = new Vector();
			for (int i = 0; i < args.length;) {
				if (args[i].startsWith("-")) {
					String[] option = null;

					int j;
					for (j = i+1; j < args.length && !args[j].startsWith("-"); j++) {}

					// Each option becomes its name, its values and a trailing parse flag slot. For
					// "-P a=b c" the array is {"P", "a=b", "c", "0"}: length j-i+1 leaves one
					// extra slot past the values for the flag.
					option = new String[j-i+1];
					option[0] = args[i].substring(1);
					for (int k = 1; k < j-i; k++) {
						option[k] = args[i+k];
					}

					// An "-options" entry is expanded through the response file parser. Its
					// options are queued and appended after all direct options, whatever their
					// position on the command line. It needs at least one value, so length 3 means
					// name, file and flag.
					if (option[0].equals("options")) {
						if (option.length < 3) {
							setExitCode(1001);
							throw new WizardException(403,
							"option file not specified.",
							new Integer(1001));
						}

						Vector v = ResponseFilesParser.gatherOptions(option);
						for (int k = 0; k < v.size(); k++) {
							optionsFileOptions.addElement(v.elementAt(k));
						}
					} else {
						// Set option parsed flag
						option[option.length-1] = "0";
						
						commandLineOptions.addElement(option);
					}

					i = j;
				} else {
					// Every argument must belong to a preceding "-name". A leading bare value, or
					// any bare value before the first option, is rejected.
					setExitCode(1001);
					throw new WizardException(403,
					"Invalid command line option: " + args[i] +
					" is not a valid command line option",
					new Integer(1001));
				}
			}
			
			for(int i = 0; i < optionsFileOptions.size(); i++) {
				commandLineOptions.addElement(optionsFileOptions.elementAt(i));
			}
		}
		
		// Commands are parsed once, but every call works on fresh copies with the flags still at
		// "0". Each stage therefore rechecks every option, and marks set in the early stage do not
		// carry into the normal stage.
		for (int i = 0; i < commandLineOptions.size(); i++) {
			String[] item = (String[]) commandLineOptions.elementAt(i);
			String[] itemClone = new String[item.length];
			System.arraycopy(item, 0, itemClone, 0, item.length);
			commandLineOptionsClone.addElement(itemClone);
		}
		
		// Map of parsed options, and which option they are illegal with
		Hashtable options = new Hashtable();

		StartupBean[] sbs = getStartupBeans();
		for (int i=0; i < sbs.length; i++) {
			if( sbs[i] instanceof CommandLineBean ){
				CommandLineBean clb = (CommandLineBean)sbs[i];

				String option = clb.getOption().getValue();
				boolean gotOption = false;
				for (int j = 0; j < commandLineOptionsClone.size(); j++) {
					String[] item = (String[]) commandLineOptionsClone.elementAt(j);

					String arg = item[item.length-1];
					// If not parsed
					if (arg.equals("0")) {
						String name = item[0];
						if (name.equals(option)) {
							// If the option has been used with another option that it can't already exist with
							if (options.containsKey(option)) {
								setExitCode(1001);
								throw new WizardException(403,
								"Invalid command line option: " + option +
								" cannot be used when " + options.get(option) +
								" is also used",
								new Integer(1001));
							}

							// If the option is not repeatable and it has already been used
							if (gotOption && !clb.isRepeatable()) {
								setExitCode(1001);
								throw new WizardException(403,
								"Invalid command line option: " + option +
								" cannot be used more than once",
								new Integer(1001));
							}

							gotOption = true;

							// The values leave out the option name at the front and the parse flag
							// at the end, so {"P", "a=b", "0"} yields {"a=b"}.
							String values[] = new String[item.length-2];
							System.arraycopy(item, 1, values, 0, values.length);

							try {
								if (executionStage==EARLY_EXECUTION && clb.getEarlyExecution()) {
									rc |= clb.execute(this, values);
                                    executedBeans = true;
								} else if (executionStage == NORMAL_EXECUTION && !clb.getEarlyExecution()) {
									rc |= clb.execute(this, values);
                                    executedBeans = true;
								}
							} catch( Throwable t ){
                                t.printStackTrace();
                                System.err.println("WARNING: an unhandled error occurred during the processing of command line option " + option + ": " + t);
							}

							// record the options that cannot be combined with the current option
							String[] illegalOptions = clb.getIllegalOptions();
							for (int k = 0; k < illegalOptions.length; k++) {
								// An option's exclusions are recorded only once it has been
								// matched. A conflict is caught only when the excluded option's
								// bean is examined later in the startup bean order.
								options.put(illegalOptions[k], option);
							}

							// Set option parsed flag
							item[item.length-1] = "1";
						}
					}
				}

				// If the required option wasn't found in the parsed options,
				// Throw a wizard exception
				if (!clb.isOptional() && !gotOption) {
					setExitCode(1002);
					throw new WizardException(403,
					"Missing required command line option: " + option,
					new Integer(1002));
				}
			} else {
				StartupBean sb = sbs[i];

				try {
					// Non-command-line startup beans get a null wizard in the early stage and this
					// wizard in the normal stage. Their failures are printed and never abort
					// startup.
					if (executionStage==EARLY_EXECUTION && sb.getEarlyExecution()) {
						sb.execute(null);
					} else if (executionStage == NORMAL_EXECUTION && !sb.getEarlyExecution()) {
						sb.execute(this);
					}
				} catch( Throwable t ){
                    System.err.println("WARNING: an unhandled error occurred during the processing of startup bean " + sb.getClass().getName() + ": " + t);
				}
			}
		}

		// Check for unknown command line options
		for (int i = 0; i < commandLineOptionsClone.size(); i++) {
			String[] item = (String[]) commandLineOptionsClone.elementAt(i);

			// Any option that no CommandLineBean claimed in this call fails the whole run with
			// exit code 1001.
			if (item[item.length-1].equals("0")) {
				setExitCode(1001);
				throw new WizardException(403, "Invalid command line option: " + item[0] +
				" is not supported",
				new Integer(1001));
			}
		}

		// If in the first stage, always return true.  Otherwise return true if there
		// were no beans executed or if it returned true.
		return executionStage==EARLY_EXECUTION || !executedBeans || rc;
	}

	/*
	 * looks for a working wizardInitializeService. if found it initializes the service.
	 */
		private void executeWizardInitializeService()
		throws WizardException {
		boolean serviceAvailable = false;
		try {
			serviceAvailable = getServices().isServiceAvailable("wizardInitializeService");
		} catch( ServiceException se ){
			getServices().logEvent( this, "err", se );
		}

        if( serviceAvailable ){
            try{
                Service svcWizInit = getServices().getService(
                    "wizardInitializeService"
                );
                // The service is called by reflection on its class name, so this class compiles
                // and runs without that service class present.
                Class wizInitClass = Class.forName(
                    "com.installshield.wizard.service.initialize.WizardInitializeService"
                );
                Method meth = wizInitClass.getMethod(
                    "wizardInitializing"
                );
                meth.invoke(
                    svcWizInit
                );
            } catch( ServiceException se ){
                getServices().logEvent( null, "err", se );
             }
            catch (InvocationTargetException e) {
                if (e.getTargetException() instanceof ServiceException) {
                    ServiceException se = (ServiceException) e.getTargetException();

                    // Only a severity 3 failure inside the initialize service stops the wizard,
                    // after the user has been shown the message, with exit data 1004. Other
                    // failures are only logged.
                    if (se.getSeverity()==3) {
                        try {
                            getServices().displayUserMessage(
                                getServices().resolveString( getTitle() ),
                                LocalizedStringResolver.resolve(
                                    "com.installshield.wizard.i18n.WizardResources",
                                    "Wizard.badCondition",
                                    new String[] { se.getMessage() }
                                ),
                                1
                            );
                        } catch( ServiceException se2 ){
                            getServices().logEvent( this, "err", se2 );
                        }
                        throw(
                            new WizardException(
                                403,
                                se.getMessage(),
                                new Integer(1004)
                            )
                        );
                    }
                }
            }
            catch( Throwable t ){
                getServices().logEvent( this, "err", t );
            }
        }
	}


	/**
	 * pseudo-"destructor" for wizard
	 * @param exitCode wizard exit code
	 */
	public void exit( int exitCode )
	{
		exit(exitCode,null);
	}

	public void exit(
		int exitCode,
		String exitString
	){

		//EVENT - SHUTDOWN -- notify wizard listeners that the wizard is going to stop
		//EXIT   EVENT
		this.exitCode = translateExitCode( exitCode );

		for( int i=0; i < listeners.size(); i++ ){
			WizardListener wl = (WizardListener)listeners.elementAt( i );
			wl.wizardFinished(
				new WizardEvent( this )
			);
		}

		// The onEnd event needs the database and services, so it is dispatched before the event
		// dispatcher and the services are shut down.
		if (!isServicesShutdown()) {
			String name = getOnEndEventName();
			if (name != null && name.trim().length() > 0) {
				try {
					ISEvent evt = getServices().getISDatabase().getEventByUUID(name);
					if (evt != null) {
						EventDispatcher.getEventDispatcher().triggerEvent(
							evt,
							new WizardContext(this));
					}
				} catch(Exception ex) {
					System.err.println("An error occurred while dispatching \"onEnd\" event:");
					ex.printStackTrace();
				}
			}
		}
		
		//shutdown the event dispatcher
		EventDispatcher.getEventDispatcher().shutdown();

		// make sure our resources are gone
		shutdownServices();

		if (exitString != null && exitString.trim().length()>0) {
			// This uses the caller's untranslated code: only 0 goes to standard output, and
			// anything else goes to standard error.
			if (exitCode == 0) {
				System.out.println(exitString);
			} else {
		        System.err.print(exitString);
			}
		}

		// Setting finished and then calling notifyAll releases the wait loop in main and the wait
		// in run(). Both wait on this wizard's monitor.
		finished = true;

		synchronized( this ){
			notifyAll();
		}

		unloadWizardResources();

		// shutdownServices has already set the flag, so this branch does not run after a normal
		// pass.
		if (!isServicesShutdown()) {
			exit(exitCode,null);
		}
	}

	/**
	 * Attempts to find the installation home as determined by searching the
	 * system classpath of the currently running VM.  An entry qualifies if it
	 * is an archive or directory containing both the Wizard class and
	 * wizard.inf.
	 */
	private static String findWizardHome() {

		// check the classpath to see if we can detect a usable path
		String classpath = System.getProperty("java.class.path");
		StringTokenizer st = new StringTokenizer(classpath, File.pathSeparator);
		String ISHome = null;
		while (ISHome == null && st.hasMoreTokens()) {
			File f = new File(st.nextToken());
			if (f.isFile()) {
				try {
					ZipFile zf = new ZipFile(f);
					// The first classpath entry holding both Wizard.class and wizard.inf wins.
					// Unreadable archives are skipped.
					if ((zf.getEntry("com/installshield/wizard/Wizard.class") != null) &&
					(zf.getEntry("wizard.inf") != null)) {
						ISHome = f.getAbsolutePath();
					}
					zf.close();
				} catch (IOException ioe) {}
			} else if (f.isDirectory()) {
				File tmp = new File(f,ClassUtils.getClassFileName(Wizard.class));
				if (tmp.isFile()) {
					tmp = new File(f,"wizard.inf");
					if (tmp.isFile())
						ISHome = f.getAbsolutePath();
				}
			}
		}

		return ISHome;
	}

	/**
	 * returns an application resource.
	 * Note: this method may not be called after service shutdown
	 *
	 * @param resourceName the name of the resource
	 * @return a URL to access the resource
	 */
    public URL getApplicationResource(String resourceName)
	throws IOException {
        return getServices().getApplicationResource(resourceName);
    }


	/**
	 * get an archive index, which already knows about all jar files
	 * in the installation
	 * Note: this method may not be called after service shutdown
	 * @return the archive index for the installation
	 */
	public ArchiveIndexAccessor getArchiveIndexAccessor()
		throws ServiceException, IOException {
		return getServices().getArchiveIndexAccessor();
	}

	/**
	 * get the available locales (a comma-seperated list)
	 * @return the available locales of the wizard
	 */
	public String getAvailableLocales() {
		return availableLocales;
	}

	/**
	 * @return an array containing arguments passed to the wizard via
	 * a command line
	 */
	@java.beans.Transient
	public String[] getCommandLineArgs() {
		return( this.commandLineArgs );
	}

	/**
	 * @return the current wizard bean being executed/displayed
	 */
	@java.beans.Transient
	public WizardBean getCurrentBean() {
		return currentBean;
	}

	/**
	 * get the default locale to use if localizing the wizard
	 * @return the default locale
	 */
	public String getDefaultLocale() {
		return defaultLocale;
	}

	/**
	 * Get the most appropriate locale for the wizard. If the user should
	 * be prompted for a value, the selected interface will be used.
	 * @param w the wizard
	 * @return the locale which best matches the wizard's language support
	 */
	private static Locale getDefaultLocale(Wizard w) {
		Locale locale = null;
		Locale def = createLocale(w.getDefaultLocale());
		Locale[] available = createLocales(w.getAvailableLocales());

		// An unknown option value falls back to the system locale, the same as DO_NOTHING.
		switch (w.getLocaleSelectOption()) {
			case SYSTEM_LOCALE_THEN_PROMPT:
				if (inList(Locale.getDefault(),available)) {
					locale = Locale.getDefault();
				} else {
					locale = promptForLocale(w, available, def);
				}

				break;

			case SYSTEM_LOCALE_THEN_DEFAULT:
				if (inList(Locale.getDefault(),available)) {
					locale = Locale.getDefault();
				} else {
					locale = def;
				}
				break;

			case PROMPT_FOR_LOCALE:
				locale = promptForLocale(w, available, def);
				break;

			case DEFAULT_LOCALE:
				locale = def;
				break;

			default:
				locale = Locale.getDefault();
				break;
		}

		return locale;
	}

	/**
	 * returns the wizard exit code
	 * @return the exit code or -1 if not completed
	 */
	@java.beans.Transient
	public int getExitCode() {
		// After shutdown only the cached field is available. Before that, the exit code service is
		// the authority and the field is only a fallback when it cannot be reached.
		if (isServicesShutdown()) {
			if (System.getProperty("is.debug") != null) {
				System.out.println("Wizard.getExitCode(): called after WizardServices is shutdown.");
			}
			return exitCode;
		}

		int ec;
		try {
			Service s = getServices().getService("exitCodeService");
			Class c = s.getClass();
			Method m = c.getMethod("getExitCode");
			ec = ((Integer)m.invoke(s)).intValue();
		} catch (Exception ex) {
			ec = exitCode;
		}

		return ec;
	}

	/**
	 * The interface dictionary serves as this wizard's extended property set.
	 */
	public Dictionary getExtendedProperties(){
		return interfaces;
	}

	/**
	 * returns an external resource specified in the archive Dir tag
	 * at resourcePath by the index of the resource in question.
	 * Note: this method may not be called after service shutdown
	 *
	 * @param resourceIndex the index of the resource as it appears
	 * in the archive's dir tag.
	 * @return a URL to access the resource in the wizard
	 */
	public URL getExternalResource( int resourceIndex )
		throws ServiceException, IOException {
		return getServices().getExternalResource( resourceIndex );
	}

	/**
	 * @return a Wizard instance, loaded from the named resource in the directory containing this wizard's home
	 */
	public Wizard getExternalWizard(String resourceName) throws WizardException {
		// External wizards are cached by resource name, so each one is loaded, and has its help
		// unzipped, only once.
		Wizard w = (Wizard)wizards.get(resourceName);

		if (w == null) {
			// The resource is resolved next to this wizard's home, in the parent directory of
			// getHome().
			String absPath = FileUtils.createFileName( FileUtils.getParent( getHome() ), resourceName);

			try{
				w = loadWizard(absPath,new String[0]);
				w.setUI(getUI());
				WizardServices ws = getServices().getWizardServices(resourceName);
				// Service instances are shared with this wizard when it already holds one under
				// that name. Otherwise the loaded wizard's own services are registered with this
				// one.
				if (ws instanceof WizardServicesImpl) {
					ws.addStringResolverMethod(new WizardBeansPropertiesMethod(w));
					ws.addStringResolverMethod(new DatabaseVariableMethod(w.getServices().getISDatabase().getDatabaseDef()));
					w.setServices((WizardServicesImpl)ws);
				} else {
					((WizardServicesImpl)getServices()).setWizardServices(resourceName,w.getServices());
				}
				wizards.put(resourceName,w);
			}catch( Throwable e ){
				Throwable t = e;
				// The reflective wrapper is removed so that the 404 carries the underlying
				// message.
				if( t instanceof InvocationTargetException )
					t = ((InvocationTargetException)t).getTargetException();

				if (System.getProperty("is.debug") != null)
					t.printStackTrace();

				throw( new WizardException(404, t.getMessage()) );
			}

			if( w.getHelpResource() != null &&
				w.getHelpResource().trim().length() > 0
			){
				try{
					URL ru = w.getResource( w.getHelpResource() );
					if( ru != null ){
						w.helpResLocation = FileUtils.createTempDir();

						ZipUtils.uncompress(
							w.getHelpResourceLocation(),
							ru
						);
					}
				}catch( IOException ioe ){
					w.getServices().logEvent(
						this,
						"err",
						ioe
					);
				}
			}
		}

		return( w );
	}

	public URL getFileResource( String resourceName,
								boolean resourceLocalized,
								WizardServices services )
		throws IOException {
		URL content;

		// attempt to load it localized first
		//
		if( resourceLocalized ){
			// The localized lookup tries origin 3, then 2, then 1, and finally the unlocalized
			// name. Only a failure of that last attempt reaches the caller.
			String storageName = createLocalizedStorageName(
				resourceName,
				Locale.getDefault(),
				3
			);
			try{
				content = services.getResource( storageName );
			} catch( IOException ioe ){
				// if it can't be found, attempt a more general locale

				try{
					storageName = createLocalizedStorageName(
						resourceName,
						Locale.getDefault(),
						2
					);
					content = services.getResource( storageName );
				}catch( IOException ioe2 ){
					// if it can't be found, attempt an even more general locale

					try{
						storageName = createLocalizedStorageName(
							resourceName,
							Locale.getDefault(),
							1
						);
						content = services.getResource( storageName );
					}catch( IOException ioe3 ){
						// try to load a non-localized version
						services.logEvent(
							this,
							"wrn",
							"could not open resource for " + storageName
						);
						storageName = createLocalizedStorageName(
							resourceName,
							null,
							0
						);
						content = services.getResource(
							storageName
						);
					}
				}
			}
		} else{
			// try to load a non-localized version
			String storageName = createLocalizedStorageName(
				resourceName,
				null,
				0
			);
			content = services.getResource(
				storageName
			);
		}

		return( content );
	}

	/**
	 * get the help resource (the archived help source)
	 */
	public String getHelpResource() {
		return( helpResource );
	}

	/**
	 * @return the path containing help resources for the wizard
	 */
	public String getHelpResourceLocation() {
		return( helpResLocation );
	}

	/**
	 * get the help source (a directory containing html)
	 */
	public String getHelpSource() {
		return( helpSource );
	}

	/**
	 * @return a path to the root of the wizard files
	 */
	@java.beans.Transient
	public String getHome() {
		return( home );
	}

	/**
	 * get Wizard's ID (which should be globally unique)
	 * @return the Wizard ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * returns an indexed resource specified in the archive Dir tag
	 * at resourcePath by the index of the resource in question.
	 * Note: this method may not be called after service shutdown
	 *
	 * @param resourceIndex the index of the resource as it appears
	 * in the archive's dir tag.
	 * @return a URL to access the resource in the wizard
	 */
	public URL getIndexedResource( int resourceIndex )
		throws ServiceException, IOException {
		return getServices().getIndexedResource( resourceIndex );
	}

	/**
	 * returns the identifying string just for the selected UI.
	 * @return the interface name
	 */
	public String getInterfaceName() {
		return interfaceName;
	}

	/**
	 * returns the interfaces available for the wizard
	 * @return interfaces
	 */
	public WizardUI[] getInterfaces() {
		return (WizardUI[])interfaces.getObjects();
	}

	/**
	 * get the wizard tree iterator
	 * @return the wizard tree iterator
	 */
	@java.beans.Transient
	public synchronized WizardTreeIterator getIterator() {
		return iterator;
	}

	/**
	 * get the listener class name for the Wizard.
	 * @return the listener class name
	 */
	public String getListenerClassName() {
		return listenerClassName;
	}

	/**
	 * returns the method of selecting locales at startup time
	 * @return the locale selection method
	 */
	public int getLocaleSelectOption() {
		return localeSelectOption;
	}

	/**
	 * get the name for the Wizard.
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * returns a normal (non-localized) resource specified in the archive Dir tag
	 * at resourcePath by the index of the resource in question.
	 * Note: this method may not be called after service shutdown
	 *
	 * @param resourceIndex the index of the resource as it appears
	 * in the archive's dir tag.
	 * @return a URL to access the resource in the wizard
	 */
	public URL getNormalResource( int resourceIndex )
		throws ServiceException, IOException {
		return getServices().getNormalResource( resourceIndex );
	}

	public String getOnBeginEventName() {
		return onBeginEventName;
	}

	/**
	 * @return the name of the method to be executed at wizard start
	 */
	public String getOnBeginMethod() {
		return onBeginMethod;
	}

	public String getOnEndEventName() {
		return onEndEventName;
	}

	/**
	 * @return the name of the method to be executed at wizard exit
	 */
	public String getOnEndMethod() {
		return onEndMethod;
	}

	/**
	 * @return the purpose of the wizard
	 */
	public String getPurpose() {
		return purpose;
	}

	/**
	 * returns an Archive-based resourceURL.
	 * Note: this method may not be called after service shutdown
	 *
	 * @param resourceURL a QJML formatted string which contains the
	 * properly formatted URL string given an archive context or a dir
	 * subcontext or the name of a resource described in the build property
	 * within DIR
	 * @return a URL to access the resource in the wizard
	 */
	public URL getResource( String resourceURL )
		throws IOException {
		return getServices().getResource( resourceURL );
	}

	public String getRuntimeFileResourceLocation(
		String resourceName,
		boolean localized,
		WizardServices ws
	){
		String location = resourceName;

		try{
			// An existing file system path is returned as it is. Otherwise the resource is
			// extracted to an executable temporary file. On failure the original name is returned.
			if( !( new File( resourceName ).exists() ) ){
				FileService fs = (FileService)ws.getService( "fileService" );
				location = FileUtils.createTempFile(
					getFileResource( resourceName, localized, ws )
				);
		
				fs.setFileExecutable( location );
			}
		} catch (IOException ioe) {
			ws.logEvent(
				this,
				"err",
				ioe
			);
		} catch( ServiceException se ){
			ws.logEvent(
				this,
				"err",
				se
			);
		}

		return location;
	}


	/**
	 * @return an instance of the services available to this wizard
	 */
	@java.beans.Transient
	public WizardServices getServices() {
		// Services are created lazily on first use. After shutdown every caller gets
		// IllegalStateException instead of a fresh instance.
		if (isServicesShutdown()) {
			throw new IllegalStateException("WizardService have already been shutdown and cannot be utilized.");
		}

		if (services == null) {
			if (servicesDef == null) {
				servicesDef = new ServicesDefinition();
			}

			// Remote services are used only when remote.host is set to something other than
			// "localhost". In that case remote.port must hold an integer, or parseInt throws.
			String remoteHost = System.getProperty(REMOTE_HOST_VALUE);
			if (remoteHost == null || remoteHost.equals("localhost")) {
                String mediaHome = System.getProperty(MEDIA_ARCHIVE_HOME);
                String externalHome = System.getProperty(EXTERNAL_RES_HOME);
                // The media and external resource homes replace the defaults only when both
                // properties are set.
                if (mediaHome == null || externalHome == null) {
				    // Create Local services
				    services = WizardServicesFactory.createLocalWizardServices(
					    wizardInf.getResId(),
					    getHome(),
					    wizardInf.getExternalResourceLocation(),
					    servicesDef,
					    this,
					    log);
                } else {
                    // create local services using the given media and external resource homes
                    services = WizardServicesFactory.createLocalWizardServices(
					    wizardInf.getResId(),
					    getHome(),
                        FileUtils.canonizePath(mediaHome),
                        FileUtils.canonizePath(externalHome),
					    wizardInf.getExternalResourceLocation(),
					    servicesDef,
					    this,
					    log);
                }
		    } else {
			    // Create Remote Services
				int remotePort = Integer.parseInt(System.getProperty(REMOTE_PORT_VALUE));

				try {
					services = WizardServicesFactory.createRemoteWizardServices(
					wizardInf.getResId(),
					getHome(),
					servicesDef,
					this,
					log,
					remoteHost,
					remotePort);
				} catch (ServiceException se) {
					// Default to a LocalWizardServices object
					System.out.println("Could not create RemoteWizardServices for \"" + remoteHost +
					":" + remotePort + "\":  Defaulting to LocalWizardServices...");

					// If the remote services cannot be created, local services are used so the
					// wizard can still run.
					services = WizardServicesFactory.createLocalWizardServices(wizardInf.getResId(),
					getHome(),
					servicesDef,
					this,
					log);
				}
			}
			
			// update the services with any specified media locations
			Enumeration e = mediaLocations.keys();
			// Media locations are applied only when the services are first created. Locations
			// added after that point never reach the services.
			while (e.hasMoreElements()) {
				try{				
					Integer disk = (Integer)e.nextElement();
					String dir = (String)mediaLocations.get(disk);
					services.setMediaLocation( "disk.root", disk, dir );
				}catch( Exception ex ){
					// nothing can be done to recover, so the exception is ignored
					if (System.getProperty("is.debug") != null)
						ex.printStackTrace();
				}
			}
		}

		return services;
	}

	public ServicesDefinition getServicesDefinition() {
		return servicesDef;
	}

	public String getStartTypeResource(){
		return( wstResource );
	}

	/**
	 * @return array of startup beans (beans to execute before the
	 * wizard ui is called upon.)
	 */
	public StartupBean[] getStartupBeans() {
		return startupBeans;
	}

	/**
	 * get the title
	 * @return title the Wizard title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * returns active the user interface
	 * @return UI
	 */
	@java.beans.Transient
	public WizardUI getUI() {
		return(
			ui
		);
	}

	/**
	 * returns the wizard.inf used for this wizard
	 * @return WizardInf
	 */
	@java.beans.Transient
	public WizardInf getWizardInf() {
		return wizardInf;
	}

	/**
	 * get the wizard's logging facility
	 * @return the log
	 */
	@java.beans.Transient
	public WizardLog getWizardLog() {
		// Create log if it's not already set.  This would occur if the
		// loader didn't do it.
		if (log == null)
			setWizardLog(new WizardLog());

		return log;
	}

	/**
	 * get the wizard tree (bean dependency definitions)
	 * @return the wizard tree
	 */
	public WizardTree getWizardTree() {
		return wizardTree;
	}

	private static boolean inList(Locale locale, Locale[] locales) {
		for (int i = 0; i < locales.length; i++) {
			// Languages must be equal. An empty country on either side matches any country, so a
			// system locale of en_US matches an available "en".
			if (locales[i].getLanguage().equals(locale.getLanguage())) {
				if (	locales[i].getCountry().length() <= 0 ||
						locale.getCountry().length() <= 0 ||
						locales[i].getCountry().equals(locale.getCountry())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * a method to cause the database to load and initialize
	 */
	private void initializeISDatabase() {
		try {
			// A lookup of any event forces the database to load and initialize. A failure is
			// ignored here.
			getServices().getISDatabase().getEventByName("NOOP");
		} catch( Exception e ){

		}
	}

	/**
	 * Initialize default wizard property values.
	 */
	public static void initializeWizardPropertyValues(Wizard w) {
		w.setWizardValue("wizard.id",w.getId());
		w.setWizardValue("wizard.name",w.getName());
		w.setWizardValue("wizard.title",w.getTitle());
		w.setWizardValue("wizard.purpose",w.getPurpose());
		w.setWizardValue("wizard.commandline",w.getCommandLineArgs());
	}

	/**
	 * return true if wizard has finished executing
	 * @return the finished flag
	 */
	public boolean isFinished() {
		return finished;
	}

	private boolean isNonJavaClass( Class clazz ){
		boolean nonJava = false;
		String name = clazz.getName();

		if( name.startsWith( "java." ) ){
			nonJava = false;
		}else if( name.startsWith( "javax." ) ){
			nonJava = false;
		}else{
			nonJava = true;
		}

		return nonJava;
	}

	public boolean isRestricted(){
    	return restricted;
    }

	/**
	 * check if worker services have been stopped, indicating instance is unusable
	 * @return the services shutdown flag
	 */
	public boolean isServicesShutdown() {
		return servicesShutdown;
	}

	/**
	 * A convenience method which sets up a wizard environment and returns the resulting
	 * Wizard instance.
	 * @param home is a String pointing to the root directory of the wizard
	 */
	public static Wizard loadWizard( String home, String[] commandLineArgs)
		throws WizardException {

		return new WizardLoader().load( home, commandLineArgs );
	}

	/**
	 * the main() startup for a wizard.  assumes the wizard loader is in one
	 * of the wizard archive(s) path and will be found.
	 * @param args an array of command line arguments
	 */
	public static void main( String[] args ){
		int rc = -1;
		// If there are at least two arguments and the first arg is "-home",
		// the second one is the wizard home
		String wizardHome = null;
		// "-home <dir>" is recognized only as the first two arguments, and it is removed before
		// the rest is treated as wizard options.
		if (args.length >= 2 && args[0].equals("-home")) {
			wizardHome = args[1];
			args = stripHome(args);
		}

		try{
			// If it can't be determined from cmd-line args,
			// check the classpath to see if we can detect a usable path
			if (wizardHome == null) {
				wizardHome = findWizardHome();
			}

			if (wizardHome == null)
				throw ( new WizardException( 101 ) );

			wizard = Wizard.loadWizard( wizardHome, args ) ;

			// A JVM accepts only one stream handler factory, and a second call throws. It is
			// installed after the wizard is loaded and before any startup bean can open archive
			// URLs.
			URL.setURLStreamHandlerFactory(new ISMPURLStreamHandlerFactory());

			wizard.executeStartupBeans(EARLY_EXECUTION);

			// Initialize wizard property values
			//
			Wizard.initializeWizardPropertyValues(wizard);

			// finally execute the wizard
			//
			new Thread( wizard, "wizard.main" ).start();

			// Main blocks until exit sets finished. Only then is the exit code read and the
			// process ended.
			synchronized( wizard ){
				try{
					while( !wizard.isFinished() ){
						wizard.wait();
					}
				}catch( InterruptedException ie ){
					// this should not happen
					throw ( new Error() );
				}
			}

			// use the returned exit code
			//
			rc = wizard.getExitCode();
		}catch( WizardException we ){
			System.err.println(
				"The wizard cannot continue because of the following error: " +
				we.getMessage() + (( we.getData() != null ) ? ( " (" + we.getData() + ")" ) : "" ) +
				" (" + we.getErrorCode() + ")"
			);

			// Load errors happen before a wizard exists, so the raw error code is used. Otherwise
			// the code goes through the exit code service.
			rc = we.getErrorCode();
			if (wizard != null)
				rc = wizard.translateExitCode(rc);
		} finally {
			// Warn if failed to delete temporary files
			String[] s = FileUtils.deleteTempFiles();
			for (int i = 0; i < s.length; i++) {
				System.err.println("WARNING: could not delete temporary file " + s[i]);
			}
		}

		System.exit( rc );
	}

	/**
	 * Notify all listeners that a property has changed.  This method
	 * assumes <code>newValue</code> and <code>oldValue</code> are
	 * immutable objects or the caller guarantees they will not change
	 * value from the time this is called or they will no longer be used.
	 *
	 * @param name Name of the property that has changed.
	 * @param oldValue The old value of the property.
	 * @param newValue The new value of the property.
	 */
	private void notifyPropertyChangeListeners( String name,
												Object oldValue,
												Object newValue) {
		// An event is created only when there are listeners. Among the setters shown, only
		// setTitle fires it.
		if ( propertyChangeListeners.size() > 0 ) {
			PropertyChangeEvent event =
				new PropertyChangeEvent(this,name,oldValue,newValue);
			for ( int i = 0; i < propertyChangeListeners.size(); i++ )
				( (PropertyChangeListener) propertyChangeListeners.elementAt(i)).propertyChange(event);
		} else {
			return;
		}
	}

	private static Locale promptForLocale(Wizard w, Locale[] available, Locale def) {
		if (w.getInterfaceName() != null &&
			w.getInterfaces() != null) {
			WizardUI[] uis = w.getInterfaces();
			for (int i = 0; i < uis.length; i++) {
				if (w.getInterfaceName().equals(uis[i].getName())) {
					WizardUI ui = uis[i];
					// If a UI fails, the next UI in its chain is asked. If no interface has the
					// selected name, the system default is returned.
					while (ui != null) {
						try {
							return ui.getDefaultLocale(available,def, w);
						} catch( Throwable t ){
							ui = ui.getNextUI(w);
						}
					}
				}
			}
		}

		return Locale.getDefault();
	}

	private void putWizardBeanClasses(
		WizardBean wizardBean,
		WizardBuilderSupport support
	) throws IOException {

		// add the bean class and its WizardBean superclasses
		Class c = wizardBean.getClass();
		// Every class up the chain that is still assignable to WizardBean is archived. The walk
		// stops at the first ancestor that is not.
		while( WizardBean.class.isAssignableFrom( c ) ){
			support.putClass( c.getName() );
			c = c.getSuperclass();
		}
	}

	/**
	 * remove property change listeners
	 * @param l the listener to remove
	 */
		public void removePropertyChangeListener(PropertyChangeListener l) {
		  propertyChangeListeners.removeElement(l);
	  }

	/**
	 * remove a wizard listener
	 * @param w the listener to remove
	 */
	public void removeWizardListener( WizardListener w ) {
		// remove the listener
		//
		listeners.removeElement( w );
	}

		/**
	 * wizard's run method, where execution begins
	 */
	public void run() {
		// run the thread that does all the work
		//
		new RunThread(this).start();

		// A negative exit code means the wizard has not finished. The loop rechecks the exit code
		// after each notifyAll from exit.
		while (getExitCode() < 0) {
			synchronized (this) {
				try{
					wait();
				}catch( InterruptedException ie ){
					// interrupts are not used
					throw ( new Error() );
				}
			}
		}
	}

	/**
	 * set available locales
	 * @param s a comma-separated list of available locales
	 */
	public void setAvailableLocales( String s ) {
		availableLocales = s;
	}

	/**
	 * set the WizardServices implementation
	 */
	public void setBuildtimeServices(WizardServicesImpl s) {
		services = s;
	}

	/**
	 * set the command line arguments (arguments specified at
	 * wizard startup time.)
	 * @param commandLineArgs the command line arguments
	 */
	public void setCommandLineArgs( String[] commandLineArgs ) {
		this.commandLineArgs = commandLineArgs;
	}

	/**
	 * set the current bean being executed/ui being shown
	 * @param wb the WizardBean
	 */
	public void setCurrentBean( WizardBean wb ) {
		currentBean = wb;
	}

	/**
	 * set the default locale for localization
	 * @param defaultLocale the default locale
	 */
	public void setDefaultLocale( String defaultLocale ) {

		this.defaultLocale = defaultLocale;
	}

	/**
	 * set the wizard's exit code for automation purposes
	 * @param exitCode the wizard exit code
	 */
	public void setExitCode( int exitCode ) {

		if (isServicesShutdown()) {
			if (System.getProperty("is.debug") != null) {
				System.out.println("Wizard.setExitCode(): called after WizardServices is shutdown.");
			}
			this.exitCode = exitCode;
		}

		try {
			Service s = getServices().getService("exitCodeService");
			Class c = s.getClass();
			Class[] types = { Integer.TYPE };
			Method m = c.getMethod("setExitCode",types);
			Object[] args = { new Integer(exitCode) };
			m.invoke(s,args);
		} catch (Exception ex) {
			this.exitCode = exitCode;
		}
	}

	/**
	 * @param helpResource the help resource
	 */
	public void setHelpResource( String helpResource ) {
		this.helpResource = helpResource;
	}

	/**
	 * set the help source
	 */
	public void setHelpSource( String helpSource ) {
		this.helpSource = helpSource;
	}

	/**
	 * set the Wizard home property
	 * @param home the Wizard home
	 */
	public void setHome( String home ) {
		this.home = home;
	}

	/**
	 * set the UID for the wizard
	 * @param id a UID for Wizard instance
	 */
	public void setId( String id ){
		if( id == null )
			throw( new IllegalArgumentException( "id cannot be null" ) );

		this.id = id;
	}

	/**
	 * set the interface by name
	 * @param name the interface name to set (e.g, GUI)
	 */
	public void setInterfaceName( String name ) {
		interfaceName = name;
	}

	/**
	 *  set the interfaces (as uis)
	 * @param uis (see interface specification for WizardUI)
	 */
	public void setInterfaces( WizardUI[] uis ) {
		interfaces.setObjects( uis );
	}

	/**
	 * set the wizard tree iterator
	 * @param iterator the wizard tree iterator
	 */
	public synchronized void setIterator(WizardTreeIterator iterator) {
		this.iterator = iterator;
	}

	/**
	 * set the listener class name for the Wizard.
	 * @param listenerClassName the listener class name
	 */
	public void setListenerClassName( String listenerClassName ) {
		this.listenerClassName = listenerClassName;
	}


				/**
	 * set the locale select option
	 * @param i the method used to select locales at startup time
	 */
	public void setLocaleSelectOption( int i ) {
		localeSelectOption = i;
	}

	/**
	 * @param name the name of the wizard
	 */
	public void setName( String name ) {
		if( name == null )
			throw( new IllegalArgumentException( "name cannot be null" ) );

		this.name = name;
	}

			public void setOnBeginEventName(String eventName) {
		onBeginEventName = eventName;
	}

	/**
	 * set the name of the method to be executed at wizard start
	 * @param method the name of the method
	 */
	public void setOnBeginMethod( String method ) {
		onBeginMethod = method;
	}

	public void setOnEndEventName(String eventName) {
		onEndEventName = eventName;
	}


	/**
	 * set the name of the method to be executed at wizard exit
	 * @param method the name of the method
	 */
	public void setOnEndMethod( String method ) {
		onEndMethod = method;
	}

	/**
	 * set the reason why the wizard should be used
	 * @param purpose the purpose of the wizard
	 */
	public void setPurpose( String purpose ) {
		this.purpose = purpose;
	}

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

	/**
	 * called by the loader to set the installation-specific (runtime) version of the WizardServices implementation
	 */
	public void setServices(WizardServicesImpl s) {
		services = s;
	}

	public void setServicesDefinition( ServicesDefinition definition ){
		servicesDef = definition;
	}

	public void setStartTypeResource( String wstPath ){
		wstResource = wstPath;
	}

	/**
	 * set the startup beans
	 * @param startupBeans the StartupBean array to use
	 */
	public void setStartupBeans( StartupBean[] startupBeans ) {
		this.startupBeans = startupBeans;
	}

	/**
	 * set the wizard title
	 * @param title the title
	 */
	public void setTitle( String title ) {
		if( title == null )
			throw( new IllegalArgumentException( "title cannot be null" ) );

		String old = this.title;
		this.title = title;
		notifyPropertyChangeListeners( "title", old, title );
	}

	/**
	 * sets the active UI
	 * @param ui
	 */
	public void setUI( WizardUI ui ) {
		this.ui = ui;
	}

	/**
	 * add a user specified property to the services,
	 * replacing pre-existing properties (if appropriate)
	 * @param name String
	 * @param value Object
	 */
	public void setValue(String name,Object value) {
		getServices().setValue(name,value);
	}

	public void setWizardInf(WizardInf inf) {
		wizardInf = inf;
	}

	/**
	 * set the wizard log
	 * @param log specifies the wizard logging service
	 */
	public void setWizardLog( WizardLog log ){
		this.log = log;
		// The log must not be null. Its logging context defaults to the wizard name as it is at
		// the time of this call.
		String context = this.log.getLoggingContext();
		if( context == null ||
			context.length() == 0 )
			this.log.setLoggingContext(
				getName()
			);
	}

	/**
	 * set the wizard tree
	 * @param wt the wizard tree to attach to the wizard
	 */
	public void setWizardTree(WizardTree wt) {
		wizardTree = wt;
		if( wizardTree != null ){
			// Each bean is linked back to this wizard. The begin and end sentinels are not.
			WizardTreeIterator it = WizardTreeIteratorFactory.createStandardIterator(wt);
			WizardBean wb = it.getNext(it.begin());
			while (wb != it.end()) {
				wb.setWizard(this);
				wb = it.getNext(wb);
			}
		}
	}

	private void setWizardValue(String name,Object value) {
		getServices().setValue(name,value);
	}

	private void shutdownServices() {
		// Calling this again is harmless. The flag is set even if services were never created, so
		// getServices refuses to create them afterwards.
		if (services != null && !isServicesShutdown())
			services.shutdown();

		servicesShutdown = true;
	}

	/**
	 * used to remove the first two arguments from the array
	 * of arguments passed to Wizard.main(String[]).  Used when
	 * looking for "-home".
	 */
	private static String[] stripHome(String[] args) {
		// This requires at least two arguments; main checks that before calling.
		String[] stripped = new String[args.length-2];
		System.arraycopy(args,2,stripped,0,stripped.length);
		return stripped;
	}

	/**
	 * Translated exit codes allow localization of the returned
	 * wizard exit code.
	 * @param ec the exit code to be translated
	 * @return the translated exit code
	 */
	private int translateExitCode(int ec) {
		if (isServicesShutdown()) {
			if (System.getProperty("is.debug") != null) {
				System.out.println("Wizard.translateExitCode(): called after WizardServices is shutdown.");
			}
			return ec;
		}

		int tec;
		try {
			Service s = getServices().getService("exitCodeService");
			Class c = s.getClass();
			Method m = c.getMethod("getTranslatedExitCode");

			// The service is seeded only when no exit code is set yet, so an earlier exit code is
			// kept. The translated value comes from the service. If the service fails, the input
			// is returned unchanged.
			if (getExitCode() < 0)
				setExitCode(ec);

			tec = ((Integer)m.invoke(s)).intValue();
		} catch (Exception ex) {
			tec = ec;
		}

		return tec;
	}

	/**
	 * release all resources used by the wizard, leaving only those
	 * that must persist after wizard execution.  the Wizard should
	 * not be utilized after this method is called.
	 */
	private void unloadWizardResources() {
		if( wizardTree != null )
			wizardTree.setRoot( null );
		wizardTree = null;
		iterator = null;

		listeners.removeAllElements();
		currentBean = null;
		libraryLoader = null;

		servicesDef = null;
		services = null;

		System.gc();
	}

	public UserInputResponse userInputRequested( UserInputRequest uir )
		throws ServiceException {
		WizardUI ui = getUI();

		// Without an active UI, input requests fail with service error 317.
		if( ui == null )
			throw( new ServiceException( 317 ) );

		return ui.userInputRequested( uir );
	}

	private static class RunThread extends Thread {
		private final Wizard owner;

		RunThread(Wizard owner) {
			super();
			this.owner = owner;
		}

			public void run() {
			int rc = 0;
			String s = null;
					try{

				// register the configured wizard listener
					owner.addWizardListener(owner.createWizardListener());
					if (owner.wizardTree == null)
						throw new WizardException(402);

					// Add resolver methods while the current wizard
										// bean is still set to null.
					owner.getServices().addStringResolverMethod(new WizardBeansPropertiesMethod(owner));
					owner.getServices().addStringResolverMethod(new DatabaseVariableMethod(owner.getServices().getISDatabase().getDatabaseDef()));

					//
					// set the startup Locale
					// NOTE: This must be done BEFORE any code (i.e., startup beans,
					//       wizard beans, or user interfaces) are called.
					//
					Locale locale = getDefaultLocale( owner );
					if( locale == null ) {
						owner.exit(-1);
					} else {
						// The locale must be set before any startup bean, wizard bean or UI runs.
						// A null locale can only come from a default or available locale string
						// that has no tokens, such as "_".
						Locale.setDefault(locale);

						// Execute normal startup beans
						if (!owner.executeStartupBeans(NORMAL_EXECUTION)) {
							return;
						}

						for( int i=0; i < owner.listeners.size(); i++ ){
							WizardListener wl = (WizardListener)owner.listeners.elementAt( i );
							// Initializing listeners run on their own threads and are not joined.
							// wizardInitializing can therefore overlap wizardStarted and the bean
							// loop.
							WizardListenerInitializer wli = owner.new WizardListenerInitializer(wl,owner);
							Thread t = new Thread(wli, "wizard.initialize");
							t.start();
								}

					// initialize the wizard tree iterator
						owner.iterator = owner.createIterator();

						// unzip help resources
						if( owner.helpResource != null &&
							owner.helpResource.trim().length() > 0
						){
							try{
								URL ru = owner.getResource( owner.helpResource );
								if( ru != null ){
									owner.helpResLocation = FileUtils.createTempDir();

									ZipUtils.uncompress(
										owner.helpResLocation,
										ru
									);
								}
							}catch( IOException ioe ){
								owner.getServices().logEvent(
									this,
									"err",
									ioe
								);
							}
						}

						//EVENT - START EVENT -- notify wizard listeners that the wizard is starting
						//START   EVENT
						for( int i=0; i < owner.listeners.size(); i++ ){
							WizardListener wl = (WizardListener)owner.listeners.elementAt( i );
								wl.wizardStarted(
								new WizardEvent( owner )
							);
						}

					// The bean walk runs only if no startup bean or listener has already set an
					// exit code. An exit code of zero or more means the wizard is finishing.
					if (owner.getExitCode() < 0) {
						// 1. run the wizard initialize service
						owner.executeWizardInitializeService();

						// load and initialize the ISDatabase
						owner.initializeISDatabase();

						// dispatch the "onBegin" event
						String name = owner.getOnBeginEventName();
						if (name != null && name.trim().length() > 0) {
							try {
								ISEvent evt = owner.getServices().getISDatabase().getEventByUUID(name);
								if (evt != null) {
									EventDispatcher.getEventDispatcher().triggerEvent(
										evt,
										new WizardContext(owner));
								}
						} catch(Exception ex) {
								System.err.println("An error occurred while dispatching \"onBegin\" event:");

							ex.printStackTrace();
						}
							}

						// 2. set the first bean
						if (owner.currentBean == null) {
							// A bean already set through setCurrentBean is kept as the starting
							// point. Otherwise the walk starts just after the iterator's begin
							// sentinel.
							owner.currentBean = owner.iterator.getNext(owner.iterator.begin());
						}

						// 3. start working through the beans
						while (owner.iterator != null && owner.currentBean != owner.iterator.end()) {
							// 3a. notify listeners that current wizard bean has changed (begin of a bean execution)
							for( int i=0; i < owner.listeners.size(); i++ ){
								WizardListener wl = (WizardListener)owner.listeners.elementAt( i );
									// A failing listener is reported and skipped, so one listener
									// cannot stop the bean walk.
									try {
										wl.currentBeanChanged(
											new WizardEvent( owner )
									);
										} catch( Throwable t ){
											System.err.println("An error occurred during wizard bean change notification:");
											t.printStackTrace();
										}
							}

							// 3b. get the next bean to execute
							if (owner.iterator != null)
								owner.currentBean = owner.iterator.getNext(owner.currentBean);
						}

						owner.currentBean = null;
					}
					}
				} catch( WizardException we ){
					// Error 403 carries the real process exit code as an Integer in its data, for
					// example 1001 for a bad option or 1004 for a failed initialize service. Other
					// codes become the exit code directly. Any other Throwable maps to 1005.
					if( we.getErrorCode() == 403 ){
						rc = ((Integer)we.getData()).intValue();
						s = we.getMessage();
					} else {
						rc = we.getErrorCode();
						s = we.getMessage();
					}
				} catch( Throwable t ){
					if (System.getProperty("is.debug") != null)
						t.printStackTrace();

				rc = 1005;
				s = t.getMessage();
					} finally {
					// This is the single exit path for the run thread. It also runs after the
					// early return when the normal startup beans return false, and in that case it
					// runs with rc 0.
					owner.exit(rc,s);

				// After exit the run thread waits on itself, and nothing shown here notifies it.
				// The process ends through System.exit in main.
				synchronized( this ){
					try{
						wait();
					}catch( InterruptedException ie ){
						// we're shutting down anyway
					}
					}
				}
			}

	}

	/**
	 * A basic Wizard Listener Initializer helper class which notifies
	 * a listener that the wizard is initializing.
	 *
	 **/
	private class WizardListenerInitializer implements Runnable {

		// construction and data
		//
		private WizardListener listener;
		private Wizard wizard;

		/**
		 * Constructs a basic WizardListenerInitializer with the supplied
		 * WizardListener and Wizard.
		 *
		 **/
		WizardListenerInitializer( WizardListener wl, Wizard wizard ) {
			listener = wl;
			this.wizard = wizard;
		}

			public void run() {
			listener.wizardInitializing(
				new WizardEvent( wizard )
			);
		}
	}
}
