package arg.money;

/**
 * One logged-in session: the user, where it comes from, and the shell it shows.
 */
public class SessionData implements NumberIdentical {
	int uid;
	int sessionId;
	SessionManager parent;
	RuntimeInformation rinfo;
	UserShell shell;
	boolean terminated = false;
	
	/**
	 * The shell is not made here; until startup() runs, updateData does nothing.
	 */
	public SessionData(int uid, int sessionId, SessionManager parent, RuntimeInformation rinfo)
	{
		this.uid = uid;
		this.sessionId = sessionId;
		this.parent = parent;
		this.rinfo = rinfo;
	}
	
	public int getId()
	{
		return sessionId;
	}
	
	public int getUid()
	{
		return uid;
	}
	
	/**
	 * null when the uid is not a registered user.
	 */
	public UserData getUser()
	{
		return parent.getParent().getSecurityManager().getUserManager().getUser(uid);
	}
	
	public RuntimeInformation getRuntimeInformation()
	{
		return rinfo;
	}
	
	public SessionManager getParent()
	{
		return parent;
	}
	
	public void startup()
	{
		// Each session gets its own shell from the factory of the runtime it logged in from.
		shell = rinfo.getShellFactory().getUserShell(this);
		shell.show();
	}
	
	public void updateData(int pid)
	{
		// Updates that arrive before startup or after a failed shell creation are dropped.
		if (shell != null) shell.update(pid);
	}
	
	/**
	 * Removes the session and closes its shell; a second call does nothing.
	 */
	public synchronized void terminate()
	{
		// The flag makes a second call a no-op, so removeSession runs once even when two threads
		// call this.
		if (terminated) return;
		terminated = true;
		parent.removeSession(getId());
		if (shell != null) shell.close();
	}
}
