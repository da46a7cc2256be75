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

	static class PLModel extends AbstractTableModel {
		
		int rows;
		String[] columns;
		private final TProfitLoss owner;
		
		PLModel(TProfitLoss owner1) {
			super();
			this.owner = owner1;
			columns = new String[]{SystemUtil.getResourceString("Profit"), SystemUtil.getResourceString("Amount"), SystemUtil.getResourceString("Expense"), SystemUtil.getResourceString("Amount")};
			Map profList= new HashMap();
			Map expenses = new HashMap();
			int j1 = 0;
			int j2 = 0;
			for (Iterator i = owner1.project.getSubjects().iterator();i.hasNext();) {
				Subject sbj = (Subject) i.next();
				SubjectGroup g = owner1.project.getGroupBySubject(sbj.getId());
				// a subject with no group gets no row
				if (g == null) continue;
				SubjectSubgroup g1 = owner1.project.getSubgroupBySubject(sbj.getId());
				List g2 = null;
				// balance group 4 holds expenses, 3 holds profits
				switch (g.getBalanceGroup()) {
				case 4 :
					g2= (List) expenses.get(g1);
					if (g2 == null) {
						g2 = new LinkedList();
						expenses.put(g1, g2);
						// The counter rises once for each new subgroup, which reserves the header
						// slot filled in the second pass.
						j2++;
					}
					g2.add(sbj);
					j2++;
					break;
				case 3 :
					g2= (List) profList.get(g1);
					if (g2 == null) {
						g2 = new LinkedList();
						profList.put(g1, g2);
						j1++;
					}
					g2.add(sbj);
					j1++;
					break;
				}
			}
			owner1.profits = new AbstractTableElement[j1];	
			int j3 = 0;
			SubjectSubgroup g1 = null;
			for (Iterator i = owner1.getIterator(profList);i.hasNext();) {
				List ls = (List) i.next();
				Iterator j = ls.iterator();
				// The header takes its name from the subgroup of the first subject, so every list
				// here is non-empty. A list is only created when a subject is added to it.
				Subject sbj1 = (Subject) ls.get(0);
				g1 = owner1.project.getSubgroupBySubject(sbj1.getId());
				owner1.profits[j3++] =  owner1.new SpElement(g1.getName());
				// j3 already points past the header, and the loop step moves it forward once per
				// subject. The array fills exactly to the count taken in the first pass.
				for (;j.hasNext();j3++) {
					sbj1 = (Subject) j.next();
					owner1.profits[j3] = owner1.new TableElement(sbj1);
				}
			}
			
			owner1.expenses = new AbstractTableElement[j2];
			j3 = 0;
			g1 = null;
			for (Iterator i = owner1.getIterator(expenses);i.hasNext();) {
				List ls = (List) i.next();
				Iterator j = ls.iterator();
				Subject sbj1 = (Subject) ls.get(0);
				g1 = owner1.project.getSubgroupBySubject(sbj1.getId());
				owner1.expenses[j3++] =  owner1.new SpElement(g1.getName());
				for (;j.hasNext();j3++) {
					sbj1 = (Subject) j.next();
					owner1.expenses[j3] = owner1.new TableElement(sbj1);
				}
			}
			// Each side's array holds one header per subgroup plus one entry per subject, so it
			// has as many slots as j1 or j2. The extra row keeps the "Total" row (rows - 1) clear
			// of the longer side. For example, 5 profit and 3 expense entries give rows = 6,
			// entries on rows 0..4 and totals on row 5.
			int i = Math.max(owner1.profits.length + 1, owner1.expenses.length + 1);
			rows = i;
		}
		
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
			// One more row than rows, so the "CurrentProfit" row sits at index rows, just below
			// the totals row.
			return rows + 1;
		}
		public Object getValueAt(int row, int column) {
			String s1;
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
					s1 = owner.NF.format(total);					
					return s1;
				}
				// Current profit is the sum of all profit amounts minus the sum of all expense
				// amounts. Header rows are included in both sums, as the code stands.
				if (rows == row) { // Current Profit
					long total = 0;
					for (int i = 0;i < owner.profits.length;i++) {
						total += owner.profits[i].getMoney();
					}
					for (int i = 0;i < owner.expenses.length;i++) {
						total -= owner.expenses[i].getMoney();
					}
					s1 = owner.NF.format(total);					
					return s1;
					
				}
				if (owner.profits.length > row) {
					// Subgroup header rows show their name but no amount.
					if (owner.profits[row] instanceof SpElement) {
						return "";
					}
					s1 = owner.NF.format(owner.profits[row].getMoney());					
					return s1;
				}
				return "";
			case 2:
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
					s1 = owner.NF.format(total);					
					return s1;
				}
				if (owner.expenses.length > row) {
					if (owner.expenses[row] instanceof SpElement) {
						return "";
					}
					s1 = owner.NF.format(owner.expenses[row].getMoney());					
					return s1;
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
	public int[] getChops() {
		return  new int[]{12,16,12,16};
	}
	public String[] getAligns() {
		return new String[]{"c","r","c","r"};
	}
	
	public void print_2() {
		LineListener ll = new LineListener() {
			public int getColumnLine(TableModel m, int column) {return 1;};
			public int getRowLine(TableModel m, int row) {
				// getRowCount() is rows + 1, so count - 3 is the row just above the "Total" row,
				// and a rule line is drawn there.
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
	 * A cell is bold when it is a subgroup header on its own side. A row index past the end of an
	 * array, or a null array, leaves the result false.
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
