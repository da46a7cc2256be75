/*
 * Caches one subject's current amounts for one fiscal year of a project and recalculates them only
 * when the slip book changes. getAmounts compares lastCalculated with SlipManager.getLastModified
 * for the parent AnnualData's year and project. When the cache is not strictly newer, it asks
 * ProjectData.calculate and stamps the current time. A copy made by getCopy keeps only the subject
 * id and starts with no amounts and a zero timestamp, so it recalculates on first use.
 */
package arg.money;

import java.io.Serializable;
import java.util.Date;

/**
 * 科目対応現在金額。伝票帳が変わったときだけ計算しなおす。
 */
public class SubjectCurrentMoney implements NumberIdentical, Serializable {

    static final long serialVersionUID = -2937612401587305526L;

    int sid;
    AnnualData parent;
    CurrentAmountData amounts;
    /**
     * Time of the last calculation; 0 forces the next getAmounts to calculate.
     */
    Date lastCalculated = new Date(0L);

    public SubjectCurrentMoney(AnnualData parent, Subject subject) {
        this.parent = parent;
        this.sid = subject.getId();
    }

    protected SubjectCurrentMoney(SubjectCurrentMoney original, AnnualData parent) {
        this.parent = parent;
        this.sid = original.getId();
    }

    public int getId() {
        return sid;
    }

    /**
     * 現在金額。その年度・プロジェクトの伝票帳が最後の計算の後に変わっていれば計算しなおす。
     */
    public CurrentAmountData getAmounts(SlipManager slm) {
        ProjectData prj = parent.getParent();
        Date modified = slm.getLastModified(parent.getYear(), prj.getId());
        // Using !after means that equal times also recalculate, so a slip change in the same
        // millisecond as the last calculation still takes effect.
        if (!lastCalculated.after(modified)) {
            amounts = calculate(prj, slm);
            lastCalculated.setTime(System.currentTimeMillis());
        }
        return amounts;
    }

    public long getCurrentAmount(SlipManager slm) {
        return getAmounts(slm).getCurrentAmount();
    }

    /**
     * calculate daily current money
     */
    protected CurrentAmountData calculate(ProjectData prj, SlipManager slm) {
        return prj.calculate(slm, parent.getYear(), sid);
    }

    public String toString() {
        return getClass().getName() + ":" + sid + "   " + amounts;
    }

    // Tools

    public SubjectCurrentMoney getCopy(AnnualData parent) {
        return new SubjectCurrentMoney(this, parent);
    }
}
