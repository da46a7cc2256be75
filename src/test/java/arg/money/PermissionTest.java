/*
 * Checks that group permissions grant only the masks set per project. A user in a group with read
 * and write on the first project gets exactly those rights there. The same user gets no EDITABLE
 * right there, nothing on a second project, and no admin right. Uid 0 is expected to hold
 * SETTLABLE on both projects and admin permission.
 */
package arg.money;

import static org.junit.Assert.*;

import org.junit.Test;

public class PermissionTest {

	@Test
	public void groupPermissionsGrantExactlyWhatIsSetAndAdminGetsAll() {
		SystemInfo si = Fixture.clean();
		SecurityManager sec = si.getSecurityManager();
		ProjectData first = Fixture.project(si);
		ProjectData other = si.getProjectManager().makeProject("other", "");
		si.getProjectManager().comitProjectData(other);

		int bob = sec.getUserManager().addUser("bob", "", "pw").getId();
		GroupData clerks = sec.getGroupManager().addGroup("clerks", "");
		clerks.addUser(bob);
		clerks.setProject(first.getId(), SecurityManager.READABLE | SecurityManager.WRITABLE);

		// Logging in with "bob" and "pw" creates the session that getPermission is then asked
		// about.
		Fixture.Shells shells = new Fixture.Shells(new String[] {"bob", "pw"});
		si.getSessionManager().login(new LocalInformation(shells));
		SessionData sd = si.getSessionManager().getSessionDataByUser(bob);
		assertTrue(sec.getPermission(sd, first.getId(), SecurityManager.READABLE));
		assertTrue(sec.getPermission(sd, first.getId(), SecurityManager.WRITABLE));
		assertFalse(sec.getPermission(sd, first.getId(), SecurityManager.EDITABLE));
		assertFalse(sec.getPermission(sd, other.getId(), SecurityManager.READABLE));
		assertFalse(sec.getAdminPermission(sd));
		assertEquals(1, sec.getPermittedProjects(bob, SecurityManager.READABLE).size());

		assertEquals(2, sec.getPermittedProjects(0, SecurityManager.SETTLABLE).size());
		assertTrue(sec.getAdminPermission(0));
	}
}
