/*
 * Shows a wizard panel by putting its controls straight into the frame's interior JPanel rather
 * than into a component of its own, and reads its colors, size and location from that interior.
 * createPanel removes the interior's existing child containers, creates and adds this panel's
 * controls, links focus across panel and frame controls, and binds flow labels to their target
 * controls. The color setters fire property change events carrying the old and new values.
 */
package com.installshield.ui.controls.swing;

import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.database.designtime.ISFlowLabelDef;
import com.installshield.database.designtime.ISPanelDef;
import com.installshield.ui.controls.ISControl;
import com.installshield.ui.controls.ISFrame;
import com.installshield.ui.controls.ISPanel;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.WizardServices;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingPanel extends SwingContainer implements ISPanel {
    /**
     * Frame whose interior hosts this panel's controls; every geometry and color getter reads
     * through it.
     */
    private SwingFrame swingFrame = null;

    
    public SwingPanel(Wizard wizard, WizardServices services, ISDatabaseDef database, ISPanelDef panel, SwingFrame frame) {
        super(wizard, services, database, panel);
        swingFrame = frame;
    }
    
    public void createPanel() {
        // Controls are added directly to the UI container of the frame interior.
        
        Object nativeComponent = swingFrame.getFrameInterior().getNativeComponent();
        
        // If the interior is not a JPanel, no controls are created and the method returns early.
        if (!(nativeComponent instanceof JPanel)) {
           return;  
        }
        
        JPanel container = (JPanel)nativeComponent;

        
        // Remove any containers that have already been created, e.g., another panel.
        
        Component[] components = container.getComponents();
        for (int i=0;i<components.length;i++) {
            // Every JComponent extends Container, so this removes every Swing child, such as a
            // previous panel's controls; only plain AWT components that are not containers remain.
            if (components[i] instanceof Container) {
                container.remove((Container)components[i]);
            }
        }
        
        // Now add the controls to the UI container.
        
        ISControl[] panelControls = createControls();
        for (int i = 0; i < panelControls.length; i++) {
            addControlToContainer(panelControls[i], container);
        }

        // resolve the control focus order
        
        ISControl[] frameControls = swingFrame.getControls();
        // Frame controls are passed in because panel and frame controls share one tab cycle.
        setFocusOrder(frameControls, panelControls);
        
        // resolve flow label focus issues
        
        setLabelFor(frameControls, panelControls);
    }

    
    public Color getBackgroundColor() {
        return swingFrame.getFrameInterior().getBackgroundColor();
    }

    
    public Color getForegroundColor() {
        return swingFrame.getFrameInterior().getForegroundColor();
    }

    
    public int getHeight() {
        return swingFrame.getFrameInterior().getSize().height;
    }
    
    public ISFrame getISFrame() {
        return swingFrame;
    }

    
    public Point getLocation() {
        return swingFrame.getFrameInterior().getLocation();
    }

    
    public ISPanelDef getPanelDefinition() {
        return (ISPanelDef)getContainerDefinition();
    }

    
    public int getWidth() {
        return swingFrame.getFrameInterior().getSize().width;
    }

    
    /**
     * This instructs the wizard to set the background color of this panel.
     */
    public void setBackgroundColor(Color color) {
        // The old color is read before the change so listeners receive both the before and after
        // values.
        Color old = swingFrame.getFrameInterior().getBackgroundColor();
            swingFrame.getFrameInterior().setBackgroundColor(color);
            firePropertyChange("backgroundColor", old, color);
    }
    
    
    /**
     * Set focus order of the controls in the frame and the panel.
     */
    private void setFocusOrder(ISControl[] frameControls, ISControl[] panelControls) {
        // Each list holds focusable controls in array order; flow labels are left out because they
        // report no focus.
        Vector panelFocusList = new Vector();
        Vector frameFocusList = new Vector();
       
        for (int i = 0; i < panelControls.length; i++) {
            DefaultSwingControl c = (DefaultSwingControl)panelControls[i];
               
            if (c.isFocusable()) {
                panelFocusList.add(c);
            }
        }
        
        for (int i = 0; i < frameControls.length; i++) {
            DefaultSwingControl c = (DefaultSwingControl)frameControls[i];
                 
            if (c.isFocusable()) {
                frameFocusList.add(c);
            }
        }
        
        // Links each control's last component to the next control's first; a list of 0 or 1
        // entries gets no links because the loop bound is size minus 1.
        for (int i = 0; i < panelFocusList.size() - 1; i++) {
            DefaultSwingControl h = (DefaultSwingControl)panelFocusList.get(i);

            h.getLastFocusableComponent().setNextFocusableComponent(
                ((DefaultSwingControl)panelFocusList.get(i + 1)).getFirstFocusableComponent()
            );
        }
        
        for (int i = 0; i < frameFocusList.size() - 1; i++) {
            DefaultSwingControl h = (DefaultSwingControl)frameFocusList.get(i);
            
            h.getLastFocusableComponent().setNextFocusableComponent(
                ((DefaultSwingControl)frameFocusList.get(i + 1)).getFirstFocusableComponent()
            );
        }
        
   
        // Closes the loop; with frame [A, B] and no panel controls, B's last component leads back
        // to A.
        if (panelFocusList.size() == 0 && frameFocusList.size() != 0) {
            JComponent nextFocus = ((DefaultSwingControl)frameFocusList.get(0)).getFirstFocusableComponent();
           
            DefaultSwingControl h = (DefaultSwingControl)frameFocusList.get(frameFocusList.size() - 1);
            h.getLastFocusableComponent().setNextFocusableComponent(nextFocus);

		}
		else if (frameFocusList.size() == 0 && panelFocusList.size() != 0) {
			JComponent nextFocus = ((DefaultSwingControl)panelFocusList.get(0)).getFirstFocusableComponent();
            DefaultSwingControl h = (DefaultSwingControl)panelFocusList.get(panelFocusList.size() - 1);
            h.getLastFocusableComponent().setNextFocusableComponent(nextFocus);

		}
		else if (frameFocusList.size() != 0 && panelFocusList.size() != 0) {
			JComponent nextFocus = ((DefaultSwingControl)panelFocusList.get(0)).getFirstFocusableComponent();
            DefaultSwingControl h = (DefaultSwingControl)frameFocusList.get(frameFocusList.size() - 1);
            h.getLastFocusableComponent().setNextFocusableComponent(nextFocus);

            nextFocus = ((DefaultSwingControl)frameFocusList.get(0)).getFirstFocusableComponent();
            h = (DefaultSwingControl)panelFocusList.get(panelFocusList.size() - 1);
            h.getLastFocusableComponent().setNextFocusableComponent(nextFocus);
		}
    }

    
    /**
     * This instructs the wizard to set the foreground color of this panel.
     */
    public void setForegroundColor(Color color) {
        // Same before/after capture as setBackgroundColor, so the event carries the previous
        // foreground color.
        Color old = swingFrame.getFrameInterior().getForegroundColor();
            swingFrame.getFrameInterior().setForegroundColor(color);
            firePropertyChange("foregroundColor", old, color);
    }

    
    /**
     * Associate all flow labels on this page with the controls they describe.
     */
    private void setLabelFor(ISControl[] frameControls, ISControl[] panelControls) {
        // The definition's labelFor id may be null, in which case SwingFlowLabel.setLabelFor does
        // nothing.
        for (int i = 0; i < panelControls.length; i++) {
            if (panelControls[i] instanceof SwingFlowLabel) {
                String labelFor = ((ISFlowLabelDef)((DefaultSwingControl)panelControls[i]).getControlDefinition()).getLabelFor();
                ((SwingFlowLabel)panelControls[i]).setLabelFor(labelFor);
            }
        }
        
        // Frame flow labels are rebound as well, because a new panel can replace the controls they
        // point to.
        for (int i = 0; i < frameControls.length; i++) {
            if (frameControls[i] instanceof SwingFlowLabel) {
                String labelFor = ((ISFlowLabelDef)((DefaultSwingControl)frameControls[i]).getControlDefinition()).getLabelFor();
                ((SwingFlowLabel)frameControls[i]).setLabelFor(labelFor);
            }
        }
    }
}
