package com.installshield.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Reads the options of a response file given with "-options &lt;file&gt;":
 * options are written as on the command line ("-name values..."), one or
 * more a line; lines starting with # are comments.
 */
public class ResponseFilesParser {

	private ResponseFilesParser() {
	}

	/**
	 * @param option the options option: its name, the file and the parsed flag
	 * @return each option found as its name (without "-"), its values and
	 * the parsed flag "0"
	 */
	public static Vector gatherOptions(String[] option) {
		Vector tokens = new Vector();
		try {
			BufferedReader in = new BufferedReader(new FileReader(option[1]));
			String line;
			while ((line = in.readLine()) != null) {
				if (!line.trim().startsWith("#")) {
					Enumeration e = new CommandLineTokenizer(line);
					while (e.hasMoreElements()) {
						tokens.addElement(e.nextElement());
					}
				}
			}
			in.close();
		}
		catch (IOException e) {
			System.err.println("WARNING: cannot read the options file " + option[1] + ": " + e.getMessage());
		}
		Vector options = new Vector();
		Vector current = null;
		for (int i = 0; i < tokens.size(); i++) {
			String token = (String)tokens.elementAt(i);
			if (token.startsWith("-")) {
				current = new Vector();
				current.addElement(token.substring(1));
				options.addElement(current);
			}
			else if (current != null) {
				current.addElement(token);
			}
		}
		for (int i = 0; i < options.size(); i++) {
			Vector item = (Vector)options.elementAt(i);
			item.addElement("0");
			String[] parsed = new String[item.size()];
			item.copyInto(parsed);
			options.setElementAt(parsed, i);
		}
		return options;
	}
}
