package com.installshield.wizard.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.text.BreakIterator;
import java.util.Enumeration;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Class to display a Label that will automatically wrap text contained in a
 * JComponent.
 *
 */
public class JFlowLabel extends JLabel  implements Accessible {
    /** 
     * The label text.
     */ 	
    private String labelText = "";
    
    /** 
     * The label text broken up for newlines.
     */     
    private Vector textVector = new Vector();
    
    /** 
     * Attribute number representing a newline character.
     */ 
    private static int attrBreak = 0x0020;
    
    private static Font getNewFontNonTtFont = null;
    
    /** 
     * The current size of the label.
     */
    private transient Dimension currentSize = new Dimension(0,0);
    
    /** 
     * The minimum size of the label.
     */  
    private transient Dimension minimumSize = null;
    
    /** 
     * The text vector to display.
     */ 
    private transient Vector paintVector = new Vector();
    
    /** 
     * The left and right margins.
     */ 
    private int horizontalMargin = 0;
    
    /** 
     * The top and bottom margins.
     */     
    private int verticalMargin = 0;
    
    /** 
     * The mnemonic.  
     */     
    private int mnemonic = 0;
    
    /** 
     * The mnemonic Index.
     */    
    private int mnemonicIndex = -1;
    
    /** 
     * The display property that reflects the component this label is for.
     */    
    final static String LABELED_BY_PROPERTY = "labeledBy";

    /** 
     * The Component this label is for. 
     */     
    protected Component labelFor = null;     
    
    
/**
 * Creates a new JFlowLabel with an empty text.
 */ 
public JFlowLabel() {
    this("");
}

/**
 * Creates a new JFlowLabel using the specified String.
 *
 * @param text A String to set as the label text.
 */
public JFlowLabel(String text) {
    labelText = text;
    textVector = createTextVector();
}

/**
 * Iterate through a Vector of <code>String</code>s 
 * and words, packing them into lines with a pixel width equal 
 * to that of this component.  When either a newline is encountered 
 * or the current pixel width is exceeded, start a new line.
 *
 * Return a two dimensional <code>Vector</code> of the strings fit into 
 * the component.
 *
 * @return
 *		A two dimensional <code>Vector</code> of strings that fit into a pixel 
 * 		width of this component.
 */
private Vector createPaintVector() {
    // Each element of the result is one display line, a Vector of text pieces. A line begun by a
    // newline starts with its break marker. Wrapping is measured against getSize().width, so the
    // component must be sized first.
    Vector vec = new Vector();
	try {
		int width = getSize().width;
		int splitWidth = 0;
		Vector currentVector = new Vector();
		Object currentNode = null;
		int start = 0;
		int end = 0;
		int current = 0;
		int wordCount = 0;
		Font f = getFont();
		FontMetrics fm = getFontMetrics(f);

		Enumeration elements;
		synchronized(textVector) {
			elements = textVector.elements();
		}
		while (elements.hasMoreElements()) {
			Object element = elements.nextElement();
			if (element instanceof Integer) {
				// A break marker closes the current line even when it is empty, so a blank line in
				// the text still takes one line of height.
				if ((((Integer)element).intValue() & attrBreak) != 0) {
	 				vec.addElement(currentVector);
	 				currentVector = new Vector();
	 				start = current;
	 				wordCount = 0;
	 				splitWidth = 0;
				}
				fm = getFontMetrics(f);
				// The marker is kept at the head of the new line, and paintImpl resets the font
				// when it meets it.
				currentVector.addElement(element);
 			} else {
				String text = (String)element;
 				start = 0;
 				current = 0;
 				while (current < text.length()) {
 					// On a line's first word, leading whitespace is dropped and current is moved
 					// past that word before any width test. A word wider than the component
 					// therefore still gets a line of its own.
 					if (wordCount == 0) {
	 					start = skipWhitespace(text, start);
	 					current = getNextWordIndex(text, current);
 						wordCount++;
 					}
 					end = getNextWordIndex(text, current);
 					// Words are added while the line stays narrower than width. Once the text is
 					// used up, getNextWordIndex returns an index past text.length(), which ends
 					// this loop.
 					while (end <= text.length() && 
 						((splitWidth + fm.stringWidth(text.substring(start, end))) < width)) {

	 					current = end;
			 			end = getNextWordIndex(text,current);
			 			wordCount++;
 					}
 					// Text remains, so this line is full: emit it and start the next line at
 					// current.
 					if (current < text.length() - 1) {
 						currentVector.addElement(text.substring(start, current));
	 					vec.addElement(currentVector);
	        			currentVector = new Vector();

	 					start = current;
 						wordCount = 0;
 						splitWidth = 0;
			 		} else {
			 			splitWidth = splitWidth + fm.stringWidth(text.substring(start, current));
			       		currentVector.addElement(text.substring(start, current));
 						wordCount = 0;
		 			}
				}
			}
		}

		if (currentVector.size() > 0) {
			vec.addElement(currentVector);
		}
	} catch (Exception e) {
		currentSize = new Dimension(0,0);
		repaint();
	}
	return vec;
}

/**
 * Iterate through the text property of this label character by character
 * and split it at the newlines.
 *
 * This method returns a vector of the lines, with an <code>Integer</code>
 * break marker between consecutive lines.
 *
 * @return
 *		A one dimensional <code>Vector</code> of <code>String</code>s
 *		and break markers.
 */
private Vector createTextVector() {
    Vector vec = new Vector();
    StringBuffer buf = new StringBuffer();
    // Null text gives a single empty string. Strings and markers alternate, with one more string
    // than markers: a, newline, b gives [a, marker, b], and a trailing newline gives [a, marker,
    // empty string].
    for (int i = 0; labelText != null && i < labelText.length(); i++) {
            if (labelText.charAt(i) == '\n') {
            vec.addElement(buf.toString());
            buf.setLength(0);
            vec.addElement(new Integer(attrBreak));
		} else {
		    buf.append(labelText.charAt(i));
		}	
    }
    vec.addElement(buf.toString());
    return vec;
}

/**
 * {@inheritDoc}
 */
public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
		accessibleContext = new AccessibleJFlowLabel(this);
    }
    return accessibleContext;
}

/**
 * {@inheritDoc}
 */
public int getDisplayedMnemonicIndex() {
        return mnemonicIndex;
}

/**
 * Returns the label minimum size that was most recently specified, or, if no 
 * minimum size has been set, returns the value from getPreferredSize.
 * 
 * @return
 * 		The dimension containing this JFlowLabel's minimum size.
 */
public Dimension getMinimumSize() {
    if (minimumSize == null) {
		return getPreferredSize();
	}
    return minimumSize;
}

/**
 * Returns the index of the next word within a <code>String</code>.
 *
 * @param text
 *		The text to select the next word from.
 * @param current
 * 		The index of the current character.
 *
 * @return
 * 		The index of the next character.
 */
private int getNextWordIndex(String text, int current) {
    int i;
    // The scan starts at current + 1, so the character at current is always passed over, and any
    // whitespace after it is skipped.
    for (i = current + 1; i < text.length() && Character.isWhitespace(text.charAt(i)); i++) {
    }
    if (i < text.length()) {
        // The first line-break opportunity in the rest of the text ends the word. The iterator's
        // offset is relative to the substring, so i is added back.
        BreakIterator boundary = BreakIterator.getLineInstance();
         boundary.setText(text.substring(i, text.length()));
         boundary.first();
         int end = boundary.next();
        if (end != BreakIterator.DONE) {
        	// A period only ends the word if it also ends a sentence
        	if (text.charAt(end + i - 1) == '.') {
        		BreakIterator s = BreakIterator.getSentenceInstance();
        		s.setText(text);
        		int sEnd = s.first();
        		// Advance to the first sentence boundary at or after the word end. If none falls
        		// exactly there, the period does not end a sentence, and the word is extended to
        		// the next break point.
        		while ((sEnd != BreakIterator.DONE) && (sEnd < i + end)) {
        			sEnd = s.next();
        		}
        		if (sEnd != i + end) {
        			return getNextWordIndex(text, i + end);
        		}
        	}
            return end + i;
        }
    }
    // Only whitespace remains, so this is text.length(), or current + 1 when current is already at
    // or past the end.
    return i;
}

public Dimension getPaintBounds() {
	return paintImpl(null);
}

/**
 * Computes the preferred size from the size of the parent minus its insets
 * (400x200 if there is no parent or it has no width yet), wrapping the text to that width.
 * 
 * @return
 * 		a <code>Dimension</code> object contining the 
 * 		preferredSize of this JLabel.
 * 
 */
public Dimension getPreferredSize() {
	Container p = getParent();
	// With no parent, or a parent with no width yet, the size falls back to 400 by 200.
	Dimension d = p == null ? new Dimension(0,0) : p.getSize();
	Dimension size = new Dimension(1,1);
	if (d.width == 0) {
		d = new Dimension(400,200);
	}
	Insets i = p == null ? new Insets(0,0,0,0) : p.getInsets();
	// An Error here is swallowed and the size reached so far is returned, which is 1 by 1 if none
	// was computed.
	try {
		FontMetrics fm = getFontMetrics(getFont());
		size = new Dimension(d.width - i.right - i.left,
							d.height - i.top - i.bottom);
		// The size is set before wrapping because createPaintVector wraps against getSize().width.
		this.setSize(size);
		
		paintVector = createPaintVector();
		// The parent's height is replaced by the text height: with margin 5, line height 16 and 3
		// lines this gives 10 + 48 = 58.
		size.height =  verticalMargin*2 + fm.getHeight() * paintVector.size();
		// Recording the width wrapped for keeps paintImpl from wrapping again until the width
		// changes.
		currentSize = size;
	} catch (Error e) {
	}
	return size;
}

/**
 * {@inheritDoc}
 */
public String getText() {
    return labelText;
}

/**
 * {@inheritDoc}
 */
public boolean isOptimizedDrawingEnabled() {
    return true;
}

/**
 * Paint this component with the <code>Graphics</code>
 * context <code>g</code>.  This method calls paintImpl, which does the 
 * main job of this method.  paintImpl is necessary if we want to split the 
 * measuring of the area that a paint of this component would take up, and the 
 * actual paint of the component.  This allows us to set the layout before the
 * component is displayed.
 * 
 * @param g
 * 			 The <code>Graphics</code> context to paint this component in.
 */
protected void paintComponent(Graphics g) {
    paintImpl(g);
}

/**
 * Paint this component with the <code>Graphics</code>
 * context <code>g</code>.
 *
 * @param g
 * 			 The <code>Graphics</code> context to paint this component in.
 * It is actually possible to set this to a null, which just causes the 
 * method to return the size of the string.  This is useful when we want to 
 * determine the preferred display size of this component.
 **/
private Dimension paintImpl(Graphics g) {
    int final_x = 0;
    int final_y = 0;
    String label = "";
    Dimension currentSize = getSize();

	//Sets the mnemonics
    int iMnemIndex = getDisplayedMnemonicIndex();
    boolean bUnderline = false;

    // Only a change in width rewraps; a change in height reuses the lines.
    if (this.currentSize.width != currentSize.width) {
		paintVector = createPaintVector();
		this.currentSize = currentSize;
    }

    Font f = getFont();
    FontMetrics fm = getFontMetrics(f);
    if (g != null) {
	g.setFont(f);
	if (isEnabled()) {
	    g.setColor(getForeground());
	} else {
	    g.setColor(Color.gray);
	}
    }
    int x = horizontalMargin;
    // The first baseline is the top margin plus the font's maximum ascent.
    int current = fm.getMaxAscent() + verticalMargin;
    for (int i = 0; i < paintVector.size(); i++) {
		Vector currentVector = (Vector)paintVector.elementAt(i);
		for (int j = 0; j < currentVector.size(); j++) {
		    Object vecElement = currentVector.elementAt(j);
		    if (vecElement instanceof Integer) {
		        fm = getFontMetrics(f);
				if (g != null) {
					g.setFont(f);
				}
		    }
		    if (vecElement != null && vecElement instanceof String) {
				label = (String)vecElement;
				AttributedString s = new AttributedString(label);
				// Whitespace-only pieces are neither drawn nor measured, so they add nothing to
				// final_x.
				if (((String)vecElement).trim().length() > 0) {
					s.addAttribute(TextAttribute.FONT, f);

					// The mnemonic index counts over the drawn pieces, and each piece subtracts
					// its length so the index becomes relative to the next one. With index 7 and
					// pieces 'Hello ' and 'World', the second piece gets index 1 and its o is
					// underlined. At most one character is underlined.
					if ((!bUnderline) 
						&& (iMnemIndex < label.length())
						&& (iMnemIndex > -1)) {
						s.addAttribute(
							TextAttribute.UNDERLINE,
							new Integer(1),
							iMnemIndex, iMnemIndex+1);
						bUnderline = true;
					}
					iMnemIndex = iMnemIndex - 
					label.length();
					try {
						if (g != null) {
							g.drawString(
								s.getIterator(),
								x, 
								current);
						}
						x += 
						fm.stringWidth((String)vecElement);
		                
						final_x = Math.max(x, final_x);
					} catch (Exception e) 
					{
					repaint();
					}
				}
			}
		}
		x = horizontalMargin;
		current = current + fm.getHeight();
		// final_y is the top margin, plus the max ascent, plus one line height per line; final_x
		// is the widest line.
		final_y = Math.max(current, final_y);
		}

    return new Dimension(final_x, final_y);
}

/**
 * {@inheritDoc}
 */
public void setDisplayedMnemonicIndex(int ix) throws IllegalArgumentException {
    int oldMnemonicIndex = mnemonicIndex;
    if (ix == -1) {
	mnemonicIndex = -1;
    } else {
	String text = getText();
	int textLength = (text == null) ? 0 : text.length();
	// Only -1 or an index inside the text is accepted, so with null text only -1 passes.
	if ((ix < -1) || (ix >= textLength)) { 
	    throw new IllegalArgumentException("index == " + ix);
	}
    }
    mnemonicIndex = ix;
    if (ix != oldMnemonicIndex) {
	revalidate();
	repaint();
    }
}

/**
 * Set the horizontal margins to the value x.
 * @param	x
 * 			The horizontal margin.
 */
public void setHgap(int x) {
    horizontalMargin = x;
}

/**
 * Set the minimum size of this component to a constant
 * value specified by the <code>minimumSize</code> argument.
 * If <code>minimumSize</code> is <code>null</code>, 
 * <code>getMinimumSize</code> returns the preferred size.
 * 
 * @param minimumSize the dimension specified 
 */
public void setMinimumSize(Dimension minimumSize) {
    this.minimumSize = minimumSize;
}

/**
 * {@inheritDoc}
 */
public void setText(String text) {
    labelText = text;
    textVector = createTextVector();
    Dimension currentSize = getSize();
    // The lines are rewrapped now only once the component has a size. Otherwise getPreferredSize
    // or paintImpl builds them later.
    if (currentSize.width > 0 || currentSize.height > 0) {
		paintVector = createPaintVector();
    }
    if (isShowing()) {
		invalidate();
		repaint();
    }
}

/**
 * Set the vertical margins to the value y.
 * @param	y
 * 			The vertical margin.
 */
public void setVgap(int y) {
    verticalMargin = y;
}

/**
 * Skip every whitespace character.
 *
 * @param text
 *		The string to check for whitespace
 * @param
 *		current The index of the current character being examined.
 *
 * @return
 *		The index of the next non-whitespace character.
 */
private int skipWhitespace(String text, int current) {
    int i = current;
    while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
    i++;
	}
    return i;
}

protected static class AccessibleJFlowLabel extends JComponent.AccessibleJComponent {
    /**
     * The Component this object represents.
     */
    private final JFlowLabel owner;
    
    /**
     * Defines a context for the Accessibility metaphor.
     * Registers the JLabel component with the <code>AccessibleContext</code>
     * Uses the text property for the accessibleName.
     * 
     * @param l
     * 			The <code>JFlowLabel</code> component this class is coupled with.
     */
    protected AccessibleJFlowLabel(JFlowLabel l) {
	// AccessibleJComponent is an inner class of JComponent, so this qualified super call binds it
	// to l as its enclosing instance.
	l.super();
	owner = l;
    }
    
    /**
     *  Return the accessible name of this component.
     *  If the name is not set, use the text property of this object.
     * @return
     * 		The string name of this component.
     */
    public String getAccessibleName() {
	// A name set explicitly wins over the label text.
	if (accessibleName != null) {
	    return accessibleName;
	} else {
	    if (owner.getText() == null) { 
		return super.getAccessibleName();
	    } else {
		return owner.getText(); 
	    }
	}
    }
    
    /**
     * @return 
     * 		Return the label role.
     */ 
    public AccessibleRole getAccessibleRole() {
	return AccessibleRole.LABEL;
    }
}
}
