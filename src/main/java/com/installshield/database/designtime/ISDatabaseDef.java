/*
 * Manages the design-time installer database reached through one ConnectionDef: it creates the
 * schema, then creates, finds and deletes rows for events, frames, installation types, variables,
 * strings, setup files and path variables, and hands back Def objects that hold the same
 * ConnectionDef plus a row key. Most methods build a fresh APISQLProcessor for each call and pass
 * it an integer error code and this object. This object also acts as the RecordLoader, so
 * executeQuery calls it back through loadRecord, where a loader id picks how each result row
 * becomes a Def or a String. deleteEvent(ISEventDef) and deleteFrame use SQLProcessor directly so
 * that their several statements run in one transaction that is rolled back on failure. The tables
 * that every other method reads and writes are the ones createDatabaseSchema builds.
 */
package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.ISDatabaseException;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.ConnectionManager;
import com.installshield.util.db.HsqldbSQLSyntax;
import com.installshield.util.db.NullSQLType;
import com.installshield.util.db.RecordLoader;
import com.installshield.util.db.SQLProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

//
// ISDatabaseDef.java: used to obtain all of the other Def* objects
//
public class ISDatabaseDef
    implements RecordLoader
{
    static public final String BASE_CONNECTION_NAME = "isdb";
    static public final String DB_SCRIPT_NAME = "isdb.script";
    static public final String DB_PROPERTIES_NAME = "isdb.properties";
    static public final String DB_DATA_NAME = "isdb.data";
    static public final String DB_BACKUP_NAME = "isdb.backup";

    /**
     * Loader ids handed to executeQuery and switched on in loadRecord; GET_SETUPTYPES (23) is also
     * used as a loader id, so all six values have to stay distinct or loadRecord would build the
     * wrong kind of object.
     */
    private static final int GET_EVENT = 1;
    private static final int GET_VARIABLES = 2;
    private static final int GET_STRING_IDS = 3;
    private static final int GET_SETUP_FILE_IDS = 4;
    private static final int GET_PATHVAR_IDS = 5;

    /**
     * Failure codes passed to the processor, ISDatabaseError and the key exceptions so that a
     * reported error names the operation that raised it; GET_ALL_EVENTS is used only as a failure
     * code, in getAllEvents.
     */
    private static final int CREATE_EVENT_FAILURE = 1;
    private static final int DELETE_EVENT_FAILURE = 2;
    private static final int GET_EVENT_BY_UUID_FAILURE = 3;
    private static final int GET_EVENT_BY_NAME_FAILURE = 4;
    private static final int SHUTDOWN_FAILURE = 5;
    private static final int FLUSH_FAILURE = 6;
    private static final int GET_ALL_EVENTS = 7;
    private static final int CREATE_EVENT_ID_FAILURE = 8;

    private static final int CREATE_MODAL_DIALOG_FAILURE = 9;
    private static final int CREATE_SETUPTYPE_ID_FAILURE = 10;
    private static final int CREATE_FRAME_PANEL_FAILURE = 11;
    private static final int CREATE_FRAME_CONTROL_FAILURE = 12;
    private static final int CREATE_FRAME_CONTROL_TYPE_FAILURE = 13;
    private static final int DELETE_PANEL_ID_FAILURE = 14;
    private static final int DELETE_MODAL_DIALOG_FAILURE = 15;
    private static final int GET_MODAL_DIALOGS_FAILURE = 16;
    private static final int GET_FRAMES_FAILURE = 17;
    private static final int GET_PANEL_FAILURE = 18;
    private static final int GET_RTIMPL_ERROR = 19;
    private static final int SET_RTIMPL_ERROR = 20;
    private static final int CREATE_VARIABLE_FAILURE = 21;
    private static final int GET_VARIABLE_FAILURE = 22;
    private static final int GET_SETUPTYPES = 23;
    private static final int CREATE_SETUP_TYPE_FAILURE = 24;
    private static final int DELETE_SETUPTYPE_FAILURE = 24;
    private static final int SET_SETUPTYPE_ORDER_FAILURE = 24;
    private static final int GET_IUVARIABLES_FAILURE = 25;
    private static final int BUILT_DIALOG_ERROR = 26;
    private static final int DELETE_ISVARIABLE_FAILURE = 27;
    private static final int CREATE_STRING_FAILURE = 28;
    private static final int CREATE_DEFAULT_STRING_FAILURE = 29;
    private static final int CREATE_STRING_DESIGN_FAILURE = 30;
    private static final int DELETE_STRING_FAILURE = 31;
    private static final int DELETE_STRING_DESIGN_FAILURE = 32;
    private static final int GET_STRINGS_IN_CATEGORY_FAILURE = 33;
    private static final int GET_STRING_CATEGORIRES_FAILURE = 34;
    private static final int GET_IUSTRING_FAILURE = 35;
    private static final int GET_FRAME_FAILURE = 36;
    private static final int CREATE_SETUP_FILE_FAILURE = 37;
    private static final int GET_SETUP_FILES_FAILURE = 38;
    private static final int GET_SETUP_FILE_FAILURE = 39;
    private static final int DELETE_METHOD_FAILURE = 37;
    private static final int DELETE_JAVACLASS_FAILURE = 38;
    private static final int DELETE_ACTION_SEQUENCE = 39;
    private static final int DELETE_CONTROL_EVENT = 40;
    private static final int GET_PATHVARS_FAILURE = 41;
    private static final int GET_PATHVAR_FAILURE = 42;
    private static final int CREATE_PATHVAR_FAILURE = 43;
    private static final int DELETE_PATHVAR_FAILURE = 44;

    /**
     * The only instance state; it is given every processor and every Def this class returns, so
     * they all work against the same connection definition.
     */
    private ConnectionDef connDef;
    
    /**
     * Name of the Variable row that stores the selected installation type's name; deleteVariable
     * refuses to remove it, and the selected-type setters create it when it is missing.
     */
    private static String IS_SELECTED_INSTALLATION_TYPE = "IS_SELECTED_INSTALLATION_TYPE";
    
    /**
     * Only stores the definition; no query runs until a method is called.
     */
    public ISDatabaseDef(ConnectionDef connDef) {
	this.connDef = connDef;
    }

    /**
     * clearDialogsBuilt method comment.
     */
    public void clearDialogsBuilt() {
	// Deletes every row of BuiltDialogTable, so isDailogBuilt answers false for every name until
	// setDialogBuilt records it again.
	StringBuffer query = new StringBuffer();
	query.append("DELETE FROM ");
	query.append("BuiltDialogTable");
	
	new APISQLProcessor(connDef).executeUpdate(query.toString(), null, BUILT_DIALOG_ERROR, this);
    }

    /**
     * createDatabaseSchema method comment.
     */
    public void createDatabaseSchema() throws SQLException {
	// Every statement below is sent with failure code 0, and each CREATE begins with the
	// create-table prefix from the HSQLDB syntax helper. Creation order matters: a table named in
	// a REFERENCES clause is created before the table that points at it, e.g. Java_Class before
	// Java_Method, Action before ActionParameter, Dialog before Control and the mapping tables.
	HsqldbSQLSyntax syntax = new HsqldbSQLSyntax();
	APISQLProcessor api = new APISQLProcessor(connDef);

	//---------------------------
	// table: Event
	//---------------------------
	StringBuffer query = new StringBuffer();
	query.append(syntax.getCreateTable());
	// An event is keyed by its generated id string; ActionSequence_ holds a sequence number but
	// declares no foreign key, and createEvent leaves it null.
	query.append("Event(Event VARCHAR(255) NOT NULL PRIMARY KEY,EventText VARCHAR(255) NOT NULL,ActionSequence_ INTEGER)");
	api.executeUpdate(query.toString(), null, 0, this);

	//---------------------------
	// table: Action_Sequence
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	// IDENTITY makes the database assign each sequence number.
	query.append("Action_Sequence(ActionSequence INTEGER NOT NULL IDENTITY PRIMARY KEY)");
	api.executeUpdate(query.toString(), null, 0, this);

	//---------------------------
	// table: Action
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	// U_ORDER allows each ActionOrder value only once within a sequence, while ActionId alone is
	// the primary key that ActionParameter refers to.
	query.append("Action(ActionSequence_ INTEGER NOT NULL,ActionId INTEGER NOT NULL,ActionOrder INTEGER NOT NULL,ActionType INTEGER NOT NULL,ActionKey INTEGER,Condition VARCHAR(0), Param1 VARCHAR(0), Param2 VARCHAR(0), CONSTRAINT PK_ACTION PRIMARY KEY(ActionId),CONSTRAINT U_ORDER UNIQUE(ActionSequence_,ActionOrder))");
	api.executeUpdate(query.toString(), null, 0, this);

	//---------------------------
	// table: Java_Class
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	query.append("Java_Class(ClassID INTEGER NOT NULL PRIMARY KEY,Class VARCHAR(255) NOT NULL,LocationType VARCHAR(255) ,Location VARCHAR(255))");
	api.executeUpdate(query.toString(), null, 0, this);
	// The unique index lets a class name map to a single ClassID, which getISJavaClassDef reads as
	// one int.
	api.executeUpdate("CREATE UNIQUE INDEX JAVA_CLASS_IDX ON Java_Class(Class)", null, 0, this);

	//---------------------------
	// table: Java_Method
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	// FK_JAVA_METHOD ties each method to a Java_Class row, and the index below makes a method name
	// unique within its class; deleteMethod deletes by exactly that pair.
	query.append("Java_Method(ElementKey INTEGER NOT NULL PRIMARY KEY,Method VARCHAR(255) NOT NULL,ClassID_ INTEGER NOT NULL,InvocationType INTEGER NOT NULL, CONSTRAINT FK_JAVA_METHOD FOREIGN KEY(ClassID_) REFERENCES Java_Class(ClassID))");
	api.executeUpdate(query.toString(), null, 0, this);
	api.executeUpdate("CREATE UNIQUE INDEX Java_Method_IDX ON Java_Method(ClassID_,Method)", null, 0, this);

	//---------------------------
	// table: ActionParameter
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	// Parameters are keyed by the owning action's id plus a name, so one action can hold each
	// parameter name once.
	query.append("ActionParameter(ID INTEGER NOT NULL,Name VARCHAR (255) NOT NULL,Value VARCHAR (255),ParamType VARCHAR (255) NOT NULL,CONSTRAINT PK_ACTION_PARAMETER PRIMARY KEY (ID,Name),CONSTRAINT FK_ACTION_PARAMETER FOREIGN KEY (ID) REFERENCES Action(ActionId))");
	api.executeUpdate(query.toString(), null, 0, this);

	//---------------------------
	// table: Dialog
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	// Defaults give a new dialog font 'Dialog' at size 12; createFrame writes these same values
	// explicitly.
	query.append("Dialog(DialogId INTEGER PRIMARY KEY,Name VARCHAR(255) NOT NULL,Title VARCHAR(255),Class VARCHAR(255),X INTEGER,Y INTEGER,Width INTEGER,Height INTEGER,InteriorPanelWidth INTEGER,InteriorPanelHeight INTEGER,BackGroundColor VARCHAR(255),ForeGroundColor VARCHAR(255),IconImage VARCHAR(255),BackGroundImageResourceID VARCHAR(255),FontName VARCHAR(255) DEFAULT 'Dialog',FontAttributes INTEGER DEFAULT '0',FontSize INTEGER DEFAULT '12',Locale VARCHAR(255),Platform VARCHAR(255),UIMode VARCHAR(255),SystemLF VARCHAR(255),InteriorPanelX VARCHAR(255),InteriorPanelY VARCHAR(255),InternalName VARCHAR(255))");
	api.executeUpdate(query.toString(), null, 0, this);

	//---------------------------
	// table: Control
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	// u_control makes control names unique inside one dialog, and LabelControlId_ may point at
	// another Control row of the same table.
	query.append("Control(ControlId INTEGER PRIMARY KEY,DialogId_ INTEGER NOT NULL,Name VARCHAR(255) NOT NULL,Type VARCHAR(255),Attributes VARCHAR(255),BackGroundColor VARCHAR(255) DEFAULT 'SystemColor.control',ForeGroundColor VARCHAR(255) DEFAULT 'SystemColor.controlText',X INTEGER,Y INTEGER,Width INTEGER,Height INTEGER,IsDefaultFocus BIT DEFAULT 'false',Text VARCHAR(255),TabOrder INTEGER,LabelControlId_ INTEGER NULL,AccessibleName VARCHAR(255),AccessibleDescription VARCHAR(255),CONSTRAINT u_control UNIQUE (DialogId_,Name),CONSTRAINT fk2_Control FOREIGN KEY (DialogId_) REFERENCES Dialog(DialogId),CONSTRAINT fk3_Control FOREIGN KEY (LabelControlId_) REFERENCES Control(ControlId))");
	api.executeUpdate(query.toString(), null, 0, this);

	//---------------------------
	// table: DialogEvent
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	// UIMode is part of the key, so a dialog can own one action sequence per event type per UI
	// mode.
	query.append("DialogEvent(DialogId_ INTEGER NOT NULL,EventType VARCHAR(255) NOT NULL,ActionSequence_ INTEGER,UIMode VARCHAR(255) NOT NULL,CONSTRAINT PK_DIALOGEVENT PRIMARY KEY(DialogId_,EventType,UIMode),CONSTRAINT FK_DIALOGEVENT_ID FOREIGN KEY(DialogId_) REFERENCES Dialog(DialogId))");
	api.executeUpdate(query.toString(), null, 0, this);

	//---------------------------
	// table: ControlEvent
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	// A control owns at most one action sequence per event type.
	query.append("ControlEvent(ControlId_ INTEGER NOT NULL,EventType VARCHAR(255) NOT NULL,ActionSequence_ INTEGER,CONSTRAINT PK_CONTROLEVENT PRIMARY KEY(ControlId_,EventType),CONSTRAINT FK_CONTROLEVENT_CONTROLID FOREIGN KEY (ControlId_) REFERENCES Control(ControlId))");
	api.executeUpdate(query.toString(), null, 0, this);

	//---------------------------
	// table: PanelFrameMapping
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	// Both columns reference Dialog, so a panel and the frame holding it are both Dialog rows;
	// getPanel reads FrameId_ from this table.
	query.append("PanelFrameMapping(PanelId_ INTEGER NOT NULL,FrameId_ INTEGER NOT NULL,CONSTRAINT PK_PANEL_FRAME PRIMARY KEY (PanelId_,FrameId_),CONSTRAINT FK_PANEL_FRAME_PANELID FOREIGN KEY (PanelId_) REFERENCES Dialog(DialogId),CONSTRAINT FK_PANEL_FRAME_FRAMEID FOREIGN KEY (FrameId_) REFERENCES Dialog(DialogId))");
	api.executeUpdate(query.toString(), null, 0, this);

	//---------------------------
	// table: ControlProperties
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	query.append("ControlProperties(ControlId_ INTEGER NOT NULL,Key VARCHAR(255) NOT NULL,Value VARCHAR(255),PRIMARY KEY(ControlId_,Key),CONSTRAINT fk_ControlProperties FOREIGN KEY (ControlId_) REFERENCES Control(ControlId))");
	api.executeUpdate(query.toString(), null, 0, this);

	//---------------------------
	// table: DialogSwingEventClassMapping
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	// The Swing, Silent and Console mapping tables have the same shape and differ only in name;
	// deleteFrame clears all three for a frame.
	query.append("DialogSwingEventClassMapping(DialogId_ INTEGER,ClassName VARCHAR(255) NOT NULL,Type INTEGER,ExternalSourceCode INTEGER,CONSTRAINT pk_PanelEventMapping PRIMARY KEY (DialogId_,ClassName),CONSTRAINT fk_PanleEventClassMapping FOREIGN KEY (DialogId_) REFERENCES Dialog(DialogId))");
	api.executeUpdate(query.toString(), null, 0, this);

	//---------------------------
	// table: DialogSilentEventClassMapping
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	query.append("DialogSilentEventClassMapping(DialogId_ INTEGER,ClassName VARCHAR(255) NOT NULL,Type INTEGER,ExternalSourceCode INTEGER,CONSTRAINT pk_PanelSilentMapping PRIMARY KEY (DialogId_,ClassName),CONSTRAINT fk_PanleSilentClassMapping FOREIGN KEY (DialogId_) REFERENCES Dialog(DialogId))");
	api.executeUpdate(query.toString(), null, 0, this);

	//---------------------------
	// table: DialogConsoleEventClassMapping
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	query.append("DialogConsoleEventClassMapping(DialogId_ INTEGER,ClassName VARCHAR(255) NOT NULL,Type INTEGER,ExternalSourceCode INTEGER,CONSTRAINT pk_PanelConsoleMapping PRIMARY KEY (DialogId_,ClassName),CONSTRAINT fk_PanleConsoleClassMapping FOREIGN KEY (DialogId_) REFERENCES Dialog(DialogId))");
	api.executeUpdate(query.toString(), null, 0, this);

	// This unique index on Dialog.Name is created before BuiltDialogTable, whose foreign key
	// references Dialog(Name).
	api.executeUpdate("CREATE UNIQUE INDEX DIALOG_NAME_IDX ON Dialog(Name)", null, 0, this);

	//---------------------------
	// table: Variable
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	query.append("Variable(Variable VARCHAR(255) PRIMARY KEY,Value VARCHAR(255))");
	api.executeUpdate(query.toString(), null, 0, this);
	
	//---------------------------
	// table: RuntimeControlMap
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	// RT_IU_MAP allows one runtime class per control class and UI mode, which is the pair
	// setRTControlClass updates or inserts.
	query.append("RuntimeControlMap(ISControlClass VARCHAR(255),RTImplClass VARCHAR(255),UIMode VARCHAR(255),CONSTRAINT RT_IU_MAP UNIQUE (ISControlClass,UIMode))");
	api.executeUpdate(query.toString(), null, 0, this);

	//---------------------------
	// table: ControlVariableMapping
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	query.append("ControlVariableMapping(ControlId_ INTEGER NOT NULL,Variable_ VARCHAR(255),Interface_ VARCHAR(255), Type VARCHAR(255) DEFAULT 'SelectionType', CONSTRAINT fk_CONTROL_VAR_MAP FOREIGN KEY (ControlId_) REFERENCES Control(ControlId))");
	api.executeUpdate(query.toString(), null, 0, this);

	//---------------------------
	// table: Setup_Type 
	//---------------------------
	query = new StringBuffer(500);
	query.append(syntax.getCreateTable());
	// Each installation type has a numeric id, a name and a DisplayOrder; both the name and the
	// order carry unique indexes below.
	query.append("Setup_Type(SetupTypeId INTEGER NOT NULL PRIMARY KEY,SetupTypeName VARCHAR(255) NOT NULL,Description VARCHAR(255),DisplayName VARCHAR(255),DisplayOrder INTEGER,Features VARCHAR(255))");
	api.executeUpdate(query.toString(), null, 0, this);
	api.executeUpdate("CREATE UNIQUE INDEX SETUP_TYPE_NAME_IDX ON Setup_Type(SetupTypeName)", null, 0, this);
	// With DisplayOrder unique, createInstallationType asks for a fresh order value and
	// deleteInstallationType closes the gap it leaves.
	api.executeUpdate("CREATE UNIQUE INDEX SETUP_TYPE_ORDER_IDX ON Setup_Type(DisplayOrder)", null, 0, this);
	
	//---------------------------
	// table: BuiltDialogTable 
	//---------------------------
	query = new StringBuffer(500);
	query.append(syntax.getCreateTable());
	// A dialog name can be marked built only once, and only if a Dialog row with that name exists.
	query.append("BuiltDialogTable(DialogName_ VARCHAR(255) NOT NULL,CONSTRAINT PK_BUILT_DIALOG_ID_ PRIMARY KEY (DialogName_),CONSTRAINT FK_BUILT_PANEL FOREIGN KEY (DialogName_) REFERENCES Dialog(Name))");
	api.executeUpdate(query.toString(), null, 0, this);

	//---------------------------
	// table: String_Design
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	// String_Design shares the three-part key of String and adds the comment and modification
	// time; createString writes one row to each table and the delete methods clear both.
	query.append("String_Design(StringID VARCHAR(255) NOT NULL,Language VARCHAR(255) NOT NULL,Category VARCHAR(255) NOT NULL,Comment VARCHAR(255),Modified TIMESTAMP,CONSTRAINT PK_STRING_TABLE_DESN PRIMARY KEY(StringID,Language,Category))");
	api.executeUpdate(query.toString(), null, 0, this);
	
	//---------------------------
	// table: String
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	query.append("String(StringID VARCHAR(255) NOT NULL,Language VARCHAR(255) NOT NULL,Category VARCHAR(255) NOT NULL,Value VARCHAR(255),CONSTRAINT PK_STRING PRIMARY KEY(StringID,Language,Category))");
	api.executeUpdate(query.toString(), null, 0, this);
	
	//---------------------------
	// table: Setup_File
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	// IncludeLocalized defaults to false and may not be null; createSetupFile always supplies it.
	query.append("Setup_File(SetupFileId VARCHAR(255) NOT NULL PRIMARY KEY,StorageKey VARCHAR(255),File VARCHAR(255),IncludeLocalized BIT DEFAULT 'false' NOT NULL)");
	api.executeUpdate(query.toString(), null, 0, this);
	
	//---------------------------
	// table: PathVariable
	//---------------------------
	query = new StringBuffer();
	query.append(syntax.getCreateTable());
	query.append("PathVariable(PathVariableId VARCHAR(255) NOT NULL,Path VARCHAR(255),CONSTRAINT PK_PATHVAR PRIMARY KEY(PathVariableId))");
	api.executeUpdate(query.toString(), null, 0, this);
	
    }

    /**
     * createEvent method comment.
     */
    public ISEventDef createEvent() {
	// The generated id is checked against the Event column of Event, using "Event" as prefix; the
	// new event gets empty text.
	APISQLProcessor sql = new APISQLProcessor(connDef);
	String uuid = sql.generateUniqueId("Event", "Event", "Event", CREATE_EVENT_ID_FAILURE, this);
	return createEvent(uuid, "");
    }

    /**
     * createEvent method comment.
     */
    public ISEventDef createEvent(String uuid, String eventText) {
	APISQLProcessor sql = new APISQLProcessor(connDef);
	StringBuffer query = new StringBuffer(64);
	query.append("INSERT INTO ");
	query.append("Event");
	query.append(" (");
	query.append("Event");
	query.append(",");
	query.append("EventText");
	query.append(",");
	query.append("ActionSequence_");
	query.append(") VALUES (?,?,null)");

	// The event object is returned only when exactly one row was inserted; any other count gives
	// null.
	int numUpdates = sql.executeUpdate(query.toString(), new Object[]{uuid, eventText}, CREATE_EVENT_FAILURE, this);
	if (numUpdates == 1) {
	    return new ISEventDef(connDef, uuid);
	} else
	    return null;
    }

    /**
     * createFrame method comment.
     */
    public ISFrameDef createFrame() {
	// create the frame
	StringBuffer query = null;
	// Builds one Dialog row of class "Frame" and two Control rows in it: the interior panel and
	// the branding control, both keyed to the frame's DialogId.
	APISQLProcessor api = new APISQLProcessor(connDef);

	// The frame's name, numeric id and title are each generated separately so that none collides
	// with an existing Dialog row.
	String frameName = api.generateUniqueId("Dialog", "Name", "Frame", CREATE_FRAME_PANEL_FAILURE, this);
	int frameId = api.generateUniqueIntId("Dialog", "DialogId", CREATE_FRAME_PANEL_FAILURE, this, 1);
	String frameClass = "Frame";
	String frameFont = "Dialog";
	String fontSize = "12";
	String frameWidth = "365";
	String frameHeight = "210";
	String frameTitle = api.generateUniqueId("Dialog", "Title", "Custom Frame", CREATE_FRAME_PANEL_FAILURE, this);
	// create frame record 
	String insertDialog = new String("INSERT INTO Dialog ( DialogId,Name,Class,FontName,FontSize,Width,Height,Title) VALUES (?,?,?,?,?,?,?,?)");
	// Sizes are passed as strings into INTEGER columns; the values must follow the column order of
	// the INSERT text above.
	api.executeUpdate(insertDialog, new Object[]{new Integer(frameId), frameName, frameClass, frameFont, fontSize, frameWidth, frameHeight, frameTitle}, CREATE_FRAME_PANEL_FAILURE, this);
    
	// create panel control
	String insertControl = new String("INSERT INTO Control(ControlId,Name,DialogId_,Type,X,Y,TabOrder,Width,Height,Attributes,BackGroundColor,ForeGroundColor) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");
	// The interior panel control's name uses the ISFrameInteriorPanelDef class name as its prefix,
	// and the same class name is stored as its Type.
	String controlName = api.generateUniqueId("Control", "Name", ISFrameInteriorPanelDef.class.getName(), CREATE_FRAME_CONTROL_FAILURE, this);
	String controlClass = ISFrameInteriorPanelDef.class.getName();
	String controlX = "80";
	String controlY = "5";
	String controlTabOrder = "0";
	String controlWidth = "274";
	String controlHeight = "150";
	String backgroundColor = "Color.white";
	String foregroundColor = "Color.black";
	String attributes = "11";
	int controlId = api.generateUniqueIntId("Control", "ControlId", CREATE_FRAME_CONTROL_FAILURE, this, 1);
	int dialogId = frameId;
	api.executeUpdate(insertControl, new Object[]{new Integer(controlId), controlName, new Integer( dialogId ), controlClass, controlX, controlY, controlTabOrder, controlWidth, controlHeight, attributes, backgroundColor, foregroundColor }, CREATE_FRAME_CONTROL_FAILURE, this);
    
	// create branding control
	String identityControlName = api.generateUniqueId("Control", "Name", "ISBranding", CREATE_FRAME_CONTROL_TYPE_FAILURE, this);
	// The second control id is requested only after the panel's Control row has been inserted.
	controlId = api.generateUniqueIntId("Control", "ControlId", CREATE_FRAME_CONTROL_FAILURE, this, 1);
	int left = 11;
	int top = 165;
	int width = 341;
	int height = 10;
	int displayOrder = 1;
	// Values follow the column order of the INSERT on the next line, where TabOrder comes after
	// Height: X 11, Y 165, Width 341, Height 10, TabOrder 1.
	Object params[] = {new Integer(controlId), identityControlName, new Integer(dialogId), "ISBranding", String.valueOf(left), String.valueOf(top), String.valueOf(width), String.valueOf(height), String.valueOf(displayOrder), String.valueOf(11)};
	query = new StringBuffer("INSERT INTO Control(ControlId,Name,DialogId_,Type,X,Y,Width,Height,TabOrder,Attributes) VALUES (?,?,?,?,?,?,?,?,?,?)");
	api.executeUpdate(query.toString(), params, CREATE_FRAME_CONTROL_TYPE_FAILURE, this);
	// The returned frame is identified only by its numeric DialogId.
	return new ISFrameDef(connDef, frameId);
    }

    /**
     * createInstallationType method comment.
     */
    public ISInstallationTypeDef createInstallationType() {
	// A generated name is passed to the named overload; its checked exceptions are turned into
	// ISDatabaseError with code -1.
	APISQLProcessor api = new APISQLProcessor(connDef);
	String name = api.generateUniqueId("Setup_Type", "SetupTypeName", "InstallationType", CREATE_SETUPTYPE_ID_FAILURE, this);

	try {
	    return createInstallationType(name);
	} catch (DuplicateKeyException e) {
	    throw new ISDatabaseError(-1, e);
	} catch (IllegalKeyNameException e) {
	    throw new ISDatabaseError(-1, e);
	}
    }

    /**
     * createInstallationType method comment.
     */
    public ISInstallationTypeDef createInstallationType(String installationTypeName) throws DuplicateKeyException, IllegalKeyNameException {
	// make sure the key name is valid
	if (!isValidKey(installationTypeName)) {
	    throw new IllegalKeyNameException( CREATE_SETUP_TYPE_FAILURE, installationTypeName );
	}
	// build the unique database id and check for duplicates
	APISQLProcessor api = new APISQLProcessor( connDef );
	// The display order and the id are drawn before the duplicate check, but nothing is written
	// until the check passes.
	int displayOrder = api.generateUniqueIntId( "Setup_Type", "DisplayOrder", CREATE_SETUP_TYPE_FAILURE, this, 1 );
	int setupTypeId = api.generateUniqueIntId( "Setup_Type", "SetupTypeId", CREATE_SETUP_TYPE_FAILURE, this, 1 );

	// The display name gets its own generated unique value with prefix "Installation Type",
	// independent of the key name.
	String displayName = api.generateUniqueId( "Setup_Type", "DisplayName", "Installation Type", CREATE_SETUPTYPE_ID_FAILURE, this );
	StringBuffer query = new StringBuffer(64);
	query.append("SELECT ");
	query.append( "SetupTypeId" );
	query.append(" FROM ");
	query.append( "Setup_Type" );
	query.append(" WHERE ");
	query.append( "SetupTypeName" );
	query.append(" =?");

	// GET_SETUPTYPES as loader id turns each row into an ISInstallationTypeDef via loadRecord;
	// only the row count is used here.
	Vector rows = api.executeQuery(query.toString(), GET_SETUPTYPES, new Object[]{installationTypeName}, this, GET_SETUPTYPES, this);
	if( rows.size() != 0) {
	    // A name already present in SetupTypeName stops the insert, so the unique name index is
	    // never hit from this path.
	    throw new DuplicateKeyException( GET_SETUPTYPES, "setup type (" + installationTypeName + ") already exists", this );
	}	
	
	// Description and Features are left null here.
	String addInstallationType = "INSERT INTO Setup_Type(SetupTypeId,SetupTypeName,DisplayName,DisplayOrder) VALUES (?,?,?,?)";
	api.executeUpdate(addInstallationType, new Object[]{new Integer(setupTypeId), installationTypeName, displayName, new Integer(displayOrder)}, CREATE_SETUP_TYPE_FAILURE, this );
	return new ISInstallationTypeDef( connDef, setupTypeId );
    }

    /**
     * Creates a path variable.
     *
     * @param pathVariableId The id for the new path variable.
     * @param path The path this path variable represents.
     * @return A defkit facet of the path variable.
     * @exception DuplicateKeyException If there is a path variable with the same id as the new path variable's id.
     * @exception IllegalKeyNameException If pathVariableId is not valid.
     */	
    public ISPathVariableDef createPathVariable(String pathVariableId, String path) throws DuplicateKeyException, IllegalKeyNameException {
    	
    	//validate pathVariableId
    	if (!isValidKey(pathVariableId)){
    		// An invalid id is rejected before any query runs.
    		throw new IllegalKeyNameException(CREATE_PATHVAR_FAILURE);
    	}
    	
    	APISQLProcessor api = new APISQLProcessor( connDef );
    	
    	// A null or empty result from the lookup is treated as no existing variable.
    	String[] instances = api.selectString("SELECT PathVariableId FROM PathVariable WHERE PathVariableId = ? ", new Object[]{pathVariableId}, CREATE_PATHVAR_FAILURE, this);
    	if (instances != null && instances.length != 0){
    		throw new DuplicateKeyException(CREATE_PATHVAR_FAILURE, "Path Variable (" + pathVariableId + ") already exists", this);
    	}
     	
    	api.executeUpdate("INSERT INTO PathVariable(PathVariableId, Path) VALUES (?,?)", new Object[]{pathVariableId, path}, CREATE_PATHVAR_FAILURE, this);
    	
    	// The returned object is keyed by the id passed in.
    	return new ISPathVariableDef(connDef, pathVariableId);
    }

    /**
     * createSetupFile method comment.
     */
    public ISSetupFileDef createSetupFile(String setupFileId, String file, boolean includeLocalized) throws DuplicateKeyException, IllegalKeyNameException {
    	
    	// Only an existing row with the same id is rejected here; the id's characters are not
    	// checked.
    	APISQLProcessor api = new APISQLProcessor(connDef);
    	String[] instances = api.selectString("SELECT SetupFileId FROM Setup_File WHERE SetupFileId = ?", new Object[]{setupFileId}, CREATE_SETUP_FILE_FAILURE, this);
	    if (instances != null && instances.length != 0) {
		throw new DuplicateKeyException( CREATE_SETUP_FILE_FAILURE, "setup file id (" + setupFileId + ") already exists" , this );	
	    }
	    // StorageKey is left null by this insert.
	    api.executeUpdate("INSERT INTO Setup_File(SetupFileId,File,IncludeLocalized) VALUES (?,?,?)", new Object[]{setupFileId, file, new Boolean(includeLocalized)}, CREATE_SETUP_FILE_FAILURE, this);
	
	return new ISSetupFileDef(connDef, setupFileId);
    }

    /**
     * createString method comment.
     */
    public ISStringDef createString(String stringId, String value, String category, Locale locale) throws DuplicateKeyException, IllegalKeyNameException {
    	APISQLProcessor api = new APISQLProcessor(connDef);
	    // The duplicate check covers id, category and locale string together, e.g. Locale.US gives
	    // "en_US", so the same id may exist in another category or locale.
	    String[] instances = api.selectString("SELECT StringID FROM String WHERE StringID = ? AND Category = ? AND Language = ?", new Object[]{stringId, category, locale.toString()}, CREATE_STRING_FAILURE, this);
	    if (instances != null && instances.length != 0) {
            throw new DuplicateKeyException(CREATE_STRING_FAILURE, "string (" + stringId + ") already exists with category (" + category + ") and locale (" + locale.toString() + ")"  , this);		
	    }
	
	    // The value row goes in first, then the design row with the current time as Modified and a
	    // null Comment; the two inserts are separate calls.
	    api.executeUpdate("INSERT INTO String(STRINGID, LANGUAGE, CATEGORY, VALUE) VALUES (?,?,?,?)", new Object[]{stringId, locale.toString(), category, value}, CREATE_STRING_FAILURE, this);
	
        api.executeUpdate("INSERT INTO String_Design(STRINGID, LANGUAGE, CATEGORY, MODIFIED) VALUES (?,?,?,?)", new Object[]{stringId, locale.toString(), category, new Timestamp((new Date()).getTime())}, CREATE_STRING_DESIGN_FAILURE, this);

	    // The returned object carries id and category but not the locale.
	    return new ISStringDef(connDef, stringId, category);
    }

    /**
     * createString method comment.
     */
    public ISStringDef createString(String value, String category, Locale locale) {
    	// The id is generated against String.StringID with the prefix "MyString", and checked
    	// exceptions are wrapped with CREATE_STRING_FAILURE.
    	String stringId = createUniqueStringId();

        try {
            return createString(stringId, value, category, locale);
        } catch (DuplicateKeyException e) {
            throw new ISDatabaseError( CREATE_STRING_FAILURE, e );
        } catch (IllegalKeyNameException e) {
            throw new ISDatabaseError( CREATE_STRING_FAILURE, e );
        }
    }

    /**
     * createUniqueStringId method comment.
     */
    public String createUniqueStringId() {
	return createUniqueStringId("MyString");
    }

    /**
     * createUniqueStringId method comment.
     */
    public String createUniqueStringId(String prefix) {
    	APISQLProcessor api = new APISQLProcessor(connDef);
    	// Uniqueness is checked only against the StringID column, across all categories and
    	// languages.
    	return api.generateUniqueId("String", "StringID", prefix, CREATE_DEFAULT_STRING_FAILURE, this);
    }

    /**
     * createVariable method comment.
     */
    public ISVariableDef createVariable() {
        APISQLProcessor api = new APISQLProcessor(connDef);
        // The generated name uses "Variable" as table, column and prefix, then goes through the
        // named overload; checked exceptions become ISDatabaseError with code -1.
        String name = api.generateUniqueId(
                "Variable", 
                "Variable", 
                "Variable", 
                CREATE_VARIABLE_FAILURE, 
                this);
        try {
        	return createVariable( name );
    	} catch (DuplicateKeyException e) {
    	    throw new ISDatabaseError(-1, e);
    	} catch (IllegalKeyNameException e) {
    	    throw new ISDatabaseError(-1, e);
    	}
    }

    /**
     * createVariable method comment.
     */
    public ISVariableDef createVariable(String variableName) throws DuplicateKeyException, IllegalKeyNameException {
    	// make sure the key name is valid
    	if (!isValidKey(variableName)) {
    	    throw new IllegalKeyNameException(-1, variableName);
    	}
    	// The Def object is built before the checks but returned only after the insert has run.
    	ISVariableDef def = new ISVariableDef(this.connDef, variableName);
    	APISQLProcessor api = new APISQLProcessor(connDef);
	    // check for a duplicate record
	    StringBuffer query = new StringBuffer(64);
	    query.setLength(0);
	    query.append("SELECT * FROM ");
	    query.append("Variable");
	    query.append(" WHERE ");
	    query.append("Variable");
	    query.append(" =?");
	    // GET_VARIABLES makes loadRecord turn each row into an ISVariableDef; only the count
	    // matters here.
	    Vector rows = api.executeQuery(query.toString(), GET_VARIABLES, new Object[]{variableName}, this, CREATE_VARIABLE_FAILURE, this);
	    if (rows.size() != 0) {
	    	throw new DuplicateKeyException(CREATE_VARIABLE_FAILURE, "variable (" + variableName + ") already exists", this);
	    }
		
	    // add the new variable

	    query.setLength(0);
	    query.append("INSERT INTO ");
	    query.append("Variable");
	    query.append("(");
	    query.append("Variable");
	    query.append(") VALUES (?)");
	    // Only the name is inserted, so Value stays null until setValue is called on the Def.
	    api.executeUpdate(query.toString(), new Object[]{variableName}, CREATE_VARIABLE_FAILURE, this);
    	    return def;
    }

    /**
     * deleteActionsequence method comment.
     */
    private void deleteActionsequence(ISActionSequenceDef actionSequence, APISQLProcessor api) {
	// Each action is removed through the sequence's own deleteAction before the Action_Sequence
	// row itself; the loop condition also covers a null array.
	ISActionDef[] actions = actionSequence.getActions();
	for (int i = 0;((actions != null) && (i < actions.length)); i++) {
	    actionSequence.deleteAction(actions[i]);
	}
	StringBuffer query = new StringBuffer(64);
	query.append("DELETE FROM ");
	query.append("Action_Sequence");
	query.append(" WHERE ");
	query.append("ActionSequence");
	query.append("=?");
	api.executeUpdate(query.toString(), new Object[]{new Integer(actionSequence.getActionSequenceId())}, DELETE_ACTION_SEQUENCE, this);
    }

    /**
     * deleteControlEvent method comment.
     */
    public void deleteControlEvent(ISControlEventDef event, String className, String methodName) {
	// Steps run in this order: fetch the sequence, delete the Java_Method row for the class and
	// method, delete the ControlEvent rows that use the sequence, then delete the sequence and its
	// actions. Each is a separate update with no transaction around them.
	APISQLProcessor api = new APISQLProcessor(connDef);
	// get the actionsequence associated with the control
	ISActionSequenceDef actionSequence = event.getActionSequence();
	//delete method
	deleteMethod(methodName, className, api);
	StringBuffer query = new StringBuffer(64);

	// delete the event records
	query.append("DELETE FROM ");
	query.append("ControlEvent");
	query.append(" WHERE ");
	query.append("ActionSequence_");
	query.append("=?");
	// Rows are matched by sequence id, so every ControlEvent row sharing this sequence is removed.
	api.executeUpdate(query.toString(), new Object[]{new Integer(actionSequence.getActionSequenceId())}, DELETE_CONTROL_EVENT, this);
	//delete ActionSequence
	deleteActionsequence(actionSequence, api);
    }

    /**
     * deleteDialogEvent method comment.
     */
    public void deleteDialogEvent(ISDialogEventDef event, String className, String methodName) {

	// Same steps as deleteControlEvent, applied to DialogEvent rows, and reported with the same
	// DELETE_CONTROL_EVENT code.
	APISQLProcessor api = new APISQLProcessor(connDef);
	// get the action sequence associated with the dialog event

	ISActionSequenceDef actionSequence = event.getActionSequence();
	// delete the method
	deleteMethod(methodName, className, api);


	StringBuffer query = new StringBuffer(64);

	// delete the event records
	query.append("DELETE FROM ");
	query.append("DialogEvent");
	query.append(" WHERE ");
	query.append("ActionSequence_");
	query.append("=?");

	api.executeUpdate(query.toString(), new Object[]{new Integer(actionSequence.getActionSequenceId())}, DELETE_CONTROL_EVENT, this);

	// delete the ActionSequence
	deleteActionsequence(actionSequence, api);
    }

    /**
     * deleteEvent method comment.
     */
    public void deleteEvent( ISEventDef event ) {
	// Runs in one transaction: the event's link to its sequence is cleared with the transaction's
	// processor, then the sequence is deleted through the event, then the Event row. Any
	// SQLException rolls back, reports a rollback failure only by printing it, and is rethrown as
	// ISDatabaseError; the processor is closed in every case.
	SQLProcessor sql = null;
	try {
	    sql = new SQLProcessor( connDef );
	    sql.beginTransaction();

	    if (event.getActionSequence() != null) {
		event.setActionSequence(sql, null);
	    }
	    event.deleteActionSequence();			
	    StringBuffer query = new StringBuffer(64);
	    query.append("DELETE FROM ");
	    query.append("Event");
	    query.append(" WHERE ");
	    query.append("Event");
	    query.append("=?");
	    sql.executeUpdate(query.toString(), new Object[]{event.getUUID()});

	    sql.commitTransaction();
	} catch (SQLException e) {
	    try {
		if (sql != null) {
		    sql.rollbackTransaction();
		}
	    } catch (SQLException rollbackException) {
		rollbackException.printStackTrace();
	    }
	    throw new ISDatabaseError( DELETE_EVENT_FAILURE, e, this );
	} finally {
	    if( sql != null ) {
		sql.close();
	    }
	}
    }
	/**
	 * deleteEvent method comment.
	 */
    public void deleteEvent(ISEventDef event, String className, String methodName) {
	// Unlike the one-argument overload, this removes Event rows by ActionSequence_, so any Event
	// row sharing the sequence id goes too, and it uses no transaction.
	APISQLProcessor api = new APISQLProcessor(connDef);
	// get the action sequence associated with the event
	ISActionSequenceDef actionSequence = event.getActionSequence();
    
	// delete the method
	deleteMethod(methodName, className, api);
	StringBuffer query = new StringBuffer(64);
	// delete the event records
	query.append("DELETE FROM ");
	query.append("Event");
	query.append(" WHERE ");
	query.append("ActionSequence_");
	query.append("=?");
    
	api.executeUpdate(query.toString(), new Object[]{new Integer(actionSequence.getActionSequenceId())}, DELETE_CONTROL_EVENT, this);
    
	// delete the ActionSequence
	deleteActionsequence(actionSequence, api);
    }

	/**
	 * deleteFrame method comment.
	 */
	public void deleteFrame(ISFrameDef frameDef) {

		// All deletes share one transaction. Panels and controls are removed first through the
		// frame, then the frame's remaining Control rows, its three event class mappings and
		// DialogEvent rows, and the Dialog row comes last because those tables reference
		// Dialog(DialogId).
		SQLProcessor sql = null;
		try {
		    sql = new SQLProcessor( connDef );
	  	    sql.beginTransaction();

		    ISPanelDef[] panels = frameDef.getPanels();
		    for (int i=0; i<panels.length; i++) {
				frameDef.deletePanel(panels[i], sql);
		    }
			
					
		    ISControlDef[] controlDefs = frameDef.getControls();
		    for (int i=0; i<controlDefs.length; i++) {
				frameDef.deleteControl(controlDefs[i],sql);
		   	}

		    sql.executeUpdate("DELETE FROM Control WHERE DialogId_ = ?", new Object[] { frameDef.id } );
		    sql.executeUpdate("DELETE FROM DialogSwingEventClassMapping WHERE DialogId_ = ? ", new Object[] { frameDef.id } );
		    sql.executeUpdate("DELETE FROM DialogConsoleEventClassMapping WHERE DialogId_ = ? ", new Object[] { frameDef.id } );
		    sql.executeUpdate("DELETE FROM DialogSilentEventClassMapping WHERE DialogId_ = ? ", new Object[] { frameDef.id } );
		    sql.executeUpdate("DELETE FROM DialogEvent WHERE DialogId_ = ? ", new Object[] { frameDef.id } );
		    sql.executeUpdate("DELETE FROM Dialog WHERE DialogId = ? ", new Object[] { frameDef.id } );
		    sql.commitTransaction();
		}
		catch (SQLException e) {
			// The trace is printed before the rollback; any failure is rethrown with
			// DELETE_PANEL_ID_FAILURE.
			e.printStackTrace();
			
		    try {
			if (sql != null) {
		    	    sql.rollbackTransaction();
			}
		    } catch (SQLException rollbackException) {
		    	rollbackException.printStackTrace();
		    }
		    throw new ISDatabaseError(DELETE_PANEL_ID_FAILURE, e, this);
		} finally {
		    if( sql != null ) {
		    	sql.close();
		    }				    
		}	  
	}


	/**
	 * deleteInstallationType method comment.
	 */
	public void deleteInstallationType(ISInstallationTypeDef definition) {
		// The display order is read before the row is deleted, then every higher order shifts down
		// by one; with orders 1, 2, 3 and type 2 deleted, 3 becomes 2 and the unique order index
		// stays satisfied.
		APISQLProcessor sql = new APISQLProcessor(connDef);
		StringBuffer query = new StringBuffer();
		int orderNum = definition.getDisplayOrder();
		
		
		String deleteRecord = "DELETE FROM Setup_Type WHERE SetupTypeId=?";
		sql.executeUpdate(deleteRecord, new Object[]{new Integer(definition.getSetupTypeId())}, DELETE_SETUPTYPE_FAILURE, this);
		query.setLength(0);
		query.append("UPDATE ");
		query.append("Setup_Type");
		query.append(" SET ");
		query.append("DisplayOrder");
		query.append("=");
		query.append("DisplayOrder");
		query.append("-1");
		query.append(" WHERE ");
		query.append("DisplayOrder");
		query.append(">?");

		sql.executeUpdate(query.toString(), new Object[]{new Integer(orderNum)}, DELETE_SETUPTYPE_FAILURE, this);
	}

	/**
     * deleteJavaClass method comment.
     */
	public void deleteJavaClass(String className) {
		
		// Deletes by class name only; FK_JAVA_METHOD means the database refuses this while
		// Java_Method rows still point at the class.
		APISQLProcessor api = new APISQLProcessor(connDef);
		String deleteClass = "DELETE FROM Java_Class WHERE Class = ? ";
		api.executeUpdate(deleteClass, new Object[] { className }, DELETE_JAVACLASS_FAILURE, this);
	}

	/**
     * deleteMethod
     */
	private void deleteMethod(String methodName, String className, APISQLProcessor api) {
		// A class name that is not in Java_Class makes this a no-op; a null or blank name throws
		// IllegalArgumentException from getISJavaClassDef.
		ISJavaClassDef javaClass = getISJavaClassDef(className);
		if (javaClass == null) {
			return;
		}
		String deleteMethod =  "DELETE FROM Java_Method WHERE Method = ?  AND ClassID_ = ? ";
		// The delete is scoped to the class id, so a method of the same name in another class is
		// kept.
		api.executeUpdate(deleteMethod, new Object [] { methodName, new Integer(javaClass.classId) }, DELETE_METHOD_FAILURE, this);
	}

	
	/**
     * Deletes an path variable.
     */
	public void deletePathVariable(ISPathVariableDef pathVar){
		APISQLProcessor api = new APISQLProcessor(connDef);		
		// The row is found by the Def's name, which is the PathVariableId it was built with.
		api.executeUpdate("DELETE FROM PathVariable WHERE PathVariableId = ?", new Object[]{pathVar.getName()}, DELETE_PATHVAR_FAILURE, this);
	}

	/**
     * deleteString method comment.
     */
    public void deleteString(ISStringDef string) {
    	APISQLProcessor sql = new APISQLProcessor( connDef );
    	// Rows for every language of this id and category are removed from both String and
    	// String_Design.
    	sql.executeUpdate("DELETE FROM String WHERE StringID = ? AND Category = ?", new Object[]{ string.getName(), string.getCategory()}, DELETE_STRING_FAILURE, this);
    	sql.executeUpdate("DELETE FROM String_Design WHERE StringID = ? AND Category = ?", new Object[]{ string.getName(), string.getCategory()}, DELETE_STRING_DESIGN_FAILURE, this);
    }

    /**
     * deleteStringsInLocale method comment.
     */
    public void deleteStringsInLocale(Locale locale) {
        APISQLProcessor sql = new APISQLProcessor( connDef );

        // delete all strings in the locale
        sql.executeUpdate("DELETE FROM String WHERE Language = ? ", new Object[]{locale.toString()}, DELETE_STRING_FAILURE, this);
        sql.executeUpdate("DELETE FROM String_Design WHERE Language = ? ", new Object[]{locale.toString()}, DELETE_STRING_DESIGN_FAILURE, this);
    }

	/**
	 * deleteVariable method comment.
	 */
	public void deleteVariable(String variableName) {
		// Blank or null names are rejected before any query, and the selected-installation-type
		// variable can never be deleted here.
		if(variableName == null || variableName.trim().length()==0) {
			throw new IllegalArgumentException("Variable name cannot be null or empty string");
		}
		if(variableName.equals(IS_SELECTED_INSTALLATION_TYPE)) {
			throw new IllegalArgumentException("Variable " + variableName + " cannot be deleted");
		}
		APISQLProcessor api = new APISQLProcessor( connDef );
		api.executeUpdate("DELETE FROM Variable WHERE Variable = ? ", 
						  new Object[]{variableName}, 
						  DELETE_ISVARIABLE_FAILURE, this);
	}

    /**
     * flush method comment.
     */
    public void flush() {
	// write pending changes to the database files
	new APISQLProcessor(connDef).executeUpdate("CHECKPOINT", null, FLUSH_FAILURE, this);
    }

    /**
     * getAllEvents method comment.
     */
    public ISEventDef[] getAllEvents() {
	// Every Event row becomes an ISEventDef through the GET_EVENT loader, which is why copyInto
	// can fill an ISEventDef array; an empty table gives an empty array.
	APISQLProcessor api = new APISQLProcessor(connDef);
	StringBuffer query = new StringBuffer(64);
    query.append("SELECT ");
    query.append("Event");    
    query.append(" FROM ");
    query.append("Event");
    
    Vector list = api.executeQuery(query.toString(), GET_EVENT, null, this, GET_ALL_EVENTS, this);
    ISEventDef[] events = new ISEventDef[list.size()];
    list.copyInto(events);
    
	return events;
    }

    /**
     * getConnectionDef method comment.
     *
     * @return com.installshield.util.db.ConnectionDef
     */
    public ConnectionDef getConnectionDef() {
	return this.connDef;
    }

    /**
     * getControlEvent method comment.
     */
    public ISControlEventDef getControlEvent(ISControlDef control, String eventType) {
	// Only builds the Def; no query runs, so the object is returned whether or not a matching
	// ControlEvent row exists.
	return new ISControlEventDef(connDef, control, eventType);
    }

    /**
     * getDialogEvent method comment.
     */
    public ISDialogEventDef getDialogEvent(ISContainerDef container, String eventType) {
	return new ISDialogEventDef(connDef, container, eventType);
    }

    /**
     * getDialogEvent method comment.
     */
    public ISDialogEventDef getDialogEvent(ISContainerDef container, String eventType, String uiMode) {
	return new ISDialogEventDef(connDef, container, eventType, uiMode);
    }

    /**
     * getEventByName method comment.
     */
    public ISEventDef getEventByName(String name) {
	// Looks the event up by its EventText and returns its id column; a null or empty id means no
	// match and gives null.
	APISQLProcessor api = new APISQLProcessor(connDef);
	StringBuffer query = new StringBuffer(64);
	query.append("SELECT ");

    query.append("Event");
    query.append(" FROM ");
    query.append("Event");
    query.append(" WHERE ");
    query.append("EventText");
    query.append("=?");


    String id = api.selectSingleString(query.toString(), new Object[]{name}, GET_EVENT_BY_NAME_FAILURE, this);
    if (id != null && id.length() > 0) {
	    return new ISEventDef(connDef, id);
	} else {
	    return null;
	}
    }

    /**
     * getEventByUUID method comment.
     */
    public ISEventDef getEventByUUID(String uuid) {
    	APISQLProcessor api = new APISQLProcessor(connDef);
    	StringBuffer query = new StringBuffer(64);
    	query.append("SELECT ");
        query.append("Event");
    	query.append(" FROM ");
    	query.append("Event");
    	query.append(" WHERE ");
    	query.append("Event");
    	query.append("=?");

    	// A null or empty result means no such event and gives null.
    	String id = api.selectSingleString(query.toString(), new Object[]{uuid}, GET_EVENT_BY_UUID_FAILURE, this);
    	if (id != null && id.length() > 0) {
    	    return new ISEventDef(connDef, id);
    	} else {
    	    return null;
    	}
    }

    /**
     * Gets a reference to a frame by name.
     *
     * @param name the internal name of the frame to obtain
     * @return a reference to the named frame, null if the named frame is not found
     */	
    public ISFrameDef getFrame(String name) {
	// The Class filter means a panel with this name is not returned; -1 from the single-int lookup
	// is taken as not found.
	APISQLProcessor api = new APISQLProcessor(connDef);
	String query = "SELECT DialogId FROM Dialog WHERE Name = ? AND Class= ?"; 
	int frameDialogId = api.selectSingleInt(query, new Object[]{name, "Frame"}, GET_FRAME_FAILURE, this);

	if (frameDialogId != -1) {
	    return new ISFrameDef(connDef, frameDialogId);
	} else {
	    return null;
	}
    }

    /**
     * getFrames method comment.
     */
    public ISFrameDef[] getFrames() {
	APISQLProcessor api = new APISQLProcessor(connDef);
	String query = "SELECT DialogId FROM Dialog WHERE Class = ? ";
	// A null entry in the id array leaves the matching slot of the result null; no ids gives an
	// empty array, never null.
	Integer [] frameDialogIds = api.selectInteger(query, new Object[]{"Frame"}, GET_FRAMES_FAILURE, this);

	if (frameDialogIds != null && frameDialogIds.length > 0) {
	    ISFrameDef [] frameDefs = new ISFrameDef[frameDialogIds.length];
	    for (int i=0; i< frameDefs.length; i++) {
		if (frameDialogIds[i] != null) {
		    frameDefs[i] = new ISFrameDef(connDef, frameDialogIds[i].intValue());
		}
	    }
	    return frameDefs;
		} else {
		    return new ISFrameDef[0];
		}
    }

    /**
     * Looks up the ClassID for a class name; a null or blank name throws, and both a -1 result and
     * an ISDatabaseError from the query give null.
     */
    public ISJavaClassDef getISJavaClassDef(String className)  {
		if(className == null || className.trim().length()==0) {
			throw new IllegalArgumentException("Class name cannot be null or empty string");
		}
		APISQLProcessor api = new APISQLProcessor(connDef);
		int classId = -1;
		try {
			classId = api.selectSingleInt("SELECT ClassID FROM Java_Class WHERE Class =?", new Object[]{className}, GET_VARIABLE_FAILURE, this);
			} catch (ISDatabaseError e ) {}
		if(classId != -1) {
			return new ISJavaClassDef(connDef, classId);
		} else {
			return null;
		}
    }

    /**
     * Obtain the installation types.
     *
     * @return All of the defined installation types.
     */
    public ISInstallationTypeDef[] getInstallationTypes() {
	APISQLProcessor api = new APISQLProcessor(connDef);
	
	// Ordering by DisplayOrder makes the returned array follow the installation types' display
	// order.
	String query = "SELECT SetupTypeId FROM Setup_Type ORDER BY DisplayOrder";
	Vector list = api.executeQuery(query, GET_SETUPTYPES, null, this, GET_SETUPTYPES, this);
	ISInstallationTypeDef[] results = new ISInstallationTypeDef[list.size()];
	list.copyInto(results);

	return results;
    }

    /**
     * Obtain the panel associated with this name, or null if the name does not refer to a panel in this database.
     *
     * @param name The name of the panel to return
     * @return The panel associated with this name, or null if the name does not refer to a panel in this database
     */
    public ISPanelDef getPanel(String name) {
        // The name lookup is not limited to panels; an ISDatabaseError from it gives null.
        APISQLProcessor sql = new APISQLProcessor( connDef );
        int id;
        try {
        	id = sql.selectSingleInt("SELECT DialogId FROM Dialog WHERE Name = ? ", new Object[]{name}, GET_PANEL_FAILURE, this);
        } catch (ISDatabaseError  e ) {
        	return null;
        } 
        // A dialog with no PanelFrameMapping row, such as a frame itself, gives -1 and so null;
        // otherwise the panel is tied to a Def of its frame.
        int frameId = sql.selectSingleInt("SELECT FrameId_ FROM PanelFrameMapping WHERE PanelId_=? ", new Object[] {new Integer (id)}, GET_PANEL_FAILURE, this);
        if (frameId == -1) {
        	return null;
        }
        ISFrameDef  frameDef = new ISFrameDef (connDef, frameId);
        return new ISPanelDef(connDef, id, frameDef);
    }

    /**
     * Obtain a path variable.
     *
     * @param pathVariableId The id of the path variable to get.
     * @return A facet of the path variable, or null if no such path variable.
     */	
    public ISPathVariableDef getPathVariable(String pathVariableId) {
    	// A null id returns null without a query.
    	if (pathVariableId == null){
    		return null;
    	}
    	
    	APISQLProcessor api = new APISQLProcessor(connDef);
    	String result = api.selectSingleString("SELECT PathVariableId FROM PathVariable WHERE PathVariableId = ?", new Object[]{pathVariableId}, GET_PATHVAR_FAILURE, this);
    	if (result != null){
    		return new ISPathVariableDef(connDef, result);
    	}
    	
    	return null;
    }

    /**
     * Obtain array of the path variableIds.
     *
     * @return The pathVariables in the database.
     */
    public ISPathVariableDef[] getPathVariables() {
    	APISQLProcessor api = new APISQLProcessor(connDef);
    	// GET_PATHVAR_IDS makes loadRecord return plain id strings, each wrapped here into a Def.
    	Vector result = api.executeQuery("SELECT PathVariableId FROM PathVariable", GET_PATHVAR_IDS, null, this, GET_PATHVARS_FAILURE, this);
    	ISPathVariableDef[] pathVars = new ISPathVariableDef[result.size()];
    	for (int x=0; x < pathVars.length; x++) {
    		pathVars[x] = new ISPathVariableDef(connDef, (String)result.elementAt(x));
    	}

	return pathVars;
    }

	/**
     * Obtain the runtime implementation of the specified ISControlDef.
     *
     * @param isControlClass The ISControlDef class to be mapped
     * @param uiMode The installer UIMode.
     * 
     * @return The runtime implementation for the giving ISControlDef class.
     */
    public String getRTControlClass(String isControlClass, String uiMode) {
        // The class stored for this control class and UI mode is returned as the lookup gives it,
        // with no fallback.
        APISQLProcessor sql = new APISQLProcessor( connDef );
        return sql.selectSingleString("SELECT RTImplClass FROM RuntimeControlMap WHERE ISControlClass = ? AND UIMode = ?", new Object[]{isControlClass, uiMode}, GET_RTIMPL_ERROR, this);
    }

    /**
     * Gives null both when the variable row is missing and when its value is null; unlike the
     * other two selected-type methods, it never creates the row.
     */
    public String getSelectedInstallationType() {
    	String selectedType = null;
    	ISVariableDef def = getVariable(IS_SELECTED_INSTALLATION_TYPE); 
    	if ( def != null ) {
    		selectedType = def.getValue();
    	}
    	return selectedType;
    }

    /**
     * Creates the reserved variable on first use; its checked exceptions are wrapped with
     * CREATE_VARIABLE_FAILURE.
     */
    public ISVariableDef getSelectedInstallationTypeVariable() {
    	ISVariableDef def = getVariable(IS_SELECTED_INSTALLATION_TYPE);
    	if ( def == null ) {
    		try {
    			def = createVariable(IS_SELECTED_INSTALLATION_TYPE);
    		} catch(DuplicateKeyException e) {
    			throw new ISDatabaseError(CREATE_VARIABLE_FAILURE, e, this);
    		} catch(IllegalKeyNameException e) {
    			throw new ISDatabaseError(CREATE_VARIABLE_FAILURE, e, this);
    		}
    		
    	}
		return def;
    }

    /**
     * getSetupFile method comment.
     */
    public ISSetupFileDef getSetupFile(String setupFileId) {
    	// A null or blank id throws instead of querying.
    	if(setupFileId == null || setupFileId.trim().length()==0) {
    	    throw new IllegalArgumentException("Variable name cannot be null or empty string");
    	}
    	APISQLProcessor api = new APISQLProcessor(connDef);
	    String result = api.selectSingleString("SELECT SetupFileId FROM Setup_File WHERE SetupFileId =?", new Object[]{setupFileId}, GET_SETUP_FILE_FAILURE, this);
	    if(result != null){
			return new ISSetupFileDef(connDef, result);
	    } else {
    	    	return null;
	    }
    }

    /**
     * getSetupFiles method comment.
     */
    public ISSetupFileDef[] getSetupFiles() {
    	APISQLProcessor api = new APISQLProcessor(connDef);

	    // GET_SETUP_FILE_IDS makes each row a plain id string, which is then wrapped into an
	    // ISSetupFileDef.
	    Vector list = api.executeQuery("SELECT SetupFileId FROM Setup_File", GET_SETUP_FILE_IDS, new Object[0], this, GET_SETUP_FILES_FAILURE, this);

	    ISSetupFileDef[] setupFiles = new ISSetupFileDef[list.size()];
        
	    for(int i=0; i<setupFiles.length; i++) {
			setupFiles[i] = new ISSetupFileDef(connDef, (String)list.elementAt(i));
	    }

	    return setupFiles;
    }

    /**
     * getString method comment.
     */
    public ISStringDef getString(String stringId, String category) {
    	// A null id returns null without a query.
    	if (stringId == null) {
        	return null;
    	}
        
    	APISQLProcessor api = new APISQLProcessor(connDef);
        Object categoryParam = category;

        if (category == null) {
            // A null category is sent as a typed VARCHAR null so the parameter still carries a SQL
            // type.
            categoryParam = new NullSQLType(Types.VARCHAR);
        }

        String[] results = api.selectString("SELECT StringID FROM String WHERE StringID =? AND Category = ?", new Object[]{stringId, categoryParam}, GET_IUSTRING_FAILURE, this);

        // Any match in any language is enough to return the Def.
        if (results.length >= 1) {
            return new ISStringDef(connDef, stringId, category);
        } else {
            return null;
        }
    }
    /**
     * Obtain the unique categories for this string table
     * @return The unique categories in the table
     */
    public String[] getStringCategories()
    {
    	APISQLProcessor api = new APISQLProcessor(connDef);
		// GROUP BY returns each category once, sorted by name.
		return api.selectString("SELECT Category FROM String GROUP BY Category ORDER BY Category", null, GET_STRING_CATEGORIRES_FAILURE, this);
    }

    /**
     * getStringsInCategory method comment.
     */
    public ISStringDef[] getStringsInCategory(String category) {
        if (category == null) {
	    return new ISStringDef[0]; // null categories are filtered out
        }
        
        APISQLProcessor api = new APISQLProcessor(connDef);
        StringBuffer query = new StringBuffer(64);
	query.append("SELECT ");
	query.append("StringID");
	query.append(" FROM ");
	query.append("String");
	query.append(" WHERE ");
	query.append("Category");
	query.append(" = ? ");
	// GROUP BY collapses the rows of one id in several languages, e.g. "Title" stored for en and
	// de yields one ISStringDef.
	query.append("GROUP BY ");
	query.append("StringID");

        Vector list = api.executeQuery(query.toString(), GET_STRING_IDS, new Object[]{category}, this, GET_STRINGS_IN_CATEGORY_FAILURE, this);

        ISStringDef[] strings = new ISStringDef[list.size()];
        
        for (int i = 0; i < strings.length; i++) {
            strings[i] = new ISStringDef(connDef, (String)list.elementAt(i), category);
        }

        return strings;
    }

    /**
     * getVariable method comment.
     */
    public ISVariableDef getVariable(String variableName) {
	// A blank name throws here, while getVariableValue returns null for blank names before
	// reaching this call.
	if(variableName == null || variableName.trim().length()==0) {
	    throw new IllegalArgumentException("Variable name cannot be null or empty string");
	}
	APISQLProcessor api = new APISQLProcessor(connDef);
	// The id returned by the lookup, not the argument, becomes the Def's key.
	String Id = api.selectSingleString("SELECT Variable FROM Variable WHERE Variable =?", new Object[]{variableName}, GET_VARIABLE_FAILURE, this);

	if(Id != null) {
	    return new ISVariableDef(connDef, Id);
	} else {
	    return null;
	}
    }

    /**
     * getVariableValue method comment.
     */
    public String getVariableValue(String name) {
	if(name == null || name.trim().length()==0) {
	    return null;
	}
	
	ISVariableDef def = getVariable(name);

	if ( def != null ) {
	    return def.getValue();
	} else {
	    return null;
	}
    }

    /**
     * getVariables method comment.
     */
    public ISVariableDef[] getVariables() {
	APISQLProcessor api = new APISQLProcessor(connDef);
	StringBuffer query = new StringBuffer(64);
	query.append("SELECT * FROM ");
	query.append("Variable");

	// GET_VARIABLES makes every element an ISVariableDef, which copyInto needs for this array
	// type.
	Vector list = api.executeQuery(query.toString(), GET_VARIABLES, null, this, GET_IUVARIABLES_FAILURE, this);
	ISVariableDef[] results = new ISVariableDef[list.size()];
	list.copyInto(results);

	return results;
    }

    /**
     * importResourceBundle method comment.
     */
    public void importResourceBundle(ResourceBundle bundle, String category, Locale locale) throws DuplicateKeyException, IllegalKeyNameException {
		// Each bundle key becomes the string id and its object, cast to String, the value; a key
		// already present for this category and locale is skipped, so earlier values survive a
		// second import.
		Enumeration keys = bundle.getKeys();
		while(keys.hasMoreElements()){
		    String stringID = (String)keys.nextElement();
		    String stringValue = (String)bundle.getObject(stringID);
		    try {
		    	createString(stringID, stringValue, category, locale);
		    } catch (DuplicateKeyException e) {
			// ignored: the string is skipped
		    } catch (IllegalKeyNameException e) {
			// ignored: the string is skipped
		    }
		}
    }

    /**
     * isDailogBuilt method comment.
     */
    public boolean isDailogBuilt(String dialogName) {
	// Any matching row means the dialog is marked built.
	boolean result = false;
	APISQLProcessor api = new APISQLProcessor(connDef);
	StringBuffer query = new StringBuffer();
	query.append("SELECT * FROM ");
	query.append("BuiltDialogTable");
	query.append(" WHERE ");
	query.append("DialogName_");
	query.append(" =?");

	String[] list = api.selectString(query.toString(), new Object[]{dialogName}, BUILT_DIALOG_ERROR, this);
	if (list != null && list.length > 0) {
	    result = true;
	}
	return result;
    }

    /**
     * isValidKey method comment.
     *
     * Idenitifiers must begin with a lexical letter and
     * consist of lexical letters, lexical digits, or
     * legal underscore charaters. 
     */
    public static boolean isValidKey(String name) {
	// Names must start with a letter and continue with letters, digits or underscores: "Type_1"
	// passes, while "1Type", "My Type" and "" fail.
	if(name == null || name.length() == 0) {
	    return false;
	}
	if(!Character.isLetter(name.charAt(0))) {
	    return false;
	}
	for(int i = 1; i < name.length(); i++) {
	    char check = name.charAt(i);
	    if(Character.isLetterOrDigit(check) || check == '_') {
		continue;
	    }
	    return false;
	}
	return true;
    }

    /**
     * loadRecord method comment.
     */
    public Object loadRecord(ResultSet resultSet, int loaderId) throws SQLException {
	// Maps one result row to an object by loader id; the default label, though listed first, runs
	// only for unknown ids, printing a message and stack trace before falling through to return
	// null.
	switch(loaderId) {
	default:
	    System.out.println("Invalid query " + loaderId);
	    Thread.dumpStack();
	    break;
		case GET_SETUPTYPES:
			return new ISInstallationTypeDef(connDef, resultSet.getInt("SetupTypeId"));
	case GET_EVENT:
	    return new ISEventDef(connDef, resultSet.getString("Event"));
	case GET_VARIABLES:
	    return new ISVariableDef(connDef, resultSet.getString("Variable"));
	case GET_STRING_IDS:
	    return resultSet.getString("StringID");
	case GET_SETUP_FILE_IDS:
	    return resultSet.getString("SetupFileId");
	case GET_PATHVAR_IDS:
	    return resultSet.getString("PathVariableId");	
	}
	return null;
    }

    /**
     * setDialogBuilt method comment.
     */
    public void setDialogBuilt(String dialogName) {
	// Inserting a name twice breaks the primary key, and a name with no Dialog row breaks the
	// foreign key; the processor reports either with BUILT_DIALOG_ERROR.
	StringBuffer query = new StringBuffer();
	query.append("INSERT INTO ");
	query.append("BuiltDialogTable");
	query.append("(");
	query.append("DialogName_");
	query.append(") VALUES (?)");

	new APISQLProcessor(connDef).executeUpdate(query.toString(), new Object[]{dialogName}, BUILT_DIALOG_ERROR, this);
    }

    /**
     * Maps a class of ISControlDef to a runtaime class supply
     * for a specified installer UIMode.
     * 
     * @param isControlClass The ISControlDef implementation class to be mapped
     * @param rtImplClass The runtaime class supply
     * @param uiMode The user interface mode
     */
    public void setRTControlClass( String isControlClass, String rtImplClass, String uiMode ) {
        // Update first, insert only when no row was updated: a first call for ("A", "M") inserts,
        // a second call with a new class rewrites that same row.
        APISQLProcessor sql = new APISQLProcessor( connDef );
        String query = "UPDATE RuntimeControlMap SET RTImplClass = ? WHERE ISControlClass = ? AND UIMode = ?";
        if( sql.executeUpdate( query, new Object[]{rtImplClass,isControlClass,uiMode}, SET_RTIMPL_ERROR, this ) == 0 ) {
	    query = "INSERT INTO RuntimeControlMap(ISControlClass,RTImplClass,UIMode ) VALUES (?,?,?)";
    	    sql.executeUpdate( query, new Object[]{isControlClass,rtImplClass,uiMode}, SET_RTIMPL_ERROR, this );
	}
    }

    /**
     * setSelectedInstallationType method comment.
     */
    public void setSelectedInstallationType(String typeName) {
    	// Creates the reserved variable if needed, then stores the type name as its value; no
    	// check is made that a type of that name exists.
    	ISVariableDef def = getVariable(IS_SELECTED_INSTALLATION_TYPE);
		if ( def == null ) {
            try {
                def = createVariable(IS_SELECTED_INSTALLATION_TYPE);
            } catch(DuplicateKeyException e) {
    			throw new ISDatabaseError(CREATE_VARIABLE_FAILURE, e, this);
    		} catch(IllegalKeyNameException e) {
    			throw new ISDatabaseError(CREATE_VARIABLE_FAILURE, e, this);
    		}
        }
		def.setValue(typeName);
    }

    /**
     * Creates the variable when absent; its key exceptions reach the caller under the declared
     * ISDatabaseException, and a blank name throws IllegalArgumentException from getVariable.
     */
    public void setVariableValue(String name, String value) throws ISDatabaseException {
	ISVariableDef def = getVariable(name);

	if ( def == null ) {
	    def = createVariable(name);
	}	    
	def.setValue(value);
    }

    /**
     * shutdown method comment.
     */
    public void shutdown() {
	// Checkpoints through flush, sends SHUTDOWN COMPACT on a separate processor closed in finally,
	// then closes the connection definition; an SQLException from these steps becomes
	// ISDatabaseError with SHUTDOWN_FAILURE.
	try {
	    flush();
	    SQLProcessor sql = null;
	    try {
		sql = new SQLProcessor(connDef);
		sql.executeUpdate("SHUTDOWN COMPACT", new Object [] {});

	    } finally {
		if( sql != null ) {
		    sql.close();
		}
	    }
	    ConnectionManager.closeConnectionDef( connDef );
	} catch (SQLException e) {
	    throw new ISDatabaseError(SHUTDOWN_FAILURE, "Failure shutting down database: " + e, this);
	} 
    }


    /**
     * Finds the installation type whose name equals the selected type and attaches or detaches the
     * feature on it; if nothing is selected or no name matches, nothing changes.
     */
    public void updatFeaturesForInstallType(String featureName, boolean detach) {
    	
    	ISInstallationTypeDef installType = null;
    	ISInstallationTypeDef[] installTypes = getInstallationTypes();
    	
    	for(int i=0; i<installTypes.length; i++) {
    		// The selected type is fetched again on each pass; a null selection never equals a
    		// name, so the loop ends without a match.
    		if(installTypes[i].getName().equals(getSelectedInstallationType())) {
    			installType = installTypes[i];
    			break;
    		}
    	}

    	if (installType == null) {
    		return;
    	}

    	// detach true removes the feature from the type, false adds it.
    	if (detach) {
			installType.detachFeature(featureName);
		} else {
			installType.attachFeature(featureName);
		}
    }
    


}
