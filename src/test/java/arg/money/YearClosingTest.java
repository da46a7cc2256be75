/*
 * Enters the same year in both tests through enterYear, then closes it and checks the next year's
 * initial amounts. One test closes the year with ProjectManager.makeNextYear and the other with
 * ProjectData.balanceSlips; both move the project's current year forward by one.
 */
package arg.money;

import static org.junit.Assert.*;

import org.junit.Test;

public class YearClosingTest {

	void enterYear(SystemInfo si, ProjectData pd) {
		// Bank starts at 1000, the sale puts 500 into Cash and the loan puts 300 into Bank against
		// Loans.
		pd.getAnnual(pd.getCurYear()).getInitialMoney(Fixture.subject(pd, "Bank").getId()).setMoney(1000);
		Fixture.slip(si, pd, 0, "sale", new Object[] {"Cash", "Sales", 500});
		Fixture.slip(si, pd, 0, "loan", new Object[] {"Bank", "Loans", 300});
	}

	long initial(ProjectData pd, int year, String name) {
		return pd.getAnnual(year).getInitialMoney(Fixture.subject(pd, name).getId()).getMoney();
	}

	@Test
	public void makeNextYearCarriesAssetsAndDebts() throws Exception {
		SystemInfo si = Fixture.clean();
		ProjectData pd = Fixture.project(si);
		int year = pd.getCurYear();
		enterYear(si, pd);
		// Carried over: Cash 500, Bank 1000 + 300 = 1300, Loans 300. Sales starts again at 0, and
		// Capital is 500 + 1300 - 300 = 1500.
		si.getProjectManager().makeNextYear(si.getSlipManager());

		assertEquals(year + 1, pd.getCurYear());
		assertNotNull(pd.getAnnual(year).getClosedDate());
		assertEquals(500, initial(pd, year + 1, "Cash"));
		assertEquals(1300, initial(pd, year + 1, "Bank"));
		assertEquals(300, initial(pd, year + 1, "Loans"));
		assertEquals(0, initial(pd, year + 1, "Sales"));
		assertEquals(1500, initial(pd, year + 1, "Capital"));
		// Built without a year, the calculation reads the new year: Sales is back to 0 while Cash
		// keeps its carried 500.
		ProjectCalculation calc = new ProjectCalculation(si, pd.getId());
		assertEquals(0, calc.getCurrentAmountOfSubject(Fixture.subject(pd, "Sales").getId()));
		assertEquals(500, calc.getCurrentAmountOfSubject(Fixture.subject(pd, "Cash").getId()));

		// Project > Modify edits a copy and commits it; the closed year keeps its date.
		ProjectManager pm = si.getProjectManager();
		// The project is locked and committed unchanged; the closed year's date must still be
		// there afterwards.
		pm.comitProjectData(pm.lockProjectData(pd.getId()));
		assertNotNull(pm.getProjectData(pd.getId()).getAnnual(year).getClosedDate());
	}

	@Test
	public void balanceSlipsLeavesProfitAndLossAtZero() {
		SystemInfo si = Fixture.clean();
		ProjectData pd = Fixture.project(si);
		int year = pd.getCurYear();
		enterYear(si, pd);
		// balanceSlips also opens the next year and carries Cash and Loans while Sales starts at
		// 0.
		pd.balanceSlips(si.getSlipManager());

		assertEquals(year + 1, pd.getCurYear());
		assertEquals(500, initial(pd, year + 1, "Cash"));
		assertEquals(300, initial(pd, year + 1, "Loans"));
		assertEquals(0, initial(pd, year + 1, "Sales"));
	}
}
