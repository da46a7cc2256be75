/*
 * Routes logins to the user manager and permission questions to the group manager. Session-based
 * checks first validate the session through the session manager. That session manager is only
 * taken from the parent in onStartup, so those checks need that call first. Saving writes three
 * objects in order: an empty placeholder list, the user data and the group data. Loading reads
 * them back in the same order.
 */
package arg.money;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SecurityManager extends AbstractManager
{
	
	/**
	 * Each flag is a distinct bit, so flags can be OR-ed together without overlap; for example
	 * READABLE | EDITABLE is 0x05.
	 */
	public static final int READABLE  = 0x01;
	public static final int WRITABLE  = 0x02;
	public static final int EDITABLE  = 0x04;
	public static final int SETTLABLE = 0x08;
	public static final int ADMIN     = 0x10;
	
	UserManager userManager       = new UserManager(this);
	
	GroupManager groupManager = new GroupManager(this);
	
	SessionManager sessionManager;

	private SecurityManager(SystemInfo parent, String filename)
	{
		super(parent, filename);
	}
	
	public SecurityManager(SystemInfo parent)
	{
		// The file name comes from the parent, so this public constructor needs a non-null parent.
		this(parent, parent.getSecurityFilename());
	}
	
	public UserManager getUserManager()
	{
		return userManager;
	}
	
	public GroupManager getGroupManager()
	{
		return groupManager;
	}
	
	/**
	 * @params username ユーザ名
	 * @params passwd   パスワード
	 * @return ログインに成功したらユーザID, そうでなければ-1
	 */
	public int login(String username, String passwd)
	{
		return getUserManager().login(username, passwd);
	}
	
	public boolean getPermission(SessionData sdata, int pid, int action)
	{
		// A null, unregistered or uid-mismatched session is refused here, before any group is
		// consulted.
		if (!sessionManager.checkSession(sdata)) return false;
		return getPermission(sdata.getUid(), pid, action);
	}
	
	public boolean getAdminPermission(SessionData sdata)
	{
		if (sdata == null) return false;
		if (!sessionManager.checkSession(sdata)) return false;
		return getAdminPermission(sdata.getUid());
	}
		
	protected boolean getPermission(int uid, int pid, int action)
	{
		return getGroupManager().getPermission(uid, pid, action);
	}
	
	protected boolean getAdminPermission(int uid)
	{
		return getGroupManager().getAdminPermission(uid);
	}
	
	public List getPermittedProjects(int uid, int action)
	{
		// Tests every project known to the parent's project manager, keeping that iteration order;
		// the result holds ProjectData objects.
		Iterator it = getParent().getProjectManager().getProjects().iterator();
		List ret = new LinkedList();
		while(it.hasNext()) {
			ProjectData pd = (ProjectData)it.next();
			if (getPermission(uid, pd.getId(), action))
				ret.add(pd);
		}
		return ret;
	}
	
	public List getBelongingGroups(int uid)
	{
		Iterator it = getGroupManager().getGroups().iterator();
		List ret = new LinkedList();
		while(it.hasNext()) {
			GroupData gd = (GroupData)it.next();
			if (gd.isBelonging(uid))
				ret.add(gd);
		}
		return ret;
	}
	
	public void update()
	{
		// Passing -1 for both year and project makes the slip manager refresh every slip book and
		// notify its views with project -1.
		getParent().getSlipManager().modify(-1, -1);
	}
	
	public void onStartup()
	{
		// Until this runs the field is null, and the session-based permission methods would fail.
		sessionManager = getParent().getSessionManager();
	}
	
	public void main(String[] args)
	{
		// Uses the private constructor with a null parent, so nothing that calls getParent can
		// work on this instance.
		SecurityManager sm = new SecurityManager(null, "test_security.dat");
		sm.initByLoad();
	}
	
	public void initByClean()
	{
		userManager.initByClean();
		groupManager.initByClean();
		System.out.println("New security database was created.");
	}
	
	public void loadClasses(ObjectInputStream ois) throws Exception
	{
		// The first object is a placeholder written by saveClasses; it is read and discarded so
		// the two lists that follow are read in order.
		ois.readObject();	// unused
		// Users
		userManager.loadClasses((List)ois.readObject());
		// Groups
		groupManager.loadClasses((List)ois.readObject());
	}
	
	public void saveClasses(ObjectOutputStream oos) throws Exception
	{
		oos.writeObject(new LinkedList());	// unused
		oos.writeObject(userManager.saveClasses());
		oos.writeObject(groupManager.saveClasses());
	}
}
