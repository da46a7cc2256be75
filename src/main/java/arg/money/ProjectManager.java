/*
 * Keeps every ProjectData sorted by id, hands out project ids from curPid and controls edits
 * through a lock, copy and commit cycle. lockProjectData locks the stored project and returns a
 * copy; the caller edits the copy and then either comitProjectData swaps it in and unlocks, or
 * cancelProjectData unlocks with nothing changed. Lock, cancel and commit each end by telling the
 * SlipManager through modify(year, projectId). saveClasses writes two objects, a list holding
 * curPid and then one save() list per project, and loadClasses reads them back in that order.
 */
package arg.money;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ProjectManager extends AbstractManager {

    /**
     * Sorted by id so IdComparator.search can find projects.
     */
    List projects;

    // 次に登録されるプロジェクトのID
    int curPid = 0;

    public ProjectManager(SystemInfo parent) {
        super(parent, parent.getProjectsFilename());

        projects = new ArrayList();
    }

    public List getProjects() {
        return projects;
    }

    public ProjectData makeProject(String name, String comment) {
        // The project is not added here; it joins the list only through comitProjectData. With
        // curPid 3 the new project gets id 3 and curPid becomes 4.
        return new ProjectData(curPid++, name, comment);
    }

    public void removeProject(int projectId) throws DataLockingException {

        // 事前にlock可能かチェック
        ProjectData data = lockProjectData(projectId);
        SlipManager manager = getParent().getSlipManager();

        if (data != null) {
            data = getProjectData(projectId);
            
            projects.remove(data);
            manager.removeProject(projectId);
        }
        // Runs even for an unknown id.
        manager.modify(-1, -1);
    }

    public ProjectData getProjectData(int projectId) {
        return (ProjectData) IdComparator.search(projects, projectId);
    }

    /**
     * プロジェクトデータをロックして、データのコピーを返す
     *
     * @throws DataLockingException
     */
    public ProjectData lockProjectData(int projectId)
            throws DataLockingException {
        ProjectData data = (ProjectData) IdComparator.search(projects,
                projectId);

        // An unknown project id gives null.
        if (data == null) return null;
        // Locked projects are refused; on success the copy is returned, so edits do not reach the
        // stored project before a commit.
        if (data.lock()) {
            modify(data.getCurYear(), projectId);
            return data.getCopy();
        }
        else {
            throw new DataLockingException("ProjectDataLocked");
        }
    }

    /**
     * プロジェクトデータのロックを解除する
     */
    public void cancelProjectData(ProjectData data) {
        // Looks up the stored project by the copy's id, since the stored one holds the lock.
        ProjectData orig = getProjectData(data.getId());

        orig.unlock();
        modify(orig.getCurYear(), orig.getId());
    }

    /**
     * 変更したプロジェクトデータのコミット
     */
    public void comitProjectData(ProjectData data) {
        ProjectData orig = getProjectData(data.getId());
        synchronized (this) {
            if (orig != null) {
                // A distinct copy replaces the stored project; passing the stored object itself
                // just unlocks it, and an id with no stored project is added as new.
                if (orig != data) {
                    orig.unlock();
                    projects.remove(orig);
                    projects.add(data);
                }
                else {
                    data.unlock();
                }
            }
            else {
                projects.add(data);
            }
            // Re-sorted because a replaced or new project is appended at the end.
            Collections.sort(projects, IdComparator.getInstance());
        }
        // Fetched again so modify reports the project now stored.
        orig = getProjectData(data.getId());
        modify(orig.getCurYear(), orig.getId());
    }

    public void modify(int year, int projectId) {
        getParent().getSlipManager().modify(year, projectId);
    }

    /**
     * 全プロジェクトを次年度化する
     */
    public void makeNextYear(SlipManager smanager) throws DataLockingException {
        for (Iterator iterator = projects.iterator(); iterator.hasNext();) {

            ProjectData data = (ProjectData) iterator.next();
            // If any project is already locked this throws, and projects handled earlier in the
            // loop stay advanced.
            lockProjectData(data.getId());
            AnnualData annual = data.getAnnual(data.getCurYear());
            annual.setClosedDate(new Date());

            // 新たな会計を作る
            AnnualData nextAnnual = data.makeNewAnnualData(data.getCurYear() + 1);

            // 繰越の設定
            for (int i = 0; i < annual.currentMoneys.size(); i++) {

                SubjectCurrentMoney scm = (SubjectCurrentMoney) annual.currentMoneys.get(i);
                SubjectGroup sg = data.getGroupBySubject(scm.getId());

                // Only assets and debts carry their closing amount into the next year.
                if (sg.getBalanceGroup() == SubjectGroup.ASSETS
                        || sg.getBalanceGroup() == SubjectGroup.DEBT) {
                    nextAnnual.getInitialMoney(scm.getId()).setMoney(
                            scm.getCurrentAmount(smanager));
                }
            }

            // The year moves on only after the carry-over has read the old year.
            data.setCurYear(data.getCurYear() + 1);

            // ロック解除
            cancelProjectData(data);
        }
    }

    public void loadClasses(ObjectInputStream in) throws Exception {
        // Only the first element, the next project id, is read from the manager list.
        List cManager = (List) in.readObject();
        curPid = ((Integer) cManager.get(0)).intValue();

        // プロジェクトデータの設定
        List pj = (List) in.readObject();
        
        for (Iterator iterator = pj.iterator(); iterator.hasNext();) {
            List aList = (List) iterator.next();
            // Each project is rebuilt by the no-argument constructor and then filled from its
            // saved list.
            ProjectData pd = new ProjectData();
            
            pd.load(aList);

            projects.add(pd);
        }
        
        Collections.sort(projects, IdComparator.getInstance());
    }

    protected void initByClean() {
        projects.clear();

        System.out.println("New project database was created.");
        ProjectData defaultProject = this.makeProject(SystemUtil.getResourceString("DefaultProject"),
                SystemUtil.getResourceString("DefaultProjectComment"));
        
        // Fills the new project's catalogues from the project resource file or the default one.
        ProjectMaker.make(defaultProject, getParent().getProjectResourceFilename());

        // Adds the project, since no stored project has its id yet.
        this.comitProjectData(defaultProject);

        System.out.println("Made a default project.");

    }

    public void saveClasses(ObjectOutputStream out) throws Exception {
        List pjList;

        List cManager = new LinkedList();
        cManager.add(new Integer(this.curPid));
        out.writeObject(cManager);

        pjList = new LinkedList();

        for (Iterator iterator = projects.iterator(); iterator.hasNext();) {
            ProjectData pd = (ProjectData) iterator.next();
            List aList = pd.save();
            pjList.add(aList);
        }
        
        out.writeObject(pjList);
    }
}
