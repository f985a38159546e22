package com.ibm.wizard.platform.linux.utils;

import com.installshield.util.FileUtils;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;

/**
 * Runs the shell support script of the Linux platform pack as one
 * long-lived /bin/sh process and calls its methods: each request is the
 * method name, the number of arguments and one argument a line; each answer
 * is one line, "OK value" or "ERR message".
 */
public class UnixShellInterface {
	private static UnixShellInterface nativeObject;

	private Process process;
	private PrintWriter requests;
	private BufferedReader answers;

	private UnixShellInterface(Process process) {
		this.process = process;
		requests = new PrintWriter(new OutputStreamWriter(process.getOutputStream()));
		answers = new BufferedReader(new InputStreamReader(process.getInputStream()));
	}

	/**
	 * Copies the script at the URL to a temporary file and starts it, unless
	 * it runs already.
	 * @return true when the script answers
	 */
	public static synchronized boolean initialize(URL script) throws IOException, ServiceException {
		if (nativeObject == null) {
			String scriptFile = FileUtils.createTempFile();
			InputStream in = script.openStream();
			FileOutputStream out = new FileOutputStream(scriptFile);
			try {
				FileUtils.copy(in, out);
			}
			finally {
				in.close();
				out.close();
			}
			nativeObject = new UnixShellInterface(new ProcessBuilder(new String[]{"/bin/sh", scriptFile}).redirectError(ProcessBuilder.Redirect.INHERIT).start());
		}
		return true;
	}

	/**
	 * @return the running script, or null when it is not started
	 */
	public static synchronized UnixShellInterface getNativeObject() {
		return nativeObject;
	}

	/**
	 * Ends the script.
	 */
	public static synchronized void shutDown() {
		if (nativeObject != null) {
			nativeObject.requests.close();
			nativeObject.process.destroy();
			nativeObject = null;
		}
	}

	/**
	 * Calls a method of the script.
	 * @return the value it answers
	 * @exception ServiceException when it answers an error or has ended
	 */
	public synchronized String invokeMethod(String method, String[] args) throws ServiceException {
		requests.println(method);
		requests.println(args.length);
		for (int i = 0; i < args.length; i++) {
			requests.println(args[i]);
		}
		requests.flush();
		String answer;
		try {
			answer = answers.readLine();
		}
		catch (IOException e) {
			throw new ServiceException(e);
		}
		if (answer == null) {
			throw new ServiceException(305, "the shell support script has ended");
		}
		if (!answer.startsWith("OK")) {
			throw new ServiceException(305, method + ": " + answer.substring(answer.indexOf(' ') + 1));
		}
		return answer.length() > 3 ? answer.substring(3) : "";
	}
}
