/*
 * Checks what a clean start creates and that it survives a restart. A fresh system lets admin log
 * in as user 0 in group 0 and holds a default project with five subject groups, a Capital subject
 * and one current amount per subject. After a slip and a new user are added and onExit runs, a new
 * SystemInfo loads the same users, project and slip.
 */
package arg.money;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class SystemInfoTest {

	@Test
	public void cleanStartMakesAdminAndDefaultProjectAndSecondStartLoadsThem() {
		SystemInfo si = Fixture.clean();
		SecurityManager sec = si.getSecurityManager();
		// login gives the user's id; admin logs in with an empty password.
		assertEquals(0, sec.login("admin", ""));
		assertTrue(sec.getGroupManager().getGroup(0).isBelonging(0));

		ProjectData pd = Fixture.project(si);
		assertEquals(SystemUtil.getResourceString("DefaultProject"), pd.getName());
		assertEquals(5, pd.getSubjectGroups().size());
		assertEquals(Subject.CAPITAL_LABEL, Fixture.subject(pd, "Capital").getSpecialLabel());
		AnnualData ad = pd.getAnnual(SystemUtil.getYear());
		assertEquals(pd.getSubjects().size(), ad.getCurrentMoneys().size());

		Fixture.slip(si, pd, 0, "sale", new Object[] {"Cash", "Sales", 700});
		sec.getUserManager().addUser("bob", "clerk", "pw");
		si.onExit();

		// A second SystemInfo reads what onExit stored: bob logs in as user 1 and the 700 sale is
		// in Cash again.
		SystemInfo again = new SystemInfo();
		assertEquals(1, again.getSecurityManager().login("bob", "pw"));
		ProjectData loaded = Fixture.project(again);
		assertEquals(pd.getName(), loaded.getName());
		assertEquals(pd.getSubjects().size(), loaded.getSubjects().size());
		assertEquals(pd.getSubjectSubgroups().size(), loaded.getSubjectSubgroups().size());
		List slips = again.getSlipManager().getList(again.getSlipManager().query(-1, loaded.getId()));
		assertEquals(1, slips.size());
		ProjectCalculation calc = new ProjectCalculation(again, loaded.getId());
		assertEquals(700, calc.getCurrentAmountOfSubject(Fixture.subject(loaded, "Cash").getId()));
	}
}
