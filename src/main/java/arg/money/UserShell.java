package arg.money;

public interface UserShell {

    public void show();

    public void update(int uid);

    public void close();
}
