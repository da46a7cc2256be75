package arg.money;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Test helpers: a clean SystemInfo in the working directory, lookups by name, and a shell factory
 * that answers the login prompt from a list.
 */
public class Fixture {
	/**
	 * Deleting these makes each test start from a new system; a file that is not there is ignored.
	 */
	static final String[] FILES = {"projects.dat", "slips.dat", "security.dat", "sessionlog.dat",
			"session_log.txt"};

	public static SystemInfo clean() {
		for (int i = 0; i < FILES.length; i++) new File(FILES[i]).delete();
		return new SystemInfo();
	}

	public static ProjectData project(SystemInfo si) {
		// Relies on a fresh system having at least one project.
		return (ProjectData)si.getProjectManager().getProjects().get(0);
	}

	public static Subject subject(ProjectData pd, String name) {
		for (Iterator it = pd.getSubjects().iterator(); it.hasNext();) {
			Subject s = (Subject)it.next();
			if (s.getName().equals(name)) return s;
		}
		// A missing name fails the test at once instead of returning null.
		throw new AssertionError("no subject " + name);
	}

	/** Commits a slip of one line per pair: left subject, right subject, amount. */
	public static TransferSlip slip(SystemInfo si, ProjectData pd, int uid, String summary,
			Object[] lines) {
		SlipManager sm = si.getSlipManager();
		TransferSlip ts = sm.makeSlip(pd, uid);
		// lines is read in triples, so its length must be a multiple of three.
		for (int i = 0; i < lines.length; i += 3) {
			long money = ((Number)lines[i + 2]).longValue();
			SlipElement left = new SlipElement(subject(pd, (String)lines[i]).getId(), money);
			SlipElement right = new SlipElement(subject(pd, (String)lines[i + 1]).getId(), money);
			// The first triple fills the line the new slip already has; later ones are added.
			if (i == 0) {
				ASlipLine line = ts.getASlipLine(0);
				line.setSummary(summary);
				line.setLeft(left);
				line.setRight(right);
			} else {
				ts.addLine(summary, left, right);
			}
		}
		sm.comitSlip(ts);
		return ts;
	}

	/** Answers each login prompt with the next name and password; cancels when none is left. */
	public static class Shells implements ShellFactory, UserShell {
		/**
		 * Pairs of name and password, taken in order; an odd-length array throws in the
		 * constructor.
		 */
		List answers = new LinkedList();
		public List messages = new LinkedList();
		public List updates = new LinkedList();
		public int shown = 0;
		public boolean closed = false;

		public Shells(String[] namesAndPasswords) {
			for (int i = 0; i < namesAndPasswords.length; i += 2)
				answers.add(new String[] {namesAndPasswords[i], namesAndPasswords[i + 1]});
		}
		public LoginShell getLoginShell() {
			return new LoginShell() {
				String[] current;
				// With no answer left, current is null, isOk turns false and the login prompt is
				// cancelled.
				public void show() { current = answers.isEmpty() ? null : (String[])answers.remove(0); }
				public String getName() { return current[0]; }
				public String getPassword() { return current[1]; }
				public boolean isOk() { return current != null; }
			};
		}
		/**
		 * The factory hands back itself, so shown, updates and closed add up over every session it
		 * serves.
		 */
		public UserShell getUserShell(SessionData sdata) { return this; }
		public void showMessage(String message) { messages.add(message); }
		public void show() { shown++; }
		public void update(int pid) { updates.add(Integer.valueOf(pid)); }
		public void close() { closed = true; }
	}
}
