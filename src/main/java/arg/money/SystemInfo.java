/*
 * Boots the application. It fixes the data file names, builds the five managers in a set order and
 * records them in managers. It then lets each manager load its data and finally runs each
 * manager's startup hook. onExit runs the exit hooks in that same list order. The getters expose
 * the managers and file names to the rest of the program.
 */
package arg.money;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SystemInfo {

    /**
     * Builds an instance with no managers and no file names: all manager fields stay null and the
     * managers list stays empty.
     */
    public SystemInfo(String a) {
    }

    public SystemInfo() {
        // File names must be set first, because the managers are built next and may read them
        // during initByLoad.
        initByDefault();

        securityManager = new SecurityManager(this); managers.add(securityManager);
        projectManager = new ProjectManager(this);   managers.add(projectManager);
        slipManager = new SlipManager(this);         managers.add(slipManager);
        reportManager = new ReportManager(this);     managers.add(reportManager);
        sessionManager = new SessionManager(this);   managers.add(sessionManager);

        // Every manager is built before any of them loads, so initByLoad can reach the other
        // managers through this object.
        Iterator ite = managers.iterator();
        while(ite.hasNext()) {
            AbstractManager am = (AbstractManager)ite.next();
            am.initByLoad();
        }
        onStartup();
    }

// 起動・終了処理

    protected void onStartup() {
        Iterator ite = managers.iterator();
        while(ite.hasNext()) {
            AbstractManager am = (AbstractManager)ite.next();
            am.onStartup();
        }
        Date date = new Date();
        System.out.println("System is started up at " + date.toString());
    }

    public void onExit() {
        Iterator ite = managers.iterator();
        while(ite.hasNext()) {
            AbstractManager am = (AbstractManager)ite.next();
            am.onExit();
        }
        Date date = new Date();
        System.out.println("System was terminated at " + date.toString());
    }

// Managerインターフェース

    public SessionManager getSessionManager() {
        return sessionManager;
    }
    public SecurityManager getSecurityManager() {
        return securityManager;
    }
    public ProjectManager getProjectManager() {
        return projectManager;
    }
    public SlipManager getSlipManager() {
        return slipManager;
    }
    public ReportManager getReportManager() {
        return reportManager;
    }

    SessionManager sessionManager;
    SecurityManager securityManager;
    ProjectManager projectManager;
    SlipManager slipManager;
    ReportManager reportManager;
    /**
     * Holds the managers in construction order: security, project, slip, report, session; startup
     * and exit both follow it.
     */
    List managers = new LinkedList();

// 各種ファイルの定義・取得

    String projectResource = null;
    String projectsFilename, slipsFilename, securityFilename, sessionLogFilename;

    public String getProjectResourceFilename() {
        return projectResource;
    }
    public String getProjectsFilename() {
        return projectsFilename;
    }
    public String getSlipsFilename() {
        return slipsFilename;
    }
    public String getSecurityFilename() {
        return securityFilename;
    }
    public String getSessionLogFilename() {
        return sessionLogFilename;
    }

    /**
     * Sets the default file names, which are relative to the working directory.
     */
    void initByDefault() {
        System.out.println("Startup...");
        projectsFilename = "projects.dat";
        slipsFilename = "slips.dat";
        securityFilename = "security.dat";
        sessionLogFilename = "sessionlog.dat";
    }

}
