/*
 * Holds one subject group: id, name, comment and a balance group, which is one of ASSETS, DEBT,
 * CAPITAL, PROFIT or EXPENSE. The balance group decides two things. isClear reports whether a
 * group is a profit or expense group. getTotalAmount turns a debit/credit pair into a balance with
 * the sign that fits the group.
 */
package arg.money;

import java.io.Serializable;

/**
 * 科目グループデータクラス
 */
public class SubjectGroup implements NumberIdentical,
                                     Serializable,
                                     NameCommentObject {

    static final long serialVersionUID = 3113927724053180344L;

    /**
     * The five values are contiguous from 0 to 4, and setBalanceGroup's range check depends on
     * that.
     */
    public static final int ASSETS  = 0;
    public static final int DEBT    = 1;
    public static final int CAPITAL = 2;
    public static final int PROFIT  = 3;
    public static final int EXPENSE = 4;

    int groupId;
    String name;
    String comment;
    int balanceGroup;

    public SubjectGroup(int groupId, String name, String comment, int balanceGroup) {
        this.groupId = groupId;
        setName(name);
        setComment(comment);
        setBalanceGroup(balanceGroup);
    }

    public int getId() {
        return groupId;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public String toString() {
        return getName();
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
    public String getComment() {
        return comment;
    }

    public int getBalanceGroup() {
        return balanceGroup;
    }
    public void setBalanceGroup(int grp) {
        // Out-of-range values are silently ignored; in the constructor that leaves the field at
        // its default 0, which is ASSETS.
        if(grp < ASSETS || grp > EXPENSE) return;
        this.balanceGroup = grp;
    }
    public boolean isClear() {
        // Only PROFIT and EXPENSE give true.
        boolean ret = false;
        switch(getBalanceGroup()) {
            case ASSETS:
            case DEBT:
            case CAPITAL:
                break;
            case PROFIT:
            case EXPENSE:
                ret = true;
                break;
            default:
                System.err.println("Invalid group label : " + getName());
                break;
        }
        return ret;
    }
    /**
     * Returns debit minus credit, negated for DEBT, CAPITAL and PROFIT; for example, a DEBT group
     * with debit 200 and credit 500 gives (200 - 500) * -1 = 300.
     */
    public long getTotalAmount(long debit, long credit) {
        long sign = 1;
        switch(getBalanceGroup()) {
            case ASSETS:
            case EXPENSE:
                sign = +1;
                break;
            case DEBT:
            case CAPITAL:
            case PROFIT:
                sign = -1;
                break;
            default:
                System.err.println("Invalid group label : " + getName());
                break;
        }
        return (debit - credit) * sign;
    }

// Tools

    public SubjectGroup getCopy() {
        return new SubjectGroup(getId(), getName(), getComment(), getBalanceGroup());
    }

}
