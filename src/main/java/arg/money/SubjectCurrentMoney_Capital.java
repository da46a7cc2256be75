/*
 * Works out the day's capital balance as assets minus debts minus the other capital subjects.
 * calculate walks every subject in the project and looks up that subject's current-money record in
 * the parent annual data. It then looks up the subject's group and adds the record's amounts into
 * one of three buckets chosen by the group's balance group. getCopy rebinds a copy of this record
 * to another AnnualData.
 */
package arg.money;

import java.util.Iterator;

/**
 * 資本勘定既入金
 */
public class SubjectCurrentMoney_Capital extends SubjectCurrentMoney {

    static final long serialVersionUID = 2394022524896972489L;

    public SubjectCurrentMoney_Capital(AnnualData parent, Subject subject) {
        super(parent, subject);
    }
    protected SubjectCurrentMoney_Capital(SubjectCurrentMoney_Capital money,
                                          AnnualData parent) {
        super(money, parent);
    }

    /**
     * calculate daily current money
     */
    protected CurrentAmountData calculate(ProjectData prj, SlipManager slm) {
        // Iterates the project's full subject list; the money records themselves come from parent,
        // so both must describe the same subjects.
        Iterator ite = prj.getSubjects().iterator();
        CurrentAmountData assetsMoney = new CurrentAmountData();
        CurrentAmountData debtMoney = new CurrentAmountData();
        CurrentAmountData capitalMoney = new CurrentAmountData();
        while(ite.hasNext()) {
            Subject sub  = (Subject)ite.next();
            SubjectCurrentMoney acm = parent.getCurrentMoney(sub.getId());
            // Subjects without a current-money record in this year are ignored.
            if(acm == null) continue;
            SubjectGroup grp = parent.getParent().getGroupBySubject(acm.getId());
            // A subject whose group cannot be found is logged and left out of all three sums.
            if(grp == null) {
                SystemUtil.logMessage("SubjectGroup not found : in SubjectMoney_Capital");
                continue;
            }
            if(grp.getBalanceGroup() == SubjectGroup.ASSETS) {
            	assetsMoney.add(acm.getAmounts(slm));
            }
            if(grp.getBalanceGroup() == SubjectGroup.DEBT) {
            	debtMoney.add(acm.getAmounts(slm));
            }
            if(grp.getBalanceGroup() == SubjectGroup.CAPITAL) {
                // Capital subjects marked CAPITAL_LABEL are excluded from the capital sum, so
                // their own amounts never reduce the result.
                if(sub.getSpecialLabel() != Subject.CAPITAL_LABEL) { 
                	capitalMoney.add(acm.getAmounts(slm));
                }
            }
        }
        // For example, assets 1000, debts 300 and other capital 200 give 1000 - 300 - 200 = 500.
        CurrentAmountData ret = new CurrentAmountData();
        ret.add(assetsMoney);
        ret.sub(debtMoney);
        ret.sub(capitalMoney);
        return ret;
    }

    public SubjectCurrentMoney getCopy(AnnualData parent) {
        return new SubjectCurrentMoney_Capital(this, parent);
    }
}
