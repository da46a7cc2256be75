/*
 * Drives login through Fixture.Shells. A wrong password shows InvalidPassword and prompts again,
 * and the right one opens a single session that receives slip updates. A second login of the same
 * user is refused with HadBeenLogin. Two terminate calls close the shell and remove the session.
 * onExit writes a log whose first three lines mark login, open and close. A cancelled prompt opens
 * no session.
 */
package arg.money;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class SessionTest {

	@Test
	public void loginRefusesWrongPasswordThenOpensOneSessionPerUser() throws Exception {
		SystemInfo si = Fixture.clean();
		SessionManager sm = si.getSessionManager();
		Fixture.Shells shells = new Fixture.Shells(new String[] {"admin", "bad", "admin", ""});
		sm.login(new LocalInformation(shells));

		assertEquals(SystemUtil.getResourceString("InvalidPassword"), shells.messages.get(0));
		assertEquals(1, shells.shown);
		assertEquals(1, sm.getSessions().size());
		SessionData sd = (SessionData)sm.getSessions().get(0);
		assertEquals("admin", sd.getUser().getName());
		assertSame(si, sd.getParent().getParent());
		assertTrue(si.getSecurityManager().getAdminPermission(sd));

		// a changed slip book reaches the session's shell
		Fixture.slip(si, Fixture.project(si), 0, "x", new Object[] {"Cash", "Sales", 1});
		assertEquals(Integer.valueOf(Fixture.project(si).getId()), shells.updates.get(shells.updates.size() - 1));

		Fixture.Shells second = new Fixture.Shells(new String[] {"admin", ""});
		sm.login(new LocalInformation(second));
		assertEquals(SystemUtil.getResourceString("HadBeenLogin"), second.messages.get(0));
		assertEquals(1, sm.getSessions().size());

		sd.terminate();
		sd.terminate();
		assertTrue(shells.closed);
		assertTrue(sm.getSessions().isEmpty());
		// After terminate the session no longer grants admin, so the permission follows live
		// sessions.
		assertFalse(si.getSecurityManager().getAdminPermission(sd));

		si.onExit();
		List lines = new LinkedList();
		BufferedReader in = new BufferedReader(new FileReader("session_log.txt"));
		// Only the first 12 characters of each line are kept, so anything after them does not
		// affect the test.
		for (String s; (s = in.readLine()) != null;) lines.add(s.substring(0, 12));
		in.close();
		assertEquals("* : admin lo", lines.get(0));
		assertEquals("+ : admin op", lines.get(1));
		assertEquals("- : admin cl", lines.get(2));
	}

	@Test
	public void cancelledLoginOpensNoSession() {
		SystemInfo si = Fixture.clean();
		si.getSessionManager().login(new LocalInformation(new Fixture.Shells(new String[0])));
		assertTrue(si.getSessionManager().getSessions().isEmpty());
	}
}
