/*
 * Serializable record of a subject subgroup: its own id, the id of the group it belongs to, and a
 * name and comment that can still be changed. toString gives the name so the object can appear
 * directly in lists. getCopy makes a new object with the same four values.
 */
package arg.money;

import java.io.Serializable;

/**
 * 科目サブグループデータクラス
 */
public class SubjectSubgroup implements NumberIdentical,
                                        Serializable,
                                        NameCommentObject {

    /**
     * Keeping this value fixed lets saved files written before compatible changes to the class
     * still be read.
     */
    static final long serialVersionUID = 5518036710386312507L;

    int subgroupId;
    int groupId;
    String name;
    String comment;

    public SubjectSubgroup(int subgroupId, int groupId, String name, String comment) {
        this.subgroupId = subgroupId;
        this.groupId = groupId;
        setName(name);
        setComment(comment);
    }

    public int getId() {
        return subgroupId;
    }

    public int getGroupId() {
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

// Tools

    public SubjectSubgroup getCopy() {
        return new SubjectSubgroup(getId(), getGroupId(), getName(), getComment());
    }

}
