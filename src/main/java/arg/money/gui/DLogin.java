/*
 * Collects a user name and password in a modal dialog that is hidden, not disposed, so the same
 * instance can be shown again for another attempt. Ok sets ok before hiding; Cancel and the close
 * box only hide, leaving ok false as reset by show. Pressing Enter triggers Ok through the default
 * button.
 */
package arg.money.gui;

import arg.money.LoginShell;
import arg.money.SystemUtil;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Modal login dialog: show() blocks until it is closed, then getName, getPassword and isOk answer.
 */
public class DLogin extends JDialog implements LoginShell {
	JTextField nameText = new JTextField(20);
	JPasswordField passwordText = new JPasswordField(20);
	boolean ok = false;

	public DLogin(Frame owner, String title) {
		super(owner, title, true);
		JPanel fields = new JPanel();
		fields.setLayout(new BoxLayout(fields, BoxLayout.Y_AXIS));
		JPanel p = new JPanel();
		p.setBorder(new TitledBorder(SystemUtil.getResourceString("UserName")));
		p.add(nameText);
		fields.add(p);
		p = new JPanel();
		p.setBorder(new TitledBorder(SystemUtil.getResourceString("Password")));
		p.add(passwordText);
		fields.add(p);
		getContentPane().add(fields, BorderLayout.CENTER);

		JPanel buttons = new JPanel();
		JButton okButton = new JButton("Ok");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ok = true;
				setVisible(false);
			}
		});
		buttons.add(okButton);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				setVisible(false);
			}
		});
		buttons.add(cancelButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		pack();
		SubjectsUtil.setCenter(this);
	}

	/** Blocks until Ok, Cancel or the close box; the password is asked for again each time. */
	public void show() {
		ok = false;
		// The name field keeps its text, so a retry after a wrong password needs only the password
		// again.
		passwordText.setText("");
		super.show();
	}

	/**
	 * This overrides Component.getName, so the dialog's name is the text typed by the user.
	 */
	public String getName() {
		return nameText.getText();
	}

	public String getPassword() {
		// JPasswordField hands out a char array, and this method returns it as a String.
		return new String(passwordText.getPassword());
	}

	public boolean isOk() {
		return ok;
	}
}
