/*
 * Runs slip handling against a fresh system built by Fixture. setUp makes a clean SystemInfo,
 * takes its SlipManager and a project, and records the project's current year, which every test
 * passes to calculations and queries. The tests check three things: how slips and initial amounts
 * feed ProjectCalculation, how a slip moves through lock, commit, cancel and remove, and how query
 * filters narrow one list in place. Results are always read back through getList.
 */
package arg.money;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SlipTest {
	SystemInfo si;
	SlipManager sm;
	ProjectData pd;
	int year;

	@Before
	public void setUp() {
		si = Fixture.clean();
		sm = si.getSlipManager();
		pd = Fixture.project(si);
		year = pd.getCurYear();
	}

	/**
	 * Gives the id of the fixture project's subject with this name.
	 */
	int sid(String name) {
		return Fixture.subject(pd, name).getId();
	}

	/**
	 * A list from query, narrowed or not, is read as slips only through getList, so the tests
	 * compare against this helper's result.
	 */
	List found(List wrapped) {
		return sm.getList(wrapped);
	}

	@Test
	public void currentAmountsFollowSlipsAndInitialAmounts() {
		// The calculation is made before the amounts are set and is still asked afterwards, so
		// each call reads the data as it is at that moment.
		ProjectCalculation calc = new ProjectCalculation(si, pd.getId(), year);
		pd.getAnnual(year).getInitialMoney(sid("Bank")).setMoney(5000);
		pd.getAnnual(year).getInitialMoney(sid("Loans")).setMoney(2000);
		assertEquals(5000, calc.getCurrentAmountOfSubject(sid("Bank")));

		// The object arrays come in groups of three (left subject, right subject, amount), one
		// slip line per group. Here Sales gets 1200 + 300 = 1500.
		Fixture.slip(si, pd, 0, "sale", new Object[] {"Cash", "Sales", 1200, "Bank", "Sales", 300});
		Fixture.slip(si, pd, 0, "rent", new Object[] {"Rent", "Cash", 200});
		// Cash is 1200 in from the sale less 200 paid as rent, so 1000. Bank is its 5000 initial
		// amount plus 300, so 5300.
		assertEquals(1000, calc.getCurrentAmountOfSubject(sid("Cash")));
		assertEquals(5300, calc.getCurrentAmountOfSubject(sid("Bank")));
		assertEquals(1500, calc.getCurrentAmountOfSubject(sid("Sales")));
		assertEquals(200, calc.getCurrentAmountOfSubject(sid("Rent")));
		CurrentAmountData cash = calc.getCurrentAmountDataOfSubject(sid("Cash"));
		// getCreditAmount collects the 1200 entered with Cash on the left, and getDebitAmount
		// collects the 200 entered with Cash on the right.
		assertEquals(1200, cash.getCreditAmount());
		assertEquals(200, cash.getDebitAmount());
		// capital: assets less debts and other capital
		assertEquals(1000 + 5300 - 2000, calc.getCurrentAmountOfSubject(sid("Capital")));
		// Capital's initial amount is never set here; it comes out as the 5000 in Bank less the
		// 2000 in Loans.
		assertEquals(3000, pd.getAnnual(year).getInitialMoney(sid("Capital")).getMoney());
		// Bank counts toward the total of Cash's group: 1000 + 5300.
		assertEquals(1000 + 5300, calc.getCurrentAmountOfSubjectGroup(pd.getGroupBySubject(sid("Cash")).getId()));
	}

	@Test
	public void lockedSlipIsEditedAsACopyAndRemovedSlipLeavesTheAmounts() throws Exception {
		ProjectCalculation calc = new ProjectCalculation(si, pd.getId(), year);
		TransferSlip ts = Fixture.slip(si, pd, 0, "sale", new Object[] {"Cash", "Sales", 400});
		assertEquals(400, calc.getCurrentAmountOfSubject(sid("Cash")));

		// lockSlip hands back a copy to edit, and a second lock on the same slip fails with the
		// message checked below.
		TransferSlip copy = sm.lockSlip(year, pd.getId(), ts.getId());
		try {
			sm.lockSlip(year, pd.getId(), ts.getId());
			fail("locked twice");
		} catch (DataLockingException e) {
			assertEquals("TransferSlipLocked", e.getMessage());
		}
		// Both sides of the first line change together. The 450 reaches the stored slip only
		// through comitSlip.
		copy.getASlipLine(0).getLeft().setMoney(450);
		copy.getASlipLine(0).getRight().setMoney(450);
		sm.comitSlip(copy);
		assertEquals(450, calc.getCurrentAmountOfSubject(sid("Cash")));

		// Cancelling a fresh lock releases it without changes, so the stored slip no longer
		// reports itself locked.
		sm.cancelSlip(sm.lockSlip(year, pd.getId(), ts.getId()));
		assertFalse(sm.getSlip(year, pd.getId(), ts.getId()).isLocked());

		// Removing the slip takes its amount out of Cash, back to 0, and leaves the year's query
		// empty.
		sm.removeSlip(year, pd.getId(), ts.getId());
		assertEquals(0, calc.getCurrentAmountOfSubject(sid("Cash")));
		assertTrue(found(sm.query(year, pd.getId())).isEmpty());
	}

	@Test
	public void queriesNarrowTheSlipList() {
		int uid = si.getSecurityManager().getUserManager().addUser("bob", "", "").getId();
		TransferSlip a = Fixture.slip(si, pd, 0, "coffee beans", new Object[] {"Purchases", "Cash", 300});
		// The receipt number is set between the two slips, so only slip b is expected to carry 7.
		pd.setCurReceiptNumber(7);
		TransferSlip b = Fixture.slip(si, pd, uid, "loan payment", new Object[] {"Loans", "Bank", 900});
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -10);
		// Slip a is dated ten days back so that the date range below can leave it out.
		a.setDate(c.getTime());

		List l = sm.query(year, pd.getId());
		sm.queryByUser(uid, l);
		assertEquals(b, found(l).get(0));
		assertEquals(1, found(l).size());

		// The year and project queries here and below pass -1 in place of a value; each of these
		// queries still finds the expected slip.
		l = sm.query(year, -1);
		sm.queryBySummary("beans", l);
		assertEquals(a, found(l).get(0));
		assertEquals(1, found(l).size());

		l = sm.query(-1, pd.getId());
		sm.queryByReceipt(7, l);
		assertEquals(b, found(l).get(0));

		l = sm.query(-1, -1);
		sm.queryByMoney(300, l);
		assertEquals(a, found(l).get(0));
		assertEquals(1, found(l).size());

		l = sm.query(year, pd.getId());
		// c moves from ten to five days back, so the range from then to a minute ahead holds b but
		// not a.
		c.add(Calendar.DATE, 5);
		sm.queryByDate(c.getTime(), new Date(System.currentTimeMillis() + 60000), l);
		assertEquals(b, found(l).get(0));
		assertEquals(1, found(l).size());

		l = sm.query(year, pd.getId());
		// With -1 for the first subject, only b matches, because b has Bank on its right side.
		sm.queryBySubject(-1, sid("Bank"), l);
		assertEquals(b, found(l).get(0));
		assertEquals(1, found(l).size());

		l = sm.query(year, pd.getId());
		sm.queryByGroup(pd.getGroupBySubject(sid("Purchases")).getId(), -1, l);
		assertEquals(a, found(l).get(0));
		assertEquals(1, found(l).size());

		// filters add up
		l = sm.query(year, pd.getId());
		// Filters act one after another on the same list: "loan" keeps only b, and user 0 then
		// drops b, which was made by the new user.
		sm.queryBySummary("loan", l);
		sm.queryByUser(0, l);
		assertTrue(found(l).isEmpty());
	}
}
