/*
 * Tests utilities from the ccs2 library. Covered are string replacing, splitting, full-width
 * conversion and date formats, Document and its views, MessageMonitor levels and format,
 * ResourceFile, EasyWriter and EasyReader, FileSystemUtil.copy and LastModified, Timer,
 * DateComponent, IMEFocusListener, TabCtrl and Shader. The file tests create their files in the
 * working directory.
 */
package jp.gr.java_conf.ccs2;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.im.InputContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.comp.Shader;
import jp.gr.java_conf.ccs2.comp.TabCtrl;
import jp.gr.java_conf.ccs2.comp.swing.DateComponent;
import jp.gr.java_conf.ccs2.comp.swing.IMEFocusListener;
import jp.gr.java_conf.ccs2.core.MessageMonitor;
import jp.gr.java_conf.ccs2.frame.CView;
import jp.gr.java_conf.ccs2.frame.Document;
import jp.gr.java_conf.ccs2.internet.LastModified;
import jp.gr.java_conf.ccs2.io.AbstractReader;
import jp.gr.java_conf.ccs2.io.EasyReader;
import jp.gr.java_conf.ccs2.io.EasyWriter;
import jp.gr.java_conf.ccs2.io.FileSystemUtil;
import jp.gr.java_conf.ccs2.util.ResourceFile;
import jp.gr.java_conf.ccs2.util.StringUtil;
import jp.gr.java_conf.ccs2.util.Timer;
import jp.gr.java_conf.ccs2.util.TimerListener;

import org.junit.Test;

public class LibraryTest {

	@Test
	public void stringUtilRules() {
		assertEquals("a-b-c", StringUtil.replace("a%x%b%x%c", "%x%", "-"));
		// The inserted text is not scanned again, so "%date%" stays literal.
		assertEquals("[%date%]", StringUtil.replace("[%message%]", "%message%", "%date%"));
		// Runs of spaces and tabs split words, and edges are ignored; an all-blank string gives no
		// words.
		assertArrayEquals(new String[] {"Cash", "Bank", "Loans"}, StringUtil.split(" Cash\tBank  Loans "));
		assertEquals(0, StringUtil.split("   ").length);
		// Full-width digits, minus, comma and point become their ASCII forms; other characters
		// such as kanji are left as they are.
		assertEquals("-1,234.5", StringUtil.transform("－１，２３４．５"));
		assertEquals("abc 現金", StringUtil.transform("abc 現金"));
		Calendar c = Calendar.getInstance();
		c.clear();
		// Month 3 is April, so the results read 4 and 04. Hours use the 24-hour form, and minutes
		// and seconds are padded to two digits.
		c.set(2004, 3, 1, 13, 5, 9);
		assertEquals("2004年4月1日", StringUtil.datej(c.getTime()));
		assertEquals("2004/04/01", StringUtil.datel(c.getTime()));
		assertEquals("2004年4月1日 13時05分09秒", StringUtil.dateTimej(c.getTime()));
	}

	@Test
	public void documentUpdatesEveryViewButTheSenderAndTellsTheParentWhenTheLastCloses() {
		final List got = new LinkedList();
		// The listener records each message name; closing the last view sends "fin".
		Document doc = new Document(new MessageListener() {
			public void message(String name, int type, Object arg) {
				got.add(name);
			}
		});
		CView a = new CView(doc) {
			public void update(Object arg) { got.add("a" + arg); }
		};
		CView b = new CView(doc) {
			public void update(Object arg) { got.add("b" + arg); }
		};
		doc.updateViews(Integer.valueOf(1));
		// Passing a view as sender skips it, so only b gets 2.
		doc.updateViews(a, Integer.valueOf(2));
		a.closeView();
		b.closeView();
		assertEquals("[a1, b1, b2, fin]", got.toString());
	}

	@Test
	public void messageMonitorKeepsLevelsAtOrAboveItsOwnInItsFormat() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// At WARNING level, normal messages are dropped while warning and error are written.
		MessageMonitor m = new MessageMonitor(null, MessageMonitor.WARNING, new PrintStream(bytes, true));
		m.setFormat("%level%:%message%");
		m.normal("dropped");
		m.warning("kept");
		// A placeholder inside the message itself is not expanded.
		m.error("%date% stays");
		m.setLogLevel(9);
		m.verbose("still dropped");
		// Carriage returns are removed so the check holds under either line separator.
		assertEquals("WARNING:kept\nERROR:%date% stays\n", bytes.toString().replace("\r", ""));
	}

	@Test
	public void resourceFileReadsAPropertiesFileOrGivesNull() {
		EasyWriter w = new EasyWriter("test.properties");
		w.println("root=Assets Debt");
		w.println("Cash@=cash on hand");
		w.close();
		ResourceBundle rb = ResourceFile.getResourceFile("test.properties");
		assertEquals("Assets Debt", rb.getString("root"));
		// Keys are read as written, @ included.
		assertEquals("cash on hand", rb.getString("Cash@"));
		// A missing file gives null rather than an exception.
		assertNull(ResourceFile.getResourceFile("no-such-file.properties"));
	}

	@Test
	public void easyWriterWritesAndEasyReaderReadsBack() {
		EasyWriter w = new EasyWriter("test.txt");
		assertTrue(w.isOk());
		w.println("hello world");
		w.print("ok.");
		w.close();
		AbstractReader r = new EasyReader("test.txt");
		assertFalse(r.isEOF());
		// read gives lines without their ends, the last one included though it has no line end. At
		// the end it gives null and isEOF is true.
		assertEquals("hello world", r.read());
		assertEquals("ok.", r.read());
		assertTrue(r.isEOF());
		assertNull(r.read());
		// The file is deleted first so that a reader of a file that is not there starts at its
		// end.
		new File("no-such-file.txt").delete();
		assertTrue(new EasyReader("no-such-file.txt").isEOF());
	}

	@Test
	public void fileCopyFailsWhenTheDiskIsFullAndLastModifiedGivesTheFullYear() throws Exception {
		EasyWriter w = new EasyWriter("page.html");
		w.println("hello");
		w.close();
		assertTrue(FileSystemUtil.copy("page.html", "copy.html"));
		// Writing to /dev/full always fails on Linux, and copy reports it as false.
		assertFalse(FileSystemUtil.copy("page.html", "/dev/full"));
		Calendar c = Calendar.getInstance();
		c.clear();
		// Month 2 is March; the result has no leading zeros: 2005/3/4.
		c.set(2005, 2, 4, 12, 0);
		new File("page.html").setLastModified(c.getTimeInMillis());
		assertEquals("2005/3/4", LastModified.getLastUpdateString(new File("page.html").toURI().toURL().toString()));
	}

	@Test
	public void timerGoesOnAfterAListenerThrows() throws Exception {
		final AtomicInteger calls = new AtomicInteger();
		Timer t = new Timer(new TimerListener() {
			public void goodMorning() {
				// The first call throws; the test then waits up to about three seconds for a
				// second call.
				if (calls.incrementAndGet() == 1) throw new IllegalStateException("first tick fails");
			}
		}, 10);
		t.startTimer();
		for (int i = 0; i < 300 && calls.get() < 2; i++) Thread.sleep(10);
		t.stopTimer();
		assertTrue(calls.get() >= 2);
	}

	@Test
	public void dateFieldsFollowTheReadOnlyFlagAndTheImeIsOffWhenFocusIsLost() {
		DateComponent fixed = new DateComponent(new Date(), null, true);
		// With the third argument true, the component is disabled and its text field cannot be
		// edited; setEnabled(false) does the same for a free one.
		assertFalse(fixed.isEnabled());
		assertFalse(((JTextField)fixed.getComponent(0)).isEditable());
		DateComponent free = new DateComponent();
		assertTrue(free.isEnabled());
		free.setEnabled(false);
		assertFalse(free.isEnabled());
		assertFalse(((JTextField)free.getComponent(0)).isEditable());

		final List got = new LinkedList();
		// The stub records "kanji" when subsets are set and "direct" when they are cleared to
		// null. Focus gained sets them; focus lost clears them.
		final InputContext ic = new InputContext() {
			public void setCharacterSubsets(Character.Subset[] subsets) { got.add(subsets == null ? "direct" : "kanji"); }
		};
		JTextField field = new JTextField() {
			public InputContext getInputContext() { return ic; }
		};
		IMEFocusListener l = new IMEFocusListener();
		l.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
		l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		assertEquals("[kanji, direct]", got.toString());
	}

	@Test
	public void removingATabKeepsTheActiveOneUnlessItWasRemoved() {
		TabCtrl tabs = new TabCtrl();
		tabs.addTab("a", "a");
		tabs.addTab("b", "b");
		tabs.addTab("c", "c");
		// Removing an inactive tab keeps a active; removing the active one makes the next
		// remaining tab, c, active.
		tabs.removeTab("b");
		assertEquals("a", tabs.getActive());
		tabs.removeTab("a");
		assertEquals("c", tabs.getActive());
	}

	/** Paints the shader over black until its white background shows, or gives up. */
	static boolean drawn(Shader s, int w, int h) throws InterruptedException {
		// Each try fills the image with black first, so a white top-left pixel can only come from
		// the shader. There are up to 250 tries about 20 ms apart.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 250; i++) {
			Graphics g = img.getGraphics();
			g.setColor(Color.black);
			g.fillRect(0, 0, w, h);
			s.paint(g);
			g.dispose();
			// The mask drops the alpha byte so only the colour is compared.
			if ((img.getRGB(0, 0) & 0xffffff) == 0xffffff) return true;
			Thread.sleep(20);
		}
		return false;
	}

	@Test
	public void shaderDrawsAgainWhenResizedBeforeItsImageWasShown() throws Exception {
		Frame f = new Frame();
		final Shader s = new Shader("Ab", 120, 60);
		f.add(s);
		f.addNotify();
		// on the event thread, so no paint can show the first image before the resize
		SwingUtilities.invokeAndWait(new Runnable() {
			// One paint at 120 by 60 starts the shader's image; the resize that follows must make
			// it draw again at 150 by 70.
			public void run() {
				s.paint(new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB).getGraphics());
				s.setSize(150, 70);
			}
		});
		assertTrue(drawn(s, 150, 70));
		f.dispose();
	}
}
