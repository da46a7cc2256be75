/*
 * Lays out TabItem components in a left-aligned row with no gaps, indexes them by unique string
 * key in a hashtable, and records the active key. Selecting a tab flips the active flags on the
 * old and new items, lays the row out again and sends every registered MessageListener a "tab"
 * message carrying the new key. Fonts and colors are held here and handed out through getFont and
 * getColor. setColor derives lighter and darker tones from the background and tells each item to
 * refresh.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jp.gr.java_conf.ccs2.util.ColorEditor;

/**
 * Class TabCtrl
 * A row of tabs that notifies its listeners when a tab is selected.
 */

public class TabCtrl extends Panel implements FontInfo, ColorInfo {
    /**
     * Listeners are notified in the order they were added; one added twice gets each message
     * twice.
     */
    Vector parents = new Vector();
    
   // <String.class, TabItem.class>
    Hashtable table = new Hashtable();

    // active tab(key value)
    String activeTab = "";
    
    // redraw flag
    boolean isRepaint = false;
    
    // font information(font height)
    int stringHeight = 15;
    
    // compute param
    int bottomOffset = 2;
    int topOffset = 1;
    int varticalOffset = 2;
    int horizontalOffset = 3;
    int delta = 2;
    int cutSize = 2;
    /**
     * getTotalWidth scales a tab's text width by this factor before adding margins.
     */
    double spaceParam = 1.2;
    
    // color information.
    Color darkGray = Color.darkGray;
    /**
     * Starts as white and is replaced in setColor by a brighter tone of the background.
     */
    Color lightGray = Color.white;
    Color gray = Color.gray;
    
    Color forground = Color.black;
    Color background = Color.lightGray;
    // color code constant value
    final static int DARKGRAY = 2;
    final static int LIGHTGRAY = 3;
    final static int GRAY = 4;

    // font information(active mode and pasive mode)
    Font font1;
    Font font2;
    OriginalFont orgFont;
    OriginalFont sFont;
    
    // setup members.
    public TabCtrl() {
	// initFont calls setFont(15), which sets stringHeight to 22 (15 * 1.5 = 22.5, truncated).
	initFont();
	initLayout();
	setBackground(background);
    }

    public TabCtrl(MessageListener respond) {
	this();
	addMessageListener(respond);
    }

    public void addMessageListener(MessageListener respond) {
	parents.addElement(respond);
    }

    public void setFont(int size) { setFont(size, Font.PLAIN);}
    
    public void setFont(int size, int style) {
	// Line height is 1.5 times the point size, truncated; for example, size 16 gives 24.
	stringHeight = (int)(size * 1.5);
	Font f = null;
	if (font1 == null) {
	    f = new Font("SansSerif", Font.PLAIN, size);
	} else {
	    f = new Font(font1.getName(), font1.getStyle(), size);
	}
	setFont(f, style);
    }

    public void setFont(Font f) { setFont(f, f.getStyle()); }

    /**
     * font1 keeps its own style, while font2 takes the requested style; both OriginalFont objects
     * are rebuilt from the current colors, so a later call drops the tones that setColor gave
     * them.
     */
    public void setFont(Font f, int style) {
	font1 = f;
	font2 = new Font(f.getName(), style, f.getSize());
	// initial fg/bg color
	orgFont = new OriginalFont(forground, background
				   , font1);
	// initial fg/bg color
	sFont = new OriginalFont(forground, background
				 , font2);
    }

    public void setColor(Color fg, Color bg) {
	forground = fg;
	background = bg;
	setBackground(bg);
	// set tone
	lightGray = ColorEditor.getBrighter(bg);
	darkGray = ColorEditor.getDarker(bg);
	
	orgFont.setColor(background, forground);
	sFont.setColor(background, ColorEditor.getDarker(forground));
	
	// Each item is told to refresh before the row is laid out again.
	Enumeration e = table.elements();
	while(e.hasMoreElements()) {
	    TabItem t = (TabItem)e.nextElement();
	    t.updateInfo(); // send information
	}
	updateImmediate();
    }
    
    public void setTabName(String key, String name) {
	TabItem t = (TabItem)table.get(key);
	if (t == null) return;
	t.setTabName(name);
	isRepaint = true;
	updateImmediate();
    }
    
    public void addTab(String name, String key) {
	// keys must be unique
	if (table.containsKey(key)) {
	    System.out.println("TabCtrl warning : the same key[" + key + "]");
	    return;
	}
	TabItem t = new TabItem(name, key, this);
	add(t);
	table.put(key, t);
	// For the first tab, setActive(key) reaches selectTab with old equal to t, so it returns early
	// and no message is sent.
	if (table.size() == 1) {
	    t.setActive(true);
	    activeTab = key;
	    setActive(key);
	}
	isRepaint = true;
	// If the active key maps to no tab, the parent container is laid out instead of this row.
	if(table.get(getActive()) == null) { getParent().doLayout(); }
	else { updateImmediate(); }
    }

    public String getActive() { return activeTab; }
    
    public void removeTab(String key)
    {
	TabItem t = (TabItem)table.remove(key);
	if (t != null) remove(t);
	// When the active tab was removed, the first tab left becomes active.
	if (key.equals(getActive())) setActive(null);
	isRepaint = true;
    }
    
    public void removeAllTabs() {
	// remove all tag
	table.clear();
	removeAll();
	isRepaint = true;
    }

    public void setActive(String key) {
	if (table.isEmpty()) return;
	TabItem t = null;
	// A null key means the first tab in container order, not in hashtable order.
	if (key == null) {
	    // initial code...
	    t = (TabItem)getComponent(0);
	} else {
	    t = (TabItem)table.get(key);
	}
	selectTab(t);
    }

    
    int getCutSize() { return cutSize; }
    double getSpaceParam() { return spaceParam; }
    int getDelta() { return delta; }
    OriginalFont getSelectedFontInfo() { return sFont; }
    OriginalFont getFontInfo() { return orgFont; }
    int getStringHeight() { return stringHeight; }
    int getBottomOffset() { return bottomOffset; }
    int getTopOffset() { return topOffset; }
    int getVarticalOffset() { return varticalOffset; }
    int getHorizontalOffset() { return horizontalOffset; }
    // size of a tab including its margins
    int getTotalWidth(int width) {
	// For example, width 50 gives (int)(50 * 1.2) + 3 * 2 = 66.
	return (int)(width * getSpaceParam()) + getHorizontalOffset() * 2;
    }
    int getTotalHeight(int height) {
	// For example, height 22 gives 22 + 2*2 + 1 + 2 + 2*2 = 33.
	return height + getVarticalOffset() * 2 + getTopOffset() + getBottomOffset() + delta * 2;
    }

    public void addNotify() {
	super.addNotify();
	// The preferred size is the sum of the item widths plus 2 by the tallest item; with no tabs it
	// falls back to 122 by 40.
	int totalWidth = 0;
	int totalHeight = 0;
	
	if (!table.isEmpty()) {
	    Enumeration elm = table.elements();
	    while(elm.hasMoreElements()) {
		TabItem item = (TabItem)elm.nextElement();
		Dimension d = item.getSize();
		totalWidth = totalWidth + d.width;
		totalHeight = Math.max(totalHeight, d.height);
	    }
	} else {
	    totalWidth = 120;
	    totalHeight = 40;
	}
	setSize(totalWidth + 2, totalHeight);
    }
    
    public void update(Graphics g) {
	if (isRepaint) {
	    isRepaint = false;
	}
	super.update(g);
    }

    public void paint(Graphics g) {
	super.paint(g);
	if (table.isEmpty()) {
	    g.drawString("no tab item...", 10, 5);
	}
    }

    /* FontInfo interface */
    public Font getFont(int type) {
	return font1;
    }
    
    /* ColorInfo interface */
    public Color getColor(int type) {
	// Codes 0 and 1 give the foreground and background; any unknown code falls back to dark gray.
	switch(type) {
	case 0: { return forground; }
	case 1: { return background; }
	case LIGHTGRAY: { return lightGray; }
	case DARKGRAY: { return darkGray; }
	case GRAY: { return gray; }
	default: { return darkGray; }
	}
    }
    
    protected void selectTab(TabItem t) {
	TabItem old = (TabItem)table.get(getActive());
	// Reselecting the active tab does nothing and sends no message.
	if (t == old) return;
	t.setActive(true);
	if (old != null) old.setActive(false);
	updateImmediate();
	// activeTab is updated only after the layout pass, and the listeners hear of the change last.
	activeTab = t.getKey();
	sendMessage(t);
    }
    
    protected void sendMessage(TabItem t) {
	if (parents.isEmpty()) return;
	Enumeration e = parents.elements();
	while(e.hasMoreElements()) {
	    MessageListener ml = (MessageListener)e.nextElement();
	    // The payload is the tab's key, not its display name.
	    ml.message("tab", 0, t.getKey());
	}
    }
    
    // Private members
    private void initFont() {
	setFont(stringHeight);
    }
    
    private void initLayout() {
	setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	setBackground(background);
	isRepaint = true;
    }
    
    private void updateImmediate() {
	invalidate();
	doLayout();
	repaint();
    }
    
    public static void main(String[] args) {
	
	Frame frame = new Frame("test tab");
	
	frame.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    System.exit(0);
		}
	    });
	Shader shader = new Shader("Tab Component", 0xCCCCCC, 0xFFFFFF
				   , 0x99BB99, "SansSerif", 0, Shader.ITALIC | Shader.BOLD);
	frame.add(shader, "Center");
	TabCtrl tab = new TabCtrl();
	frame.add(tab, "North");
	tab.addTab("first", "first");
	tab.addTab("tab", "message");
	tab.addTab("This", "this");
	tab.addTab("test TabCtrl.", "tab tab");
	tab.addTab("Ok?", "this is key");
	
	// The font is set before setColor, so the colors are applied to the rebuilt OriginalFont
	// objects.
	tab.setFont(16);
	tab.setColor(Color.blue.darker()
		     , ColorEditor.getMixed(Color.red, Color.white));
	
	final TextField tx = new TextField();
	frame.add(tx, "South");
	tab.addMessageListener(new MessageListener() {
		public void message(String name, int type, Object o) {
		    // The cast matches sendMessage, which always passes the key String.
		    tx.setText((String)o);
		}
	    });	
	frame.pack();
	frame.show();
    }
}
