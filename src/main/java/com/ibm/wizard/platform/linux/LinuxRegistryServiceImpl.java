/*
 * Answers product registry queries on Linux by first asking the pure Java superclass and, when it
 * has no answer, asking `rpm` through `sh -c`. A key becomes the package name
 * UID-major.minor-maintenance, so UID "abc" with version 1.2.3 gives "abc-1.2-3", which the shell
 * receives as `$1`. `getInstalledInstance` and `getSoftwareObject` fall back this way.
 * `getNewestInstance` probes through `getInstalledInstance`, and `getSoftwareObject` fills in
 * name, vendor, URL and description with `getPackageInfo`.
 */
package com.ibm.wizard.platform.linux;

import com.ibm.wizard.platform.linux.utils.RPM;
import com.ibm.wizard.platform.linux.utils.SimpleLinuxPPKLogger;
import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.registry.PureJavaRegistryServiceImpl;
import com.installshield.product.service.registry.RegistryServiceImplementor;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class LinuxRegistryServiceImpl
        extends PureJavaRegistryServiceImpl
        implements RegistryServiceImplementor
{

         private static final String copyright ="(C) Copyright Example Co. 2000.";


        private static String SH = "sh";
        private static String C = "-c";
        /**
         * The query prefixes end in a space so the quoted package name follows as a separate word.
         */
        private static String RPMQ = "rpm -q ";
  private static String RPMQUERY = "rpm -q --queryformat ";
        /**
         * These are `rpm` query-format tags wrapped in single quotes so the shell passes each as
         * one word; `NAME` yields name-version-release.
         */
        private static String NAME = "'%{NAME}-%{VERSION}-%{RELEASE}'";
        private static String VENDOR = "'%{VENDOR}'";
        private static String URL = "'%{URL}'";
        private static String DESCRIPTION = "'%{DESCRIPTION}'";

        /**
         * Used only for the `rpm` support check in `getSystemCompatibility`.
         */
        GenericLinuxCommands commandLineInterface;

        /**
                Constructor
         */
        public LinuxRegistryServiceImpl() throws ServiceException {
                super();
                commandLineInterface = new GenericLinuxCommands();
        }

        /**
         * Prints only when the system property `is.debug.linux.registry` is set.
         */
        private void debug( String message ){
                if ( System.getProperty( "is.debug.linux.registry" ) != null ){
                                System.out.println( message );
                }
        }

        private String[] getCommandArray(String command) {
                String[] commands = new String[3];
                commands[0] = SH;
                commands[1] = C;
                commands[2] = command;

                return commands;
        }

        /**
         * The argument becomes `$1` of `sh -c`, with "sh" as `$0`, so it reaches `rpm` as one
         * quoted word. For example, `RPMQ` with "abc-1.2-3" gives `sh -c 'rpm -q "$1"' sh
         * abc-1.2-3`.
         */
        private String[] getCommandArray(String command, String argument) {
                String[] commands = new String[5];
                commands[0] = SH;
                commands[1] = C;
                commands[2] = command + "\"$1\"";
                commands[3] = SH;
                commands[4] = argument;

                return commands;
        }

    /**
            Returns -1 if the instance cannot be found.
     */
    public int getInstalledInstance(SoftwareObjectKey key, String installedIn)
                                        throws ServiceException
    {
        // check with super class first, then fall back to querying rpm
        int instance = super.getInstalledInstance(key, installedIn);

        // `rpm` is asked only when the superclass returns -1. An `rpm` exit code of 0 reports
        // instance 1, whatever instance the key names.
        if ( instance == -1 ){
            CommandLineListener listener = new CommandLineListener();
            String[] commands = getCommandArray( RPMQ, key.getUID() +
                                "-" +
                                key.getVersion().getMajor() + "." +
                                key.getVersion().getMinor() + "-" +
                                key.getVersion().getMaintenance() );

                new JProcessCommand(listener, commands, null, true);

            if ( listener.getReturnCode() == 0 )
                instance = 1;
        }

        return instance;
    }

    /**
            Returns the name of this service.
     */
    public String getName()
    {
        return "LinuxRegistryServiceImpl";
    }

    /**
           Returns -1 if no instances are found.
     */
    public int getNewestInstance(SoftwareObjectKey key) throws ServiceException
    {
	SoftwareObjectKey nextKey;
        int instance = getInstalledInstance(key, "");
        if ( instance == -1 )
	    return instance;

	// Probes the instances after the key's own until `getInstalledInstance` stops returning the
	// probed number, then returns the last one that matched. With key instance 0 and instances 1
	// and 2 recorded, the probes are 1, 2 and 3, and the result is 2.
	nextKey = (SoftwareObjectKey) key.clone();
	do{
	    nextKey.setInstance(nextKey.getInstance()+1);	
	}while(getInstalledInstance(nextKey, "") == nextKey.getInstance());
	    
    	return nextKey.getInstance()-1;
    }

        /**
                Get package information from rpm output
         */
  private String getPackageInfo( SoftwareObjectKey key, String queryFormat ) throws ServiceException
  {
                CommandLineListener listener = new CommandLineListener();

                String[] commands = getCommandArray( RPMQUERY +
                                                                                queryFormat + " ",
                                    key.getUID() + "-" +
                                    key.getVersion().getMajor() + "." +
                                    key.getVersion().getMinor() + "-" +
                                    key.getVersion().getMaintenance() );

                new JProcessCommand( listener, commands, null, true );

                // A nonzero `rpm` exit throws code 315 with `rpm`'s output as the message.
                int lreturnValue = listener.getReturnCode();
                if(lreturnValue != 0)
    {
      debug("process return code = " + lreturnValue );
      throw new ServiceException( 315, listener.getOutput() );
    }

    return listener.getOutput();
        }

        /**
                Returns the SoftwareObject data for the specified key.
         */
    public SoftwareObject getSoftwareObject(SoftwareObjectKey key)
        throws ServiceException
    {

        SoftwareObject so = super.getSoftwareObject(key);
        if ( so != null )
                return so;

                String[] commands = getCommandArray( RPMQ, key.getUID() + "-" +
                                                                key.getVersion().getMajor() + "." +
                                                                key.getVersion().getMinor() + "-" +
                                                                key.getVersion().getMaintenance() );

        try {
                Process process = Runtime.getRuntime().exec(commands);
                BufferedReader rpmOutput = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));
                // The output is read to the end and discarded; only the exit value matters, and a
                // nonzero value means the package is absent, so null is returned.
                String inputLine = rpmOutput.readLine();

                while(inputLine != null) {
                        inputLine = rpmOutput.readLine();
                }
                rpmOutput.close();
                process.getErrorStream().close();
                process.getOutputStream().close();
                process.waitFor();
                if (process.exitValue() != 0) {
                        return null;
                }
        } catch (IOException ioex) {
                System.out.println ("Error in rpm query process in getSoftwareObject");
                throw new ServiceException(315, ioex.getMessage());
        } catch (InterruptedException interruptex) {
                System.out.println ("Error in process.waitFor().");
                // Restores the interrupt status before turning the interruption into code 315.
                Thread.currentThread().interrupt();
                throw new ServiceException(315, interruptex.getMessage());
        }


                // Each of the four fields costs another `rpm` run through `getPackageInfo`; if any
                // of them fails, an exception is thrown instead of a partial object being
                // returned.
                GenericSoftwareObject gso = new GenericSoftwareObject();
                gso.setKey( key );
                gso.setDisplayName( key.getUID() );
                gso.setName( getPackageInfo(key, NAME) );
                gso.setVendor( getPackageInfo(key, VENDOR) );
                gso.setVendorWebsite( getPackageInfo(key, URL) );
                gso.setDescription( getPackageInfo(key, DESCRIPTION) );

        return gso;
    }

        public int getSystemCompatibility() {

                int compatibility = 0;

                // Both versions are checked in turn, and host support for either gives 5; a
                // platform not compatible with 1, 0 gives 0.
                RPM rpmver3 = new RPM( Integer.toString(3), "" );
                RPM rpmver4 = new RPM( Integer.toString(4), "" );

                if (LinuxPlatform.isCompatibleWith(1, 0)) {
                        if ( commandLineInterface.isHostRPMSupported( rpmver3 ) )
                                compatibility = 5;
                        else if ( commandLineInterface.isHostRPMSupported( rpmver4 ) )
                                compatibility = 5;
                }
                SimpleLinuxPPKLogger.log("rpmspec.debug - registry service - returning system compatability "+compatibility);
                return compatibility;
    }

        /**
         * Counts tokens from 1, so index 0 gives null; an index past the last token throws
         * `NoSuchElementException`.
         */
        private String getToken(String rawData, String delim, int index) {
                StringTokenizer st = new StringTokenizer(rawData, delim);
                String token = null;
                for (int i = 0; i < index; i++)
                        token = st.nextToken();
                return token;
        }

}
