/*
 * Manager with no file and empty hooks: passing null makes initByLoad call the empty initByClean
 * and save return at once.
 */
package arg.money;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LogManager extends AbstractManager{
	SystemInfo parent;
	public LogManager(SystemInfo parent){
		super(parent, null);
	}

	public void loadClasses(ObjectInputStream in) throws Exception{ }
	public void initByClean(){ }
	public void saveClasses(ObjectOutputStream out) throws Exception{ }
}
