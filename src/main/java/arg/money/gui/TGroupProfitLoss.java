/*
 * Builds a one-year consolidated profit-and-loss table across all projects. For each project with
 * annual data for the year, the model adds one profit row and one expense row. Each row holds the
 * summed current amounts of that project's subjects in the matching balance group. The rows are
 * stored on the owning sheet and read back in getValueAt, which appends a totals row and a
 * current-profit row computed on each call. info and year must be set before the model is built,
 * and printSheet hands the model to TablePrinter with widths and alignments.
 */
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

public class TGroupProfitLoss extends TAbstract {
    SystemInfo info;
    /**
     * Per-project profit rows, filled by the PLModel constructor; they have the same length and
     * order as expenses.
     */
    AbstractTableElement[] profits;
    AbstractTableElement[] expenses;

    int year;

    /**
     * Name plus one current amount; no opening balance is kept for profit and loss.
     */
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
     * Static model that writes owner.profits and owner.expenses when constructed and reads them
     * for every cell.
     */
    static class PLModel extends AbstractTableModel {
        private final TGroupProfitLoss owner;

        int rows;
        String[] columns;

        PLModel(TGroupProfitLoss owner) {
            this.owner = owner;

            columns = new String[]{
                SystemUtil.getResourceString("Profit"),
                SystemUtil.getResourceString("Amount"),
                SystemUtil.getResourceString("Expense"),
                SystemUtil.getResourceString("Amount")
            };

            List profitRows, expenseRows;

            profitRows = new ArrayList();
            expenseRows = new ArrayList();
            List projects = owner.info.getProjectManager().getProjects();
            SlipManager slipman = owner.info.getSlipManager();

            // Projects with no annual data for the year are skipped and get no row.
            for(int i=0; i<projects.size(); ++i) {
                ProjectData project = (ProjectData)projects.get(i);
                AnnualData annual = project.getAnnual(owner.getYear());

                if(annual != null) {

                    Object[] args = new Object[2];
                    args[0] = project.getName();
                    args[1] = SystemUtil.getResourceString("Profit");

                    // TableElement is inner to the sheet while this model is static, hence
                    // owner.new.
                    profitRows.add(owner.new TableElement(
                        MessageFormat.format(SystemUtil.getResourceString("GroupAmountLabel"), args),
                        getGroupAmount(SubjectGroup.PROFIT, annual, slipman)));

                    args = new Object[2];
                    args[0] = project.getName();
                    args[1] = SystemUtil.getResourceString("Expense");

                    expenseRows.add(owner.new TableElement(
                        MessageFormat.format(SystemUtil.getResourceString("GroupAmountLabel"), args),
                        getGroupAmount(SubjectGroup.EXPENSE, annual, slipman)));
                }
            }

            owner.profits = new AbstractTableElement[profitRows.size()];
            owner.profits = (AbstractTableElement[])profitRows.toArray(owner.profits);

            owner.expenses = new AbstractTableElement[expenseRows.size()];
            owner.expenses = (AbstractTableElement[])expenseRows.toArray(owner.expenses);

            // rows counts project rows only; getRowCount adds the totals row and the
            // current-profit row.
            rows = owner.profits.length;
        }

        /**
         * Sums each subject's current amount, evaluated against the slip manager, for subjects in
         * the given balance group. Subjects without current money are skipped, and subjects with
         * no group are logged and skipped.
         */
        long getGroupAmount(int group, AnnualData annual, SlipManager slipman) {
            long amount = 0;
            
            for(Subject s : (List<Subject>)annual.getParent().getSubjects()) {
                SubjectCurrentMoney scm = annual.getCurrentMoney(s.getId());
                if(scm == null) continue;

                SubjectGroup sg = annual.getParent().getGroupBySubject(scm.getId());
                if(sg == null) {
                    SystemUtil.logMessage("SubjectGroup not found : in TGroupProfitLoss.");
                    continue;
                }

                // group transaction subjects are left out
                if(s.getSpecialLabel() == Subject.GROUP_TRANSACTION_LABEL) continue;

                // The group-transaction check runs after the group lookup, so a subject with no
                // group is logged even when it would be excluded anyway.
                if(sg.getBalanceGroup() == group) {

                    amount += scm.getCurrentAmount(slipman);
                }
            }

            return amount;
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

        /**
         * Example: three projects give rows = 3 and five table rows, where rows 0 to 2 are
         * projects, row 3 is totals and row 4 is current profit.
         */
        public int getRowCount() {
            return rows+2;
        }

        /**
         * Row rows is the totals line and row rows+1 the current-profit line. Lower rows index the
         * per-project elements, and any other cell yields an empty string.
         */
        public Object getValueAt(int row, int col) {
            long sum = 0;

            switch(col) {
                case 0:
                    if(rows == row) return SystemUtil.getResourceString("Total");
                    if(rows+1 == row) return SystemUtil.getResourceString("CurrentProfit");
                    if(owner.profits.length > row) return owner.profits[row].getName();
                    break;

                case 1:
                    if(rows == row) {
                        sum = 0;
                        for(int i=0; i<owner.profits.length; ++i)
                            sum += owner.profits[i].getMoney();

                        return owner.NF.format(sum);

                    } else if(rows+1 == row) {
                        // Current profit is recomputed from the element amounts. Profits of 800
                        // and 200 with expenses of 600 and 100 give 1,000 - 700 = 300, and the
                        // result is negative when expenses are larger.
                        sum = 0;
                        for(int i=0; i<owner.profits.length; ++i) {
                            sum += owner.profits[i].getMoney();
                        }

                        for(int i=0; i<owner.expenses.length; ++i) {
                            sum -= owner.expenses[i].getMoney();
                        }

                        return owner.NF.format(sum);

                    } else if(row < owner.profits.length) {
                        return owner.NF.format(owner.profits[row].getMoney());
                    }
                    break;

                case 2:
                    // The expense side has no current-profit entry, so that row falls through to
                    // an empty string in columns 2 and 3.
                    if(rows == row) return SystemUtil.getResourceString("Total");
                    if(owner.expenses.length > row) return owner.expenses[row].getName();
                    break;

                case 3:
                    if(rows == row) {
                        sum = 0;
                        for(int i=0; i<owner.expenses.length; ++i)
                            sum += owner.expenses[i].getMoney();

                        return owner.NF.format(sum);

                    } else if(owner.expenses.length > row) {
                        return owner.NF.format(owner.expenses[row].getMoney());
                    }

                    break;
            }

            return "";
        }
    }


    /**
     * info and year are assigned before initModel, because the PLModel constructor reads both
     * immediately.
     */
    public TGroupProfitLoss(SystemInfo info, int year) {
        this.info = info;
        this.year = year;
        setModel(initModel());
    }

    int getYear() {
        return year;
    }

    void setYear(int year) {
        // The year is stored before update() is called, so later getYear calls return the new
        // value.
        this.year = year;

        update();
    }

    protected AbstractTableModel initModel() {
        return new PLModel(this);
    }

    /**
     * Four widths, one per model column: 12 for the name columns and 16 for the amount columns.
     */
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

    public void printSheet() {
        LineListener listener = new LineListener() {
            public int getColumnLine(TableModel model, int col) {
                return 1;
            }

            public int getRowLine(TableModel model, int row) {
                // getRowCount()-3 equals rows-1, the last project row just above the totals. With
                // no projects this is -1, so no row gets a line.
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
            listener).print();
    }
}
