/*
 * Models one transfer slip: id, year, date, receipt number, project and user ids, and an ordered
 * list of ASlipLine entries. Each new line is linked to this slip and to the line before it, so
 * lines are only added through addLine. removeLine rebuilds the whole list to keep those links
 * correct. A slip always holds at least one line, because setLines adds a placeholder to an empty
 * list. save and load write and read the fields as a flat list in a fixed order. lock and unlock
 * mark a slip as being edited.
 */
package arg.money;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jp.gr.java_conf.ccs2.util.StringUtil;

/**
 * 振替伝票
 */
public class TransferSlip implements NumberIdentical,ReservableObject {

    public TransferSlip() {
        // Passing null makes setLines create a new list holding one placeholder line.
        this(null);
    }

    public TransferSlip(List lines) {
        setLines(lines);
    }

    public TransferSlip(int tid, int year, int receiptNumber,
                        int pid, int uid, List lines) {
        // Lines are set first, then the date is stamped with the current time; lastmodified was
        // already set when the object was created.
        this(lines);
        this.tid = tid;
        setYear(year);
        setDate(new Date());
        setReceiptNumber(receiptNumber);
        setPid(pid);
        setUid(uid);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer("----------------");
        buf.append("TSlip # " + StringUtil.datej(date)).append("\n");
        for(int i=0;i < lines.size();i++) {
            buf.append(((ASlipLine)lines.get(i)).toString()).append("\n");
        }
        return buf.toString();
    }

// Data Management Interface

    public TransferSlip getCopy() {
        TransferSlip buf = new TransferSlip();
        copyTo(buf);
        return buf;
    }
    /**
     * Copies the header fields and a fresh Date, then rebuilds the lines through addLine so each
     * copy is linked to buf. Elements are copied with getCopy, and absent sides pass as null.
     * lastmodified and the lock flag are not copied. date must not be null here.
     */
    public void copyTo(TransferSlip buf) {
        buf.tid = tid;
        buf.year = year;
        buf.date = new Date(date.getTime());
        buf.receiptNumber = receiptNumber;
        buf.pid = pid;
        buf.uid = uid;
        // Clearing also drops buf's placeholder line, so buf ends with exactly the copied lines.
        if(buf.getLines() != null) {
            buf.getLines().clear();
        } else {
            buf.setLines(null);
        }
        Iterator ite = getLines().iterator();
        while(ite.hasNext()) {
            ASlipLine line = (ASlipLine)ite.next();
            SlipElement bufleft = null;
            if(line.existLeft()) {
                bufleft = line.getLeft().getCopy();
            }
            SlipElement bufright = null;
            if(line.existRight()) {
                bufright = line.getRight().getCopy();
            }
            buf.addLine(line.getSummary(), bufleft, bufright);
        }
    }

// ユニークのキー定義

    int tid;

    public int getId() {
        return tid;
    }

// 日付の定義

    int year;
    Date date;
    /**
     * Starts at construction time; modify() updates this same Date object in place, so anything
     * holding it sees the change.
     */
    Date lastmodified = new Date();

    public void setYear(int year) {
        this.year = year;
    }
    public int getYear() {
        return year;
    }

    public void setDate(Date date) {
        this.date = date;
    }
    public Date getDate() {
        return date;
    }

    public void setLastmodified(Date d) {
        lastmodified = d;
    }
    public Date getLastmodified() {
        return lastmodified;
    }
    public void modify() {
        lastmodified.setTime(System.currentTimeMillis());
    }

// 伝票番号

    int receiptNumber;

    public void setReceiptNumber(int receiptNumber) {
        this.receiptNumber = receiptNumber;
    }
    public int getReceiptNumber() {
        return receiptNumber;
    }

// プロジェクトと作成者を識別する項目

    int pid, uid;

    public void setPid(int pid) {
        this.pid = pid;
    }
    public int getPid() {
        return pid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
    public int getUid() {
        return uid;
    }

// 明細の保持

    List lines;
    
    public void setLines(List list) {
        // The given list is kept as is, not copied, so the caller's list and this slip share
        // contents.
        if(list == null) {
            lines = new LinkedList();
        } else {
            lines = list;
        }
        // 最初の空行追加
        if(lines.size() == 0) {
            addLine("", new SlipElement(-1, 0L), new SlipElement(-1, 0L));
        }
    }
    public List getLines() {
        return lines;
    }
    
    // 行の走査取り出し
    
    /** 対象科目が左辺に存在する行があるか確認 */
    public boolean existsSlipLineByLeftSubject(int sid) {
        // Calls getLeft() on every line, so each line is expected to hold a left element.
        for(int i=0;i < lines.size();i++) {
            ASlipLine line = (ASlipLine)lines.get(i);
            if(line.getLeft().getId() == sid) return true;
        }
        return false;
    }
    /** 対象科目が左辺に存在する行を取り出す */
    public Iterator getSlipLineByLeftSubject(int sid) {
        List arr = new LinkedList();
        for(int i=0;i < lines.size();i++) {
            ASlipLine line = (ASlipLine)lines.get(i);
            if(line.getLeft().getId() == sid) {
                arr.add(line);
            }
        }
        // Returns null rather than an empty iterator when no line matches.
        if(arr.size() == 0) return null;
        return arr.iterator();
    }

    /** 対象科目が右辺に存在する行があるか確認 */
    public boolean existsSlipLineByRightSubject(int sid) {
        for(int i=0;i < lines.size();i++) {
            ASlipLine line = (ASlipLine)lines.get(i);
            // Same as the left-side check, on each line's right element.
            if(line.getRight().getId() == sid) return true;
        }
        return false;
    }
    /** 対象科目が右辺に存在する行を取り出す */
    public Iterator getSlipLineByRightSubject(int sid) {
        List arr = new LinkedList();
        for(int i=0;i < lines.size();i++) {
            ASlipLine line = (ASlipLine)lines.get(i);
            if(line.getRight().getId() == sid) {
                arr.add(line);
            }
        }
        // Returns null rather than an empty iterator when no line matches.
        if(arr.size() == 0) return null;
        return arr.iterator();
    }

    public ASlipLine getASlipLine(int n) {
        // Throws IndexOutOfBoundsException for n outside 0 to size - 1.
        return (ASlipLine)lines.get(n);
    }

// 明細行の追加・削除  (終端は空白と仮定)

    public ASlipLine addLine(String summary, SlipElement left, SlipElement right) {
        // The current last line becomes the new line's predecessor; the first line gets null.
        ASlipLine pre = null;
        if(lines.size() != 0) {
            pre = (ASlipLine)lines.get(lines.size()-1);
        }
        ASlipLine l = new ASlipLine(this, pre, summary, left, right);
        lines.add(l);
        return l;
    }

    public void removeLine(ASlipLine l) {
        // A line with no forward link is left in place.
        if(l.getForward() == null) return;
        lines.remove(l);
        // The remaining lines are snapshotted and re-added so each predecessor link is rebuilt
        // after the removal.
        Object[] ary = lines.toArray();
        lines.clear();
        for(int i=0;i < ary.length;i++) {
            ASlipLine old = (ASlipLine)ary[i];
            if(old == null) continue;
            SlipElement left = null;
            SlipElement right = null;
            if(old.existLeft()) left = old.getLeft();
            if(old.existRight()) right = old.getRight();
            ASlipLine added = addLine(old.getSummary(), left, right);
            // The line that ends up with no forward link gets placeholder elements for any side it
            // lacks.
            if(added.getForward() == null) {
                if(!added.existLeft()) {
                    added.setLeft(new SlipElement(-1, 0L));
                }
                if(!added.existRight()) {
                    added.setRight(new SlipElement(-1, 0L));
                }
            }
        }
        // An emptied list gets the placeholder line again.
        if(lines.size() == 0) {
            setLines(null);
        }
    }

// 伝票のロード・セーブ

    public void load(List ls) {
        try {
            // Expects the seven fields in save order; an eighth, lastmodified, is optional.
            // Shorter lists are ignored, and any exception is printed, which can leave earlier
            // fields already changed.
            if(ls.size() >= 7) {
                Iterator ite = ls.iterator();
                tid = (Integer)ite.next();
                setYear((Integer)ite.next());
                setDate((Date)ite.next());
                setReceiptNumber((Integer)ite.next());
                setPid((Integer)ite.next());
                setUid((Integer)ite.next());
                // The loaded list is used directly; each line's parent is then repointed to this
                // slip.
                lines = (List)ite.next();
                for(int i=0;i < lines.size();i++) {
                    ((ASlipLine)lines.get(i)).setParent(this);
                }
                if(ite.hasNext()) {
                    setLastmodified((Date)ite.next());
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the fields in the order load reads them, with lastmodified last; the lines list is
     * stored itself, not copied.
     */
    public List save() {
        List ret = new LinkedList();
        ret.add(new Integer(getId()));
        ret.add(new Integer(getYear()));
        ret.add(getDate());
        ret.add(new Integer(getReceiptNumber()));
        ret.add(new Integer(getPid()));
        ret.add(new Integer(getUid()));
        ret.add(lines);
        ret.add(getLastmodified());
        return ret;
    }

    // Locks datas during its editing
    
    boolean lock = false;
    /**
     * Test-and-set under the object monitor: false means another holder already has the lock.
     * isLocked reads the flag without synchronizing.
     */
    public synchronized boolean lock() {
        if(lock) return false;
        lock = true;
        return true;
    }
    public boolean isLocked() {
        return lock;
    }
    public synchronized void unlock() {
        lock = false;
    }

}
