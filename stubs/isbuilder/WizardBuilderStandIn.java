package isbuilder;

// STAND-IN: this is not part of the ISMP runtime. It stands in for the host
// that the InstallShield MultiPlatform builder is, so that a wizard project
// can be built into a wizard home here. Classes are not packed: the wizard
// runs from ismp.jar, so putClass, putPackage and putResourceBundles do nothing.

import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.util.FileUtils;
import com.installshield.util.LocaleUtils;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.ConnectionManager;
import com.installshield.wizard.AdvancedWizardBuilderSupport;
import com.installshield.wizard.DatabaseVariableMethod;
import com.installshield.wizard.JavaPropertiesMethod;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardInf;
import com.installshield.wizard.service.ExitCodeServiceImpl;
import com.installshield.wizard.service.ServicesDefinition;
import com.installshield.wizard.service.StringResolverMethodDef;
import com.installshield.wizard.service.WizardServicesFactory;
import com.installshield.wizard.service.WizardServicesImpl;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Statement;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Builds a wizard home from a wizard project (an XMLEncoder file of a
 * Wizard) and an optional SQL script for its installer database:
 * <pre>java -cp ismp.jar isbuilder.WizardBuilderStandIn project.xml [script.sql] home</pre>
 * Exits with 1 when the build logged an error.
 */
public class WizardBuilderStandIn implements AdvancedWizardBuilderSupport {
	private Wizard wizard;
	private File resources;
	private ISDatabaseDef database;
	private Vector definitions = new Vector();
	private int errors = 0;

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: WizardBuilderStandIn project.xml [script.sql] home");
			System.exit(2);
		}
		XMLDecoder decoder = new XMLDecoder(new FileInputStream(args[0]));
		Wizard wizard = (Wizard)decoder.readObject();
		decoder.close();
		int errors;
		try {
			errors = new WizardBuilderStandIn().build(wizard, args.length > 2 ? args[1] : null, new File(args[args.length - 1]));
		}
		finally {
			FileUtils.deleteTempFiles();
		}
		System.exit(errors > 0 ? 1 : 0);
	}

	/**
	 * Builds the wizard into the home directory.
	 * @return the number of errors logged
	 */
	public int build(Wizard wizard, String sqlScript, File home) throws Exception {
		this.wizard = wizard;
		WizardInf inf = wizard.getWizardInf();
		resources = new File(home, inf.getResId());
		resources.mkdirs();
		ConnectionDef connDef = new ConnectionDef(new File(resources, ISDatabaseDef.BASE_CONNECTION_NAME).getPath());
		database = new ISDatabaseDef(connDef);
		database.createDatabaseSchema();
		if (sqlScript != null) {
			runScript(connDef, new String(Files.readAllBytes(new File(sqlScript).toPath()), "UTF-8"));
		}
		if (wizard.getServicesDefinition() == null) {
			wizard.setServicesDefinition(new ServicesDefinition());
		}
		WizardServicesImpl services = WizardServicesFactory.createLocalWizardServices(inf.getResId(), home.getPath(), null, new ServicesDefinition(), null, null);
		services.addStringResolverMethod(new JavaPropertiesMethod());
		services.addStringResolverMethod(new LocalizedStringResolver());
		services.addStringResolverMethod(new DatabaseVariableMethod(database));
		wizard.setBuildtimeServices(services);

		wizard.build(this);

		for (int i = 0; i < definitions.size(); i += 2) {
			XMLEncoder encoder = new XMLEncoder(new FileOutputStream(new File(resources, (String)definitions.elementAt(i + 1))));
			encoder.writeObject(definitions.elementAt(i));
			encoder.close();
		}
		StringBuffer text = new StringBuffer();
		text.append("resId=").append(inf.getResId()).append('\n');
		text.append("wizard=").append(inf.getWizard()).append('\n');
		text.append("wizardTree=").append(inf.getWizardTree()).append('\n');
		if (inf.getExternalResourceLocation() != null) {
			text.append("externalResourceLocation=").append(inf.getExternalResourceLocation()).append('\n');
		}
		Files.write(new File(home, "wizard.inf").toPath(), text.toString().getBytes("ISO-8859-1"));
		database.shutdown();
		services.shutdown();
		return errors;
	}

	/**
	 * Runs the statements of a SQL script, separated by ";" at the end of a
	 * line; lines starting with "--" are comments.
	 */
	private static void runScript(ConnectionDef connDef, String script) throws Exception {
		Statement statement = ConnectionManager.getConnection(connDef).createStatement();
		StringBuffer sql = new StringBuffer();
		StringTokenizer lines = new StringTokenizer(script, "\n");
		while (lines.hasMoreTokens()) {
			String line = lines.nextToken().trim();
			if (line.startsWith("--")) {
				continue;
			}
			sql.append(line).append(' ');
			if (line.endsWith(";")) {
				statement.executeUpdate(sql.substring(0, sql.lastIndexOf(";")));
				sql.setLength(0);
			}
		}
		statement.close();
	}

	public Wizard getWizard() {
		return wizard;
	}

	public ISDatabaseDef getISDatabaseDef() {
		return database;
	}

	/**
	 * @return the wizard's available locales
	 */
	public Locale[] getSelectedLocales() {
		StringTokenizer names = new StringTokenizer(wizard.getAvailableLocales() == null ? "" : wizard.getAvailableLocales(), ",");
		Locale[] locales = new Locale[names.countTokens()];
		for (int i = 0; i < locales.length; i++) {
			locales[i] = LocaleUtils.decodeLocale(names.nextToken().trim());
		}
		return locales;
	}

	public boolean isBuildCanceled() {
		return false;
	}

	public void logEvent(Object source, String type, Object data) {
		if (type.startsWith("err")) {
			errors++;
		}
		System.err.println("[" + type + "] " + (source == null ? "" : source.getClass().getName() + ": ") + data);
	}

	/**
	 * Definitions are written when the build is done, with all it changed.
	 */
	public void putDefinition(Object definition, Class type, String name) {
		definitions.addElement(definition);
		definitions.addElement(name);
	}

	public void putClass(String className) {
	}

	public void putPackage(String packageName) {
	}

	public void putPackage(String packageName, boolean recursive) {
	}

	public void putResourceBundles(String baseName) {
	}

	/**
	 * Records a required service in the wizard's services definition, with
	 * the runtime's implementor of the exit code service.
	 */
	public void putRequiredService(String serviceId) {
		ServicesDefinition def = wizard.getServicesDefinition();
		if (serviceId.equals("exitCodeService")) {
			def.putServiceImplementor(serviceId, ExitCodeServiceImpl.class.getName());
		}
		else if (!def.getServices().containsKey(serviceId)) {
			def.getServices().put(serviceId, new Vector());
		}
	}

	public void putStringResolverMethod(StringResolverMethodDef method) {
		Vector methods = wizard.getServicesDefinition().getStringResolverMethods();
		for (int i = 0; i < methods.size(); i++) {
			if (((StringResolverMethodDef)methods.elementAt(i)).getClassName().equals(method.getClassName())) {
				return;
			}
		}
		methods.addElement(method);
	}

	public void putResource(URL url, String name) throws IOException {
		putResource(url.openStream(), name);
	}

	public void putResource(String path, String name) throws IOException {
		putResource(new FileInputStream(path), name);
	}

	public void putResource(InputStream in, String name) throws IOException {
		File file = new File(resources, name);
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			FileUtils.copy(in, out);
		}
		finally {
			in.close();
			out.close();
		}
	}
}
