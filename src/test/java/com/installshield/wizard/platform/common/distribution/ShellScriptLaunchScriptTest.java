/*
 * Tests the shell launch script builder. The main test takes the generated Launch function, wraps
 * it in a minimal shell script and runs it to check that a real JVM starts with the configured
 * class path, resolved system properties, extra options and main-class arguments. Two smaller
 * tests check the helpers that quote class path entries and split name=value property strings.
 * Property strings are resolved through a fresh services object whose resolver handles $J(...)
 * references.
 */
package com.installshield.wizard.platform.common.distribution;

import com.installshield.wizard.JavaPropertiesMethod;
import com.installshield.wizard.service.ServicesDefinition;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.WizardServicesFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Dictionary;
import javax.tools.ToolProvider;

import org.junit.Test;

import static org.junit.Assert.*;

public class ShellScriptLaunchScriptTest {
	/**
	 * JUnit 4 creates a new test-class instance for each test method, so each test starts with an
	 * unconfigured script.
	 */
	private final ShellScriptLaunchScript script = new ShellScriptLaunchScript();

	/**
	 * Creates local services over a new temporary home with no UI, and adds the Java-properties
	 * resolver so that $J(name) reads System properties.
	 */
	private static WizardServices services() throws IOException {
		File home = Files.createTempDirectory("home").toFile();
		WizardServices services = WizardServicesFactory.createLocalWizardServices("wiz", home.getPath(), null, new ServicesDefinition(), null, null);
		services.addStringResolverMethod(new JavaPropertiesMethod());
		return services;
	}

	/** The written Launch() runs a real java with the class path, properties and arguments. */
	@Test
	public void launchRunsJava() throws Exception {
		File dir = Files.createTempDirectory("launch").toFile();
		// The space in the folder name checks that the class path entry stays one word when the
		// shell splits the command line.
		File classes = new File(dir, "class dir");
		File src = new File(dir, "Hello.java");
		Files.writeString(src.toPath(), "public class Hello { public static void main(String[] a) { System.out.println("
			+ "System.getProperty(\"greeting\") + \"|\" + System.getProperty(\"other\") + \"|\" + String.join(\",\", a)); } }");
		// The compiler's run returns 0 on success; the compiled Hello prints both properties and
		// its arguments, separated by bars.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), src.getPath()));

		System.setProperty("launch.greeting", "hi there");
		script.setClassPath(script.createLaunchScriptClassPath(new String[] {classes.getPath()}));
		// The entry resolves to greeting=hi there, a value with a space that has to survive the
		// shell.
		script.setSystemProperties(script.createLaunchScriptSystemProperties(new String[] {"greeting=$J(launch.greeting)"}, services()));
		script.setOtherArgs("-Dother=yes");
		script.setMainClass("Hello");
		script.setMainClassArgs("one two");
		script.setTitle("Hello");
		script.setConsoleVisible(true);
		byte[] launch = script.getInputStream().readAllBytes();
		// calculateSize has to agree with the number of bytes the stream actually yields.
		assertEquals(launch.length, script.calculateSize());
		assertTrue(new String(launch).indexOf("CONSOLE_ON=true\n") > 0);

		// what the rest of the launcher template defines around Launch()
		File sh = new File(dir, "launch.sh");
		// Defines the variables and functions Launch() relies on: pb echoes $pbmesg, which gives
		// the "Launching Hello" line, resolveLaunchCommand copies the unresolved arguments, and
		// the remaining functions do nothing.
		Files.writeString(sh.toPath(), "JVM_HOME='" + System.getProperty("java.home") + "'\nJVM_EXE=bin/java\n"
			+ "CLASSPATH_SWITCH=-cp\nAPP_STDOUT=/dev/stdout\nAPP_STDERR=/dev/stderr\n"
			+ "resolveLaunchCommand() { JAVA_ARGS=$JAVA_ARGS_UNRESOLVED; resolve=0; }\n"
			+ "dbg() { :; }\npb() { echo \"$pbmesg\"; }\npbl() { :; }\nsetPreLaunchEnvironment() { :; }\n"
			+ new String(launch) + "Launch\nexit $applicationExitStatus\n");
		// Merging stderr into stdout makes any shell or JVM error appear in out, so it breaks the
		// exact comparison below.
		Process p = new ProcessBuilder("/bin/sh", sh.getPath()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor());
		// "hi there" arrives intact, -Dother gives yes, and "one two" is split into the two
		// arguments one and two.
		assertEquals("Launching Hello\nhi there|yes|one,two\n", out);
	}

	/** Entries get escaped quotes in place of their own; a one-character entry stays. */
	@Test
	public void classPathEntriesAreQuoted() {
		String[] cp = script.createLaunchScriptClassPath(new String[] {"/a b/x.jar", "\"/q/y.jar\"", "."});
		// In Java source "\\\"" is a backslash followed by a quote, so the first two entries come
		// out wrapped in escaped quotes.
		assertArrayEquals(new String[] {"\\\"/a b/x.jar\\\"", "\\\"/q/y.jar\\\"", "."}, cp);
	}

	/** name=value splits at the first '=', no '=' gives an empty value; both sides are resolved. */
	@Test
	public void systemPropertiesSplitAtFirstEquals() throws IOException {
		System.setProperty("launch.name", "resolved");
		// "a=b=c" gives key a with value b=c, "flag" gives key flag with an empty value, and
		// "$J(launch.name)=v" gives key resolved, because the key is resolved too.
		Dictionary props = script.createLaunchScriptSystemProperties(new String[] {"a=b=c", "flag", "$J(launch.name)=v"}, services());
		assertEquals(3, props.size());
		assertEquals("b=c", props.get("a"));
		assertEquals("", props.get("flag"));
		assertEquals("v", props.get("resolved"));
	}
}
