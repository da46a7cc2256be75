/*
 * Declares the show, update-for-project and close calls a user shell supports.
 */
package arg.money;

public interface UserShell {

    public void show();

    public void update(int pid);

    public void close();
}
