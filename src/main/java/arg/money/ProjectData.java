/*
 * Holds one accounting project: its name, comment, receipt counter and current year, one
 * AnnualData per year, and three catalogues (subjects, subject groups, subject subgroups), each
 * with its own next-id counter. Each catalogue and the annual list are kept sorted with
 * IdComparator, because every lookup goes through IdComparator.search. Each add or remove of a
 * catalogue entry ends with syncAnnualData, which brings only the current year's AnnualData in
 * line with the catalogue. A removal first asks a SlipManager whether any slip uses the subject
 * and throws RemovalException if one does. save and load exchange a positional list of twelve
 * values whose order must match; getCopy builds an editable copy that the lock flag guards.
 */
package arg.money;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 各プロジェクトのデータ
 */
public class ProjectData implements Serializable, NumberIdentical, ReservableObject {

    /**
     * Fixed so that instances written by Java serialization stay readable while the class's serial
     * form is unchanged.
     */
    static final long serialVersionUID = -7499542006944819134L;

    // 一意の識別ID
    int pid;

    // プロジェクト名
    String name;

    // プロジェクトのコメント
    String comment;

    // 現在のレシート番号
    int curReceiptNumber;
    
    // 現在の年
    int curYear;

    // 各年度のデータ
    List annuals;

    //
    // 科目関係
    //
    List subjects;

    // 次に付加する科目のID
    int curSubjectId = 0;

    /**
     * Must stay sorted by id, since getSubjectGroup finds entries with IdComparator.search.
     */
    List subjectGroups;

    // 次に付加する科目グループのID
    int curSubjectGroupId = 0;

    /**
     * Sorted by id like the other catalogues; each entry carries its parent group's id, which
     * removeSubjectGroup uses to drop the group's subgroups.
     */
    List subjectSubgroups;

    // 次に付加する科目サブグループのID
    int curSubjectSubgroupId = 0;

    /**
     * Edit flag set by lock(); transient, so Java serialization does not write it, and save()
     * leaves it out too.
     */
    transient boolean lock = false;

    public ProjectData(int pid, String name, String comment) {
        // The no-argument constructor must run first so the lists exist before makeNewAnnualData
        // adds to annuals.
        this();
        this.pid = pid;
        this.name = name;
        this.comment = comment;
        this.curYear = SystemUtil.getYear();
        // Creates the current year's AnnualData at once, so syncAnnualData has an entry to work on
        // when the first subject is added.
        makeNewAnnualData(getCurYear());
    }

    /**
     * コピーコンストラクタ
     * 
     * @param orig
     *                コピーの元
     */
    protected ProjectData(ProjectData orig) {
        // Copies only the identity fields and the year; getCopy fills the catalogues, counters and
        // annual data afterwards.
        this();
        this.pid = orig.getId();
        this.name = orig.getName();
        this.comment = orig.getComment();
        this.curYear = orig.getCurYear();
    }

    public int getId() {
        return pid;
    }

    public void setCurYear(int curYear) {
        this.curYear = curYear;
    }

    public int getCurYear() {
        return curYear;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the name so the project shows by name wherever it is turned into a string.
     */
    public String toString() {
        return getName();
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setCurReceiptNumber(int number) {
        this.curReceiptNumber = number;
    }

    public int getCurReceiptNumber() {
        return this.curReceiptNumber;
    }

    /**
     * Returns the live list, so a caller that changes it changes this project.
     */
    public List getAnnuals() {
        return annuals;
    }

    /**
     * 年度の会計データを作る
     * 
     * @param y
     *                年度
     * @return 作成した年度会計データ
     */
    public AnnualData makeNewAnnualData(int y) {
        AnnualData annualData = null;

        // A year that already exists is not replaced: the method prints a warning and returns
        // null, which is why balanceSlips fetches the new year again with getAnnual.
        if (getAnnual(y) == null) {
            annualData = new AnnualData(this, y);

            synchronized (annuals) {
                annuals.add(annualData);
                // Annuals are searched with the year as the id, so sorting keeps getAnnual
                // working; adding year Y+1 after Y and Y+2 places it between them.
                Collections.sort(annuals, IdComparator.getInstance());
            }
        } else {
            System.err.println("Project " + getName()
                    + " has already had annual data...");
        }
        return annualData;
    }

    public List getSubjects() {
        return subjects;
    }

    /**
     * 新たに科目を作る
     * 
     * @param name
     *                名前
     * @param comment
     *                コメント
     * @param groupId
     *                科目グループ
     * @param subgroupId
     *                科目サブグループ
     */
    public Subject addSubject(String name, String comment, int groupId,
            int subgroupId) {
        Subject subject = null;

        synchronized (this) {
            // The id comes from curSubjectId, which only grows under the lock, so ids are unique
            // and a removed subject's id is never reused.
            subject = new Subject(curSubjectId, groupId, subgroupId, name, comment);
            curSubjectId++; // 科目ID ++
            subjects.add(subject);
            Collections.sort(subjects, IdComparator.getInstance());

            // Runs while still holding the lock, so the current year's data is synced with the
            // catalogue exactly as it now stands.
            syncAnnualData();
        }

        return subject;
    }

    /**
     * 科目の削除
     * 
     * @param subjectId
     *                削除する科目のId
     * @param manager
     *                伝票マネージャ
     */
    public void removeSubject(int subjectId, SlipManager manager)
            throws RemovalException {
        // The subject is looked up before the manager is checked, but a null manager is still
        // reported first.
        Subject subject = getSubject(subjectId);

        if (manager == null)
            throw new RemovalException("NullSlipManager");

        if (subject == null)
            throw new RemovalException("CannotFindSubject");

        // A subject that any slip uses is refused with "ExistSlip" and the catalogue is left
        // unchanged.
        if (isExistSlip(subjectId, manager)) {
            throw new RemovalException("ExistSlip");
        }

        synchronized (this) {
            subjects.remove(subject);

            syncAnnualData();
        }
    }

    private boolean isExistSlip(int subjectId, SlipManager manager) {
        // Fetches slip metadata for this project with year argument -1, passes it to
        // queryBySubject with the subject id as both ends of the range, and reports true when
        // getList yields any slip.
        List metaList = manager.query(-1, getId());

        manager.queryBySubject(subjectId, subjectId, metaList);

        if (!manager.getList(metaList).isEmpty())
            return true;

        return false;
    }

    public List getSubjectGroups() {
        return subjectGroups;
    }

    /**
     * 科目グループの作成
     * 
     * @param name
     *                名前
     * @param comment
     *                コメント
     * @param balanceGroup
     *                収支グループ
     */
    public SubjectGroup addSubjectGroup(String name, String comment,
            int balanceGroup) {
        SubjectGroup group = null;

        synchronized (this) {
            // Same id scheme as addSubject, using curSubjectGroupId; balanceGroup is stored on the
            // group as given.
            group = new SubjectGroup(curSubjectGroupId, name, comment, balanceGroup);
            curSubjectGroupId++;
            subjectGroups.add(group);
            Collections.sort(subjectGroups, IdComparator.getInstance());

            syncAnnualData();
        }

        return group;
    }

    /**
     * 科目グループの削除
     * 
     * @param groupId
     *                科目グループID
     * @param manager
     *                伝票マネージャ
     */
    public void removeSubjectGroup(int groupId, SlipManager manager)
            throws RemovalException {
        SubjectGroup group = getSubjectGroup(groupId);

        if (manager == null)
            throw new RemovalException("NullSlipManager");

        if (group == null) {
            throw new RemovalException("CannotFindSubjctGroup");
        }

        // チェック
        for (Iterator ite = subjects.iterator(); ite.hasNext();) {
            Subject subject = (Subject) ite.next();

            if (subject.getGroupId() == groupId) {
                if (isExistSlip(subject.getId(), manager))
                    throw new RemovalException("ExistSlip");
            }
        }

        // 所属科目の削除
        for (Iterator ite = subjects.iterator(); ite.hasNext();) {
            Subject subject = (Subject) ite.next();

            if (subject.getGroupId() == groupId) {
                ite.remove();
            }
        }

        // サブグループの削除
        for (Iterator ite = subjectSubgroups.iterator(); ite.hasNext();) {
            SubjectSubgroup subgroup = (SubjectSubgroup) ite.next();

            if (subgroup.getGroupId() == groupId) {
                ite.remove();
            }
        }

        synchronized (this) {
            subjectGroups.remove(group);

            syncAnnualData();
        }
    }

    public List getSubjectSubgroups() {
        return subjectSubgroups;
    }

    /**
     * 科目サブグループの作成
     * 
     * @param name
     *                名前
     * @param comment
     *                コメント
     */
    public SubjectSubgroup addSubjectSubgroup(String name, String comment,
            int groupId) {
        SubjectSubgroup subgroup = null;

        synchronized (this) {
            // Same id scheme as addSubject, using curSubjectSubgroupId; groupId links the subgroup
            // to its parent.
            subgroup = new SubjectSubgroup(curSubjectSubgroupId, groupId, name,
                    comment);
            curSubjectSubgroupId++;
            subjectSubgroups.add(subgroup);
            Collections.sort(subjectSubgroups, IdComparator.getInstance());

            syncAnnualData();
        }

        return subgroup;
    }

    /**
     * 科目サブグループの削除
     * 
     * @param subgroupId
     *                科目サブグループID
     * @param manager
     *                伝票マネージャ
     */
    public void removeSubjectSubgroup(int subgroupId, SlipManager manager)
            throws RemovalException {
        SubjectSubgroup subgroup = getSubjectSubgroup(subgroupId);

        // Unlike removeSubjectGroup, a missing subgroup is reported before a null manager.
        if (subgroup == null) {
            throw new RemovalException("CannotFindSubgroup");
        }

        if (manager == null)
            throw new RemovalException("NullSlipManager");

        // チェック
        for (Iterator ite = subjects.iterator(); ite.hasNext();) {
            Subject subject = (Subject) ite.next();

            if (subject.getSubgroupId() == subgroupId) {
                if (isExistSlip(subject.getId(), manager))
                    throw new RemovalException("ExistSlip");
            }
        }

        // Restarts the scan after each removal because removeSubject changes subjects during
        // iteration.
        boolean done = false;

        while (!done) {
            done = true;

            // 所属科目ごと削除
            for (Iterator ite = subjects.iterator(); ite.hasNext();) {
                Subject subject = (Subject) ite.next();

                if (subject.getSubgroupId() == subgroupId) {
                    // removeSubject checks slips again and runs syncAnnualData once for each
                    // subject it removes.
                    removeSubject(subject.getId(), manager);
                    done = false;
                    break;
                }
            }
        }

        synchronized (this) {
            subjectSubgroups.remove(subgroup);

            syncAnnualData();
        }
    }

    /**
     * Subjectを発見する
     * 
     * @param id
     *                Id
     * @return Subject
     */
    public Subject getSubject(int id) {
        // Relies on subjects being sorted by id; returns null when no subject has the id.
        return (Subject) IdComparator.search(subjects, id);
    }

    public AnnualData getAnnual(int y) {
        // The year serves as the AnnualData id, so getAnnual(Y) finds the data created by
        // makeNewAnnualData(Y).
        return (AnnualData) IdComparator.search(annuals, y);
    }

    /**
     * SubjectからSubjectGroupの検索
     * 
     * @param subjectId
     *                科目Id
     * @return SubjectGroup
     */
    public SubjectGroup getGroupBySubject(int subjectId) {
        // An unknown subject id, such as one removed after an earlier year was closed, gives null.
        Subject subject = getSubject(subjectId);
        return subject == null ? null : getSubjectGroup(subject.getGroupId());
    }

    /**
     * SubjectからSubjectSubgroupの検索
     * 
     * @param subjectId
     *                科目Id
     * @return SubjectSubgroup
     */
    public SubjectSubgroup getSubgroupBySubject(int subjectId) {
        return getSubjectSubgroup(getSubject(subjectId).getSubgroupId());
    }

    /**
     * SubjectGroupの検索
     * 
     * @param id
     *                Id
     * @return SubjectGroup
     */

    public SubjectGroup getSubjectGroup(int id) {
        // Relies on subjectGroups being sorted by id; null when absent.
        return (SubjectGroup) IdComparator.search(subjectGroups, id);
    }

    /**
     * SubjectSubgroupの検索
     * 
     * @param id
     *                Id
     * @return SubjectSubgroup
     */

    public SubjectSubgroup getSubjectSubgroup(int id) {
        return (SubjectSubgroup) IdComparator.search(subjectSubgroups, id);
    }

    /**
     * 流れ伝票にもとづき収支計算
     * 
     * @param slipManager
     *                伝票マネージャ
     */
    public void balanceSlips(SlipManager slipManager) {
        // The year is read before setCurYear moves it on at the end, so cAnnual stays the year
        // being closed.
        int currentYear = getCurYear();
        AnnualData cAnnual = getAnnual(currentYear);

        // Returns null if year Y+1 already exists; either way nAnnual is fetched by the lookup
        // below.
        makeNewAnnualData(currentYear + 1);

        AnnualData nAnnual = getAnnual(currentYear + 1);

        // SubjectCurrentMoneyから計算結果を得る
        for (Iterator iterator = getSubjects().iterator(); iterator.hasNext();) {
            Subject subject = (Subject) iterator.next();
            SubjectGroup sg = getGroupBySubject(subject.getId());
            SubjectCurrentMoney scm = cAnnual
                    .getCurrentMoney(subject.getId());

            // Closing amount of the subject for the current year, computed from the manager's
            // slips.
            CurrentAmountData adata = scm.getAmounts(slipManager);

            // 損益勘定ではない
            if (!sg.isClear()) {
                // 次年度の会計に流し込む
                nAnnual.getInitialMoney(subject.getId()).setMoney(
                        adata.getCurrentAmount());
            }
        }
        
        // The closed year is stamped first and the project then moves to Y+1, so later calls to
        // syncAnnualData work on the new year.
        cAnnual.setClosedDate(new Date());
        setCurYear(currentYear + 1);
    }

    /**
     * 予算実績対比
     */
    public CurrentAmountData calculate(SlipManager manager, int year,
            int subjectId) {
        AmountData data;
        AnnualData annualData = getAnnual(year);
        SubjectGroup group;
        long money;

        // Collects the slips of one year for this project and narrows them to the one subject
        // before adding them up.
        List list = manager.query(year, getId());

        manager.queryBySubject(subjectId, subjectId, list);
        data = manager.calculate(manager.getList(list), subjectId);

        group = getGroupBySubject(subjectId);
        // The group decides how credit and debit combine; if getTotalAmount gives 300 and the
        // year's opening money is 1000, the result carries 1300.
        money = group.getTotalAmount(data.getCreditAmount(), data
                .getDebitAmount())
                + annualData.getInitialMoney(subjectId).getMoney();

        return new CurrentAmountData(data, money);
    }

    public void syncAnnualData() {
        // Touches only the current year's AnnualData; earlier years keep the catalogue they were
        // closed with.
        getAnnual(getCurYear()).sync();
    }

    /**
     * 永続オブジェクトとなるための継承コンストラクタ
     */
    public ProjectData() {
        // Used alone by ProjectManager.loadClasses before load(); curYear stays 0 until load or a
        // caller sets it.
        curReceiptNumber = 0;

        curYear = 0;

        annuals = new ArrayList();

        subjects = new ArrayList();

        subjectGroups = new ArrayList();

        subjectSubgroups = new ArrayList();
    }

    /**
     * ロードする
     */
    public void load(List aList) {
        try {
            // The list must hold at least the twelve values save() writes, in that order; a
            // shorter list leaves the object as the constructor built it.
            if (aList.size() >= 12) {
                int pos = 0;

                pid = ((Integer) aList.get(pos++)).intValue();
                
                setCurYear(((Integer) aList.get(pos++)).intValue());

                setName((String) aList.get(pos++));
                setComment((String) aList.get(pos++));
                setCurReceiptNumber(((Integer) aList.get(pos++)).intValue());

                annuals = (List) aList.get(pos++);
                // Each loaded AnnualData is pointed back at this project.
                for (int i = 0; i < annuals.size(); i++) {
                    ((AnnualData) annuals.get(i)).setParent(this);
                }

                subjects = (List) aList.get(pos++);

                curSubjectId = ((Integer) aList.get(pos++)).intValue();

                subjectGroups = (List) aList.get(pos++);

                curSubjectGroupId = ((Integer) aList.get(pos++)).intValue();

                subjectSubgroups = (List) aList.get(pos++);

                curSubjectSubgroupId = ((Integer) aList.get(pos++)).intValue();

                // Sorted again so the id searches work even if the stored lists were out of order.
                Collections.sort(subjects, IdComparator.getInstance());
                Collections.sort(subjectSubgroups, IdComparator.getInstance());
                Collections.sort(subjectGroups, IdComparator.getInstance());
            }
        } catch (Exception e) {
            // Any failure, such as a wrong type at one position, is printed and swallowed, leaving
            // fields set up to that position.
            e.printStackTrace();
        }
    }
    
    /**
     * セーブする
     */
    public List save() {
        // The lists added are the live catalogue and annual lists themselves, not copies.
        List list = new LinkedList();

        list.add(new Integer(getId()));
        list.add(new Integer(getCurYear()));
        
        list.add(getName());
        list.add(getComment());
        list.add(new Integer(getCurReceiptNumber()));

        list.add(annuals);
        
        list.add(subjects);
        list.add(new Integer(curSubjectId));
        
        list.add(subjectGroups);
        list.add(new Integer(curSubjectGroupId));
        
        list.add(subjectSubgroups);
        list.add(new Integer(curSubjectSubgroupId));

        return list;
    }

    /**
     * プロジェクトデータのコピー
     */
    public ProjectData getCopy() {
        // コピーオブジェクトを作る
        ProjectData copy = new ProjectData(this);

        copy.setCurYear(getCurYear());
        // コピー
        copy.setCurReceiptNumber(getCurReceiptNumber());

        for (Iterator iterator = subjects.iterator(); iterator.hasNext();) {
            Subject subject = (Subject) iterator.next();
            // Each entry is copied with its own getCopy and appended in this project's order, so
            // the copy's lists stay sorted.
            copy.subjects.add(subject.getCopy());
        }
        // Counters are carried over so ids assigned in the copy continue from where this project
        // stopped.
        copy.curSubjectId = this.curSubjectId;

        for (Iterator iterator = subjectGroups.iterator(); iterator.hasNext();) {
            SubjectGroup sg = (SubjectGroup) iterator.next();
            copy.subjectGroups.add(sg.getCopy());
        }
        copy.curSubjectGroupId = this.curSubjectGroupId;

        for (Iterator iterator = subjectSubgroups.iterator(); iterator
                .hasNext();) {
            SubjectSubgroup ssg = (SubjectSubgroup) iterator.next();
            copy.subjectSubgroups.add(ssg.getCopy());
        }
        copy.curSubjectSubgroupId = this.curSubjectSubgroupId;

        for (Iterator iterator = annuals.iterator(); iterator.hasNext();) {
            AnnualData annualData = (AnnualData) iterator.next();
            // Each annual copy is given the new project as its parent.
            copy.annuals.add(annualData.getCopy(copy));
        }
        
        return copy;
    }

    /**
     * Test and set under the object's monitor: the first call returns true, any later call returns
     * false until unlock(), even from the same caller.
     */
    public synchronized boolean lock() {
        if (lock == true)
            return false;

        lock = true;

        return true;
    }

    public boolean isLocked() {
        return lock;
    }

    public synchronized void unlock() {
        // Clears the flag whoever set it.
        lock = false;
    }
}
