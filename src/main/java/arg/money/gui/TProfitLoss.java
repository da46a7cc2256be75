/*
 * Builds a two-sided profit and loss table from the project's subjects, with profit subjects in
 * the left two columns and expense subjects in the right two. Subjects are grouped under a header
 * row per subgroup, and those headers are the SpElement entries. The PLModel constructor fills the
 * owner's profits and expenses arrays, and getValueAt reads those arrays to compute the totals and
 * the current profit on each call. printSheet and isStrongCell use the same arrays, so they need
 * the model to have been built first.
 */
package arg.money.gui;

import arg.money.ProjectData;
import arg.money.SlipManager;
import arg.money.Subject;
import arg.money.SubjectGroup;
import arg.money.SubjectSubgroup;
import arg.money.SystemUtil;
import arg.money.print.LineListener;
import arg.money.print.TablePrinter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class TProfitLoss extends TAbstractProject {

	/**
	 * Row layout: rows 0..rows-2 hold entries, row rows-1 holds the totals and row rows holds the
	 * current profit, so getRowCount is rows + 1.
	 */
	static class PLModel extends AbstractTableModel {
		
		int rows;
		String[] columns;
		private final TProfitLoss owner;
		
		PLModel(TProfitLoss owner) {
			super();
			this.owner = owner;
			columns = new String[]{SystemUtil.getResourceString("Profit"), SystemUtil.getResourceString("Amount"), SystemUtil.getResourceString("Expense"), SystemUtil.getResourceString("Amount")};
			Map profitLists= new HashMap();
			Map expenseLists = new HashMap();
			int profitRows = 0;
			int expenseRows = 0;
			// First pass: group subjects per subgroup and count the slots each side needs. A new
			// subgroup costs one extra slot for its header, so a subgroup with 2 subjects counts
			// 3. Subjects whose balance group is neither EXPENSE nor PROFIT are ignored.
			for (Iterator i = owner.project.getSubjects().iterator();i.hasNext();) {
				Subject subject = (Subject) i.next();
				SubjectGroup group = owner.project.getGroupBySubject(subject.getId());
				// a subject with no group gets no row
				if (group == null) continue;
				SubjectSubgroup subgroup = owner.project.getSubgroupBySubject(subject.getId());
				List list = null;
				switch (group.getBalanceGroup()) {
				case SubjectGroup.EXPENSE :
					list= (List) expenseLists.get(subgroup);
					if (list == null) {
						list = new LinkedList();
						expenseLists.put(subgroup, list);
						expenseRows++;
					}
					list.add(subject);
					expenseRows++;
					break;
				case SubjectGroup.PROFIT :
					list= (List) profitLists.get(subgroup);
					if (list == null) {
						list = new LinkedList();
						profitLists.put(subgroup, list);
						profitRows++;
					}
					list.add(subject);
					profitRows++;
					break;
				}
			}
			owner.profits = new AbstractTableElement[profitRows];	
			int row = 0;
			SubjectSubgroup subgroup = null;
			for (Iterator i = owner.getIterator(profitLists);i.hasNext();) {
				List ls = (List) i.next();
				Iterator j = ls.iterator();
				// Each list is created only when a subject is added to it, so get(0) always
				// exists; the header takes its name from that first subject's subgroup.
				Subject subject = (Subject) ls.get(0);
				subgroup = owner.project.getSubgroupBySubject(subject.getId());
				owner.profits[row++] =  owner.new SpElement(subgroup.getName());
				// row already points past the header, and the loop step moves it forward once per
				// subject. The array fills exactly to the count taken in the first pass.
				for (;j.hasNext();row++) {
					subject = (Subject) j.next();
					owner.profits[row] = owner.new TableElement(subject);
				}
			}
			
			owner.expenses = new AbstractTableElement[expenseRows];
			row = 0;
			subgroup = null;
			for (Iterator i = owner.getIterator(expenseLists);i.hasNext();) {
				List ls = (List) i.next();
				Iterator j = ls.iterator();
				Subject subject = (Subject) ls.get(0);
				subgroup = owner.project.getSubgroupBySubject(subject.getId());
				owner.expenses[row++] =  owner.new SpElement(subgroup.getName());
				for (;j.hasNext();row++) {
					subject = (Subject) j.next();
					owner.expenses[row] = owner.new TableElement(subject);
				}
			}
			// Each side's array holds one header per subgroup plus one entry per subject, so it
			// has as many slots as profitRows or expenseRows. The extra row keeps the "Total" row
			// (rows - 1) clear of the longer side. For example, 5 profit and 3 expense entries give
			// rows = 6, entries on rows 0..4 and totals on row 5.
			rows = Math.max(owner.profits.length + 1, owner.expenses.length + 1);
		}
		
		/**
		 * Reports String for all four columns so that the String renderer registered in the
		 * TProfitLoss constructor draws every cell.
		 */
		public Class getColumnClass(int column) {
			if (column >= 0 && column <= 3) {
				return "".getClass();
			}
			return super.getColumnClass(column);
		}
		
		public String getColumnName(int column) {
			return columns[column];
		}		
		public int getColumnCount() {
			return columns.length;
		}
		public int getRowCount() {
			return rows + 1;
		}
		public Object getValueAt(int row, int column) {
			switch (column) {
			case 0:
				if (rows - 1 == row) {
					return SystemUtil.getResourceString("Total");
				}
				if (rows == row) {
					return SystemUtil.getResourceString("CurrentProfit");
				}
				if (owner.profits.length > row) {
					return owner.profits[row].getName();
				}
				return "";
			case 1:
				if (rows - 1 == row) {
					long total = 0;
					for (int i = 0;i < owner.profits.length;i++) {
						total += owner.profits[i].getMoney();
					}
					return owner.NF.format(total);
				}
				// Sum of all profit entries minus all expense entries, for example 500 - 300 gives
				// 200.
				if (rows == row) { // Current Profit
					long total = 0;
					for (int i = 0;i < owner.profits.length;i++) {
						total += owner.profits[i].getMoney();
					}
					for (int i = 0;i < owner.expenses.length;i++) {
						total -= owner.expenses[i].getMoney();
					}
					return owner.NF.format(total);
					
				}
				// Header rows show a name but no amount.
				if (owner.profits.length > row) {
					if (owner.profits[row] instanceof SpElement) {
						return "";
					}
					return owner.NF.format(owner.profits[row].getMoney());
				}
				return "";
			case 2:
				// Columns 2 and 3 have no current-profit value, so row rows falls through to an
				// empty string.
				if (rows - 1 == row) {
					return SystemUtil.getResourceString("Total");
				}
				if (owner.expenses.length > row) {
					return owner.expenses[row].getName();
				}
				return "";
			case 3:
				if (rows - 1 == row) {
					long total = 0;
					for (int i = 0;i < owner.expenses.length;i++) {
						total += owner.expenses[i].getMoney();
					}
					return owner.NF.format(total);
				}
				if (owner.expenses.length > row) {
					if (owner.expenses[row] instanceof SpElement) {
						return "";
					}
					return owner.NF.format(owner.expenses[row].getMoney());
				}
				return "";
			}
			return "";
		}
		
	}

	public TProfitLoss(ProjectData data, SlipManager sm, int curYear) {
		super(data, sm, curYear, SystemUtil.getResourceString("ProfitLossTable"));
		setDefaultRenderer("".getClass(), new MyCellRender(this));	 
	}
	
	AbstractTableElement[] profits;
	AbstractTableElement[] expenses;

	protected AbstractTableModel initModel() {
		return new PLModel(this);
	}	
	/**
	 * Print column widths and alignments, one per model column, passed to TablePrinter by
	 * printSheet.
	 */
	public int[] getChops() {
		return  new int[]{12,16,12,16};
	}
	public String[] getAligns() {
		return new String[]{"c","r","c","r"};
	}
	
	public void printSheet() {
		LineListener ll = new LineListener() {
			public int getColumnLine(TableModel m, int column) {return 1;};
			public int getRowLine(TableModel m, int row) {
				// With rows = 6 the model has 7 rows, so this matches row 4, the last entry row
				// just before the Total row.
				if (m.getRowCount() - 3 == row) {
					return 1;
				}
				return 0;
			}
			public boolean isStrong(TableModel m, int r, int c) {
				return isStrongCell(r,c);
			}			};
			String[] aligns = getAligns();
			int[] chops = getChops();
			TablePrinter p = new TablePrinter(getTitle(), this, aligns, chops, ll);
			p.print();
	}
	
	/**
	 * Marks subgroup header cells as strong on whichever side the column belongs to. If the arrays
	 * are still null, the resulting exception is caught and the cell is reported as not strong.
	 */
	public boolean isStrongCell(int row, int column) {
		boolean result = false;
		try {
			switch (column) {
			case 0:
			case 1:
				if (profits.length > row) {
					if (profits[row] instanceof SpElement) {
						result = true;
					}
				}
				break;
			case 2:
			case 3:
				if (expenses.length > row) {
					if (expenses[row] instanceof SpElement) {
						result = true;
					}
				}
				break;
			}
			
		} catch (RuntimeException e) {
		}
		return result;
	}

}
