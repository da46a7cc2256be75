/*
 * Describes the local machine as an access point string of OS name, user name and host, and
 * returns the shell factory it was given.
 */
package arg.money;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class LocalInformation implements RuntimeInformation, Serializable{
	String name;
	ShellFactory shellFactory;

	public LocalInformation(ShellFactory shellFactory){
		this.shellFactory = shellFactory;
		name = System.getProperty("os.name") + " : ";
		name += System.getProperty("user.name") + " : ";
		try{
			InetAddress ia = InetAddress.getLocalHost();
			name += ia.getHostName() + "(" + ia.getHostAddress() + ")";
		}catch(UnknownHostException e){
		}
	}

	public String getAccessPoint(){
		return this.name;
	}

	public ShellFactory getShellFactory(){
		return this.shellFactory;
	}
}
