package jp.gr.java_conf.ccs2;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.core.MessageMonitor;
import jp.gr.java_conf.ccs2.frame.CView;
import jp.gr.java_conf.ccs2.frame.Document;
import jp.gr.java_conf.ccs2.io.AbstractReader;
import jp.gr.java_conf.ccs2.io.EasyReader;
import jp.gr.java_conf.ccs2.io.EasyWriter;
import jp.gr.java_conf.ccs2.util.ResourceFile;
import jp.gr.java_conf.ccs2.util.StringUtil;

import org.junit.Test;

public class LibraryTest {

	@Test
	public void stringUtilRules() {
		assertEquals("a-b-c", StringUtil.replace("a%x%b%x%c", "%x%", "-"));
		assertEquals("[%date%]", StringUtil.replace("[%message%]", "%message%", "%date%"));
		assertArrayEquals(new String[] {"Cash", "Bank", "Loans"}, StringUtil.split(" Cash\tBank  Loans "));
		assertEquals(0, StringUtil.split("   ").length);
		assertEquals("-1,234.5", StringUtil.transform("－１，２３４．５"));
		assertEquals("abc 現金", StringUtil.transform("abc 現金"));
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2004, 3, 1, 13, 5, 9);
		assertEquals("2004年4月1日", StringUtil.datej(c.getTime()));
		assertEquals("2004/04/01", StringUtil.datel(c.getTime()));
		assertEquals("2004年4月1日 13時05分09秒", StringUtil.dateTimej(c.getTime()));
	}

	@Test
	public void documentUpdatesEveryViewButTheSenderAndTellsTheParentWhenTheLastCloses() {
		final List got = new LinkedList();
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
		doc.updateViews(a, Integer.valueOf(2));
		a.closeView();
		b.closeView();
		assertEquals("[a1, b1, b2, fin]", got.toString());
	}

	@Test
	public void messageMonitorKeepsLevelsAtOrAboveItsOwnInItsFormat() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		MessageMonitor m = new MessageMonitor(null, MessageMonitor.WARNING, new PrintStream(bytes, true));
		m.setFormat("%level%:%message%");
		m.normal("dropped");
		m.warning("kept");
		m.error("%date% stays");
		m.setLogLevel(9);
		m.verbose("still dropped");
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
		assertEquals("cash on hand", rb.getString("Cash@"));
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
		assertEquals("hello world", r.read());
		assertEquals("ok.", r.read());
		assertTrue(r.isEOF());
		assertNull(r.read());
		new File("no-such-file.txt").delete();
		assertTrue(new EasyReader("no-such-file.txt").isEOF());
	}
}
