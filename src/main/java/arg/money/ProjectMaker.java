/*
 * Builds a project's subject tree from a ResourceBundle and writes the same tree back out as text.
 * make picks the bundle: the named file if it exists and loads, otherwise the bundled default, and
 * then init walks three levels of keys: "root" lists group names, each group's key lists its
 * subgroups, each subgroup's key lists its subjects. Extra keys per name carry a comment (name +
 * "@"), a balance group (name + "_group") and a special label (name + "_special"); labels turn
 * into numbers by matching index in the SystemUtil arrays. save writes the lists and these extra
 * keys in the same key scheme.
 */
package arg.money;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import jp.gr.java_conf.ccs2.io.EasyWriter;
import jp.gr.java_conf.ccs2.util.ResourceFile;
import jp.gr.java_conf.ccs2.util.StringUtil;

public class ProjectMaker {

    /**
     * プロジェクトリソースファイルを読み込んで、プロジェクトを初期化する
     *
     * @param data プロジェクト
     * @param filename プロジェクトのリソースファイル名
     */
    public static void make(ProjectData data, String filename) {
        ResourceBundle rb = null;

        // Keeps null away from new File.
        if (filename == null)
            filename = "";

        // A missing file falls back to the default bundle without logging; a file that exists but
        // cannot be read is logged first.
        if (!new File(filename).exists()) {
            rb = defaultResource();
        }
        else {
            rb = ResourceFile.getResourceFile(filename);

            if (rb == null) {
                SystemUtil.logMessage("Project resource file[" + filename
                        + "] not found...");
                rb = defaultResource();
            }
        }

        // Both sources failed, so the project is left with empty catalogues.
        if (rb == null) {
            SystemUtil.logMessage("Can not initialize the project ["
                    + data.getName() + "]...");
            return;
        }

        init(data, rb);
    }

    private static ResourceBundle defaultResource() {
        final String DEFAULT = "arg.money.defaultProject";

        ResourceBundle rb = null;

        try {
            // Looked up by base name on the class path; when it is missing, null is returned and
            // logged.
            rb = ResourceBundle.getBundle(DEFAULT);
        }
        catch (MissingResourceException e) {
            SystemUtil.logMessage("Default project resource file not found...");
        }
        return rb;
    }

    private static void init(ProjectData data, ResourceBundle rb) {
        // Holds the last value read, so the log shows the list being expanded: if group A's value
        // is "X Y" and key X is missing, "X Y" is logged.
        String line = "";

        try {
            String[] groups;
            String[] subgroups;
            String[] subjects;

            // 1段目のグループ
            line = rb.getString("root");

            groups = StringUtil.split(line);
            for (int i = 0; i < groups.length; i++) {
                String groupName = groups[i];
                // The group is added first so its id can go to its subgroups and subjects, whose
                // ids then follow the order of names in the resource.
                SubjectGroup group = data.addSubjectGroup(groupName,
                        getComment(rb, groupName), getBalanceGroup(rb,
                                groupName));

                line = rb.getString(groupName);
                subgroups = StringUtil.split(line);

                for (int j = 0; j < subgroups.length; j++) {
                    String subgroupName = subgroups[j];
                    SubjectSubgroup subgroup = data
                            .addSubjectSubgroup(subgroupName,
                                    getComment(rb, subgroupName), group
                                            .getId());

                    line = rb.getString(subgroupName);
                    subjects = StringUtil.split(line);

                    for (int k = 0; k < subjects.length; k++) {
                        String subjectName = subjects[k];
                        Subject subject = data.addSubject(subjectName,
                                getComment(rb, subjectName), group.getId(),
                                subgroup.getId());
                        subject.setSpecialLabel(getSpecialLabel(rb,
                                subjectName));
                    }
                }
            }
        }
        catch (MissingResourceException e) {
            SystemUtil.logMessage("Invalid resource file... : " + line);
            // Entries added before the missing key stay in the project; nothing is rolled back.
            return;
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static int getSpecialLabel(ResourceBundle rb, String subjectName) {
        // Both arrays are matched by index, so specialLabels must be at least as long as
        // specialValues.
        int specialValues[] = SystemUtil.getSpecialValues();
        String specialLabels[] = SystemUtil.getSpecialLabels();
        
        int specialLabel = 0;
        
        try {
            String s = rb.getString(subjectName + "_special");
            for (int i = 0; i < specialValues.length; i++) {
                // Case-insensitive, so "cash" and "CASH" pick the same value.
                if (s.compareToIgnoreCase(specialLabels[i]) == 0) {
                    specialLabel = specialValues[i];
                    break;
                }
            }
        } catch (MissingResourceException e) {
        }

        // 0 when the key is absent or no label matches.
        return specialLabel;
    }

    private static String getComment(ResourceBundle rb, String name) {
        String value = null;

        try {
            value = rb.getString(name + "@");
        }
        catch (MissingResourceException e) {
            // A missing comment key gives an empty comment, not an error.
            value = "";
        }
        return value;
    }

    private static int getBalanceGroup(ResourceBundle rb, String name) {
        int[] balanceGroups = SystemUtil.getBalanceGroupValues();
        String[] balanceGroupLabels = SystemUtil.getBalanceGroupLabels();

        // Defaults to the first balance group; a missing key is logged, while an unmatched label
        // falls back quietly.
        int val = balanceGroups[0];

        try {
            String s = rb.getString(name + "_group");

            for (int i = 0; i < balanceGroups.length; i++) {
                if (s.compareToIgnoreCase(balanceGroupLabels[i]) == 0) {
                    val = balanceGroups[i];
                    break;
                }
            }
        }
        catch (MissingResourceException e) {
            SystemUtil.logMessage("balance group label : " + name
                    + " not found");
        }

        return val;
    }

    public static void save(ProjectData data, String filename) {
        List lines = new LinkedList();

        // List lines are inserted at the front and comment or label lines appended, so with group
        // G holding S1 then S2 the file reads "root=G ", "G=S1 S2 ", "S2=...", "S1=...", followed
        // by the comment and label lines.
        String root = "root=";

        for (Iterator iterator = data.getSubjectGroups().iterator(); iterator
                .hasNext();) {
            SubjectGroup group = (SubjectGroup) iterator.next();
            root += group.getName() + " ";
            lines.add(transComment(group.getName(), group.getComment()));
            lines.add(transBalanceGroup(group.getName(), group
                    .getBalanceGroup()));

            String groupLine = group.getName() + "=";
            for (Iterator iter = data.getSubjectSubgroups().iterator(); iter
                    .hasNext();) {
                SubjectSubgroup subgroup = (SubjectSubgroup) iter.next();
                // Only subgroups of this group are listed; the subject loop below filters by
                // subgroup id the same way.
                if (subgroup.getGroupId() != group.getId())
                    continue;

                groupLine += subgroup.getName() + " ";
                lines.add(transComment(subgroup.getName(), subgroup
                        .getComment()));

                String subgroupLine = subgroup.getName() + "=";
                for (Iterator it = data.getSubjects().iterator(); it.hasNext();) {
                    Subject subject = (Subject) it.next();
                    if (subject.getSubgroupId() != subgroup.getId())
                        continue;

                    // Each listed name ends with a space, and init splits the value back into
                    // names.
                    subgroupLine += subject.getName() + " ";
                    lines.add(transComment(subject.getName(), subject
                            .getComment()));
                    lines.add(transSpecialLabel(subject.getName(), subject
                            .getSpecialLabel()));
                }

                lines.add(0, subgroupLine);
                lines.add("");
            }

            lines.add(0, groupLine);
            lines.add("");
        }

        lines.add(0, root);
        // Leaves a blank line between the header and the first key line.
        lines.add(0, "");

        EasyWriter ew = new EasyWriter(filename);

        // If the writer cannot be opened, nothing is written.
        if (!ew.isOk()) {
            SystemUtil.logMessage("Can not write resource file [" + filename
                    + "]");
            return;
        }

        ew.println("#######################");
        ew.println("# Project Resource file");
        ew.println("# [" + data.getName() + "]");
        for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
            ew.println(iterator.next().toString());
        }
        ew.close();
    }

    private static String transComment(String name, String comment) {
        // Produces the key that getComment reads back.
        return name + "@=" + comment;
    }

    /**
     * Inverse of getSpecialLabel; an unknown value is logged and comes back as an empty string,
     * which is written as a blank line.
     */
    private static String transSpecialLabel(String name, int specialValue) {
        int specialValues[] = SystemUtil.getSpecialValues();
        String specialLabels[] = SystemUtil.getSpecialLabels();
        
        for (int i = 0; i < specialValues.length; i++) {
            if (specialValues[i] == specialValue)
                return name + "_special=" + specialLabels[i];
        }
        
        SystemUtil
                .logMessage("GSpecial label not found. [" + specialValue + "]");

        return "";
    }

    /**
     * Inverse of getBalanceGroup, with the same empty-string result for an unknown value.
     */
    private static String transBalanceGroup(String name, int balanceGroup) {
        int[] groups = SystemUtil.getBalanceGroupValues();
        String[] labels = SystemUtil.getBalanceGroupLabels();

        for (int i = 0; i < groups.length; i++) {
            if (groups[i] == balanceGroup)
                return name + "_group=" + labels[i];
        }

        SystemUtil.logMessage("Group label not found. [" + balanceGroup + "]");

        return "";
    }
}
