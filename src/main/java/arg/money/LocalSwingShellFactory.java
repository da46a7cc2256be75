package arg.money;

import arg.money.gui.DLogin;
import arg.money.gui.DMenu;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Swing shells for local use. Each dialog gets a new Frame as its owner.
 */
public class LocalSwingShellFactory implements ShellFactory{
	public LoginShell getLoginShell(){
		return new DLogin(new Frame(), "");
	}

	public UserShell getUserShell(SessionData session){
	  return new DMenu(session);
	}

	public void showMessage(String message){
		JOptionPane.showMessageDialog(new Frame(), message);
	}

}
