package arg.money;

/**
 * Starts the program: loads or creates the data files in the working directory and logs a user
 * in. When no session is left, every manager saves its file and the program ends.
 */
public class Main {
	/**
	 * Polls every half second; shells end their own sessions, so this loop only waits for the list
	 * to empty.
	 */
	public static void main(String[] args) throws InterruptedException {
		SystemInfo system = new SystemInfo();
		SessionManager sessions = system.getSessionManager();
		sessions.login(new LocalInformation(new LocalSwingShellFactory()));
		while (!sessions.getSessions().isEmpty())
			Thread.sleep(500);
		system.onExit();
		System.exit(0);
	}
}
