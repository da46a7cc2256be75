/*
 * Stores the opening amount for one subject in one AnnualData, keyed by the subject id. The copy
 * constructor and getCopy carry the id and amount over to a different parent.
 */
package arg.money;

import java.io.Serializable;

/**
 * 科目対応既入金
 */
public class SubjectMoney implements NumberIdentical, Serializable {

    static final long serialVersionUID = -713903483366229506L;

    int sid;
    long money;
    AnnualData parent;

    public SubjectMoney(AnnualData parent, Subject subject) {
        this.parent = parent;
        this.sid = subject.getId();
        this.money = 0L;
    }

    protected SubjectMoney(SubjectMoney original, AnnualData parent) {
        this.parent = parent;
        this.sid = original.getId();
        this.money = original.getMoney();
    }

    public int getId() {
        return sid;
    }

    /**
     * 現在入金を設定
     */
    public void setMoney(long money) {
        this.money = money;
        // Changing the amount zeroes lastCalculated on the matching current-money record, so
        // parent must hold one for sid.
        parent.getCurrentMoney(sid).lastCalculated.setTime(0L);
    }

    public long getMoney() {
        return money;
    }

    public String toString() {
        return getClass().getName() + ":" + sid +
               "   money:" + money;
    }
    
    // Tools

    public SubjectMoney getCopy(AnnualData parent) {
        return new SubjectMoney(this, parent);
    }
}
