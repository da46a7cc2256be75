package jp.gr.java_conf.ccs2.comp;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import jp.gr.java_conf.ccs2.math.TriangleFunctions;
import jp.gr.java_conf.ccs2.util.ImageEditor;

/**
 * Class Shader
 * Draws a title with a blurred shade behind it.
 */

public class Shader extends Canvas implements Runnable{
    /** font style: plain */
    public static final int PLAIN = 0;
    /** font style: italic */
    public static final int ITALIC = 1;
    /** font style: bold */
    public static final int BOLD = 2;
    
    // default values
    /** default value: move right(pix) */
    public static final int defaultRight = 7;
    /** default value: move down (pix)*/
    public static final int defaultDown = 6;
    /** default value: default color */
    public static final int defaultForColor = 0xCCCCCC;
    /** default value: default color */
    public static final int defaultBackColor = 0xFFFFFF;
    /** default value: default color */
    public static final int defaultTitleColor = 0x99BB99;
    /** default value: default raster resolution */
    public static final int defaultDepth = 10;
    /** default value: font name */
    public static final String defaultFontname = "Serif";
    /** default value: font style */
    public static final int defaultFontstyle = PLAIN;
    /** default value: font size */
    public static final int defaultFontsize = 30;
   
    /** shader window's title */
    String title;
    /** window's default background color*/
    int backColor; // background color
    /** shade color */
    int forColor; // shade color
    /** title color */
    int titleColor;
    /** shade depth */
    int depth;
    /** shade offset to the right */
    int right;
    /** shade offset downward */
    int down;
    /** move right amount */
    int wright;
    /** move down amount */
    int wdown;
    /** window's width[pix] */
    int width; // window's width
    /** window's height[pix] */
    int height; // window's height
    
    /** font name */
    String fontname;
    /** font style */
    int fontstyle;
    /** font size */
    int fontsize;
    
    /** message receiver */
    MessageListener parent = null;
    
    /** horizontal offset factor of the front text */
    double frexx = 0.0;
    /** vertical offset factor of the front text */
    double frexy = 0.0;
    /** shade steps per depth level */
    int frontdepth = 2;
    /** horizontal drawing offset */
    int xoffset;
    /** vertical drawing offset */
    int yoffset;
    /** width of the last drawn image */
    int lastWidth;
    /** height of the last drawn image */
    int lastHeight;
    /** fit the font size to the component size */
    boolean fix = true;
    /** resize the component to fit the title */
    boolean selfResize = false;
    
    /** offscreen image */
    Image ibackOffice;
    /** backimage graphics */
    Graphics gbackOffice;
    /** image combined with the shade */
    Image imgr;
    
    /** drawing state */
    int isDraw;
    
    /** repaint once more after the size changed */
    boolean paintRequest = false;
    /** drawing thread */
    Thread writer;
    
    /** drawing state: not drawn yet */
    static final int READY = 0;
    /** drawing state: drawing */
    static final int PAINTING = 1;
    /** drawing state: finished */
    static final int FINISHED = 2;
    /** drawing state: first time */
    static final int FIRST = 3;
    
    
    /** stand alone sample */
    public static void main(String[] argt) {
	String title = "Shader sample!!";
	int forColor = 0xCCCCCC; // initial color
	int backColor = 0xFFFFFF; 
	int titleColor = 0x99BB99;
	if (argt.length != 4) {
	    System.out.println("stand alone usage sample:");
	    System.out.println("% java jp.gr.java_conf.ccs2.comp.Shader [word] [0x000000:fg color] [0x000000:bg color] [0x000000:word color]");
	} else {
	    title = argt[0];
	    forColor = Integer.decode(argt[1]).intValue();
	    backColor = Integer.decode(argt[2]).intValue();
	    titleColor = Integer.decode(argt[3]).intValue();
	}
	Frame f = new Frame("Shader example");
	f.addWindowListener(new WindowAdapter(){
		public void windowClosing(WindowEvent e)
		{ System.exit(0); }});
	f.add(
	      new Shader(title, forColor, backColor, titleColor, 15, 0, 0, defaultFontname, 40, ITALIC)
	      ,"Center");
	f.pack();
	f.show();
    }
    
    /** constructors */
    public Shader() {
	this("Shader Component");
    }
    
    public Shader(String title) {
	this(title, defaultForColor, defaultBackColor, defaultTitleColor
	     , defaultFontname, defaultFontsize, defaultFontstyle);
    }
    
    /** constructor */
    public Shader(String title, int forColor, int backColor, int titleColor
		  , String fontname, int fontsize, int fontstyle) {
	this(title, forColor, backColor, titleColor
	     , defaultDepth, defaultRight, defaultDown
	     , fontname, fontsize, fontstyle);
    }
    
    /** constructor this class resize all functionality */
    public Shader(String title, int forColor, int backColor, int titleColor
		  , int depth, int right , int down
		  , String fontname, int fontsize, int fontstyle) {
	this(title, forColor, backColor, titleColor
	     , depth, right, down
	     , fontname, fontsize, fontstyle
	     , 0, 0, null);
	selfResize = true;
    }
    
    /** constructor with a fixed size */
    public Shader(String title, int width, int height) {
	this(title, defaultForColor, defaultBackColor, defaultTitleColor
	     , defaultDepth, defaultRight, defaultDown
	     , defaultFontname, 0, defaultFontstyle
	     , width, height, null);
    }
    
    /** constructor with a fixed size, font size is computed */
    public Shader(String title, int forColor, int backColor, int titleColor
		  , int depth, int right , int down
		  , String fontname, int fontstyle
		  , int width, int height) {
	this(title, forColor, backColor, titleColor
	     , depth, right, down
	     , fontname, 0, fontstyle
	     , width, height, null);
    }
    
    /** constructor */
    public Shader(String title, int forColor, int backColor, int titleColor
		  , int depth, int right , int down
		  , String fontname, int fontsize, int fontstyle
		  , int width, int height, Image imgr) {
	this.title = title;
	this.width = width;
	this.height = height;
	this.imgr = imgr;
	
	this.depth = depth;
	this.right = right;
	this.down = down;
	// A negative offset is moved into wright/wdown and the shade offset is clamped to 0, so the
	// shade never shifts left or up; the front text shifts instead.
	if (this.right < 0) {
	    this.wright = -this.right;
	    this.right = 0;
	} else { this.wright = 0; }
	if (this.down < 0) {
	    this.wdown = -this.down;
	    this.down = 0;
	} else { this.wdown = 0; }
	
	this.titleColor = titleColor;
	this.backColor = backColor;
	this.forColor = forColor;
	this.depth = depth;
	
	this.fontname = fontname;
	this.fontsize = fontsize;
	this.fontstyle = fontstyle;
	
	// A width of 0 means no fixed size: the preferred size is then guessed from the font size,
	// e.g. size 30 and a 10-character title give 300 x 60.
	if(width != 0) { setSize(this.width, this.height); }
	else {
	    this.width = this.fontsize * title.length();
	    this.height = this.fontsize * 2;
	}
	// FIRST is not handled by a case in branch, so the first paint falls into the default case and
	// starts the drawing thread.
	setDraw(FIRST);
    }
    
    public void setSize(int width, int height) {
	selfResize = false;
	super.setSize(width, height);
    }
    
    public Dimension getMinimumSize() {
	return new Dimension(width, height);
    }
    
    public Dimension getPreferredSize() {
	return new Dimension(width, height);
    }
    
    public void setSize(Dimension d) {
	selfResize = false;
	super.setSize(d);
    }
    
    public void setTitle(String title) {
	this.title = title;
	urgeRepaint();
    }
    
    public String getTitle() { return title; }
    
    public void setImage(Image img) {
	imgr = img;
	urgeRepaint();
    }
    
    
    /** paint action of this component */
    public void paint(Graphics g) {
	// Painting only blits the finished offscreen image; the drawing itself runs on the writer
	// thread.
	branch(g);
	
	// the size changed, draw again
	if (paintRequest) {
	    // Set by branch when the size changed after drawing; the second repaint is what starts the
	    // redraw in the new size.
	    paintRequest = false;
	    repaint();
	}
    }
    
    /** draws the offscreen image */
    public void run() {
	// The size is recorded before drawing so branch can tell later whether the image still matches
	// the component.
	lastWidth = width;
	lastHeight = height;
	ibackOffice = createImage(lastWidth, lastHeight);
	gbackOffice = ibackOffice.getGraphics();
	makeGraph(gbackOffice);
	gbackOffice.dispose();
	setDraw(FINISHED);
	if (parent != null) {
	    // Listeners get the drawn size in the message object, with an empty name and type 0.
	    parent.message("", 0, new Dimension(width, height));
	};
	invalidate();
	repaint();
    }
    
    /** resizes to fit the title if requested */
    public void addNotify() {
	super.addNotify();
	if (selfResize) {
	    // The font is measured at three times fontsize plus depth, so a component that resizes
	    // itself leaves generous room around the title.
	    FontMetrics  orgFm = getFontMetrics(new Font(fontname
							 , defaultFontstyle
							 , (fontsize + depth) * 3));
	    // Both offsets are doubled to leave a margin on each side of the text.
	    xoffset = (Math.abs(right) + Math.abs(wright)) * 2;
	    yoffset = (Math.abs(down) + Math.abs(wdown)) * 2;
	    setSize(orgFm.stringWidth(title) + xoffset
		    , orgFm.getHeight() + yoffset);
	}
    }
    
    private synchronized void setDraw(int f) { isDraw = f; }
    private synchronized int getDraw() { return isDraw; }
    /** marks the image for redrawing */
    private void urgeRepaint() {
	int draw = getDraw();
	// Only a finished image is reset; an image being drawn is left alone so no second thread is
	// started, and is drawn again once it is finished.
	if (draw == FINISHED) setDraw(READY);
	else if (draw == PAINTING) lastWidth = -1;
	repaint();
    }
    
    // draw image to graphics
    private synchronized void branch(Graphics g) {
	// Width and height follow the current component size on every paint, so makeGraph always draws
	// at the latest size.
	Dimension size = getSize();
	width = size.width;
	height = size.height;
	switch (getDraw()) {
	case PAINTING: { break; } // image is being drawn
	case FINISHED: {
	    // A missing image or a size change since the last draw discards the image and asks paint
	    // for one more repaint.
	    if (ibackOffice == null || width != lastWidth || height != lastHeight) {
		setDraw(READY);
		paintRequest = true;
		break;
	    }
	    g.drawImage(ibackOffice, 0, 0, this);
	    // Clearing writer lets threadStart create a new thread for the next redraw.
	    writer = null;
	    break;
	}
	default: { // start drawing
	    setDraw(PAINTING);
	    // No drawing thread runs in the states that get here, so a finished one is let go.
	    writer = null;
	    threadStart();
	}
	}
    }
    
    /** String->String[] */
    private String[] splitString(String str) {
	// A tilde is drawn as a space.
	str = str.replace('~',' ');
	int len = str.length();
	// Each character becomes its own string, so characters can be placed one by one with custom
	// spacing.
	String[] sarr = new String[len];
	for (int i = 0; i < len; i++) {
	    sarr[i] = str.substring(i,i+1);
	}
	return sarr;
    }
    
    /** fonts growing by one point per depth level */
    private Font[] makeFonts(String name, int style, int size, int depth) {
	int nowStyle = Font.PLAIN;
	// The style bits are tested with the class constants.
	if ((style & BOLD) != 0) { nowStyle = Font.BOLD; }
	if ((style & ITALIC) != 0) { nowStyle = Font.ITALIC + nowStyle; }
	// One font per depth level, each one point larger, e.g. size 20 and depth 3 give 20, 21, 22.
	Font[] rvalue = new Font[depth];
	for (int i = 0; i < depth; i++) {
	    rvalue[i] = new Font(name, nowStyle
				 , size + i);
	}
	return rvalue;
    }
    
    /** colors fading from the background to the shade color */
    private Color[] makeColors(int depth, int forColor, int backColor, int titleColor) {
	// Each channel is taken as a value from 0 to 255 by shifting and taking the remainder.
	int rb = (backColor >> 16) % 256;
	int gb = (backColor >> 8) % 256;
	int bb = backColor % 256;
	double rf = (forColor >> 16) % 256;
	double gf = (forColor >> 8) % 256;
	double bf = forColor % 256;
	Color[] rcolor = new Color[depth];
	for (int i = 0; i < depth; i++) {
	    // The shade moves from the background towards the shade color along i squared over depth
	    // squared; with depth 10, level 5 covers a quarter of the distance.
	    int r = rb + (int)((rf-rb)*i*i / depth / depth) % 256;
	    int g = gb + (int)((gf-gb)*i*i / depth / depth) % 256;
	    int b = bb + (int)((bf-bb)*i*i / depth / depth) % 256;
	    if (b>255) b=255;
	    if (g>255) g=255;
	    if (r>255) r=255;
	    // The array is filled from the end, so index depth-1 holds the background color and lower
	    // indexes come closer to the shade color.
	    rcolor[this.depth-i-1] = new Color(r, g, b);
	}
	return rcolor;
    }

    /** starts the drawing thread */
    private void threadStart() {
	if (writer == null) {
	    writer = new Thread(this);
	    writer.start();
	}
    }
	
    /** make image */
    private synchronized void makeGraph(Graphics g) {
	String[] sarr = splitString(title);
	int len = title.length();
	Color[] rcolor = makeColors(depth, forColor, backColor, titleColor);
	
	xoffset = Math.abs(right)+Math.abs(wright);
	yoffset = Math.abs(down)+Math.abs(wdown);
	
	// Once the font size has been computed, fix stays true, so every later redraw computes it
	// again from the current size.
	if (fontsize == 0 || fix) {
	    fix = true;
	    // An empty title is taken as one character wide.
	    int tmpwidth = width / Math.max(len, 1);
	    int tmpheight = height / 2;
	    // The font size is the smaller of width per character and half the height.
	    fontsize = tmpwidth > tmpheight ? tmpheight : tmpwidth;
	}
	FontMetrics  orgFm;
	
	// shrink the font until the title fits
	while (true) {
	    g.setFont(new Font(fontname
			       , fontstyle
			       , fontsize + depth - 2));
	    orgFm = g.getFontMetrics();
	    int owidth = xoffset*2;
	    for (int i = 0; i < len; i++) {
		owidth = owidth + orgFm.stringWidth(sarr[i]);
	    }
	    int oheight = orgFm.getHeight() + yoffset*2;
	    // When the title fits, xoffset becomes the left edge that centers the text.
	    if (owidth < width && oheight < height) {
		xoffset = width/2 - owidth/2;
		break;
	    }
	    double param;
	    if (owidth < width) { param = (double)width / (double)owidth; }
	    else { param = (double)height / (double)oheight; }
	    // A big overflow shrinks the font in proportion first; every pass then takes off 3 more
	    // points.
	    if (param < 0.8) { fontsize = (int)(fontsize * param); }
	    fontsize = fontsize - 3;
	    // The font never goes below 9 points; at that size the loop stops even if the text still
	    // does not fit.
	    if (fontsize < 9) { fontsize = 9; break; }
	    System.out.println(fontsize);
	}
	
	Font[] rfont = makeFonts(fontname, fontstyle, fontsize, depth);
	
	// The last color equals the background, so this fill clears the image.
	g.setColor(rcolor[depth-1]);
	g.fillRect(0, 0, width, height);
	
	g.setFont(rfont[depth-1]);
	orgFm = g.getFontMetrics();
	int[] slen = new int[len];
	for (int i = 0; i < len; i++) {
	    slen[i] = orgFm.stringWidth(sarr[i]);
	}
	
	// The baseline sits near the middle of the height, nudged down by a quarter of ascent minus
	// descent.
	yoffset = yoffset + height / 2 
	    + (orgFm.getAscent() - orgFm.getDescent()) / 4
	    ;
	int maxx = 0;
	int maxy = 0;
	int hx = 0;
	int hy = 0;
	// shade: draw the title around a circle per depth level
	for (int i = depth - 1; i > 0; i--) {
	    int l = i - 1;
	    g.setColor(rcolor[i]);
	    g.setFont(rfont[i]);
	    int div = i * frontdepth;
	    // The two outer levels get a wider radius so the edge of the shade spreads further.
	    if (i == depth - 1) l = l + 2;
	    if (i == depth - 2) l = l + 1;
	    for (int j = 0; j < div; j++) {
		// The angle is in units of 256 per full turn; TriangleFunctions results are scaled so that
		// shifting right by 10 gives pixels.
		int e = 256 * j / div;
		int x = (i + 4 + 
			 (l * TriangleFunctions.cos(e)) ) >> 10;
		int y = (i + (l * TriangleFunctions.sin(e))) >> 10;
		int w = 0;
		x = x + xoffset + right;
		y = y + yoffset + down;
		
		for (int k = 0; k < len; k++) {
		    g.drawString(sarr[k], x + w, y);
		    // Characters overlap by 2 pixels, the same spacing the front text uses.
		    w = w + slen[k] - 2;
		}
		w = x + w;
		if (maxx < w) maxx = w;
		if (maxy < y) maxy = y;
	    }
	}
	
	// combine with the image
	if (imgr != null) {
	    ImageEditor ed = new ImageEditor();
	    // The combined image is built from ibackOffice, which is the image being drawn on through
	    // g.
	    Image comp = ed.compoundImage(ibackOffice
					  , imgr, forColor, backColor);
	    
	    g.drawImage(comp, 0, 0, this);
	}
	
	// front text
	g.setColor(new Color(titleColor));
	int z = 0;
	for (int i = 0; i < len; i++) {
	    g.drawString(sarr[i]
			 , xoffset + z + wright + (int)(frexx*depth)
			 , yoffset + wdown + (int)(frexy*depth)
			 );
	    z = z + slen[i] - 2;
	}
    }
}
