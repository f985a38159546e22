-- The README's example: the installer database of examples/wizard.xml (run by the
-- builder stand-in after it creates the schema). Statements end with ";" at a line end.
INSERT INTO Variable(Variable,Value) VALUES ('Product','Widget');
INSERT INTO Variable(Variable,Value) VALUES ('Version','5.0');
-- Runtime classes of the Swing controls
INSERT INTO RuntimeControlMap(ISControlClass,RTImplClass,UIMode) VALUES ('com.installshield.database.designtime.ISFrameInteriorPanelDef','com.installshield.ui.controls.swing.SwingFrameInteriorPanel','Swing');
INSERT INTO RuntimeControlMap(ISControlClass,RTImplClass,UIMode) VALUES ('com.installshield.database.designtime.ISFlowLabelDef','com.installshield.ui.controls.swing.SwingFlowLabel','Swing');
INSERT INTO RuntimeControlMap(ISControlClass,RTImplClass,UIMode) VALUES ('com.installshield.database.designtime.ISListBoxDef','com.installshield.ui.controls.swing.SwingListBox','Swing');
INSERT INTO RuntimeControlMap(ISControlClass,RTImplClass,UIMode) VALUES ('com.installshield.database.designtime.ISHtmlControlDef','com.installshield.ui.controls.swing.SwingHtmlControl','Swing');
INSERT INTO RuntimeControlMap(ISControlClass,RTImplClass,UIMode) VALUES ('com.installshield.database.designtime.ISStandardProgressDef','com.installshield.ui.controls.swing.SwingStandardProgress','Swing');
-- The frame: a title on the left, the interior that panels fill on the right
INSERT INTO Dialog(DialogId,Name,Class,Title,Width,Height,BackGroundColor,FontName,FontAttributes,FontSize) VALUES (1,'WizardFrame','Frame','Setup',520,330,'Color.white','Dialog',1,14);
INSERT INTO Control(ControlId,DialogId_,Name,Type,X,Y,Width,Height,TabOrder,Text,BackGroundColor,ForeGroundColor) VALUES (1,1,'interior','com.installshield.database.designtime.ISFrameInteriorPanelDef',140,10,370,310,0,NULL,'Color.white','Color.black');
INSERT INTO Control(ControlId,DialogId_,Name,Type,X,Y,Width,Height,TabOrder,Text,BackGroundColor,ForeGroundColor) VALUES (2,1,'banner','com.installshield.database.designtime.ISFlowLabelDef',10,10,120,80,1,'$V(Product) Setup','Color.white','Color.blue');
-- The panel "welcome" (the beanId of its panel bean), shown in the frame
INSERT INTO Dialog(DialogId,Name,Class,BackGroundColor,ForeGroundColor,FontName,FontAttributes,FontSize) VALUES (2,'welcome','Panel','Color.white','Color.black','Dialog',0,12);
INSERT INTO PanelFrameMapping(PanelId_,FrameId_) VALUES (2,1);
INSERT INTO Variable(Variable,Value) VALUES ('SETUP_TYPE','Typical');
INSERT INTO Control(ControlId,DialogId_,Name,Type,X,Y,Width,Height,TabOrder,Text,BackGroundColor) VALUES (10,2,'intro','com.installshield.database.designtime.ISHtmlControlDef',5,5,360,90,1,'<html><body>Welcome to <b>$V(Product)</b> setup.<br>Choose a <i>setup type</i> and press Next.</body></html>','Color.white');
INSERT INTO Control(ControlId,DialogId_,Name,Type,X,Y,Width,Height,TabOrder,Text,BackGroundColor) VALUES (11,2,'typeLabel','com.installshield.database.designtime.ISFlowLabelDef',5,105,360,20,2,'&Setup type:','Color.white');
INSERT INTO Control(ControlId,DialogId_,Name,Type,X,Y,Width,Height,TabOrder,Text,BackGroundColor) VALUES (12,2,'types','com.installshield.database.designtime.ISListBoxDef',5,128,360,70,3,NULL,'Color.white');
INSERT INTO Control(ControlId,DialogId_,Name,Type,X,Y,Width,Height,TabOrder,Text,BackGroundColor) VALUES (13,2,'progress','com.installshield.database.designtime.ISStandardProgressDef',5,210,360,70,4,NULL,'Color.white');
UPDATE Control SET LabelControlId_ = 12 WHERE ControlId = 11;
INSERT INTO ControlProperties(ControlId_,Key,Value) VALUES (10,'ContentType','2');
INSERT INTO ControlProperties(ControlId_,Key,Value) VALUES (12,'ListBoxValues','Typical;Custom;Minimal');
INSERT INTO ControlVariableMapping(ControlId_,Variable_,Type) VALUES (12,'SETUP_TYPE','SelectionType');
INSERT INTO ControlProperties(ControlId_,Key,Value) VALUES (13,'OverrideSwingColors','true');
INSERT INTO ControlProperties(ControlId_,Key,Value) VALUES (13,'ProgressForeground','Color.blue');
INSERT INTO ControlProperties(ControlId_,Key,Value) VALUES (13,'ProgressBackground','Color.lightGray');
