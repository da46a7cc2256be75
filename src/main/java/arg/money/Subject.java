/*
 * Holds one account subject: its numeric id, the group and subgroup it belongs to, a display name,
 * a comment and a special label taken from the constants declared here. The id is fixed at
 * construction, while every other value can be changed through its setter. getCopy builds an
 * independent Subject with the same values, including the label.
 */
package arg.money;

import java.io.Serializable;

/*
 *  科目データクラス
 */
public class Subject implements NumberIdentical,
                                Serializable,
                                NameCommentObject {

    /**
     * Values for specialLabel; SystemUtil pairs them by index with display names such as
     * "Capital".
     */
    public static final int NORMAL_LABEL             = 0;
    public static final int CAPITAL_LABEL            = 1;
    public static final int DEPRECIATION_LABEL       = 2;
    public static final int GROUP_TRANSACTION_LABEL  = 3;

    static final long serialVersionUID = 6126270599398235535L;

    int sid;
    int groupId;
    int subgroupId;
    String name;
    String comment;
    /**
     * Starts as NORMAL_LABEL (0), because the constructor takes no label argument.
     */
    int specialLabel = 0;

    public Subject(int sid, int groupId, int subgroupId, String name, String comment) {
        this.sid = sid;
        setGroupId(groupId);
        setSubgroupId(subgroupId);
        setName(name);
        setComment(comment);
    }

    public int getId() {
        return sid;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
    public int getGroupId() {
        return groupId;
    }

    public void setSubgroupId(int subgroupId) {
        this.subgroupId = subgroupId;
    }
    public int getSubgroupId() {
        return subgroupId;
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

    public int getSpecialLabel() {
        return specialLabel;
    }
    public void setSpecialLabel(int specialLabel) {
        this.specialLabel = specialLabel;
    }

// Tools

    public Subject getCopy() {
        Subject buf = new Subject(getId(), getGroupId(), getSubgroupId(), getName(), getComment());
        // The label must be copied separately because the constructor always leaves it at
        // NORMAL_LABEL.
        buf.setSpecialLabel(getSpecialLabel());
        return buf;
    }

}
