/*
 * Supplies login and user shells and shows messages to users.
 */
package arg.money;

public interface ShellFactory
{
	public LoginShell getLoginShell();
	public UserShell getUserShell(SessionData sdata);
	public void showMessage(String message);
}
