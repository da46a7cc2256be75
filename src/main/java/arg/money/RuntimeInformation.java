/*
 * Supplies the access point string and the ShellFactory to use.
 */
package arg.money;

public interface RuntimeInformation {

    public abstract String getAccessPoint();

    public abstract ShellFactory getShellFactory();

}
