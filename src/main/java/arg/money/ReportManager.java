/*
 * Manager with no file name whose load, clean-start and save steps all do nothing, so it holds no
 * data.
 */
package arg.money;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ReportManager extends AbstractManager {
    SystemInfo parent;

    public ReportManager(SystemInfo parent) {
        super(parent, null);
    }

    public void loadClasses(ObjectInputStream in) throws Exception {
    }

    public void initByClean() {
    }

    public void saveClasses(ObjectOutputStream out) throws Exception {
    }

}
