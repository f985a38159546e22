package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * A Java class that actions of the installer database call.
 */
public class ISJavaClassDef {
	int classId;

	ISJavaClassDef(ConnectionDef connDef, int classId) {
		this.classId = classId;
	}
}
