package com.installshield.wizard.platform.common.distribution;

import com.installshield.util.jvm.LaunchScript;
import com.installshield.wizard.service.WizardServices;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is the Unix implementation of a launch script. It generates the shell
 * function that starts the external process (e.g. the JVM).
 */
public class ShellScriptLaunchScript extends LaunchScript {
	
	private String archiveExpression = "";

	/**
	 * This is the Unix specific implementation which appends all the classpath
	 * information on the command line.
	 * 
	 * @param buf the StringBuffer
	 * @param classPath the classpath values
	 */
	@Override
	protected void appendClasspath(StringBuffer buf, String[] classPath) {
		// Classpath order is search order: "." and $PREPEND_CLASSPATH come first, the supplied
		// entries sit between $CP and $INSTALLER_ARCHIVE, and $APPEND_CLASSPATH is last. Every
		// entry, including the last, is followed by ':'.
		buf.append("$CLASSPATH_SWITCH").append(' ');
		buf.append('.').append(':');
		buf.append("$PREPEND_CLASSPATH").append(':');
		buf.append("$CP1").append(':');
		buf.append("\"$JVM_CLASSPATH\"").append(':');
		buf.append("$CP").append(':');
		if (classPath != null) {
			for (int i = 0; i < classPath.length; ++i) {
				buf.append(classPath[i]);
				buf.append(':');
			}
		}
		buf.append("$INSTALLER_ARCHIVE").append(':');
		buf.append("$EMBEDDED_JARS").append(':');
		buf.append("$CP2").append(':');
		buf.append("$CLASSPATH").append(':');
		buf.append("$APPEND_CLASSPATH").append(':');
	}

	/**
	 * This is the Unix specific implementation.
	 * 
	 * @param buf the StringBuffer
	 */
	@Override
	protected void appendJavaExe(StringBuffer buf) {
		// The backslash-escaped quotes survive inside the JC="..." assignment built in getBytes,
		// so eval sees a quoted path and a JVM home with spaces stays one word.
		buf.append("\\\"$JVM_HOME/$JVM_EXE\\\"");
	}

	/**
	 * This is the Unix specific implementation.
	 * 
	 * @param buf the StringBuffer
	 * @param otherArgs the other arguments
	 */
	@Override
	protected void appendOtherArgs(StringBuffer buf, String otherArgs) {
		buf.append(otherArgs);
	}

	/**
	 * This is the Unix specific implementation.
	 * 
	 * @param buf the StringBuffer
	 */
	@Override
	protected void appendRuntimeSystemProperties(StringBuffer buf) {
		// These quotes are not escaped, so inside JC="..." they close and reopen the string rather
		// than reaching eval. eval then word-splits the expanded value. The same holds for
		// $JVM_CLASSPATH and $app_args.
		buf.append("\"$RUNTIME_SYSTEMPROP\"");
	}

	/**
	 * This is the Unix specific implementation.
	 * 
	 * @param buf the StringBuffer
	 * @param key the system property
	 * @param value the value
	 */
	@Override
	protected void appendSystemProperty(StringBuffer buf, String key, String value) {
		buf.append("-D");
		buf.append(key);
		buf.append('=');
		// Same escaping as the Java executable: the quotes are meant for eval, not for the JC
		// assignment. The value itself is inserted unchanged.
		buf.append('\\').append('"');
		buf.append(value);
		buf.append('\\').append('"');
	}

	/**
	 * Calculates the amount of payload bytes of the file.
	 * 
	 * @return the size in bytes
	 */
	public long calculateSize() throws IOException {
		// The script is regenerated on every call, so the size follows the current settings and
		// the platform default charset.
		return getBytes().length;
	}

	/**
	 * This is the helper method that creates the appropriate launch script classpath
	 * 
	 * @param classpath the classpath
	 * @return the launch script classpath
	 */
	public String[] createLaunchScriptClassPath(String[] classpath) {
		Vector formattedClasspathVector = new Vector();
		for (int i = 0; i < classpath.length; ++i) {
			formattedClasspathVector.addElement(formatClassPath(classpath[i]));
		}
		String[] formattedClasspath = new String[formattedClasspathVector.size()];
		formattedClasspathVector.copyInto(formattedClasspath);
		return formattedClasspath;
	}

	/**
	 * This is the helper method that creates the appropriate launch script system properties
	 * 
	 * @param sysprop the system properties
	 * @param wizServices the services used to resolve names and values
	 * @return the launch script system properties
	 */
	public Dictionary createLaunchScriptSystemProperties(String[] sysprop,WizardServices wizServices) {
		Dictionary sysPropDictionary = new Hashtable();
		String propName;
		String propValue;
		int idx;
		for (int i=0;i<sysprop.length;i++) {
			String prop = sysprop[i];
			// Splits at the first '=', so "a=b=c" gives name "a" and value "b=c". Without '=', the
			// value is empty. A repeated name keeps the last value.
			if ((idx = prop.indexOf('=')) != -1) {
				propName = prop.substring(0,idx);
				propValue = prop.substring(idx+1);
			} else {
				propName = prop;
				propValue = "";
			}
			propName = wizServices.resolveString(propName);
			propValue = wizServices.resolveString(propValue);
			sysPropDictionary.put(propName,propValue);							
		}
		return sysPropDictionary;
	}

	/**
	 * This is the Unix specific implementation which formats a class path.
	 * 
	 * @param c the class path entry
	 * @return the formatted classpath
	 */
	private String formatClassPath(String c) {
		// Entries of 0 or 1 characters are returned unquoted. Longer ones lose one leading and one
		// trailing quote, then get escaped quotes for eval, so "/opt/a b.jar" with quotes becomes
		// \"/opt/a b.jar\".
		if (c.length() > 1) {
			if (c.startsWith("\"")) {
				c = c.substring(1);
			}
			if (c.endsWith("\"")) {
				c = c.substring(0,c.length()-1);
			}
			StringBuffer buf = new StringBuffer();
			buf.append("\\\"").append(c).append("\\").append("\"");
			return buf.toString();
		} else {
			return c;
		}
	}

	/**
	 * Returns the launch script value unchanged.
	 * 
	 * @param s the value
	 * @return the value
	 */
	public static String formatValue(String s) {
		return s;
	}
	
	public String getArchiveExpression() {
		return archiveExpression;
	}

	/*
	 * This method generates the Launch() function of the script; the full file contents will be a combination 
	 * of this returned array, and a script portion that exists in another part of the template 
	 */
	private byte[] getBytes() throws IOException {
		// Command order is the Java executable, classpath, -D properties, runtime properties,
		// $JAVA_ARGS, main class, its arguments, "$app_args", then the output redirection.
		StringBuffer buf = new StringBuffer();
		appendJavaExe(buf);
		buf.append(' ');
		appendClasspath(buf, getClassPath());
		buf.append(' ');
		writeSystemProperties(buf);
		appendRuntimeSystemProperties(buf);
		buf.append(' ');
		appendOtherArgs(buf, "$JAVA_ARGS");
		buf.append(' ');
		
		String mainclass = getMainClass();
		if (mainclass != null && mainclass.length() > 0) {
			buf.append(mainclass);
		}
		buf.append(' ');		
		String mainclassargs = getMainClassArgs();
		if (mainclassargs != null && mainclassargs.length() > 0) {
			buf.append(mainclassargs).append(' ');
		}
		buf.append("\"$app_args\"").append(' ');		
		buf.append("1>$APP_STDOUT 2>$APP_STDERR");
		
		StringBuffer launchFunction = new StringBuffer();
		launchFunction.append("Launch()").append('\n');
		launchFunction.append("{").append('\n');					
		launchFunction.append("launcherParentDir=`dirname \"$0\"`").append('\n');
		
		if (getOtherArgs() != null && getOtherArgs().length() > 0) {
			launchFunction.append("JAVA_ARGS_UNRESOLVED=")
				.append('"').append(getOtherArgs()).append('"')
				.append('\n');
		}
		// -console is matched as a substring anywhere in the main class arguments.
		if (getConsoleVisible() || 
				(mainclassargs != null && mainclassargs.length() > 0 && 
						mainclassargs.indexOf("-console") != -1)) {
			launchFunction.append("CONSOLE_ON=true").append('\n');
		}
				
		// append the archive expression
		launchFunction.append(archiveExpression).append('\n');
		
		// run resolveLaunchCommand with the launch command parameter inside double quotes
		launchFunction.append("resolveLaunchCommand").append(' ')
			.append("\"$RESOLVED_JVM\"")
			.append('\n');

		// A nonzero $resolve calls cleanupandexit 3, and the launch in the else branch is skipped.
		launchFunction.append("if [ $resolve -ne 0 ]; then")
				.append('\n');
		launchFunction.append(" dbg \"Launch Script can't not be resolved. Run the installer with -is:log <logfile> to view the errors.\"")
		    .append('\n');
		launchFunction.append("cleanupandexit 3")
			.append('\n');	
		launchFunction.append("else")
			.append('\n');
	
		if (getTitle() != null && getTitle().length() > 0) {
			launchFunction.append("pbmesg").append('=')
					.append('"').append("Launching ").append(getTitle()).append('"')
				.append('\n');
		} else {
			launchFunction.append("pbmesg").append('=')
			.append('"').append("Launching the Application").append('"')
		.append('\n');
		}
		launchFunction.append("pbc=8").append('\n');
		launchFunction.append("pb").append('\n');					
		launchFunction.append("pbl").append('\n');
							
		launchFunction.append("pbl").append('\n');	
		launchFunction.append("setPreLaunchEnvironment").append('\n');	
		launchFunction.append("JC=").append('"').append(buf.toString()).append('"').append('\n');
		launchFunction.append("dbg LAUNCH_COMMAND=\"$JC\"").append('\n');
		launchFunction.append("eval $JC").append('\n');
		// $? is read right after eval, before another command replaces it.
		launchFunction.append("applicationExitStatus=$?").append('\n');
		launchFunction.append("fi")
			.append('\n');
		launchFunction.append("}")
				.append('\n');
		// String.getBytes() uses the platform default charset, so non-ASCII titles or arguments
		// encode differently from one platform to another.
		return launchFunction.toString().getBytes();
		
	}

	/**
	 * Gets an input stream containing the script.
	 * 
	 * @return the input stream
	 */
	public InputStream getInputStream() throws IOException {
		return new ByteArrayInputStream(getBytes());
	}
	
	public void setArchiveExpression(String archiveExpression) {
		this.archiveExpression = archiveExpression; 
	}

	/**
	 * This writes all the system properties to a StringBuffer to be used on the
	 * command line.
	 * 
	 * @param buf the StringBuffer
	 */
	private void writeSystemProperties(StringBuffer buf) {
		Dictionary sysprop = getSystemProperties();
		if (sysprop == null) {
			return;
		}

		String key = null;
		Object value = null;
		// Hashtable enumeration order is not insertion order, so the -D options can come out in
		// any order. Entries with a null value are skipped.
		for (Enumeration e = sysprop.keys(); e.hasMoreElements();) {
			Object obj = e.nextElement();

			if (obj != null) {
				key = obj.toString();
				value = sysprop.get(obj);
			}

			if (value != null) {
				appendSystemProperty(buf, key, value.toString());
				buf.append(' ');
			}
		}
	}
}
