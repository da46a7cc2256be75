/*
 * Drives the Swing windows of arg.money.gui directly, with data made through Fixture, by setting
 * fields, clicking buttons and reading table models and package fields. cell, n and all find rows,
 * format amounts as the tables show them, and collect components. login opens a session through
 * SessionManager with a stub LoginShell. Dialogs that block while shown are opened on another
 * thread; the test waits for them by polling the open windows and then works on them through
 * SwingUtilities.invokeAndWait.
 */
package arg.money.gui;

import static org.junit.Assert.*;

import arg.money.Fixture;
import arg.money.GroupData;
import arg.money.LocalInformation;
import arg.money.LocalSwingShellFactory;
import arg.money.LoginShell;
import arg.money.ProjectData;
import arg.money.ProjectMaker;
import arg.money.ProjectManager;
import arg.money.SecurityManager;
import arg.money.SessionData;
import arg.money.SystemInfo;
import arg.money.SystemUtil;
import arg.money.TransferSlip;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import jp.gr.java_conf.ccs2.frame.Document;

import org.junit.Test;

public class GuiTest {

	/** The value in valueCol of the row whose nameCol reads name. */
	static Object cell(TableModel m, String name, int nameCol, int valueCol) {
		// Scans the rows in order and returns the first match; a name with no row fails the test
		// with an AssertionError.
		for (int r = 0; r < m.getRowCount(); r++)
			if (name.equals(m.getValueAt(r, nameCol))) return m.getValueAt(r, valueCol);
		throw new AssertionError("no row " + name);
	}

	static String n(long amount) {
		// Table amounts are compared as text in the default locale's number format, so 1100
		// becomes "1,100" in an English locale.
		return NumberFormat.getInstance().format(amount);
	}

	/** The components of the given type under c, in layout order. */
	static List all(Container c, Class type, List found) {
		// Depth first: each component is checked before its own children, so the indexes the tests
		// use follow the containment order. found is filled and returned.
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component comp = c.getComponent(i);
			if (type.isInstance(comp)) found.add(comp);
			if (comp instanceof Container) all((Container)comp, type, found);
		}
		return found;
	}

	/** Logs the user in with the program's own Swing shells, the login prompt answered here. */
	static SessionData login(SystemInfo si, final String name, final String password) {
		// show flips asked, so the shell reports OK after the first show and not after a second.
		si.getSessionManager().login(new LocalInformation(new LocalSwingShellFactory() {
			public LoginShell getLoginShell() {
				return new LoginShell() {
					boolean asked;
					public void show() { asked = !asked; }
					public String getName() { return name; }
					public String getPassword() { return password; }
					public boolean isOk() { return asked; }
				};
			}
		}));
		// The session is found by the user id that SecurityManager.login gives for the same name
		// and password.
		return si.getSessionManager().getSessionDataByUser(si.getSecurityManager().login(name, password));
	}

	@Test
	public void reportTablesShowTheSlipAmounts() throws Exception {
		SystemInfo si = Fixture.clean();
		ProjectData pd = Fixture.project(si);
		Fixture.slip(si, pd, 0, "sale", new Object[] {"Cash", "Sales", 1500});
		Fixture.slip(si, pd, 0, "rent", new Object[] {"Rent", "Cash", 400});

		// The balance sheet has names in column 0 with amounts in column 2, and Capital under
		// column 3 with its amount in 5. Cash is 1500 - 400 = 1100, and Capital equals it.
		TBalance balance = new TBalance(pd, si.getSlipManager(), pd.getCurYear());
		assertEquals(n(1100), cell(balance.getModel(), "Cash", 0, 2));
		assertEquals(n(1100), cell(balance.getModel(), "Capital", 3, 5));
		assertTrue(balance.isStrongCell(0, 0));
		TProfitLoss pl = new TProfitLoss(pd, si.getSlipManager(), pd.getCurYear());
		// Profit is 1500 in sales less 400 rent, so 1100, shown under the resource string
		// CurrentProfit.
		assertEquals(n(1500), cell(pl.getModel(), "Sales", 0, 1));
		assertEquals(n(400), cell(pl.getModel(), "Rent", 2, 3));
		assertEquals(n(1100), cell(pl.getModel(), SystemUtil.getResourceString("CurrentProfit"), 0, 1));
		assertTrue(pl.getTitle().indexOf(" " + pd.getCurYear() + " ") != -1);

		Fixture.slip(si, pd, 0, "sale", new Object[] {"Cash", "Sales", 100});
		// A sheet built earlier shows the new 100 only after update: 1100 becomes 1200.
		balance.update();
		assertEquals(n(1200), cell(balance.getModel(), "Cash", 0, 2));

		// The group sheets add up every project; only the fixture project has slips, so both give
		// 1200.
		TGroupBalance group = new TGroupBalance(si, pd.getCurYear());
		assertEquals(n(1200), cell(group.getModel(), SystemUtil.getResourceString("Total"), 0, 2));
		TGroupProfitLoss groupPl = new TGroupProfitLoss(si, pd.getCurYear());
		assertEquals(n(1200), cell(groupPl.getModel(), SystemUtil.getResourceString("CurrentProfit"), 0, 1));

		// a subject whose group is missing is left out of every sheet
		ProjectData loose = si.getProjectManager().makeProject("loose", "");
		// Group 99 does not exist in the new project. The group total stays 1200, and the two
		// sheets for the loose project must be built without an exception.
		loose.addSubject("Loose", "", 99, 99);
		si.getProjectManager().comitProjectData(loose);
		group = new TGroupBalance(si, pd.getCurYear());
		assertEquals(n(1200), cell(group.getModel(), SystemUtil.getResourceString("Total"), 0, 2));
		new TBalance(loose, si.getSlipManager(), loose.getCurYear());
		new TProfitLoss(loose, si.getSlipManager(), loose.getCurYear());
		// so is a subject removed after its year was closed
		int year = pd.getCurYear();
		// The subject is removed in a newer year; the sheet for the older year still comes to
		// 1200.
		pd.makeNewAnnualData(year + 1);
		pd.setCurYear(year + 1);
		pd.removeSubject(Fixture.subject(pd, "Equipment").getId(), si.getSlipManager());
		group = new TGroupBalance(si, year);
		assertEquals(n(1200), cell(group.getModel(), SystemUtil.getResourceString("Total"), 0, 2));
	}

	@Test
	public void explorerShowsTheReadableProjectsAndTheirSlips() {
		SystemInfo si = Fixture.clean();
		ProjectData other = si.getProjectManager().makeProject("other", "");
		ProjectMaker.make(other, null);
		si.getProjectManager().comitProjectData(other);
		// bob is the second user, id 1, which is why addUser(1) below puts him in readers. That
		// group may only read the other project.
		si.getSecurityManager().getUserManager().addUser("bob", "", "pw");
		GroupData g = si.getSecurityManager().getGroupManager().addGroup("readers", "");
		g.addUser(1);
		g.setProject(other.getId(), SecurityManager.READABLE);
		Fixture.slip(si, other, 0, "sale", new Object[] {"Cash", "Sales", 10, "Cash", "Interest", 5});

		SessionData bob = login(si, "bob", "pw");
		FSlipExplorer explorer = new FSlipExplorer(si.getSlipManager(), bob, new Document());
		// bob can read only one project, so there is one tab, parray holds that project's id, and
		// the two-line slip fills two table rows.
		assertEquals(1, explorer.ppjarray.length);
		assertEquals(other.getId(), explorer.parray[0]);
		assertEquals(2, ((JTable)all(explorer.ppjarray[0], JTable.class, new ArrayList()).get(0)).getRowCount());
		explorer.dispose();

		// the search's subject fields are cleared with the subjects when the year changes
		other.makeNewAnnualData(other.getCurYear() + 1);
		// The new year gives the year box a second entry, and choosing it must clear both the
		// stored credit subject id and its field.
		SearchPanel search = new SearchPanel(new JFrame(), si, bob, new Document());
		JTextField credit = (JTextField)all(search, JTextField.class, new ArrayList()).get(6); // after the two dates
		search.creditId = Fixture.subject(other, "Cash").getId();
		credit.setText("Cash");
		((JComboBox)all(search, JComboBox.class, new ArrayList()).get(0)).setSelectedIndex(1);
		assertEquals(-1, search.creditId);
		assertEquals("", credit.getText());
	}

	@Test
	public void printedSlipListEscapesTheTextAndKeepsHeadingsOverTheirColumns() throws Exception {
		SystemInfo si = Fixture.clean();
		// The summary holds % and &; the printed text must escape each with a backslash.
		Fixture.slip(si, Fixture.project(si), 0, "50% & more", new Object[] {"Cash", "Sales", 10});
		SessionData admin = login(si, "admin", "");
		FSlipExplorer explorer = new FSlipExplorer(si.getSlipManager(), admin, new Document());
		JTable table = (JTable)all(explorer.ppjarray[0], JTable.class, new ArrayList()).get(0);
		// After the table's columns are moved, the headings in temp.tex must still be in the order
		// of model columns 0 and 1.
		table.moveColumn(0, 1);
		explorer.ppjarray[0].print();
		String tex = new String(Files.readAllBytes(Paths.get("temp.tex")));
		assertTrue(tex, tex.indexOf(" & 50\\% \\& more & ") != -1);
		assertTrue(tex, tex.indexOf("\\bf{" + table.getModel().getColumnName(0) + "} & \\bf{"
				+ table.getModel().getColumnName(1) + "}") != -1);
		explorer.dispose();
		admin.terminate();
	}

	@Test
	public void slipEditorClosedByItsWindowUndoesTheChanges() {
		SystemInfo si = Fixture.clean();
		TransferSlip ts = si.getSlipManager().makeSlip(Fixture.project(si), 0);
		DTransferSlipEdit edit = new DTransferSlipEdit(new Frame(), ts, si.getSlipManager());
		// onRadd adds a line; closing the window must take it away again and leave the dialog not
		// OK.
		edit.onRadd();
		assertEquals(2, ts.getLines().size());
		edit.dispatchEvent(new WindowEvent(edit, WindowEvent.WINDOW_CLOSING));
		assertEquals(1, ts.getLines().size());
		assertFalse(edit.isOk());
	}

	@Test
	public void projectSourceChooserListsFoldersAndDefFiles() {
		DProjectSourceFileFilter filter = new DProjectSourceFileFilter(null);
		// A folder is accepted, a .def file is accepted and a .txt file is not.
		assertTrue(filter.accept(new File("").getAbsoluteFile()));
		assertTrue(filter.accept(new File("shop.def")));
		assertFalse(filter.accept(new File("shop.txt")));
	}

	@Test
	public void menuOpensForTheSessionAndExitEndsIt() throws Exception {
		SystemInfo si = Fixture.clean();
		si.getSecurityManager().getUserManager().addUser("bob", "clerk", "pw");
		SessionData bob = login(si, "bob", "pw");
		SessionData admin = login(si, "admin", "");
		final DMenu[] menus = new DMenu[2];
		// Each session opens its own menu window; they are told apart by the session field.
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w instanceof DMenu && w.isShowing())
				menus[((DMenu)w).session == admin ? 0 : 1] = (DMenu)w;
		Container adminButtons = (Container)menus[0].getContentPane().getComponent(0);
		Container bobButtons = (Container)menus[1].getContentPane().getComponent(0);
		// admin has seven buttons with the fourth enabled; for bob the fourth and fifth are
		// disabled and the first is enabled.
		assertEquals(7, adminButtons.getComponentCount());
		assertTrue(adminButtons.getComponent(3).isEnabled());
		assertFalse(bobButtons.getComponent(3).isEnabled());
		assertFalse(bobButtons.getComponent(4).isEnabled());
		assertTrue(bobButtons.getComponent(0).isEnabled());

		final AbstractButton exit = (AbstractButton)bobButtons.getComponent(6);
		// Clicking bob's seventh button on the event thread closes his menu and leaves only
		// admin's session.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { exit.doClick(); }
		});
		assertFalse(menus[1].isDisplayable());
		assertEquals(Arrays.asList(new Object[] {admin}), si.getSessionManager().getSessions());
		admin.terminate();
	}

	@Test
	public void groupEditorWritesMembersAndPermissions() {
		SystemInfo si = Fixture.clean();
		SecurityManager sec = si.getSecurityManager();
		ProjectData pd = Fixture.project(si);
		int bob = sec.getUserManager().addUser("bob", "", "pw").getId();
		GroupData g = sec.getGroupManager().addGroup("new", "");

		DGroupEditor editor = new DGroupEditor(new Frame(), g, sec);
		// The second user in the list is bob, and ticking row 0, column 1 must give him read but
		// not write access to the one project.
		editor.nameText.setText("clerks");
		editor.userList.setSelectedIndex(1);
		editor.permissions.setValueAt(Boolean.TRUE, 0, 1);
		editor.onOk();

		assertTrue(editor.isOk());
		assertEquals("clerks", g.getName());
		assertTrue(g.isBelonging(bob));
		assertEquals(Arrays.asList(new Object[] {pd}), sec.getPermittedProjects(bob, SecurityManager.READABLE));
		assertTrue(sec.getPermittedProjects(bob, SecurityManager.WRITABLE).isEmpty());

		// A new editor on the same group reads the stored permission back and is not OK until
		// onOk.
		editor = new DGroupEditor(new Frame(), g, sec);
		assertEquals(Boolean.TRUE, editor.permissions.getValueAt(0, 1));
		assertFalse(editor.isOk());
	}

	@Test
	public void projectEditorKeepsAnAmountTypedBeforeModify() throws Exception {
		SystemInfo si = Fixture.clean();
		ProjectManager pm = si.getProjectManager();
		// The editor works on the locked copy, which is committed after onOk.
		ProjectData pd = pm.lockProjectData(Fixture.project(si).getId());
		int cash = Fixture.subject(pd, "Cash").getId();
		DProjectEditor editor = new DProjectEditor(new Frame(), pd, si.getSlipManager());
		editor.utils.setSelectedSubject(cash);
		List fields = all(editor.getContentPane(), JTextField.class, new ArrayList());
		((JTextField)fields.get(fields.size() - 1)).setText("2222");

		// Of the buttons labelled Mod, the third opens a subject dialog.
		List buttons = all(editor.getContentPane(), JButton.class, new ArrayList()), mods = new ArrayList();
		for (int i = 0; i < buttons.size(); i++)
			if (SystemUtil.getResourceString("Mod").equals(((JButton)buttons.get(i)).getText())) mods.add(buttons.get(i));
		final JButton subjectMod = (JButton)mods.get(2);
		// doClick waits for the dialog to close, so it runs on its own thread. The test polls
		// until the dialog shows, disposes it on the event thread, then joins.
		Thread clicked = new Thread() {
			public void run() { subjectMod.doClick(); }
		};
		clicked.start();
		Window subject = null;
		while (subject == null) {
			Thread.sleep(20);
			Window[] ws = Window.getWindows();
			for (int i = 0; i < ws.length; i++)
				if (ws[i] instanceof DSubject && ws[i].isShowing()) subject = ws[i];
		}
		final Window close = subject;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { close.dispose(); }
		});
		clicked.join(5000);
		// The 2222 typed in the last field before the dialog must survive into the committed
		// project.
		editor.onOk();
		pm.comitProjectData(pd);
		assertEquals(2222, pm.getProjectData(pd.getId()).getAnnual(pd.getCurYear()).getInitialMoney(cash).getMoney());
	}

	@Test
	public void projectEditorKeepsDatesTypedBeforeAnotherYearAndListsNoSubjectsOfAnEmptyGroup() throws Exception {
		SystemInfo si = Fixture.clean();
		ProjectManager pm = si.getProjectManager();
		ProjectData pd = pm.lockProjectData(Fixture.project(si).getId());
		int year = pd.getCurYear();
		// A second year gives the year box two entries. The group added last has no subjects.
		pd.makeNewAnnualData(year + 1);
		pd.addSubjectGroup("Other", "", 0);
		DProjectEditor editor = new DProjectEditor(new Frame(), pd, si.getSlipManager());
		Calendar c = Calendar.getInstance();
		c.clear();
		// Month 3 is April, since Calendar counts months from 0. Switching years and back must
		// keep the date typed first.
		c.set(year, 3, 1);
		editor.startedDate.setDate(c.getTime());
		JComboBox years = (JComboBox)all(editor.getContentPane(), JComboBox.class, new ArrayList()).get(0);
		years.setSelectedIndex(1);
		years.setSelectedIndex(0);
		assertEquals(c.getTime(), editor.startedDate.getDate());

		JList groups = (JList)all(editor.getContentPane(), JList.class, new ArrayList()).get(0);
		// Choosing the empty last group must leave no subject selected.
		groups.setSelectedIndex(pd.getSubjectGroups().size() - 1);
		assertNull(editor.utils.getSelectedSubject());

		editor.onOk();
		pm.comitProjectData(pd);
		assertEquals(c.getTime(), pm.getProjectData(pd.getId()).getAnnual(year).getStartedDate());
	}

	@Test
	public void loginDialogBlocksUntilOkThenAnswers() throws Exception {
		// show blocks until the dialog closes, so it runs on its own thread; the test waits until
		// the dialog shows.
		final DLogin login = new DLogin(new Frame(), "");
		Thread shown = new Thread() {
			public void run() { login.show(); }
		};
		shown.start();
		while (!login.isShowing()) Thread.sleep(20);
		assertTrue(shown.isAlive());
		// The fields are filled and the default button clicked on the event thread, which lets
		// show return with the typed answers.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				login.nameText.setText("admin");
				login.passwordText.setText("secret");
				login.getRootPane().getDefaultButton().doClick();
			}
		});
		shown.join(5000);
		assertFalse(shown.isAlive());
		assertTrue(login.isOk());
		assertEquals("admin", login.getName());
		assertEquals("secret", login.getPassword());
	}

	@Test
	public void generalListGivesTheChosenIndexOrMinusOne() throws Exception {
		final DGeneralList list = new DGeneralList(new Frame(), "", Arrays.asList(new String[] {"a", "b"}));
		// Before any choice the index is -1; after item 1 is selected and the first button of the
		// second pane component is clicked, it is 1.
		assertEquals(-1, list.getIndex());
		list.list.setSelectedIndex(1);
		final JButton ok = (JButton)((Container)list.getContentPane().getComponent(1)).getComponent(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { ok.doClick(); }
		});
		assertEquals(1, list.getIndex());
	}
}
