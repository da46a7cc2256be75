/*
 * Shows a one-year balance sheet as a six-column table: assets with opening and closing amounts on
 * the left, debts on the right, then a capital row and a totals row. BalanceModel's constructor
 * sorts the project's subjects by balance group and subgroup, then fills the owner's assets, debts
 * and capitals arrays with a header element per subgroup followed by one element per subject.
 * getValueAt reads those arrays on each call, and isStrongCell and printSheet use them to mark
 * subgroup headers.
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

public class TBalance extends TAbstractProject {
	AbstractTableElement assets[];
	AbstractTableElement debts[];
	AbstractTableElement capitals[];
	static  class BalanceModel extends  AbstractTableModel {
		int rows;
		String columns[];
		private final TBalance balance;
		
		BalanceModel(TBalance balance)
		{
			this.balance = balance;
			columns = new String[] {SystemUtil.getResourceString("Assets"),
					SystemUtil.getResourceString("Beginning"),
					SystemUtil.getResourceString("End"),
					SystemUtil.getResourceString("DebtAndCapital"),
					SystemUtil.getResourceString("Beginning"),
					SystemUtil.getResourceString("End")};
			int asize = 0, dsize = 0, csize = 0;
			
			// Each map is keyed by subgroup and holds its subjects in project order; being
			// HashMaps, the order of subgroups in the sheet is not fixed.
			Map assets = new HashMap();
			Map debts = new HashMap();
			Map capitals = new HashMap();
			Iterator itor  = balance.project.getSubjects().iterator();
			while(itor.hasNext()) {
				Subject subject = (Subject) itor.next();
				SubjectGroup group = balance.project.getGroupBySubject(subject.getId());
				// a subject with no group gets no row
				if (group == null) continue;
				SubjectSubgroup subgroup = balance.project.getSubgroupBySubject(subject.getId());
				Map map = null;
				// Only assets, debts and capital are placed. A subject in any other group leaves
				// map null and gets no row.
				switch(group.getBalanceGroup()) {
					case SubjectGroup.ASSETS:
						map = assets;
						break;
					case SubjectGroup.DEBT:
						map = debts;
						break;
					case SubjectGroup.CAPITAL:
						map = capitals;
						break;
				}
				if ( map != null) {
					// one row per subject, plus a header row for each new subgroup
					int added = 1;
					List slist = (List) map.get(subgroup);
					if (slist == null) {
						slist = new LinkedList();
						map.put(subgroup, slist);
						added++;
					}
					slist.add(subject);
					// E.g. asset subgroup A with subjects x and y and subgroup B with z gives
					// asize 2 + 1 + 2 = 5: two headers and three subjects.
					if (map == assets)
						asize += added;
					else if (map == debts)
						dsize += added;
					else if (map == capitals)
						csize += added;
				}
			}
			Iterator iterator;
			Iterator subjects;
			balance.assets = new AbstractTableElement[asize];
			iterator = balance.getIterator(assets);
			int counter = 0; 
			while (iterator.hasNext()) {
				List list = (List) iterator.next();
				subjects = list.iterator();
				// get(0) cannot fail, since a list is put in the map only together with its first
				// subject.
				Subject first = (Subject) list.get(0);
				SubjectSubgroup subgroup = balance.project.getSubgroupBySubject(first.getId());
				balance.assets[counter++] = balance.new SpElement(subgroup.getName());
				while(subjects.hasNext()) {
					Subject subject = (Subject) subjects.next();
					balance.assets[counter++] = balance.new TableElement(subject);
				}
			}
			
			balance.debts = new AbstractTableElement[dsize];
			iterator = balance.getIterator(debts);
			counter = 0; 
			while (iterator.hasNext()) {
				List list = (List) iterator.next();
				subjects = list.iterator();
				Subject first = (Subject) list.get(0);
				SubjectSubgroup subgroup = balance.project.getSubgroupBySubject(first.getId());
				balance.debts[counter++] = balance.new SpElement(subgroup.getName());
				while(subjects.hasNext()) {
					Subject subject = (Subject) subjects.next();
					balance.debts[counter++] = balance.new TableElement(subject);
				}
			}
			
			balance.capitals = new AbstractTableElement[csize];
			iterator = balance.getIterator(capitals);
			counter = 0; 
			while (iterator.hasNext()) {
				List list = (List) iterator.next();
				subjects = list.iterator();
				Subject first = (Subject) list.get(0);
				SubjectSubgroup subgroup = balance.project.getSubgroupBySubject(first.getId());
				balance.capitals[counter++] = balance.new SpElement(subgroup.getName());
				while(subjects.hasNext()) {
					Subject subject = (Subject) subjects.next();
					balance.capitals[counter++] = balance.new TableElement(subject);
				}
			}
			
			// The left side needs one extra row for Total, the right side two for Capital and
			// Total, with csize counted there too. E.g. asize 5, dsize 3, csize 2 gives max(6, 7)
			// = 7: debts fill rows 0 to 2, rows 3 and 4 stay blank, row 5 is Capital and row 6
			// Total. Because of the max, assets never reach the last row and debts never reach the
			// last two.
			rows = Math.max(asize+1, dsize + csize + 2);
		}
		public String getColumnName(int col)
		{
			return columns[col];			
		}
		/**
		 * Every column reports String, so the renderer registered for String in the constructor
		 * draws all cells.
		 */
		public Class getColumnClass(int col)
		{
			if (col >= 0 && col <= 5)
				return "".getClass();
			return super.getColumnClass(col);
		}
		public int getColumnCount() {
			return 6;
		}
		public int getRowCount() {
			return rows;
		}
		/**
		 * The last row, and on the right side the one above it, are tested before the arrays, so
		 * they always show totals; rows past an array's end fall through to the empty string.
		 */
		public Object getValueAt(int row, int col) {
			AbstractTableElement assets[] = balance.assets;
			AbstractTableElement debts[] = balance.debts;
			AbstractTableElement capitals[] = balance.capitals;
			switch(col) {
				case 0 :
					if ( rows-1 == row) 
						return SystemUtil.getResourceString("Total");
					else if (assets.length > row) 
						return assets[row].getName(); 
					break;
				case 1 :
					if ( rows-1 == row) {
						long sum = 0;
						// Totals add up every element of the array, subgroup headers included.
						for(int i =0; i<assets.length;i++)
							sum += assets[i].getInitMoney();
						return  balance.NF.format(sum);
					}
					else if (assets.length > row) {
						// Subgroup header rows show their name but leave the amount cells empty.
						if (assets[row] instanceof SpElement)
							return ""; 
						return balance.NF.format(assets[row].getInitMoney());
					} else
						break;
				case 2 :
					if ( rows-1 == row) {
						long sum = 0;
						for(int i =0; i<assets.length;i++)
							sum += assets[i].getEndMoney();
						return  balance.NF.format(sum);
					}
					else if (assets.length > row) {
						if (assets[row] instanceof SpElement)
							return ""; 
						return balance.NF.format(assets[row].getEndMoney());
					} else
						break;
				case 3 :
					if ( rows-1 == row) 
						return SystemUtil.getResourceString("Total");
					else if (rows-2  == row)
						return  SystemUtil.getResourceString("Capital");
					else if (debts.length > row) 
						return debts[row].getName(); 
					break;
				case 4 :
					if ( rows-1 == row) {
						long sum = 0;
						for(int i =0; i<debts.length;i++)
							sum += debts[i].getInitMoney();
						for(int i =0; i<capitals.length;i++)
							sum += capitals[i].getInitMoney();
						return  balance.NF.format(sum);
					}
					else if (rows-2  == row) {
						long sum = 0;
						for(int i =0; i<capitals.length;i++)
							sum +=capitals[i].getInitMoney();
						return  balance.NF.format(sum);
					}
					else if (debts.length > row) {
						if (debts[row] instanceof SpElement)
							return ""; 
						return balance.NF.format(debts[row].getInitMoney());
					} else
						break;
				case 5 :
					if ( rows-1 == row) {
						long sum = 0;
						for(int i =0; i<debts.length;i++)
							sum += debts[i].getEndMoney();
						for(int i =0; i<capitals.length;i++)
							sum += capitals[i].getEndMoney();
						return  balance.NF.format(sum);
					}
					else if (rows-2  == row) {
						long sum = 0;
						for(int i =0; i<capitals.length;i++)
							sum += capitals[i].getEndMoney();
						return  balance.NF.format(sum);
					}
					else if (debts.length > row) {
						if (debts[row] instanceof SpElement)
							return ""; 
						return balance.NF.format(debts[row].getEndMoney());
					} else
						break;
			}
			return "";
		}
		
	}
	public TBalance(ProjectData project, SlipManager manager, int year)
	{
		super(project, manager, year, SystemUtil.getResourceString("BalanceTable"));
		setDefaultRenderer(("").getClass(), new MyCellRender(this));
	}

	public void printSheet()
	{
		// Returns 1 for every column and only for the capital row, the second from last; strong
		// cells follow isStrongCell.
		LineListener listener = new LineListener() {
			public int getColumnLine(TableModel model, int col) {
				return 1;
			}
			public int getRowLine(TableModel model, int row) {
				if ( model.getRowCount()-2 == row)
					return 1;
				return 0;
			}
			public boolean isStrong(TableModel model, int row, int col) {
				return isStrongCell(row,col);
			}
		};
		String aligns[] = getAligns();
		int    chops[]  = getChops();
		TablePrinter table = new TablePrinter(this.getTitle(), this, aligns, chops, listener);
		table.print();
	}

	protected AbstractTableModel initModel()
	{
		return new BalanceModel(this); 
	}
	/**
	 * One entry per column, in the model's column order, handed to TablePrinter together with
	 * getAligns.
	 */
	public int[] getChops()
	{
		return new int[] {12, 16, 16, 12, 16, 16};
	}
	public String[] getAligns()
	{
		return new String[] {"c", "r", "r", "c", "r", "r"};
	}
	/**
	 * True only for subgroup header cells: left columns check assets, right columns check debts. A
	 * negative row or arrays not yet built throw, and the catch turns that into false.
	 */
	public boolean isStrongCell(int row, int col)
	{
		boolean res = false;
		try {
			switch (col) {
				case 0 :
				case 1 :
				case 2 :
					if (assets.length > row && assets[row] instanceof SpElement)
						res = true;
					break;
				case 3 : 
				case 4 : 
				case 5 : 
					if (debts.length > row && debts[row] instanceof SpElement)
						res = true;
					break;
			}
		} catch (RuntimeException e) {};
		return res;
	}
	
}
