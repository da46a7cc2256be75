/*
 * Tracks live user sessions and keeps a bounded log of session events. login keeps showing the
 * login shell until the security manager accepts the name and password or the user cancels.
 * addSession then registers a session under a fresh id, allowing one session per user.
 * checkSession compares a client's SessionData with the registered one. onStartup attaches a view
 * to the slip manager's document, so each slip change reaches every session's updateData. Only the
 * log list is persisted, and saving also writes it as text.
 */
package arg.money;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jp.gr.java_conf.ccs2.frame.CView;
import jp.gr.java_conf.ccs2.frame.Document;
import jp.gr.java_conf.ccs2.frame.View;
import jp.gr.java_conf.ccs2.io.EasyWriter;
import jp.gr.java_conf.ccs2.util.StringUtil;

public class SessionManager extends AbstractManager
{
	/**
	 * Re-sorted with IdComparator after each add; getSessionData looks sessions up by id through
	 * IdComparator.search.
	 */
	List sessions;
	/**
	 * Incremented for every session object created, including one discarded because its user
	 * cannot be resolved; it is not saved.
	 */
	int curSessionId = 0;
	
	List logs;
	/**
	 * After an add takes the list to 301 entries, the oldest entry is dropped so at most 300
	 * remain.
	 */
	int maxLog = 300;
	View view;
	
	/**
	 * MessageFormat patterns: {0} is the user name, {1} the access point and {2} the current time;
	 * the leading symbol marks the event kind.
	 */
	static final String openLog  = "+ : {0} opened from {1} at {2}";
	static final String closeLog = "- : {0} closed from {1} at {2}";
	static final String failLog  = "* : {0} login failed from {1} at {2}";
	static final String invalidSessionLog = "! : {0} invalid session from {1} at {2}";
	
	public SessionManager(SystemInfo parent)
	{
		super(parent, parent.getSessionLogFilename());
		
		sessions = new ArrayList();
	}
		
	public void login(RuntimeInformation rinfo)
	{
		if (rinfo == null) return;
		
		int uid;
		
		LoginShell ls = rinfo.getShellFactory().getLoginShell();
		// Each rejected attempt shows a message and logs the entered name; cancelling the shell
		// returns without creating a session.
		for ( ; ; ) {
			ls.show();
			if (!ls.isOk()) return;
			uid = getParent().getSecurityManager().login(ls.getName(), ls.getPassword());
			if (uid != -1) break;
			rinfo.getShellFactory().showMessage(SystemUtil.getResourceString("InvalidPassword"));
			log(failLog, rinfo, ls.getName());
		}
		
		// The returned session is not used here, and a refused session gives null.
		addSession(rinfo, uid);
	}
	
	public boolean checkSession(SessionData sdata)
	{
		try {
		if (sdata == null) return false;
		SessionData sd = getSessionData(sdata.getId());
		if (sd == null) {
			UserData ud = sdata.getUser();
			String name = "(unknown)";
			if (ud != null) {
				name = ud.getName();
			}
			log(invalidSessionLog, sdata.getRuntimeInformation(), name);
			return false;
		}
		
		// A session found by id but holding another uid is refused without a log entry.
		if (sd.getUid() != sdata.getUid()) return false;
		return true;
		} catch (RuntimeException e) {
			log("Error : " + e.getClass().getName() + " [" + e.getMessage() + "]");
			e.printStackTrace();
			return false;
		}
	}
	
	public SessionData addSession(RuntimeInformation rinfo, int uid)
	{
		// A user who already has a session gets a message and null; no session id is used up in
		// that case.
		if (getSessionDataByUser(uid) != null) {
			rinfo.getShellFactory().showMessage(SystemUtil.getResourceString("HadBeenLogin"));
			return null;
		}
		
		// Post-increment, so the first session gets id 0.
		SessionData sd = new SessionData(uid, curSessionId++, this, rinfo);
		sessions.add(sd);
		Collections.sort(sessions, IdComparator.getInstance());
		
		UserData ud = sd.getUser();
		// A uid that yields no user is logged as invalid, removed again and never started.
		if (ud != null) {
			// session data is correct.
			String name = ud.getName();
			log(openLog, sd.getRuntimeInformation(), name);
			sd.startup();
			return sd;
		} else {
			// session data is corrupted.
			log(invalidSessionLog, sd.getRuntimeInformation(), "<unknown>");
			log("Connection refused.");
			sessions.remove(sd);
		}
		
		return null;
	}
	
	public void removeSession(int sid)
	{
		SessionData sd = getSessionData(sid);
		if (sd == null) return;
		// Removed before logging; without a resolvable user nothing is logged.
		sessions.remove(sd);
		UserData ud = sd.getUser();
		if (ud != null) {
			log(closeLog, sd.getRuntimeInformation(), ud.getName());
		}
	}
	
	public List getSessions()
	{
		return sessions;
	}
	
	public View getView()
	{
		// The view only exists after onStartup.
		if (view == null) throw new NullPointerException();
		return view;
	}
	
	public SessionData getSessionData(int sid)
	{
		return (SessionData)IdComparator.search(sessions, sid);
	}
	
	public SessionData getSessionDataByUser(int uid)
	{
		Iterator it = sessions.iterator();
		for ( ; it.hasNext() ; ) {
			SessionData ret = (SessionData)it.next();
			if (ret.getUid() == uid) return ret;
		}
		return null;
	}
	
	void log(String fmt, RuntimeInformation rinfo, String username)
	{
		String access = "(null)";
		if (rinfo != null)
			access = rinfo.getAccessPoint();
		String[] log = new String[] { 
			username,
			access,
			StringUtil.dateTimej(new Date())};
		String msg = MessageFormat.format(fmt, log);
		log(msg);
	}
	
	public void log(String fmt)
	{
		// logs is null until loadClasses or initByClean has run, so logging before either would
		// fail.
		logs.add(fmt);
		System.out.println(fmt);
		if (maxLog < logs.size()) {
			logs.remove(0);
		}
	}
	
	public void onStartup()
	{
		SlipManager sm = getParent().getSlipManager();
		view = new SessionView(this, sm.getDocument());
	}
	
	public void onExit()
	{
		// Always takes index 0, so the loop only ends if terminate removes the session from this
		// list.
		for ( ; sessions.size() > 0; ) {
			SessionData sd = (SessionData)sessions.get(0);
			sd.terminate();
		}
		super.onExit();
	}

	public void loadClasses(ObjectInputStream ois) throws Exception
	{
		// The loaded list replaces the current one; the 300-entry cap is only applied on the next
		// add.
		logs = (List)ois.readObject();
	}
	
	public void initByClean()
	{
		logs = new LinkedList();
	}
	
	public void saveClasses(ObjectOutputStream oos) throws Exception
	{
		oos.writeObject(logs);
		// write the log out as text
		EasyWriter eout = new EasyWriter("session_log.txt");
		Iterator vi = logs.iterator();
		for ( ; vi.hasNext(); ) {
			String log = (String)vi.next();
			eout.println(log);
		}
		eout.close();
	}
	
	/**
	 * Passes document updates on to every session.
	 */
	static class SessionView extends CView
	{
		private final SessionManager sm;
		
		public SessionView(SessionManager sm, Document d)
		{
			super(d);
			this.sm = sm;
		}
		
		public void update(Object obj)
		{
			// The document passes the project id as an Integer, as SlipManager.modify does; it may
			// be -1.
			int pid = ((Integer)obj).intValue();
			sm.updateSessions(pid);
		}
	}
	
	void updateSessions(int pid)
	{
		Iterator it = getSessions().iterator();
		while (it.hasNext()) {
			SessionData sdata = (SessionData)it.next();
			sdata.updateData(pid);
		}
	}
}
