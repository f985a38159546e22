/*
 * Wraps one row of the PathVariable table, holding only its PathVariableId key and reading or
 * writing the Path column through APISQLProcessor. Renaming rewrites the row's key and then the
 * held key, and setting a value updates the row or, if nothing matched, creates it through
 * ISDatabaseDef.
 */
package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.db.ConnectionDef;

public class ISPathVariableDef{

	/**
	 * A predefined type.
	 */
	public final static int PREDEFINED_TYPE = 0;
	/**
	 * A standard user type.
	 */
	public final static int STANDARD_TYPE = 1;

	private static final int GET_PATHVAR_VALUE_FAILURE		= 4200;
	private static final int GET_PATHVAR_TYPE_FAILURE		= 4201;
	private static final int SET_PATHVAR_VALUE_FAILURE		= 4202;
	private static final int SET_PATHVAR_TYPE_FAILURE		= 4203;
	private static final int SET_PATHVAR_ID_FAILURE			= 4204;
	private static final int SET_PATHVAR_NAME_FAILURE		= 4205;
	private static final int DUP_KEY						= 4206;

	private ConnectionDef	connDef;
	/**
	 * Key used by every query below, so it must change together with the row's id.
	 */
	private String			pathVarId;
	private ISDatabaseDef	api;

	ISPathVariableDef(ConnectionDef connDef,String variableName) {
		this.connDef = connDef;
		pathVarId = variableName;
		api = new ISDatabaseDef(connDef);
	}

	public String getName(){
		return pathVarId;
	}

	public String getValue() {

		return new APISQLProcessor(connDef).selectSingleString(
		 "SELECT Path FROM PathVariable WHERE PathVariableId = ?",
		  new Object[] { pathVarId },
		  GET_PATHVAR_VALUE_FAILURE,
		  this);
	}

	public void setName(String newName) throws IllegalKeyNameException, DuplicateKeyException {
		// Validity is checked before any query, so an invalid name throws without touching the
		// table.
		if(! ISDatabaseDef.isValidKey(newName)){
			throw new IllegalKeyNameException(SET_PATHVAR_ID_FAILURE,newName);
		}

		APISQLProcessor processor = new APISQLProcessor(connDef);

		// Renaming to the current name does nothing; otherwise the new name is looked up first so
		// an existing row is never overwritten.
		if(!pathVarId.equals(newName)){
			//Check if this new name already exists in the Path Variable Table
			String[] result = processor.selectString(
			"SELECT PathVariableId FROM PathVariable WHERE PathVariableId = ?",
			new Object[] {newName},SET_PATHVAR_NAME_FAILURE,this);

			if ((result == null) || (result.length ==0)){
				processor.executeUpdate(
				"UPDATE PathVariable SET PathVariableId = ? WHERE PathVariableId = ?",
				new Object[] { newName,pathVarId }, SET_PATHVAR_NAME_FAILURE, this);
				// Changed only after the UPDATE returns, so later queries address the renamed row.
				pathVarId = newName;
			}
			else{
				throw new DuplicateKeyException(DUP_KEY,"Path Variable ("+newName+") already exists",this);
			}
		}
	}

	public void setValue(String value) {
		int retVal = new APISQLProcessor(connDef).executeUpdate("UPDATE PathVariable SET Path = ? WHERE PathVariableId = ?", new Object[] { value,pathVarId },
		 SET_PATHVAR_VALUE_FAILURE, this);

		// A zero result is taken to mean no row has this id, so the row is created with the value
		// instead.
		if (retVal == 0){
			try {
				api.createPathVariable(pathVarId,value);
			}
			catch (DuplicateKeyException e) {
				// Checked key errors from creation are rethrown as ISDatabaseError because
				// setValue declares no checked exceptions.
				throw new ISDatabaseError(SET_PATHVAR_VALUE_FAILURE, e);
			}
			catch (IllegalKeyNameException e) {
				throw new ISDatabaseError(SET_PATHVAR_VALUE_FAILURE, e);
			}
		}
	}
}
