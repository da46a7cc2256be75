/*
 * Base for managers that keep their data in one serialized file: initByLoad reads it through
 * loadClasses, and onExit writes it back through save and saveClasses. A null file name means no
 * file is used, so loading goes straight to initByClean. Subclasses supply the three hooks, and
 * the stream format is whatever their loadClasses and saveClasses agree on.
 */
package arg.money;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class AbstractManager{
	SystemInfo parent;
	String systemFilename;

	protected AbstractManager(SystemInfo parent, String systemFilename){
		this.parent = parent;
		this.systemFilename = systemFilename;
	}

	public SystemInfo getParent(){
		return this.parent;
	}

	public void initByLoad(){
		if(this.systemFilename == null){
			this.initByClean();
			return;
		}
		try{
			System.out.println("reading database file. [" + this.systemFilename + "]");
			try(ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(this.systemFilename)))){
				this.loadClasses(in);
			}
		} catch(Exception e){
			System.err.println(e.getClass().getName());
			e.printStackTrace();
			System.err.println("-------------------------");
			this.initByClean();
		}

	}

	public void onStartup(){
	}

	public void onExit(){
		this.save();
	}


	void save(){
		if(this.systemFilename == null) return;
		if(this.systemFilename.equals("")) return;
		try(ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream (this.systemFilename)))){
			System.out.println("writting database [" + this.systemFilename + "]...");
			this.saveClasses(out);
			out.flush();
			System.out.println("finished.");
		}catch(Exception je){
			je.printStackTrace();
		}
	}

	protected abstract void initByClean();
	protected abstract void loadClasses(ObjectInputStream in) throws Exception;
	protected abstract void saveClasses(ObjectOutputStream out) throws Exception;
}
