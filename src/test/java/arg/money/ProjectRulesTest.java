/*
 * Tests two project rules. A project saved by ProjectMaker.save and loaded into a new ProjectData
 * must have the same subjects, groups and subgroups, compared through a sorted text shape. A
 * subject, group or subgroup with slips must refuse removal with "ExistSlip". An unused subject
 * can be removed once, and a second removal gives "CannotFindSubject".
 */
package arg.money;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ProjectRulesTest {

	/**
	 * One line per subject joins its group name, balance group, subgroup name and comment, and its
	 * own name, comment and special label with '/', so ids play no part in the comparison.
	 */
	String shape(ProjectData pd) {
		List lines = new ArrayList();
		for (int i = 0; i < pd.getSubjects().size(); i++) {
			Subject s = (Subject)pd.getSubjects().get(i);
			StringBuffer buf = new StringBuffer();
			buf.append(pd.getGroupBySubject(s.getId()).getName()).append('/')
				.append(pd.getGroupBySubject(s.getId()).getBalanceGroup()).append('/')
				.append(pd.getSubgroupBySubject(s.getId()).getName()).append('/')
				.append(pd.getSubgroupBySubject(s.getId()).getComment()).append('/')
				.append(s.getName()).append('/').append(s.getComment()).append('/')
				.append(s.getSpecialLabel());
			lines.add(buf.toString());
		}
		// ids are given anew, so the order of the subjects may differ
		Collections.sort(lines);
		return lines.toString();
	}

	@Test
	public void savedResourceMakesTheSameProject() {
		SystemInfo si = Fixture.clean();
		ProjectData pd = Fixture.project(si);
		pd.addSubject("Petty", "small cash", Fixture.subject(pd, "Cash").getGroupId(),
				Fixture.subject(pd, "Cash").getSubgroupId());
		// The file is deleted first so the test does not depend on one left by an earlier run.
		new File("test.def").delete();
		ProjectMaker.save(pd, "test.def");

		ProjectData made = new ProjectData(9, "made", "");
		ProjectMaker.make(made, "test.def");
		assertEquals(shape(pd), shape(made));
		assertEquals(pd.getSubjectGroups().size(), made.getSubjectGroups().size());
	}

	@Test
	public void subjectWithSlipsCannotBeRemoved() throws Exception {
		SystemInfo si = Fixture.clean();
		ProjectData pd = Fixture.project(si);
		SlipManager sm = si.getSlipManager();
		Fixture.slip(si, pd, 0, "sale", new Object[] {"Cash", "Sales", 10});
		try {
			pd.removeSubject(Fixture.subject(pd, "Sales").getId(), sm);
			fail("removed a subject with slips");
		} catch (RemovalException e) {
			assertEquals("ExistSlip", e.getMessage());
		}
		try {
			// Cash's group holds a subject that has a slip, so removing the whole group is
			// refused.
			pd.removeSubjectGroup(pd.getGroupBySubject(Fixture.subject(pd, "Cash").getId()).getId(), sm);
			fail("removed a group with slips");
		} catch (RemovalException e) {
			assertEquals("ExistSlip", e.getMessage());
		}
		// slips on the subgroup's last subject keep the ones before it too
		Fixture.slip(si, pd, 0, "paper", new Object[] {"Supplies", "Cash", 5});
		try {
			pd.removeSubjectSubgroup(pd.getSubgroupBySubject(Fixture.subject(pd, "Supplies").getId()).getId(), sm);
			fail("removed a subgroup with slips");
		} catch (RemovalException e) {
			assertEquals("ExistSlip", e.getMessage());
		}
		// This only checks that a Purchases subject exists; Fixture throws AssertionError
		// otherwise.
		Fixture.subject(pd, "Purchases");
		int rent = Fixture.subject(pd, "Rent").getId();
		pd.removeSubject(rent, sm);
		assertNull(pd.getSubject(rent));
		// Removing a subject also drops its current-money entry for the current year.
		assertNull(pd.getAnnual(pd.getCurYear()).getCurrentMoney(rent));
		try {
			pd.removeSubject(rent, sm);
			fail("removed twice");
		} catch (RemovalException e) {
			assertEquals("CannotFindSubject", e.getMessage());
		}
	}
}
