package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * A Java class that actions of the installer database call.
 */
public class ISJavaClassDef {
	private ConnectionDef connDef;
	int classId;

	ISJavaClassDef(ConnectionDef connDef, int classId) {
		this.connDef = connDef;
		this.classId = classId;
	}
}
