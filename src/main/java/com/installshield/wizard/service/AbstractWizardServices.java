package com.installshield.wizard.service;

import com.installshield.archive.ArchiveURLStreamHandler;
import com.installshield.archive.MediaInf;
import com.installshield.archive.index.ArchiveIndex;
import com.installshield.archive.index.ArchiveIndexAccessor;
import com.installshield.archive.index.ArchiveIndexReader;
import com.installshield.archive.index.ResourceIndexRange;
import com.installshield.database.runtime.ISDatabase;
import com.installshield.database.runtime.impl.ISDatabaseImpl;
import com.installshield.util.CommandLineTokenizer;
import com.installshield.util.FileUtils;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.LogListener;
import com.installshield.util.StringResolver;
import com.installshield.util.StringResolverException;
import com.installshield.util.StringResolverMethod;
import com.installshield.util.URLUtils;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.util.db.ConnectionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class provides implementations for a variety of common
 * services methods.
 */

public abstract class AbstractWizardServices implements WizardServicesImpl {
	/**
	 * Stores media locations by context/media id.
	 */

	private Hashtable mediaLocations = new Hashtable();

	private String id, home, mediaArchiveHome, externalResourcesHome,
		externalResourceLocation;
	private ServicesDefinition servicesDef;
	private Hashtable values = new Hashtable();
	/**
	 * This is the media number believed to be in the drive. It is updated after each successful
	 * ensureProperMedia call in getSpannedResource.
	 */
	int currentMediaNumber;
	/**
	 * This stays null until the index loads successfully; see getArchiveIndexReader.
	 */
	ArchiveIndexReader reader=null;
    ISDatabase database=null;
	InstallChecker checker = null;

	boolean usingTestStructure = false, storeMediaLocations = true;


	/**
	 * Stores queued resource locations by media number.
	 */

	Hashtable queuedIndexRanges = new Hashtable();


	/**
	 * Stores temporary file information about resources assembled from
	 * media segments, by unique resource key.
	 */

	Hashtable storedResources = new Hashtable();


	/**
	 * Stores the last media number for which queued resources were stored.
	 */

	 int lastStoredMediaNum;

	 
	/**
	 * Stores string resolver methods.
	 */

	private StringResolver stringResolver = new StringResolver();


	/**
	 * Creates a new instance of AbstractWizardServices with the given id,
	 * home and media locations, and services definition.
	 */

	protected AbstractWizardServices( String id, String home, String mediaArchiveHome, String externalResourcesHome, String externalResourceLocation, ServicesDefinition servicesDef ) {
		this.id = id;
		this.home = home;
		this.mediaArchiveHome = mediaArchiveHome;
		this.externalResourcesHome = externalResourcesHome;
		this.externalResourceLocation = externalResourceLocation;
		this.servicesDef = servicesDef;

		usingTestStructure = isTestStructure( mediaArchiveHome );
		storeMediaLocations = shouldStoreMediaLocations( mediaArchiveHome, externalResourcesHome );
		setCurrentMediaNumber( 1 );

		// This calls the abstract addStringResolverMethod while the subclass is still being
		// constructed, so subclass fields are not yet initialized when it runs.
		createStringResolverMethods( servicesDef );

		initArchiveIndexReader();
		clearIndexedResourceQueue();
		// The database connection receives this object before the constructor has finished.
		initISDatabase();
	}	


	/**
	 * Adds a log listener to the framework.
	 * @param listener a log listener.
	 */

	public void addLogListener( LogListener listener ) {
		logListeners.addElement( listener );
	}


	/**
	 * Adds a string resolver method to the services framework.
	 * @param method the string resolver method to add.
	 */

	public void addStringResolverMethod( StringResolverMethod method ) {
		// A services-dependent method is given this services before it is added, so it is ready at
		// its first resolution.
		if ( method instanceof ServicesDependentStringResolverMethod ) {
			((ServicesDependentStringResolverMethod)method).initialize( this );
		}
					
		stringResolver.addMethod( method );
	}


	/**
	 * Adds a string resolver method to the services framework.
	 * @param method the string resolver method to add.
	 * @param context the context of the method.
	 */

	protected abstract void addStringResolverMethod( StringResolverMethod method, int context );


	/**
	 * Removes any queued indexed resources. Also resets queueing information
	 * about which segments are being downloaded.
	 */

	public void clearIndexedResourceQueue() {		
		if ( storingQueuedResources() ) {
			lastStoredMediaNum = -1;
			queuedIndexRanges.clear();
		}
	}	


	/**
	 * Closes the jar with the given url.
	 */

	public void closeResourceArchive( String url ) throws IOException {
		ArchiveURLStreamHandler.closeArchive( url );
	}


	/**
	 * Compares the id in the media inf file to check to see if this is the
	 * proper media in the drive. A missing media inf file is accepted as
	 * the first media.
	 */

	private boolean compareMediaId( String mediaInfFilename, String context, int number ) throws IOException {
		boolean matches = false;
		File mediaInfFile = new File( mediaInfFilename );
		File mediaPath = new File( FileUtils.getParent( mediaInfFile.getAbsolutePath() ) );

		if ( mediaPath.exists() ) {
			if ( mediaInfFile.exists() ) {
				InputStream in = new URL( "ismpfile", "", -1, URLUtils.encode( mediaInfFilename ) ).openStream();
				MediaInf mediaInf;
				try {
					mediaInf = new MediaInf( in );
				}
				finally {
					in.close();
				}
				
				// The media id stored in media.inf must equal the requested number exactly.
				matches = (mediaInf.getMediaId() == number);
			}
			else {
				// Without a media.inf file, a folder is accepted only as media 1. Any media number
				// fails if the folder itself does not exist.
				if ( number == 1 ) {
					matches = true;
				}
			}
		}

		return matches;
	}


	/**
	 * Returns a possible media location for the media number, based on
	 * whether or not this is a test structure.
	 */

	private String createMediaLocation( String context, int number, String lastLocation ) throws ServiceException, IOException {
		lastLocation = FileUtils.canonizePath( lastLocation );
		String possibleLocation;

		if ( usingTestStructure ) {
			// For example, a last location of "/cd/disk1" gives "/cd/disk2" for media 2: the
			// sibling folder named after the media number.
			possibleLocation = FileUtils.createFileName( FileUtils.getParent( lastLocation ), "disk" + number );
		}
		else {
			possibleLocation = getMediaLocation( context, number );
			if ( possibleLocation == null ) {
				// With no remembered location, including when storeMediaLocations is false, the
				// previous location is tried as is, which suits drives where media are swapped in
				// place.
				possibleLocation = lastLocation;
			}
		}

		return possibleLocation;
	}


	/**
	 * Creates the path to look for the resource, given the index.
	 * May return a relative or absolute path.
	 */

	private String createSpannedResourceDefaultPath( int index ) throws ServiceException, IOException {
		String defaultPath = null;
		int resourceType = getArchiveIndexReader().getResourceType( index );

		// Normal and indexed resources are looked for beside the media archive home, and external
		// ones in the external resources home. Any other type gives null, and the resource is then
		// not found.
		if ( resourceType == 0 ) {
			defaultPath = FileUtils.getParent( getMediaArchiveHome() );
		}
		else if ( resourceType == 1 ) {
			defaultPath = FileUtils.getParent( getMediaArchiveHome() );
		}
		else if ( resourceType == 2 ) {
			defaultPath = externalResourcesHome;
		}

		return defaultPath;
	}


	/**
	 * Creates the location for the resource, given the index.
	 */

	private String createSpannedResourceLocation( int index ) throws ServiceException, IOException {
		String location = null;
		int resourceType = getArchiveIndexReader().getResourceType( index );

		if ( resourceType == 0 ) {
			location = FileUtils.getName( FileUtils.removeTerminalSeparator( getMediaArchiveHome() ) );
		}
		else if ( resourceType == 1 ) {
			location = FileUtils.getName( FileUtils.removeTerminalSeparator( getMediaArchiveHome() ) );
		}
		else if ( resourceType == 2 ) {
			location = externalResourceLocation;
		}

		return location;
	}


	/**
	 * Creates the name of the resource, given the index.
	 */

	private String createSpannedResourceName( int index ) throws ServiceException, IOException {
		String resourcePath = null;
		int resourceType = getArchiveIndexReader().getResourceType( index );

		if ( resourceType == 0 ) {
			String fileName = getArchiveIndexReader().getFileName( index );
			if (fileName.startsWith("/")) {
				resourcePath = getId() + fileName;
			} else {
				resourcePath = getId() + "/" + fileName;
			}	
		}
		else if ( resourceType == 1 ) {
			String name = getArchiveIndexReader().getMD5Name( index );
			name = "md5/" + name;
			// The name always starts with "md5/" here, so this always yields the id followed by
			// "/md5/" and the MD5 name.
			if (name.startsWith("/")) {
				resourcePath = getId() + name;
			} else {
				resourcePath = getId() + "/" + name;
			}	
		}
		else if ( resourceType == 2 ) {
			String source = getArchiveIndexReader().getSource( index );
			source = FileUtils.normalizeFileName( source );

			String fileName = getArchiveIndexReader().getFileName( index );

			if ( source != null && source.trim().length() != 0 ) {
				//	Must append to source.		
				if (fileName.startsWith("/")) {
					resourcePath = source + fileName;
				} else {	
					resourcePath = source + "/" + fileName;
				}	
			}
			else {
				//	Use only file name.
				if ( fileName.startsWith( "/" ) ) {
					// With no source, a leading slash is dropped so the path stays relative to the
					// media location.
					resourcePath = fileName.substring( 1 );
				}
				else {
					resourcePath = fileName;
				}
			}
		}

		return resourcePath;
	}


	/**
	 * Creates a URL to the spanned resource represented by the index, in the
	 * given path.
	 */

	private URL createSpannedResourceURL( int index, String path ) throws ServiceException, IOException {
		URL url = null;
		path = FileUtils.createFileName( path, createSpannedResourceLocation( index ) );
		String name = createSpannedResourceName( index );

		if ( isSpannedResourceArchived( index ) ) {
			// The "+/" separates the archive file path from the entry name inside it, as in
			// getApplicationResource. For example, "/cd/disk2/setup.jar+/abc/file".
			url = new URL( "archive", "", -1, URLUtils.encodeArchiveURLPath( path + "+/" + name ) );
		}
		else {
			url = new URL( "ismpfile", "", -1, URLUtils.encode( FileUtils.createFileName( path, name ) ) );
		}

		return url;
	}

	
	/**
	 * Instantiates and adds the string resolver methods listed in the
	 * services definition.
	 */

	protected void createStringResolverMethods( ServicesDefinition servicesDef ) {
		for ( int i = 0; i < servicesDef.getStringResolverMethodCount(); i++ ) {
			StringResolverMethodDef methodDef = servicesDef.getStringResolverMethod( i );
			try {
				StringResolverMethod method = (StringResolverMethod)Class.forName( methodDef.getClassName() ).newInstance();

				addStringResolverMethod( method, methodDef.getContext() );
			}
			catch ( Throwable t ) {
				//	Cannot instantiate this class for some reason. Permit, but log.
				System.err.println( "WARNING: cannot instantiate string resolver method " + methodDef.getClassName() + ": " + t );
			}
		}
	}


	/**
	 * Returns a String unique for the media/index ranges associated with the
	 * resource represented by the index.
	 */

	private String createUniqueResourceKey( int index ) {
		try {
			ArchiveIndexReader reader = getArchiveIndexReader();
			int resourceType = reader.getResourceType( index );
			int startMedia = reader.getStartMediaNumber( index );
			int endMedia = reader.getEndMediaNumber( index );
			// The key is type, start media, end media and name, joined by "|". For example, a
			// normal resource on media 1 to 3 named "a.jar" gives "0|1|3|a.jar". Index entries
			// with equal keys share one stored copy.
			String key = resourceType + "|" + startMedia + "|" + endMedia + "|";

			if ( resourceType == 2 ) {
				key += reader.getSource( index ) + "|" + reader.getFileName( index );
			}
			else if ( resourceType == 0 ) {
				key += reader.getFileName( index );
			}
			else if ( resourceType == 1 ) {
				key += reader.getMD5Name( index );
			}
			else {
				// For an unknown type, or when the index cannot be read, the key is null. Callers
				// treat that as "cannot be stored", and getSpannedResource then reports the
				// resource as not found.
				key = null;
			}

			return key;
		}
		catch ( Exception e ) {
			if ( System.getProperty( "is.debug" ) != null ) {
				System.out.println( "Could not create url storage key: " + index );
				e.printStackTrace();
			}
		
		}

		return null;
	}

	
	public abstract void displayUserMessage( String message, String title, int messageType ) throws ServiceException;


	/**
	 * Asks the user for any media required, including the final media for each resource.
	 */

	private String ensureProperMedia( String context, int mediaNumber, String lastMediaLocation ) throws ServiceException, IOException {
		String possibleLocation = createMediaLocation( context, mediaNumber, lastMediaLocation );		

		// A test folder layout never prompts. The computed "diskN" folder must already hold the
		// right media, or the install fails.
		if ( usingTestStructure ) {
			if ( isProperMedia( context, mediaNumber, possibleLocation ) ) {
				return possibleLocation;
			}
			else {
				throw new IOException( LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "AbstractWizardServices.invalidTestFolderLayout" ) );
			}
		}

		boolean askForInput = ( isProperMedia( context, mediaNumber, possibleLocation ) == false );
		if ( askForInput ) {
			try {
				//	Ask the user for the appropriate media until it is found or the request is canceled.
				UserInputRequest request = null; 
				UserInputResponse response = null;
				while ( true ) {
					String title = LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "AbstractWizardServices.askForMediaTitle" );

					String message = LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "AbstractWizardServices.askForMediaMessage", new String[] { Integer.toString( mediaNumber ) } );

					String oklabel = LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "okWithMn" );
					String cancellabel = LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "cancelWithMn" );

					request = new UserInputRequest();
					request.setTitle( title );
					request.setPrompt( message );
					request.setType( 9 );
					request.setTextValue( possibleLocation ) ;
					request.setResponseOptions( new Object[] { oklabel, cancellabel } );

					response = userInputRequested( request );
	
					// This is an identity comparison. Cancel is recognised only when the response
					// returns the same cancel label object passed in the options; any other answer
					// is taken as OK.
					if ( response.getResponse() != cancellabel ) {
						possibleLocation = response.getResponseText();
						if ( isProperMedia( context, mediaNumber, possibleLocation ) == false ) {
							continue;
						}
						else {
							break;
						}
					} 
					else {
						//	User canceled this request.
						throw new ServiceException( 2, LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "AbstractWizardServices.mediaUnavailableError" ) );
					}
				}
			}
			catch ( ServiceException e ) {
				// Code 317 from userInputRequested is replaced by the localized silent-mode
				// message. The cancel exception with code 2 thrown above also passes through this
				// catch and is rethrown unchanged.
				if ( e.getErrorCode() == 317 ) {
					//	Media was requested in silent mode.
					throw new ServiceException( 317, LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "AbstractWizardServices.multiMediaInSilentMode" ) ); 
				}
				else {
					//	Rethrow any other error.
					throw e;
				}	
			}
		}

		// Remembering the accepted location lets createMediaLocation offer it the next time this
		// media number is needed, if locations are being stored.
		setMediaLocation( context, mediaNumber, possibleLocation );
		return possibleLocation;
	}	


	/**
	 * Does nothing by default.
	 */

	public void ensureResources( String locale, String path ) throws ServiceException {
	}


	/**
	 * Looks the resource up in each entry of the resource path, and then
	 * in this services' own archive.
	 */

	public URL getApplicationResource( String resourceName ) throws IOException 
	{
		URL resource = null;
		
		if ( resourceName != null ) 
		{
			if ( !resourceName.startsWith( "/" ) ) 
			{
				resourceName = "/" + resourceName;
			}

    		// Each resource path entry is resolved against the parent of home and joined directly
    		// to the name, without the "+/" separator used by the fallback below.
    		Enumeration st = new CommandLineTokenizer(servicesDef.getResourcePath());
	    	String sourceName;
		    
	    	while ( ( resource == null ) && st.hasMoreElements() )
	    	{
				try 
				{
					sourceName = getHome();
					sourceName = FileUtils.getParent( sourceName );
					sourceName = FileUtils.createFileName( sourceName, (String)st.nextElement() );

					resource = new URL( "archive", "", -1, URLUtils.encodeArchiveURLPath( sourceName + resourceName ) );
					// Opening and closing the stream only tests whether the entry exists. An
					// IOException moves on to the next entry.
					resource.openStream().close();
				}
				catch ( IOException ioe ) 
				{
					resource = null;
				}
			}
			
			if ( resource == null ) 
			{
				resource = new URL( "archive", "", -1, URLUtils.encodeArchiveURLPath( getHome() + "+/" + getId() + resourceName ) );
				// If the fallback entry is also missing, its IOException reaches the caller. A
				// null name returns null without any lookup.
				resource.openStream().close();
			}
		}


    	return resource;
	}


	/**
	 * Returns the ArchiveIndexAccessor for this services.
	 */

	public ArchiveIndexAccessor getArchiveIndexAccessor() throws ServiceException, IOException {
		return getArchiveIndexReader();
	}


	/**
	 * Reads and caches the ArchiveIndexReader for this services.
	 */

	private ArchiveIndexReader getArchiveIndexReader() throws ServiceException, IOException {
		// Only a successful load is cached. After a failure the reader stays null, and every later
		// call tries again.
		if ( reader == null ) {
			try {
				reader = ArchiveIndex.getReader( getResource( "index" ) );
			}
			catch ( IOException ioe ) {
				// The IOException is replaced by code 305, so callers see a ServiceException
				// instead.
				throw new ServiceException( 305, "Archive index is unavailable: " + getId() + "/" + "index" );
			}
		}
		
		return reader;
	}


	private int getCurrentMediaNumber() {
		return currentMediaNumber;
	}	


	/**
	 * Returns the ISDatabase of this services.
	 */

	public ISDatabase getISDatabase() throws ServiceException {
		// Like the index reader, only a successful connection is cached.
		if (database == null) {
			try {
				database = ISDatabaseImpl.getISDatabaseConnection(this);
			}
			catch (IOException ex) {
				throw new ServiceException(305, "ISDatabase is unavailable: " + getId() + "/" + "isdb");
			}
		}
		
		return database;
	}


	/**
	 * Retrieves a URL to the given external resource.
	 */

	public URL getExternalResource( int index ) throws ServiceException, IOException {
		//	Throw an exception if the resource is not external.
		if ( getArchiveIndexReader().getResourceType( index ) != 2 ) {
			throw new ServiceException( 315, LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "AbstractWizardServices.notExternalResource", new String[] { Integer.toString( index ) } ) );
		}
		
		return getSpannedResource( index );
	}


	/**
	 * Returns the external resource location.
	 * @return the external resource location.
	 */

	public String getExternalResourceLocation() {
		return externalResourceLocation;
	}


	/**
	 * Returns the external resources home directory.
	 * @return the external resources home.
	 */

	public String getExternalResourcesHome() {
		return externalResourcesHome;
	}


	/**
	 * Returns the home for this services.
	 * @return the home for this services.
	 */

	public String getHome() {
		return home;
	}


	/**
	 * Returns the ID for this services.
	 * @return the ID for this services.
	 */

	public String getId() {
		return id;
	}


	/**
	 * Retrieves a URL to the given indexed resource.
	 */

	public URL getIndexedResource( int index ) throws ServiceException, IOException {
		//	Throw an exception if the resource is not indexed.
		if ( getArchiveIndexReader().getResourceType( index ) != 1 ) {
			throw new ServiceException( 315, LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "AbstractWizardServices.notIndexedResource", new String[] { Integer.toString( index ) } ) );
		}
		
		URL zippedFile = getSpannedResource( index );
		// The spanned URL's external form is wrapped in a "compressed" URL.
		return new URL( "compressed", "", -1, zippedFile.toExternalForm() );
	}


	/**
	 * Returns the install checker, creating it on first use.
	 */

	public InstallChecker getInstallChecker() throws ServiceException {
		if ( checker != null ) {
			return checker;
		}

		try {
			// Loaded by reflection through a constructor that takes WizardServices. Any failure
			// becomes code 313, and nothing is cached, so the next call retries.
			checker = (InstallChecker)Class.forName( "com.installshield.product.service.product.InstallCheckerImpl" ).getConstructor( WizardServices.class ).newInstance( this );
			return checker;
		}
		catch ( Exception e ) {
			throw new ServiceException( 313, e.toString() );
		}
	}


	/**
	 * Returns the last media segment index stored for this resource index.
	 */

	private int getLastSegmentStored( int index ) {
		ResourceStorageInfo info = getStoredResourceInfo( index );
		if ( info != null ) {		
			return info.lastSegmentStored;
		}
		else {
			// -1 means no segment of this resource has been stored yet.
			return -1;
		}
	}
	

	/**
	 * Returns the root directory for media archives contained within
	 * this setup.
	 * @return the media archive home.
	 */

	public String getMediaArchiveHome() {
		return mediaArchiveHome;
	}


	/**
	 * Returns a String representing the last media location user for the
	 * given media, or null.
	 */

	public String getMediaLocation( String context, int mediaNumber ) throws ServiceException {
		// The arguments are checked before storeMediaLocations, so bad input throws even when
		// locations are not stored.
		if ( context == null || context.trim().length() == 0 ) {
			throw new ServiceException( 2, "Media context cannot be null or empty string." );
		}

		if ( mediaNumber <= 0 ) {
			throw new ServiceException( 2, "Media number must be greater than zero." );
		}

		if ( storeMediaLocations == false ) {
			return null;
		}

		String location = null;

		String key = context;
		Integer mediaKey = new Integer( mediaNumber );
		if ( mediaLocations.containsKey( key ) ) {
			Hashtable varsForThisContext = (Hashtable)mediaLocations.get( key );

			if ( varsForThisContext.containsKey( mediaKey ) ) {
				location = (String)varsForThisContext.get( mediaKey );	
			}
		}

		return location;
	}


	/**
	 * Retrieves a URL to the given normal resource.
	 */

	public URL getNormalResource( int index ) throws ServiceException, IOException {
		//	Throw an exception if the resource is not normal.
		if ( getArchiveIndexReader().getResourceType( index ) != 0 ) {
			throw new ServiceException( 315, LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "AbstractWizardServices.notNormalResource", new String[] { Integer.toString( index ) } ) );
		}
		
		return getSpannedResource( index );
	}


	/**
	 * @param resourceName the resource file name.
	 */
	public URL getResource( String resourceName ) throws IOException {
		return getApplicationResource( resourceName );
    }


	/**
	 * Returns the service with the given ID from
	 * the services framework.
	 * @param serviceID The ID for the service to return.
	 * @return the service, or null.
	 */

	public abstract Service getService( String serviceID ) throws ServiceException;


	/**
	 * Returns the services definition.
	 * @return the services definition.
	 */

	public ServicesDefinition getServicesDefinition() {
		return servicesDef;
	}


	/**
	 * Retrieves a URL to the resource with the given index.
	 * @see #getSpannedResource(int,Hashtable)
	 */

	private URL getSpannedResource( int index ) throws ServiceException, IOException {
		return getSpannedResource( index, new Hashtable() );
	}


	/**
	 * Retrieves a URL to the resource with the given index. If "queued resources"
	 * exist for the media on which this resource is first found, these are stored
	 * also. Resources queued for this media are passed via the queuedResources hash,
	 * and are not stored recursively.
     *  
	 * @param index the resource index, representing the first media segment (assuming it spans)
	 * @param queuedResources a hash of resource index keys not to be stored while queueing.
	 * @return the url to the storage location.
	 * @see #createUniqueResourceKey(int)
	 */

	private URL getSpannedResource( int index, Hashtable queuedResources ) throws ServiceException, IOException {		
		String storageKey = createUniqueResourceKey( index );
		URL url = getStoredResourceURL( index );

		// A key already in queuedResources is not fetched here. Unless it was already stored, the
		// method ends with resourceNotFound.
		if ( url == null && storageKey != null && queuedResources.containsKey( storageKey ) == false ) {
			String defaultMediaLocation = createSpannedResourceDefaultPath( index );
			String mediaLocation = createSpannedResourceLocation( index );
			String mediaName = createSpannedResourceName( index );

			if ( defaultMediaLocation != null && mediaLocation != null && mediaName != null ) {			
				int startMedia = getArchiveIndexReader().getStartMediaNumber( index );
				int endMedia = getArchiveIndexReader().getEndMediaNumber( index );
				boolean isDuplicate = getArchiveIndexReader().isDuplicateResource( index );

				//	First ensure that this media is available, in case we need any queued resources.
				String existingMedia = ensureProperMedia( "disk.root", getCurrentMediaNumber(), defaultMediaLocation );

				//	Queued resource segments on earlier media are stored before the first segment of this resource.
				int prevMedia = startMedia;

				//	Start at the last media, if a segment was already stored.
				if ( getLastSegmentStored( index ) != -1 ) {
					prevMedia = getLastSegmentStored( index ) + 1;
					if ( prevMedia > endMedia ) {
						prevMedia = endMedia;
					}
				}

				if ( storingQueuedResources() ) {
					String mediaPath = createMediaLocation( "disk.root", prevMedia, defaultMediaLocation );
			
					//	Unless the needed media is already present, ask the user for the earlier media to access queued resources.
					if ( isProperMedia( "disk.root", prevMedia, mediaPath ) == false ) {
						if ( getCurrentMediaNumber() <= prevMedia ) {
							// The media from the current number up to the one before prevMedia are
							// visited in order, and the queued resources on each are stored, so
							// the user swaps media only forward. Failures here are only printed in
							// debug mode, because the requested resource does not depend on them.
							for ( int i = getCurrentMediaNumber(); i < prevMedia; i++ ) {
								try {
									if ( shouldStoreQueuedOnMedia( i ) ) {
										existingMedia = ensureProperMedia( "disk.root", i, defaultMediaLocation );	
										setCurrentMediaNumber( i );

										storeQueuedResources( i, existingMedia, index, queuedResources );
									}
								}
								catch ( Exception e ) {
									if ( System.getProperty( "is.debug" ) != null ) {
										e.printStackTrace();
									}
								}
							}
						}
						else {
							// The current media is already past prevMedia, so only the queued
							// resources on the current media are stored before asking for the
							// earlier one.
							try {
								if ( shouldStoreQueuedOnMedia( getCurrentMediaNumber() ) ) {
									storeQueuedResources( getCurrentMediaNumber(), existingMedia, index, queuedResources );
								}
							}
							catch ( Exception e ) {
								if ( System.getProperty( "is.debug" ) != null ) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			
				String thisMediaLocation = ensureProperMedia( "disk.root", prevMedia, defaultMediaLocation );
				setCurrentMediaNumber( prevMedia );

				if ( startMedia != endMedia || isDuplicate ) {
					//	The resource must be stored to a temporary file to access its InputStream.
					try {
						for ( int i = prevMedia; i <= endMedia; i++ ) {
							// The same entry name is read from each media in turn, and the
							// segments are appended in media order.
							storeResourceSegment( index, i, createSpannedResourceURL( index, thisMediaLocation ) );	

							if ( i != endMedia ) {
								// Before asking for the next media, store whatever queued
								// resources sit on the current one, so the user is not asked to
								// insert this media again later.
								if ( storingQueuedResources() ) {
									//	Check for queued indexed resources, unless we have hit the last media.
									if ( shouldStoreQueuedOnMedia( i ) ) {
										//	Store the queued resources then.
										try {
											storeQueuedResources( i, thisMediaLocation, index, queuedResources );
										}
										catch ( Exception e ) {
											if ( System.getProperty( "is.debug" ) != null ) {
												e.printStackTrace();
											}
										}
									}
								}
								
								//	Ask for the next media.
								int newMedia = i + 1;	
								thisMediaLocation = ensureProperMedia( "disk.root", newMedia, defaultMediaLocation );
								setCurrentMediaNumber( newMedia );
							}
						}

						//	Maintain the location for resources already stored.
						url = getStoredResourceURL( index );
					}
					catch ( IOException ioe ) {
						// This keeps only the message of the original IOException, not its stack
						// trace.
						throw new IOException( LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "AbstractWizardServices.resourceNotFound", new String[] { ioe.getMessage() } ) );
					}
				}
				else {
					url = createSpannedResourceURL( index, thisMediaLocation );
					url.openStream().close();
				}
			}
		}

		if ( url == null ) {
			throw new IOException( LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "AbstractWizardServices.resourceNotFound" ) );
		}

		return url;
	}	


	/**
	 * Returns a ResourceStorageInfo for the resource represented by
	 * the resource index. If the location was not stored, null is
	 * returned.
	 */

	private ResourceStorageInfo getStoredResourceInfo( int index ) {
		String key = createUniqueResourceKey( index );
		if ( key != null ) {
			return (ResourceStorageInfo)storedResources.get( key );
		}

		return null;
	}


	/**
	 * Returns a URL to the resource represented by the resource index.
	 * If the location was not stored, null is returned.
	 */

	private URL getStoredResourceURL( int index ) throws IOException {
		ResourceStorageInfo info = getStoredResourceInfo( index );
		if ( info != null ) {
			return info.getResourceURL();
		}

		return null;
	}


	/**
	 * Returns an object value resulting from the requested user input.
	 */

	public Object getUserInput( String title, String description, Object[] options, Object attributeValue ) throws ServiceException {
		//	No-op.
		return null;
	}	


	/**
	 * Returns an object value stored in the services.
	 * @param key the key for the value.
	 * @return the object value or null.
	 */

	public Object getValue( String key ) {
		Object value = null;

		if ( key != null ) {
			value = values.get( key );
		}

		return value;
	}		


	/**
	 * Current wizard log.
	 */

	private WizardLog log = new WizardLog();


	/**
	 * Returns the current wizard log.
	 * @return the current wizard log.
	 */

	public WizardLog getWizardLog() {
		return log;
	}


	/**
	 * Returns a wizard services managing a resource archive in the
	 * same root directory (the same logical installation).
	 */

	public abstract WizardServices getWizardServices( String servicesID ) throws ServiceException;


	/**
	 * Initializes the primary archive index reader. If there is a problem opening
	 * the reader, do not fail but just carry on silently; if there was a problem
	 * the caller will find out when it tries to use the result of getArchiveIndexReader.
	 */

	protected void initArchiveIndexReader() {
		try {
			// Every failure is swallowed. The reader stays null and is loaded again on first use.
			getArchiveIndexReader();
		} catch ( Throwable t ) { }
	}		
	

	/**
	 * Initializes the ISDatabase. If there is a problem opening
	 * the ISDatabase, do not fail but just carry on silently; if there was a problem
	 * the caller will find out when it tries to use the result of getISDatabase.
	 */

	protected void initISDatabase() {
		try {
			getISDatabase();
		}
		catch (Throwable e) { }
	}	
	

	/**
	 * Tries to initialize the log service using any appropriate log service, and
	 * associates the service with the log.
	 */
	
	private void initializeLog( WizardLog log ) {
		try {
			if ( isServiceAvailable( "logService" ) ) {
				log.setLogService( getService( "logService" ) );
			}
		}
		catch ( ServiceException e ) {
			System.err.println("WARNING: could not obtain log service -- defaulting to standard wizard logging");
		}

		// This is set even when no log service was found or the lookup failed, so the lookup is
		// tried only once.
		initializedLog = true;
	}


	/**
	 * Returns true if the media inf file at the given media location
	 * identifies the given media number.
	 */

	private boolean isProperMedia( String context, int mediaNumber, String mediaLocation ) throws ServiceException, IOException {
		boolean isProperMedia = false;

		if ( mediaLocation != null ) {	
			isProperMedia = compareMediaId( FileUtils.appendSeparator( mediaLocation ) + "media.inf", context, mediaNumber );
		}	

		return isProperMedia;
	}


	public abstract boolean isServiceAvailable( String serviceID ) throws ServiceException;


	/**
	 * Returns true if this spanned resource is stored in an archive (normal
	 * and indexed resources); returns false otherwise.
	 */

	private boolean isSpannedResourceArchived( int index ) throws ServiceException, IOException {
		int resourceType = getArchiveIndexReader().getResourceType( index );

		if ( resourceType == 0 ) {
			return true;
		}
		else if ( resourceType == 1 ) {
			return true;
		}
		else if ( resourceType == 2 ) {
			return false;
		}
		
		return false;
	}
	
	
	/**
	 * Returns true if the name of the directory containing the media
	 * archive home begins with "disk" and ends with a number.
	 */

	private static boolean isTestStructure( String mediaArchiveHome ) {
		// For example, a media archive home of "/x/disk2/setup.jar" is tested by its parent folder
		// name, "disk2".
		String dir = FileUtils.getParent( mediaArchiveHome );
		if ( dir != null ) {
			dir = FileUtils.canonizePath( dir );

			if ( dir != null ) {
				String name = FileUtils.getName( dir );

				if ( name != null && name.startsWith( "disk" ) ) {
					// The first 'k' is always the one in the "disk" prefix. For example, "disk2"
					// leaves "2", which parses, so it is a test structure. "disk" leaves "" and
					// "diskA" fails to parse, so neither is.
					name = name.substring( name.indexOf( 'k' ) + 1 );
					if ( name.equals( "" ) ) {
						return false;
					}

					try {
						Integer.parseInt( name );
						return true;
					}
					catch ( NumberFormatException e ) { }
				}
			}
		}

		return false;
	}


	private boolean errorsLogged = false;
	private boolean warningsLogged = false;
	private Vector logListeners = new Vector();
	private boolean initializedLog = false;


	/**
	 * Logs directly to the standard wizard log. Any log listeners
	 * added are notified as well.
	 */

	public void logEvent( Object source, String description, Object data ) {
		// These flags are sticky: once a description with an "err" or "wrn" prefix is logged, they
		// stay true. A null description throws here.
		errorsLogged |= description.startsWith( "err" );
		warningsLogged |= description.startsWith( "wrn" );				

		if ( log != null ) {
			if ( initializedLog == false ) {
				initializeLog( log );
			}

			log.logEvent( source, description, data );		
		}

		for ( int i = 0; i < logListeners.size(); i++ ) {
			((LogListener)logListeners.elementAt( i )).eventLogged( source, description, data );
		}
	}	


	/**
	 * Sorts the given ranges of resource indexes and merges those
	 * which ResourceIndexRange.merge can combine.
	 */

	private static ResourceIndexRange[] mergeRanges( ResourceIndexRange[] ranges ) {
		Vector mergedVector = new Vector();

		if ( ranges.length > 0 ) {
			//	Sort the array by lowest-to-highest start index.
			Arrays.sort( ranges );

			// Merging works on copies, so whatever merge changes is never an element of the input
			// array. An empty input gives an empty result.
			ResourceIndexRange start = new ResourceIndexRange( ranges[0] );
			for ( int i = 1; i < ranges.length; i++ ) {
				ResourceIndexRange next = ranges[i];
				if ( start.merge( next ) == false ) {
					//	Start a new range.
					mergedVector.add( start );
					start = new ResourceIndexRange( next );
				}
			}

			mergedVector.add( start );
		}

		ResourceIndexRange[] merged = new ResourceIndexRange[mergedVector.size()];
		mergedVector.copyInto( merged );

		return merged;
	}


	/**
	 * Adds the given resource location to the services definition.
	 */

	public void putResourceLocation( String location ) {
		servicesDef.putResourceLocation( location );
	}	


	/**
	 * Provide the services framework with a hint as to which resources will soon be 
	 * requested. Instead of always requesting additional media from the user, resources 
	 * on media other than the one in use are queued and retrieved along with media request 
	 * prompts.
	 */

	public void queueIndexedResources( ResourceIndexRange[] ranges ) throws ServiceException, IOException {
		// In a test structure queuing is disabled, and the previous queue is left as it is.
		if ( storingQueuedResources() == false ) {
			return;
		}		

		//	Clear the queue.
		clearIndexedResourceQueue();

		//	Queue the given resources. First sort the ranges, and merge
		//	consecutive ranges.
		ArchiveIndexReader reader = getArchiveIndexReader();
		ranges = mergeRanges( ranges );

		//	Put each spanning or duplicate resource into a map by every
		//	media it occupies.
		for ( int i = 0; i < ranges.length; i++ ) {
			ResourceIndexRange range = ranges[i];
			// The end index is exclusive: the range covers offset up to offset plus length minus
			// one.
			int endIndex = range.getRangeOffset() + range.getRangeLength();

			for ( int j = range.getRangeOffset(); j < endIndex; j++ ) {
				int startMedia = reader.getStartMediaNumber( j );
				int endMedia = reader.getEndMediaNumber( j );
				
				// A resource on a single media that is not a duplicate is read in place and needs
				// no queuing.
				if ( ( reader.isDuplicateResource( j ) != true ) && ( startMedia == endMedia ) ) {
					continue;
				}	

				// A resource is listed under every media it occupies. For example, index 7 on
				// media 2 to 3 is added under both key 2 and key 3.
				for ( int k = startMedia; k <= endMedia; k++ ) {
					if ( queuedIndexRanges.get( new Integer( k ) ) == null ) {
						queuedIndexRanges.put( new Integer( k ), new Vector() );	
					}

					((Vector)queuedIndexRanges.get( new Integer( k ) )).addElement( new ResourceIndexRange( j ) );
				}
			}	
		}

		//	Merge the ranges queued for each media.
		Enumeration keys = queuedIndexRanges.keys();
		while ( keys.hasMoreElements() ) {
			Integer key = (Integer)keys.nextElement();
			Vector rangeList = (Vector)queuedIndexRanges.get( key );

			ResourceIndexRange[] rangeArray = new ResourceIndexRange[rangeList.size()];
			rangeList.copyInto( rangeArray );
				
			rangeList.removeAllElements();
			rangeArray = mergeRanges( rangeArray );

			for ( int i = 0; i < rangeArray.length; i++ ) {
				rangeList.addElement( rangeArray[i] );
			}

			queuedIndexRanges.put( key, rangeList );
		}	
	}


	/**
	 * Removes all string resolver methods registered with the services framework.
	 */

	public void removeAllStringResolvers() {
		stringResolver.clearResolvers();
	}


	/**
	 * Removes a log listener from the framework.
	 * @param listener the log listener.
	 */

	public void removeLogListener( LogListener listener ) {
		logListeners.removeElement( listener );
	}


	/**
	 * Removes the given resource location from the services definition.
	 */

	public void removeResourceLocation( String location ) {
		servicesDef.removeResourceLocation( location );
	}
	
	
	/**
	 * Removes the given string resolver method from the services.
	 * @param method the string resolver method object.
	 */

	public void removeStringResolverMethod( StringResolverMethod method ) {
		stringResolver.removeMethod( method );		
	}


	/**
	 * Resolves strings with $...$ values.
	 * @param value The string to resolve, containing zero or more instances of &#36;name&#36;.
	 * @return the resolved string.
	 * @see #resolveStringWithValidation(String)
	 */

	public String resolveString( String value ) {
		return stringResolver.resolve( value );
	}


	/**
	 * Resolves strings with $...$ values, validating that each
	 * identifier can be resolved.
	 * @param value The string to resolve, containing zero or more instances of &#36;name&#36;.
	 * @return the resolved string.
	 * @see #resolveString(String)
	 */

	public String resolveStringWithValidation( String value ) throws StringResolverException {
		return stringResolver.resolveWithValidation( value );
	}
	

	public abstract Enumeration services();


	private void setCurrentMediaNumber( int currentMediaNumber ) {
		this.currentMediaNumber = currentMediaNumber;
	}

	
	/**
	 * Sets the location for the given mediaNumber to the given
	 * mediaLocation.
	 *
	 * @param context the context for the associated media.
	 * @param mediaNumber the desired media number
	 * @param mediaLocation the location to store, or null to unregister.
	 * @see #getMediaLocation(String,int)
	 */

	public void setMediaLocation( String context, int mediaNumber, String mediaLocation ) throws ServiceException {
		if ( context == null || context.trim().length() == 0 ) {
			throw new ServiceException( 2, "Media context cannot be null or empty string." );
		}

		if ( mediaNumber <= 0 ) {
			throw new ServiceException( 2, "Media number must be greater than zero." );
		}

		if ( storeMediaLocations == false ) {
			return;
		}

		String key = context;
		Integer mediaKey = new Integer( mediaNumber );
	
		// A null or blank location removes the entry. The context's table is kept even when it
		// becomes empty.
		if ( mediaLocation == null || mediaLocation.trim().length() == 0 ) {
			if ( mediaLocations.containsKey( key ) ) {
				Hashtable varsForThisContext = (Hashtable)mediaLocations.get( key );	

				if ( varsForThisContext.containsKey( mediaKey ) ) {
					varsForThisContext.remove( mediaKey );
				}
			}
		}	
		else {
			if ( mediaLocations.containsKey( key ) == false ) {
				mediaLocations.put( key, new Hashtable() );
			}

			((Hashtable)mediaLocations.get( key )).put( mediaKey, mediaLocation );
		}
	}	


	/**
	 * Sets an object value in this services.
	 * @param key the key for the value to set.
	 * @param value the value to store.
	 */

	public void setValue( String key, Object value ) {
		if ( key != null ) {
			// A null value removes the key, since a Hashtable cannot hold null values.
			if ( value != null ) {
				values.put( key, value );
			}
			else {
				values.remove( key );
			}
		}
	}


	/**
	 * Sets an object value in this services.
	 * @param key the key for the value to set.
	 * @param value the value to store.
	 * @param temporary ignored here.
	 */

	public void setValue( String key, Object value, boolean temporary ) throws ServiceException {
		setValue( key, value );
	}


	/**
	 * Sets the wizard log.
	 * @param wizardLog the wizard log.
	 */

	public void setWizardLog( WizardLog wizardLog ) {
		this.log = wizardLog;
	}


	/**
	 * Sets the wizard services associated with archive, with the given
	 * servicesID.
	 */

	public abstract void setWizardServices( String servicesID, WizardServices services ) throws ServiceException;


	/**
	 * Returns true if the parent directory of the media archive home
	 * is the external resources home.
	 */

	private static boolean shouldStoreMediaLocations( String mediaArchiveHome, String externalResourcesHome ) {
		return FileUtils.comparePaths( FileUtils.getParent( mediaArchiveHome ), externalResourcesHome );
	}
	

	/**
	 * Returns true if the current list of queued index ranges has
	 * resources on the given media.
	 */

	private boolean shouldStoreQueuedOnMedia( int mediaNumber ) {
		if ( storingQueuedResources() == false ) {
			return false;
		}

		// A media is processed at most once per queue: it must be above lastStoredMediaNum, which
		// clearIndexedResourceQueue resets to -1.
		return ( mediaNumber > 0 ) &&
			( mediaNumber > lastStoredMediaNum ) &&
			( queuedIndexRanges.get( new Integer( mediaNumber ) ) != null );
	}	
	
	
	/**
	 * Shuts down the services.
	 */

	public void shutdown() {
		ConnectionManager.shutdown();
		ArchiveURLStreamHandler.closeAllArchives();
	}


	/**
	 * Stores queued indexed resources from this media, unless they have
	 * already been stored.
	 * @param index the index for the primary resource
	 * @param queuedResources all of the resource index keys NOT to store
	 * @see #createUniqueResourceKey(int)
	 */

	private void storeQueuedResources( int mediaNumber, String mediaRoot, int index, Hashtable queuedResources ) throws IOException, ServiceException {
		if ( storingQueuedResources() == false || shouldStoreQueuedOnMedia( mediaNumber ) == false ) {
			return;
		}
	
		//	Keep track of which important resource keys are stored during this round.
		queuedResources.put( createUniqueResourceKey( index ), "" ); 

		Integer thisMediaNumber = new Integer( mediaNumber );

		if ( mediaNumber > 0 && queuedIndexRanges.get( thisMediaNumber ) != null ) {
			//	Store the segment on this media of each resource queued for it.
			Vector thisMediaFiles = (Vector)queuedIndexRanges.get( thisMediaNumber );
			for ( int i = 0; i < thisMediaFiles.size(); i++ ) {
				ResourceIndexRange range = (ResourceIndexRange)thisMediaFiles.elementAt( i );
				int startRange = range.getRangeOffset();
				int endRange = startRange + range.getRangeLength();

				for ( int j = startRange; j < endRange; j++ ) {
					if ( j != index ) {
						//	Store only if resources are not represented by a key found in the queued
						//	resource keys, and only if this media is higher than the "last stored" segment.
						String storageKey = createUniqueResourceKey( j );

						// Resources already handled this round are skipped, as are resources
						// already stored up to or past this media.
						if ( storageKey != null && queuedResources.containsKey( storageKey ) == false && mediaNumber > getLastSegmentStored( j ) ) {
							storeResourceSegment( j, mediaNumber, createSpannedResourceURL( j, mediaRoot ) );
						}
					}
				}				
			}
		}	

		// This is set only after every segment on this media was stored. An exception leaves it
		// unchanged, so the media can be processed again.
		lastStoredMediaNum = mediaNumber;
	}
	

	/**
	 * Appends the given segment of the resource represented by the index
	 * to a temporary file, and returns the storage information, or null.
	 */

	private ResourceStorageInfo storeResourceSegment( int index, int segmentNumber, URL segmentURL ) throws ServiceException, IOException {
		// A null URL or a segment number of zero or less stores nothing and returns null.
		if ( segmentURL == null || segmentNumber <= 0 ) {
			return null;
		}

		String storageKey = createUniqueResourceKey( index );
		if ( storageKey != null ) {
			// The temporary file is created only when the first segment of a key is stored, and it
			// is shared by every index entry that yields the same key.
			if ( storedResources.get( storageKey ) == null ) {
				String tempFileName = FileUtils.createTempFile();
				storedResources.put( storageKey, new ResourceStorageInfo( tempFileName, getArchiveIndexReader().getEndMediaNumber( index ) ) );
			}

			ResourceStorageInfo storageInfo = (ResourceStorageInfo)storedResources.get( storageKey );
			// Segments are appended only in ascending order and never beyond the resource's end
			// media. A repeated or lower segment number leaves the file untouched, and the
			// existing info is still returned.
			if ( segmentNumber > storageInfo.lastSegmentStored && segmentNumber <= storageInfo.endMediaNum ) {
				FileOutputStream to = new FileOutputStream( storageInfo.tempFileName, true );
				InputStream from = null;
				try {
					from = segmentURL.openStream();
					FileUtils.copy( from, to );
					from.close();
					to.close();

					// This is advanced only after both streams closed without error, so a failed
					// copy never counts as stored.
					storageInfo.lastSegmentStored = segmentNumber;
				}
				catch ( IOException ioe ) {
					//	Close the streams, delete the currently saved resource info, and delete the temporary file.
					storedResources.remove( storageKey );

					try { 
						if ( to != null ) {
							to.close();
						}
						if ( from != null ) {
							from.close();
						}
					}
					catch ( Exception e ) {
						//	Ignore errors while closing.
					}

					File tempFile = new File( storageInfo.tempFileName );

					if ( tempFile.exists() && tempFile.delete() ) {
						FileUtils.deleteTempFile( storageInfo.tempFileName );
					}

					throw ioe;
				}
			}

			return storageInfo;
		}

		return null;
	}	

	
	/**
	 * Returns true if queued resources are stored, which is the case
	 * unless a test folder structure is in use.
	 */

	private boolean storingQueuedResources() {
		return !usingTestStructure;
	}
	

	public abstract UserInputResponse userInputRequested( UserInputRequest userInputRequest ) throws ServiceException;	
}
