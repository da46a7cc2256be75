package arg.money.gui;

import arg.money.AnnualData;
import arg.money.ProjectData;
import arg.money.SlipManager;
import arg.money.Subject;
import arg.money.SubjectCurrentMoney;
import arg.money.SubjectGroup;
import arg.money.SystemInfo;
import arg.money.SystemUtil;
import arg.money.print.LineListener;
import arg.money.print.TablePrinter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Consolidated profit and loss for one year, with one profit and one expense row per project.
 */
public class TGroupProfitLoss extends TAbstract {
    SystemInfo info;
    AbstractTableElement[] profits;
    AbstractTableElement[] expenses;

    int year;

    protected class TableElement extends AbstractTableElement {
        String  name;
        long    money;

        TableElement(String name, long money) {
            this.name = name;
            this.money = money;
        }

        String getName() {
            return name;
        }
        long getMoney() {
            return money;
        }
    }


    /**
     * Rows hold one project each, followed by a total row at index rows and a net-profit row at
     * index rows+1.
     */
    static class PLModel extends AbstractTableModel {
        private final TGroupProfitLoss owner;

        int rows;
        String[] columns;

        /**
         * Fills owner.profits and owner.expenses for the owner's year, and only for projects with
         * data for it, so both arrays have equal length.
         */
        PLModel(TGroupProfitLoss txt) {
            owner = txt;

            columns = new String[]{
                SystemUtil.getResourceString("Profit"),
                SystemUtil.getResourceString("Amount"),
                SystemUtil.getResourceString("Expense"),
                SystemUtil.getResourceString("Amount")
            };

            int as = 0, ae = 0;
            List p, e;

            p = new ArrayList();
            e = new ArrayList();
            List ps = txt.info.getProjectManager().getProjects();
            SlipManager slipman = txt.info.getSlipManager();

            for(int i=0; i<ps.size(); ++i) {
                ProjectData ad = (ProjectData)ps.get(i);
                AnnualData a = ad.getAnnual(txt.getYear());

                if(a != null) {

                    Object[] args = new Object[2];
                    args[0] = ad.getName();
                    args[1] = SystemUtil.getResourceString("Profit");

                    p.add(txt.new TableElement(
                        MessageFormat.format(SystemUtil.getResourceString("GroupAmountLabel"), args),
                        getGroupAmount(3, a, slipman)));

                    args = new Object[2];
                    args[0] = ad.getName();
                    args[1] = SystemUtil.getResourceString("Expense");

                    e.add(txt.new TableElement(
                        MessageFormat.format(SystemUtil.getResourceString("GroupAmountLabel"), args),
                        getGroupAmount(4, a, slipman)));
                }
            }

            txt.profits = new AbstractTableElement[p.size()];
            txt.profits = (AbstractTableElement[])p.toArray(txt.profits);

            txt.expenses = new AbstractTableElement[e.size()];
            txt.expenses = (AbstractTableElement[])e.toArray(txt.expenses);

            rows = txt.profits.length;
        }

        /**
         * Sums the current amounts of subjects in the given balance group. Subjects with no
         * current money or no group are skipped, and missing groups are logged.
         */
        long getGroupAmount(int group, AnnualData cad, SlipManager slipman) {
            long a = 0;
            
            for(Subject s : (List<Subject>)cad.getParent().getSubjects()) {
                SubjectCurrentMoney sm = cad.getCurrentMoney(s.getId());
                if(sm == null) continue;

                SubjectGroup sg = cad.getParent().getGroupBySubject(sm.getId());
                if(sg == null) {
                    SystemUtil.logMessage("SubjectGroup not found : in TGroupProfitLoss.");
                    continue;
                }

                // subjects with special label 3 are left out
                if(s.getSpecialLabel() == 3) continue;

                if(sg.getBalanceGroup() == group) {

                    a += sm.getCurrentAmount(slipman);
                }
            }

            return a;
        }

        public Class getColumnClass(int col) {
            if(col >= 0 && col <= 3)
                return "".getClass();
            else
                return super.getColumnClass(col);
        }

        public String getColumnName(int col) {
            return columns[col];
        }

        public int getColumnCount() {
            return 4;
        }

        public int getRowCount() {
            // The two extra rows are the total and the current profit.
            return rows+2;
        }

        public Object getValueAt(int row, int col) {
            long l = 0;

            switch(col) {
                case 0:
                    if(rows == row) return SystemUtil.getResourceString("Total");
                    if(rows+1 == row) return SystemUtil.getResourceString("CurrentProfit");
                    if(owner.profits.length > row) return owner.profits[row].getName();
                    break;

                case 1:
                    if(rows == row) {
                        l = 0;
                        for(int i=0; i<owner.profits.length; ++i)
                            l += owner.profits[i].getMoney();

                        return owner.NF.format(l);

                    } else if(rows+1 == row) {
                        l = 0;
                        for(int i=0; i<owner.profits.length; ++i) {
                            l += owner.profits[i].getMoney();
                        }

                        for(int i=0; i<owner.expenses.length; ++i) {
                            l -= owner.expenses[i].getMoney();
                        }

                        return owner.NF.format(l);

                    } else if(row < owner.profits.length) {
                        return owner.NF.format(owner.profits[row].getMoney());
                    }
                    break;

                case 2:
                    // The net-profit row has no expense-side cells, so columns 2 and 3 are blank
                    // there.
                    if(rows == row) return SystemUtil.getResourceString("Total");
                    if(owner.expenses.length > row) return owner.expenses[row].getName();
                    break;

                case 3:
                    if(rows == row) {
                        l = 0;
                        for(int i=0; i<owner.expenses.length; ++i)
                            l += owner.expenses[i].getMoney();

                        return owner.NF.format(l);

                    } else if(owner.expenses.length > row) {
                        return owner.NF.format(owner.expenses[row].getMoney());
                    }

                    break;
            }

            return "";
        }
    }


    public TGroupProfitLoss(SystemInfo info, int year) {
        this.info = info;
        this.year = year;
        // The model reads this.year, so the year must be set before initModel runs.
        setModel(initModel());
    }

    int getYear() {
        return year;
    }

    void setYear(int year) {
        this.year = year;

        update();
    }

    protected AbstractTableModel initModel() {
        return new PLModel(this);
    }

    public int[] getChops() {
        return new int[]{12, 16, 12, 16};
    }

    public String[] getAligns() {
        return new String[]{"c", "r", "c", "r"};
    }

    public String getTitle() {
        Object[] args = new Object[2];
        args[0] = SystemUtil.getResourceString("ConsolidatedAccounts");
        args[1] = new Integer(getYear());
        String label = MessageFormat.format(SystemUtil.getResourceString("SheetTitleLite"), args);
        return label;
    }

    public void print_2() {
        LineListener l = new LineListener() {
            public int getColumnLine(TableModel model, int col) {
                return 1;
            }

            public int getRowLine(TableModel model, int row) {
                // Draws a rule at the last project row, which separates the projects from the
                // total and profit rows. With no projects, this index is -1 and no rule is drawn.
                if(model.getRowCount()-3 == row)
                    return 1;
                else
                    return 0;
            }

            public boolean isStrong(TableModel model, int row, int col) {
                return false;
            }
        };

        String[] aligns = getAligns();
        int[]    chops = getChops();

        new TablePrinter(
            getTitle(),
            this,
            aligns,
            chops,
            l).print();
    }
}
