/*
 * Adds an approve/disapprove control below the text of a TextDisplayPanelSwingImpl page, using
 * Swing widgets with mnemonics and accessibility data, and the ApprovalPanel returned by getAP.
 * The panel's UI type picks a combo box, one checkbox or two radio buttons in a ButtonGroup, and
 * its alignment picks the row's FlowLayout. initialize adds the row below the content and
 * propertyChanged replaces it, and each build copies the panel's SELECTION into the new widgets.
 * itemStateChanged sends user choices back as SELECTION 1 (approve) or 2 (disapprove).
 */
package com.installshield.wizardx.panels;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.MnemonicString;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ApprovalPanelSwingImpl 
    extends
        TextDisplayPanelSwingImpl
    implements
        ItemListener
{
    /**
     * Records which control set the last createChoiceUI built (1, 2 or 3), so setSelection knows
     * which fields to touch; it stays -1 until a build matches one of those types.
     */
    private int        choiceType = -1;
    private JComponent choiceUI   = null;

    JComboBox  choice     = null;
    JCheckBox  check      = null;
    JRadioButton  approve    = null;
    JRadioButton  disapprove = null;
    
    /**
     * Holds the radio pair. Each radio build replaces it, so buttons from an earlier build never
     * share a group with the new ones.
     */
    ButtonGroup group = new ButtonGroup();

    public void build(WizardBuilderSupport support) {
        super.build(support);
        try {
            // build also registers the base text-display class with the builder support, and a
            // failure there is only logged.
            support.putClass(TextDisplayPanelSwingImpl.class.getName());
        } catch (IOException ioe) {
            support.logEvent(this, "err", ioe);
        }
    }
    
    private JComponent createChoiceUI() { 
        // Each caption is wrapped in a MnemonicString. Its toString gives the widget text, and
        // where a mnemonic is specified, getMnemonicChar becomes the widget's mnemonic.
        MnemonicString approveCaption = new MnemonicString(resolveString(getAP().getApproveCaption()));
        String approveCaptionStr = approveCaption.toString();
        
        MnemonicString disapproveCaption = new MnemonicString(resolveString(getAP().getDisapproveCaption()));
        String disapproveCaptionStr = disapproveCaption.toString();
        
        JPanel p = new JPanel();
        // The empty border leaves 6 pixels above the control row, and the FlowLayout adds no gaps
        // of its own.
        p.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
        p.setLayout(createFlowLayout());

        /** 
          * create proper UI responsive to property value UI_TYPE
          * (1 = choice, 2 = check box, 3 = radio buttons)
          */
        if (getAP().getUiType() == 1) {
            choiceType = 1;   
            choice = new JComboBox();
            // The combo box takes its accessible name from the WizardXResources bundle, under the
            // same key the checkbox uses below. It gets no mnemonic.
            choice.getAccessibleContext().setAccessibleName( LocalizedStringResolver.resolve( "com.installshield.wizardx.i18n.WizardXResources", "ApprovalPanelSwingImpl.choice" ) );
            p.add(choice);
            choice.addItem(approveCaptionStr);
            choice.addItem(disapproveCaptionStr);
            choice.addItemListener(this);
        }
        else if (getAP().getUiType() == 2) {
            choiceType = 2;
            check = new JCheckBox(approveCaptionStr);
            p.add(check);
            check.addItemListener(this);
            check.getAccessibleContext().setAccessibleName( LocalizedStringResolver.resolve( "com.installshield.wizardx.i18n.WizardXResources", "ApprovalPanelSwingImpl.choice" ) );
            if(approveCaption.isMnemonicSpecified())
                check.setMnemonic(approveCaption.getMnemonicChar());            
        }
        else if (getAP().getUiType() == 3) {
            choiceType = 3;
            JPanel radioPanel = new JPanel(new ColumnLayout());
            p.add(radioPanel);
            approve = new JRadioButton(approveCaptionStr, false);
            radioPanel.add(approve, ColumnConstraints.createLeftAlign());
            approve.addItemListener(this);
            // Each radio button's accessible description is its caption text, and its accessible
            // parent is the column panel that holds both buttons.
            approve.getAccessibleContext().setAccessibleDescription(approveCaption.toString());
            if(approveCaption.isMnemonicSpecified())
                approve.setMnemonic(approveCaption.getMnemonicChar());
            approve.getAccessibleContext().setAccessibleParent(radioPanel);
            group = new ButtonGroup();
            group.add(approve);
            disapprove = new JRadioButton(disapproveCaptionStr, false);
            group.add(disapprove);
            radioPanel.add(disapprove, ColumnConstraints.createLeftAlign());
            disapprove.addItemListener(this);
            disapprove.getAccessibleContext().setAccessibleDescription(disapproveCaption.toString());
            disapprove.getAccessibleContext().setAccessibleParent(radioPanel);
            if(disapproveCaption.isMnemonicSpecified())
                disapprove.setMnemonic(disapproveCaption.getMnemonicChar());
        }

        // Must come after the branch above, since setSelection reads choiceType and the fields
        // just created.
        setSelection(getAP().getSelection());
    
        return p;
    }

    private FlowLayout createFlowLayout() {
        /**
          * create proper FlowLayout object responsive to UI_ALIGNMENT
          * (3 = center, 2 = right, otherwise left)
          */        
        if (getAP().getUiAlignment() == 3)
            return new FlowLayout(FlowLayout.CENTER,0,0);
        else if (getAP().getUiAlignment() == 2)
            return new FlowLayout(FlowLayout.RIGHT,0,0);
        else
            return new FlowLayout(FlowLayout.LEFT,0,0);
    }
    
    protected ApprovalPanel getAP() {
        return (ApprovalPanel)getPanel();
    }
    
    public void initialize(WizardBeanEvent evt) {
        super.initialize(evt);

        /**
          * add UI elements
          */
        choiceUI = createChoiceUI();
        getContentPane().add(choiceUI, BorderLayout.SOUTH);
    }

    public void itemStateChanged(ItemEvent evt) {
        getAP().setPropertyNotification(false);

        /**
          * set SELECTION property value responsive to options in UI
          * (1 = approve, 2 = disapprove)
          */
        if (evt.getSource() == choice) {
            // Index 0 of the combo box is the approve item because it was added first.
            // Notification is off while SELECTION is written and turned back on after every
            // branch.
            if (choice.getSelectedIndex() == 0)
                getAP().setSelection(1);
            else
                getAP().setSelection(2);
        }
        else if (evt.getSource() == check) {
            if (check.isSelected())
                getAP().setSelection(1);
            else 
                getAP().setSelection(2);
        }
        else if (evt.getSource() == approve) {
            // A JRadioButton fires item events for deselection as well as selection. Only the
            // button that became selected writes SELECTION, so when approve is clicked,
            // disapprove's deselect event leaves the value at 1.
            if (approve.isSelected())
                getAP().setSelection(1);
        }
        else if (evt.getSource() == disapprove) {
            if (disapprove.isSelected())            
                getAP().setSelection(2);
        }

        getAP().setPropertyNotification(true);
    }

    public void propertyChanged(String propertyName) {
        /**
          * reset UI elements
          */ 
        super.propertyChanged(propertyName);
    
        // Expects initialize to have run, so choiceUI is the row being replaced; validate lays out
        // the new row before the repaint.
        getContentPane().remove(choiceUI);
        choiceUI = createChoiceUI();
        getContentPane().add(choiceUI, BorderLayout.SOUTH);
        validate();
        repaint();
    }

    private void setSelection(int value) {
        if (choiceType == 1) {
            // Any value other than 1, including an undecided 0, selects the second combo item, so
            // 0 shows as the disapprove caption.
            if (value == 1) {
                choice.setSelectedIndex(0);
            }
            else {
                choice.setSelectedIndex(1);
            }
        }
        else if (choiceType == 2) {
            // Values 0 and 2 both leave the checkbox clear.
            check.setSelected(value == 1);
        }
        else if (choiceType == 3) {
            // 0 means undecided: leave the group so both buttons can be cleared
            if (value == 0) {
                group.remove(approve);
                group.remove(disapprove);
            }
            approve.setSelected(value == 1);
            disapprove.setSelected(value == 2);
            // Adding both buttons back after the clear makes the pair exclusive again, with no
            // button selected until the user picks one.
            if (value == 0) {
                group.add(approve);
                group.add(disapprove);
            }
        }
    }
}
