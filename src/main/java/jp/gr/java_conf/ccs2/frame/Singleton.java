package jp.gr.java_conf.ccs2.frame;

import java.util.Hashtable;

/**  *A Singleton class is declared such a fashion that allows only one instance to be
 *created (and stored) using the method <code>instance</code> 
 *A singleton table has entries of class names and 
 *the instance of this class.
 * This return the only instance of that class.
 * It is instantiated only once in the singleton "cache".
 */ 
public class Singleton {
	/**
	 * returns the instance of className class.
	 *@exception ClassNotFoundException class not exist.
	 *@exception IllegalAccessException protected exception
	 *@param className class name String
	 *@return Object 指定されたクラスのインスタンス。
	 */
	public static Object
	instance(String className)
	throws ClassNotFoundException, IllegalAccessException, InstantiationException{
		Object instance;
		// The cache is keyed by class name, and each name gets one instance created by its public
		// no-arg constructor.
		instance = table.get(className);
		if (instance != null) {
			return instance;
		}
		//if no instance, create instance
		instance = Class.forName(className).newInstance();
		table.put(className, instance);
		return instance;
		
	}
	/**
	 * 勝手にインスタンスを作られるのを防ぐためにprotected	 */
	protected Singleton() {
		//nothing
	}
	/**
	 * hashtable for singleton
	 */
	private static Hashtable table = new Hashtable();
}
