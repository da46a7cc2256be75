/*
 * Login prompt contract; LocalSwingShellFactory supplies the Swing DLogin implementation.
 */
package arg.money;

public interface LoginShell {
	public void show();
	public String getName();
	public String getPassword();
	public boolean isOk();
}
