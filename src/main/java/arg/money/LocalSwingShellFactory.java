package arg.money;

import arg.money.gui.DLogin;
import arg.money.gui.DMenu;

import javax.swing.JOptionPane;

/**
 * Swing shells for local use. Each dialog is owned by Swing's one shared hidden frame.
 */
public class LocalSwingShellFactory implements ShellFactory{
	public LoginShell getLoginShell(){
		return new DLogin(null, "");
	}

	public UserShell getUserShell(SessionData session){
	  return new DMenu(session);
	}

	public void showMessage(String message){
		JOptionPane.showMessageDialog(null, message);
	}

}
