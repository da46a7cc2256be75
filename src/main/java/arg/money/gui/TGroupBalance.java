/*
 * Builds a one-year consolidated balance sheet across all projects. For each project with annual
 * data for the year, the model sums opening and current amounts of asset subjects into one row and
 * of debt subjects into another. It also sums capital over those projects into a single element.
 * The model stores these rows on its owning sheet (assets, debts, capital) and reads them back for
 * every cell, so info and year must be set before the model is built. Assets fill the left three
 * columns, debts and capital the right three, and the last row holds totals.
 */
package arg.money.gui;

import arg.money.AnnualData;
import arg.money.ProjectData;
import arg.money.SlipManager;
import arg.money.Subject;
import arg.money.SubjectCurrentMoney;
import arg.money.SubjectGroup;
import arg.money.SubjectMoney;
import arg.money.SystemInfo;
import arg.money.SystemUtil;
import arg.money.print.LineListener;
import arg.money.print.TablePrinter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class TGroupBalance extends TAbstract {
    /**
     * Per-project asset rows, filled by the BalanceModel constructor, so they stay unset until a
     * model has been built.
     */
    AbstractTableElement[] assets;
    /**
     * Per-project debt rows, built in the same loop as assets, so both arrays have the same length
     * and the same project order.
     */
    AbstractTableElement[] debts;
    /**
     * One element holding opening and current capital summed over all projects, shown on the right
     * side just above the totals row.
     */
    AbstractTableElement capital;
    SystemInfo info;

    /**
     * Year passed to getAnnual for each project; the model reads it through getYear.
     */
    int year;

    /**
     * One labelled row holding an opening amount and a current (end) amount.
     */
    protected class TableElement extends AbstractTableElement {
        String  name;
        long    initMoney;
        long    endMoney;

        TableElement(String name, long initMoney, long endMoney) {
            this.name = name;
            this.initMoney = initMoney;
            this.endMoney  = endMoney;
        }

        String getName() {
            return name;
        }
        long getInitMoney() {
            return initMoney;
        }
        long getEndMoney() {
            return endMoney;
        }
    }

    /**
     * Static nested model that reaches sheet state only through the explicit owner reference: it
     * writes owner.assets, owner.debts and owner.capital while being constructed and reads them in
     * getValueAt.
     */
    static class BalanceModel extends AbstractTableModel {
        int rows;
        String[] columns;

        private final TGroupBalance owner;

        BalanceModel(TGroupBalance owner) {
            this.owner = owner;

            columns = new String[]{
                SystemUtil.getResourceString("Assets"),
                SystemUtil.getResourceString("Beginning"),
                SystemUtil.getResourceString("End"),
                SystemUtil.getResourceString("DebtAndCapital"),
                SystemUtil.getResourceString("Beginning"),
                SystemUtil.getResourceString("End")
            };

            List    assetRows, debtRows;
            assetRows = new ArrayList();
            debtRows = new ArrayList();

            List projects = owner.info.getProjectManager().getProjects();

            // A project with no annual data for the year gets no row at all, so later projects
            // move up instead of leaving a gap.
            for(int i=0; i<projects.size(); ++i) {
                ProjectData p = (ProjectData)projects.get(i);
                AnnualData ad = p.getAnnual(owner.getYear());

                if(ad != null) {
                    Object[] args = new Object[2];
                    args[0] = p.getName();
                    args[1] = SystemUtil.getResourceString("Assets");

                    // TableElement is an inner class of TGroupBalance while this model is static,
                    // hence owner.new. The label fills the GroupAmountLabel pattern with the
                    // project name and the localized group word.
                    assetRows.add(owner.new TableElement(MessageFormat.format(SystemUtil.getResourceString("GroupAmountLabel"), args),
                        getGroupInitialAmount(SubjectGroup.ASSETS, ad), getGroupCurrentAmount(SubjectGroup.ASSETS, ad)));

                    args = new Object[2];
                    args[0] = p.getName();
                    args[1] = SystemUtil.getResourceString("Debt");

                    debtRows.add(owner.new TableElement(MessageFormat.format(SystemUtil.getResourceString("GroupAmountLabel"), args),
                        getGroupInitialAmount(SubjectGroup.DEBT, ad), getGroupCurrentAmount(SubjectGroup.DEBT, ad)));
                }
            }

            // Because the array is sized exactly, toArray fills and returns that same array, typed
            // as AbstractTableElement[].
            owner.assets = new AbstractTableElement[assetRows.size()];
            owner.assets = (AbstractTableElement[])assetRows.toArray(owner.assets);

            owner.debts = new AbstractTableElement[debtRows.size()];
            owner.debts = (AbstractTableElement[])debtRows.toArray(owner.debts);

            Object[] args = new Object[2];
            args[0] = SystemUtil.getResourceString("Total");
            args[1] = SystemUtil.getResourceString("Capital");

            // Capital is summed over all projects rather than per project. getValueAt shows its
            // amounts but displays the Capital resource string instead of this label.
            owner.capital = owner.new TableElement(MessageFormat.format(SystemUtil.getResourceString("GroupAmountLabel"), args),
                getInitialCapitalAmount(), getCurrentCapitalAmount());
            // One row per project, plus one for the capital entry and one for totals. Example: two
            // projects with data give rows = 4, where rows 0 and 1 are projects, row 2 is capital
            // and row 3 is totals. Debts share the project row indices because they have the same
            // count as assets.
            rows = owner.assets.length + 2;
        }

        /**
         * Sums the opening money of every subject of the project whose balance group equals group.
         * Subjects without opening money are skipped. Subjects that have money but no group are
         * logged and skipped, so they drop out of the total instead of failing.
         */
        long getGroupInitialAmount(int group, AnnualData ad) {
            long amount = 0;

            for(Subject s : (List<Subject>)ad.getParent().getSubjects()) {
                SubjectMoney sm = ad.getInitialMoney(s.getId());
                if(sm == null) continue;

                SubjectGroup sg = ad.getParent().getGroupBySubject(sm.getId());
                if(sg == null) {
                    SystemUtil.logMessage("SubjectGroup not found : in TGroupBalance.");
                    continue;
                }

                // 資産と負債のみを勘定する
                if(sg.getBalanceGroup() == group) {
                    amount += sm.getMoney();
                }
            }

            return amount;
        }

        /**
         * Same walk as getGroupInitialAmount, but each amount comes from the subject's
         * current-money record evaluated against the slip manager.
         */
        long getGroupCurrentAmount(int group, AnnualData ad) {
            SlipManager slipman = owner.info.getSlipManager();
            long amount = 0;

            for(Subject s : (List<Subject>)ad.getParent().getSubjects()) {
                SubjectCurrentMoney scm = ad.getCurrentMoney(s.getId());
                if(scm == null) continue;

                SubjectGroup sg = ad.getParent().getGroupBySubject(scm.getId());
                if(sg == null) {
                    SystemUtil.logMessage("SubjectGroup not found : in TGroupBalance.");
                    continue;
                }

                if(sg.getBalanceGroup() == group) {
                    amount += scm.getCurrentAmount(slipman);
                }
            }

            return amount;
        }

        /**
         * Opening capital across all projects for the owner's year.
         */
        long getInitialCapitalAmount() {
            long capital = 0;

            List projects = owner.info.getProjectManager().getProjects();

            for(int i=0; i<projects.size(); ++i) {
                ProjectData p = (ProjectData)projects.get(i);
                AnnualData ad = p.getAnnual(owner.getYear());
                if(ad != null) {
                    List sms = ad.getInitialMoneys();

                    // only the first capital subject of each project is counted
                    for(int j=0; j<sms.size(); ++j) {
                        SubjectMoney sm = (SubjectMoney)sms.get(j);
                        // As in the group sums, a subject with no group is skipped.
                        SubjectGroup sg = p.getGroupBySubject(sm.getId());
                        if(sg != null && sg.getBalanceGroup() == SubjectGroup.CAPITAL) {
                            capital += sm.getMoney();
                            break;
                        }
                    }
                }
            }

            return capital;
        }
        
        /**
         * Current capital across all projects. As with the opening capital, only the first capital
         * subject in each project is added.
         */
        long getCurrentCapitalAmount() {
            SlipManager slipman = owner.info.getSlipManager();
            long capital = 0;

            List projects = owner.info.getProjectManager().getProjects();
            for(int i=0; i<projects.size(); ++i) {
                ProjectData p = (ProjectData)projects.get(i);
                AnnualData ad = p.getAnnual(owner.getYear());
                if(ad != null) {
                    List scms = ad.getCurrentMoneys();

                    for(int j=0; j<scms.size(); ++j) {
                        SubjectCurrentMoney scm = (SubjectCurrentMoney)scms.get(j);
                        SubjectGroup sg = p.getGroupBySubject(scm.getId());
                        if(sg != null && sg.getBalanceGroup() == SubjectGroup.CAPITAL) {
                            capital += scm.getCurrentAmount(slipman);
                            break;
                        }
                    }
                }
            }

            return capital;
        }
    
        /**
         * Columns 0 to 2 are the asset side and 3 to 5 the debt-and-capital side, so the Beginning
         * and End headings appear twice.
         */
        public String getColumnName(int col) {
            return columns[col];
        }

        /**
         * Every cell is returned as a String (a name or a formatted number), so all six columns
         * report String.
         */
        public Class getColumnClass(int col) {
            if(col >= 0 && col <= 5)
                return "".getClass();
            else
                return super.getColumnClass(col);
        }

        public int getColumnCount() {
            return 6;
        }

        public int getRowCount() {
            return rows;
        }

        /**
         * Row rows-1 is always the totals line. On the right side, row rows-2 is capital and lower
         * rows index debts; on the left side, lower rows index assets. Any other cell, such as
         * column 0 on the capital row, yields an empty string.
         */
        public Object getValueAt(int row, int col) {
            long sum = 0;

            switch(col) {
                case 0:
                    if(rows-1 == row) return SystemUtil.getResourceString("Total");
                    if(owner.assets.length > row) return owner.assets[row].getName();
                    break;

                case 1:
                    // Total opening assets are summed on every call, for example project rows of
                    // 1,000 and 500 give 1,500, formatted with the sheet's NF.
                    if(rows-1 == row) {
                        sum = 0;
                        for(int i=0; i<owner.assets.length; ++i)
                            sum += owner.assets[i].getInitMoney();

                        return owner.NF.format(sum);

                    } else if(owner.assets.length > row) {
                        if(owner.assets[row] == null)
                            return "";
                        else
                            return owner.NF.format(owner.assets[row].getInitMoney());
                    }
                    break;

                case 2:
                    if(rows-1 == row) {
                        sum = 0;
                        for(int i=0; i<owner.assets.length; ++i)
                            sum += owner.assets[i].getEndMoney();

                        return owner.NF.format(sum);

                    } else if(owner.assets.length > row) {
                        if(owner.assets[row] instanceof SpElement)
                            return "";
                        else
                            return owner.NF.format(owner.assets[row].getEndMoney());
                    }
                    break;

                case 3:
                    // The right side carries the Total label too, so the totals row is labelled on
                    // both halves.
                    if(rows-1 == row) {
                        return SystemUtil.getResourceString("Total");
                    
                    } else if(rows-2 == row) {
                        return SystemUtil.getResourceString("Capital");

                    } else if(owner.debts.length > row) {
                        return owner.debts[row].getName();
                    }

                    break;

                case 4:
                    // The right-hand total includes capital: debts of 300 and 200 with capital of
                    // 1,000 give an opening total of 1,500, directly comparable with column 1.
                    if(rows-1 == row) {
                        sum = 0;
                        for(int i=0; i<owner.debts.length; ++i)
                            sum += owner.debts[i].getInitMoney();

                        sum += owner.capital.getInitMoney();

                        return owner.NF.format(sum);

                    }  else if(rows-2 == row) {
                        return owner.NF.format(owner.capital.getInitMoney());

                    } else if(owner.debts.length > row) {
                        if(owner.debts[row] == null)
                            return "";
                        else
                            return owner.NF.format(owner.debts[row].getInitMoney());
                    }
                    break;

                case 5:
                    // End-of-period counterpart of column 4: current debts plus current capital.
                    if(rows-1 == row) {
                        sum = 0;
                        for(int i=0; i<owner.debts.length; ++i)
                            sum += owner.debts[i].getEndMoney();
                        sum += owner.capital.getEndMoney();

                        return owner.NF.format(sum);

                    } else if(rows-2 == row) {
                        return owner.NF.format(owner.capital.getEndMoney());
                        

                    } else if(owner.debts.length > row) {
                        if(owner.debts[row] == null)
                            return "";
                        else
                            return owner.NF.format(owner.debts[row].getEndMoney());
                    }
                    break;
            }

            return "";
        }
    }

    /**
     * info and year are assigned before initModel runs, because the BalanceModel constructor reads
     * owner.info and owner.getYear() at once.
     */
    public TGroupBalance(SystemInfo info, int year) {
        this.info = info;
        this.year = year;

        setModel(initModel());
    }

    int getYear() {
        return year;
    }

    /**
     * The year is stored before update() is called, so any later getYear call returns the new
     * value.
     */
    void setYear(int year) {
        this.year = year;
        update();
    }


    /**
     * The SheetTitleLite pattern receives the consolidated-accounts label as argument 0 and the
     * year as argument 1.
     */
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
                // A row line of 1 is reported only for the row just above the totals. With 4 model
                // rows, this is row 2, the capital row.
                if(model.getRowCount()-2 == row)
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

    protected AbstractTableModel initModel() {
        return new BalanceModel(this);
    }

    /**
     * One width per column, six entries to match getColumnCount: 12 for the name columns and 16
     * for the amount columns.
     */
    public int[] getChops() {
        return new int[]{12, 16, 16, 12, 16, 16};
    }

    /**
     * Name columns are marked "c" and amount columns "r", in the model's column order.
     */
    public String[] getAligns() {
        return new String[]{"c", "r", "r", "c", "r", "r"};
    }
}
