/*
 * Derives the capital subject's opening amount instead of storing it. The value is recomputed from
 * the other initial amounts in the same AnnualData on every call.
 */
package arg.money;

import java.util.Iterator;

/**
 * 資本勘定既入金
 */
public class SubjectMoney_Capital extends SubjectMoney {

    static final long serialVersionUID = -9105000074337116391L;

    public SubjectMoney_Capital(AnnualData parent, Subject subject) {
        super(parent, subject);
    }
    protected SubjectMoney_Capital(SubjectMoney_Capital money,
                                   AnnualData parent) {
        super(money, parent);
    }
    /**
     * Ignores the stored money field: it sums initial amounts in ASSETS groups and in DEBT groups
     * and returns the difference. For example, 800 in assets and 300 in debts give 500. Subjects
     * in other groups, and those whose group is missing, do not count.
     */
    public long getMoney() {
        Iterator ite = parent.getInitialMoneys().iterator();
        long assetsMoney = 0;
        long debtMoney = 0;
        while(ite.hasNext()) {
            SubjectMoney mny = (SubjectMoney)ite.next();
            SubjectGroup grp = parent.getParent().getGroupBySubject(mny.getId());
            if(grp == null) {
                System.err.println("SubjectGroup not found : in SubjectMoney_Capital");
                continue;
            }
            if(grp.getBalanceGroup() == SubjectGroup.ASSETS) {
                assetsMoney += mny.getMoney();
            }
            if(grp.getBalanceGroup() == SubjectGroup.DEBT) {
                debtMoney += mny.getMoney();
            }
        }
        return assetsMoney - debtMoney;
    }

    public SubjectMoney getCopy(AnnualData parent) {
        return new SubjectMoney_Capital(this, parent);
    }
}
