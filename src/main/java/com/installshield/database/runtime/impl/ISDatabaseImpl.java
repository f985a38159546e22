package com.installshield.database.runtime.impl;

import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.database.runtime.ISDatabase;
import com.installshield.database.runtime.ISEvent;
import com.installshield.util.FileUtils;
import com.installshield.util.db.ConnectionDef;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * The installer database of a wizard, opened from a copy of the database
 * files stored among the wizard's resources.
 */
public class ISDatabaseImpl implements ISDatabase {
	private static final String[] FILES = {ISDatabaseDef.DB_SCRIPT_NAME, ISDatabaseDef.DB_PROPERTIES_NAME, ISDatabaseDef.DB_DATA_NAME, ISDatabaseDef.DB_BACKUP_NAME};

	private ISDatabaseDef databaseDef;

	private ISDatabaseImpl(ConnectionDef connDef) {
		databaseDef = new ISDatabaseDef(connDef);
	}

	/**
	 * Copies the database files of the wizard's resources to a temporary
	 * directory and opens them.
	 * @exception IOException when the wizard has no database script
	 */
	public static ISDatabase getISDatabaseConnection(WizardServices services) throws IOException {
		File dir = Files.createTempDirectory(ISDatabaseDef.BASE_CONNECTION_NAME).toFile();
		dir.deleteOnExit();
		for (int i = 0; i < FILES.length; i++) {
			InputStream in;
			try {
				in = services.getResource(FILES[i]).openStream();
			}
			catch (IOException e) {
				if (i == 0) {
					dir.delete();
					throw e;
				}
				continue;
			}
			File copy = new File(dir, FILES[i]);
			copy.deleteOnExit();
			FileOutputStream out = new FileOutputStream(copy);
			try {
				FileUtils.copy(in, out);
			}
			finally {
				in.close();
				out.close();
			}
		}
		return new ISDatabaseImpl(new ConnectionDef(new File(dir, ISDatabaseDef.BASE_CONNECTION_NAME).getPath()));
	}

	public ISDatabaseDef getDatabaseDef() {
		return databaseDef;
	}

	public ISEvent getEventByUUID(String uuid) {
		return databaseDef.getEventByUUID(uuid);
	}

	public ISEvent getEventByName(String name) {
		return databaseDef.getEventByName(name);
	}
}
