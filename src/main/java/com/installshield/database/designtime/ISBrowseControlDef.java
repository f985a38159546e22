package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.db.ConnectionDef;

/**
 * The <CODE>ISBrowseControlDef</CODE> provides data model construction
 * for a <CODE>ISBrowseControl</CODE>.
 *
 * <P><B>Properties</B></P>
 *
 * <TABLE BORDER="0" CELLSPACING="0" CELLPADDING="0">
 * <TR><TD><B>PROPERTIES</B></TD><TD><B>DESCRIPTION</B></TD>
 * <TR><TD>CaptionStringId</TD><TD>Set the ID of the caption string to use.</TD></TR>
 * <TR><TD>ButtonCaptionStringId</TD><TD>Set the ID of the button caption string to use.</TD></TR>
 * <TR><TD>ShowHiddenFiles</TD><TD>Enable/disable the ability to view hidden files.</TD></TR>
 * <TR><TD>SelectionType</TD><TD>Set the browse selection type</TD></TR>
 * <TR><TD>Variable</TD><TD>Set the name of the variable that is set when the file or directory is selected.</TD></TR>
 * </TABLE>
 *
 * @see ISBrowseControl
 */
public class ISBrowseControlDef extends ISControlDef {
	/**
	 * Directory Browse
	 */
	public static final int DIRECTORY_TYPE		= 1;

	/**
	 * File Browse
	 */
	public static final int FILE_TYPE			= 2;

	/**
	 * Error codes here are 2500 plus an offset, so GET_FILE_ERROR is 2507 and
	 * SET_SHOW_HIDDEN_ERROR is 2512. New codes should continue the sequence so they stay distinct.
	 */
	private static final int ISBROWSECONTROL_ERROR = 2500;
	private static final int GET_CAPTION_ERROR = ISBROWSECONTROL_ERROR + 1;
	private static final int SET_CAPTION_ERROR = ISBROWSECONTROL_ERROR +2;
	private static final int GET_BUTTON_CAPTION_ERROR = ISBROWSECONTROL_ERROR +3;
	private static final int SET_BUTTON_CAPTION_ERROR = ISBROWSECONTROL_ERROR +4;
	private static final int GET_SELECTION_TYPE_ERROR = ISBROWSECONTROL_ERROR +5;
	private static final int SET_SELECTION_TYPE_ERROR = ISBROWSECONTROL_ERROR +6;
	private static final int GET_FILE_ERROR = ISBROWSECONTROL_ERROR +7;
	private static final int SET_FILE_ERROR = ISBROWSECONTROL_ERROR +8;

	private static final int GET_SET_AS_INSTALL_DESTINATION_ERROR = ISBROWSECONTROL_ERROR + 9;
	private static final int SET_SET_AS_INSTALL_DESTINATION_ERROR = ISBROWSECONTROL_ERROR + 10;
	private static final int GET_SHOW_HIDDEN_ERROR = ISBROWSECONTROL_ERROR + 11;
	private static final int SET_SHOW_HIDDEN_ERROR = ISBROWSECONTROL_ERROR + 12;

	static final String CAPTION_PROPERTY				= "BROWSE_CAPTION";
	static final String BUTTON_CAPTION_PROPERTY			= "BUTTON_CAPTION";
	static final String SHOW_HIDDEN_PROPERTY			= "SHOW_HIDDEN";
	static final String SELECTION_TYPE_PROPERTY			= "SELECTION_TYPE";
	static final String SET_AS_INSTALL_DESTINATION_PROPERTY = "SET_AS_INSTALL_DESTINATION";

	//events
	/**
	 * User typed key event
	 */
	public static final String KEY_TYPED_EVENT = "keyTyped";
	/**
	 * Text inserted event
	 */
	public static final String INSERT_UPDATE_EVENT		= "insertUpdate";
	/**
	 * Text changed event
	 */
	public static final String CHANGED_UPDATE_EVENT		= "changedUpdate";
	/**
	 * Text removed event
	 */
	public static final String REMOVE_UPDATE_EVENT		= "removeUpdate";



	public ISBrowseControlDef(ConnectionDef connDef, int controlIdVal) {
		super(connDef,controlIdVal);
    }

    /**
     * The superclass clone supplies the new control's id. The copy is built on the same connection
     * and given this control's caption, button caption, hidden-file flag, variable and selection
     * type.
     */
    public Object clone(ISContainerDef parentContainer)
	{
		ISBrowseControlDef browseControl = null;
		try {
			ISControlDef controlDef = (ISControlDef) super.clone(parentContainer);
			browseControl = new ISBrowseControlDef(connDef, controlDef.id.intValue());
			browseControl.setCaption(getCaption());
			browseControl.setButtonCaption(getButtonCaption());
			browseControl.setShowHidden(getShowHidden());
			// The copy is linked to the variable this control already uses rather than to a new
			// one.
			browseControl.setVariable(getVariable());
			browseControl.setSelectionType(getSelectionType());
		}
		catch (Exception e) {
			// Any failure while copying is rethrown with the base code 2500.
			throw new ISDatabaseError(ISBROWSECONTROL_ERROR, e.getMessage(), this);
		}
		return browseControl;
	}

	/**
	 * @return the stringId for this browse control's button
	 */
	public String getButtonCaption() {
		return super.getStringProperty(BUTTON_CAPTION_PROPERTY,GET_BUTTON_CAPTION_ERROR,this);
	}

	/**
	 * @return the stringId for this browse control's caption
	 */
	public String getCaption() {
		return super.getStringProperty(CAPTION_PROPERTY,GET_CAPTION_ERROR,this);
	}

	/**
	 * @return the current file or directory
	 */
	public String getFile() {
		// Returns null when no variable is linked. Database errors are rethrown with
		// GET_FILE_ERROR.
		try {
			ISVariableDef wizVar = getVariable();
			if (wizVar != null)
				return wizVar.getValue();
			else
				return null;
		}
		catch(ISDatabaseError e) {
			throw new ISDatabaseError(GET_FILE_ERROR,e.getMessage(),this);
		}
	}

	/**
	 * @return the type of selection.  DIRECTORY_TYPE or FILE_TYPE
	 */
	public int getSelectionType() {
		return super.getIntProperty(SELECTION_TYPE_PROPERTY,GET_SELECTION_TYPE_ERROR,this);
	}

	/**
	 * @return <B>true</B> if the file or directory structure will display hidden files.
	 */
	public boolean getShowHidden() {
		// Any failure, including reading a property that was never set, yields false, so a new
		// control defaults to hiding hidden files.
		try {
			return super.getBooleanProperty(SHOW_HIDDEN_PROPERTY,GET_SHOW_HIDDEN_ERROR,this);
		}
		catch(Exception e) {
			//first time, no value is set.
			return false;
		}
	}

	/**
	 * @return the variable that will be set when a file or directory is selected.
	 */
	public ISVariableDef getVariable() {
		return super.getVariable("SelectionType", 1626, this);
	}

	/**
	 * These are the defaults for a new control: "Select Directory" and "Browse" captions, hidden
	 * files off, and directory selection.
	 */
	protected void initControlProperties(ISDatabaseDef api,int errorCode,Object o) {
		try {
			setCaption("Select Directory");
			setButtonCaption("Browse");
			setShowHidden(false);
			setSelectionType(DIRECTORY_TYPE);
			try {
				// The variable name is keyed by control id, so control 7 uses
				// Variable_Destination7. If that name already exists, the existing variable is
				// reused instead of failing.
				ISVariableDef wizVar = api.createVariable("Variable_Destination"+id.intValue());
				setVariable(wizVar);
			}
			catch(DuplicateKeyException de) {
				setVariable(api.getVariable("Variable_Destination"+id.intValue()));
			}
			catch(IllegalKeyNameException ie) {
				// An illegal name is only printed, which leaves the control without a linked
				// variable.
				ie.printStackTrace();
			}
		}
		catch(ISDatabaseError e) {
			throw new ISDatabaseError(errorCode,e.getMessage(),o);
		}
	}

	/**
	 * Sets the stringId for this browse control's button.
	 */
	public void setButtonCaption(String buttonCaptionStringID) {
		super.setStringProperty(BUTTON_CAPTION_PROPERTY,buttonCaptionStringID,SET_BUTTON_CAPTION_ERROR,this);
	}

	/**
	 * Sets the stringId for this browse control's caption
	 * @param captionStringID The string ID for the caption
	 */
	public void setCaption(String captionStringID) {
		super.setStringProperty(CAPTION_PROPERTY,captionStringID,SET_CAPTION_ERROR,this);
	}

	/**
	 * Sets the file
	 * @param file The file as String.
	 */
	public void setFile(String file) {
		// When no variable is linked, the call does nothing.
		try {
			ISVariableDef wizVar = getVariable();
			if (wizVar != null)
				wizVar.setValue(file);
		}
		catch(ISDatabaseError e) {
			throw new ISDatabaseError(SET_FILE_ERROR,e.getMessage(),this);
		}
	}

	/**
	 * Sets the selection type.
	 * @param selectionType The selection type for the ISBrowseControl.
	 */
	public void setSelectionType(int selectionType) {
		super.setIntProperty(SELECTION_TYPE_PROPERTY,selectionType,SET_SELECTION_TYPE_ERROR,this);
	}

	/**
	 * Sets whether or not the file navigation should by default show hidden files.
	 * @param show The show hidden file property for this control.
	 */
	public void setShowHidden(boolean show) {
		super.setBooleanProperty(SHOW_HIDDEN_PROPERTY,show,SET_SHOW_HIDDEN_ERROR,this);
	}

	/**
	 * Sets the variable that will be set when a file or directory is selected.
	 */
	public void setVariable(ISVariableDef wizVariable) {
		super.setVariable(wizVariable,"SelectionType",1625,this);
	}

}
