/*
 * Modal dialog that edits a UserData in place. The constructor that takes a user copies its name,
 * comment and password into the form, and onOk checks the input and writes it back to that same
 * object. The password goes into both password fields, so an unchanged password passes the
 * confirmation check. Cancel and the window's close box only dispose the dialog, which leaves the
 * user untouched and ok false. The caller reads isOk() once the dialog has closed to learn whether
 * the user was changed.
 */
package arg.money.gui;

import arg.money.SystemUtil;
import arg.money.UserData;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.im.InputSubset;

import javax.swing.JOptionPane;

public class DUserEditor extends javax.swing.JDialog {
	/**
	 * Object the dialog writes into; onOk changes it directly instead of handing back new values.
	 */
	protected UserData user;
	/**
	 * Becomes true only after onOk passes both checks and has stored the values; cancel and close
	 * leave it false.
	 */
	protected boolean ok=false;
	
	/** Creates new form DUserEditor */
	public DUserEditor(java.awt.Frame parent,UserData u) {
		// Delegates with modal set to true, and initComponents runs there first, so the fields
		// exist before the text and listeners below are applied.
		this(parent,true);
		// The comment field gets the focus listener returned by SystemUtil.getIMEvent(), while the
		// two password fields get nonIm below.
		commentText.addFocusListener(
			SystemUtil.getIMEvent());
		user=u;
		nameText.setText(u.getName());
		commentText.setText(u.getComment());
		// The same password fills both fields, so pressing Ok without touching them passes the
		// match check in onOk.
		passwd1.setText(u.getPassword());
		passwd2.setText(u.getPassword());
		passwd1.addFocusListener(nonIm);
		passwd2.addFocusListener(nonIm);
		// Packs again after the fields are filled, and centres only after that, so the centring
		// works on the packed size.
		pack();
		SubjectsUtil.setCenter(this);
	}
	/** Creates new form DUserEditor */
	public DUserEditor(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		pack();
	}
	
	/** This method is called from within the constructor to
	* initialize the form.
	*/
	private void initComponents() {//GEN-BEGIN:initComponents
		jPanel1 = new javax.swing.JPanel();
		namePanel = new javax.swing.JPanel();
		nameText = new javax.swing.JTextField();
		comPanel = new javax.swing.JPanel();
		commentText = new javax.swing.JTextField();
		pswd1Panel = new javax.swing.JPanel();
		passwd1 = new javax.swing.JPasswordField();
		pswd2Panel = new javax.swing.JPanel();
		passwd2 = new javax.swing.JPasswordField();
		jPanel2 = new javax.swing.JPanel();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		jLabel1 = new javax.swing.JLabel();

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

		jPanel1.setBorder(new javax.swing.border.EtchedBorder());
		namePanel.setBorder(new javax.swing.border.TitledBorder("User Name"));
		// Each panel gets a TitledBorder and is then passed to SubjectsUtil.borderTitle together
		// with the resource string for its title.
		SubjectsUtil.borderTitle(namePanel,SystemUtil.getResourceString("UserName"));
		nameText.setColumns(20);
		// This text and the one set on the comment field remain only when the two-argument
		// constructor is used alone, as in main; the user constructor overwrites both.
		nameText.setText("jTextField1");
		// Pressing Enter moves focus on from the name, comment and first password fields, and
		// Enter in the confirmation field submits through onOk, just like the Ok button.
		nameText.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				nameTextActionPerformed(evt);
			}
		});

		namePanel.add(nameText);

		jPanel1.add(namePanel);

		comPanel.setBorder(new javax.swing.border.TitledBorder("Comment"));
		SubjectsUtil.borderTitle(comPanel,SystemUtil.getResourceString("UserComment"));
		commentText.setColumns(30);
		commentText.setText("jTextField2");
		commentText.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				commentTextActionPerformed(evt);
			}
		});

		comPanel.add(commentText);

		jPanel1.add(comPanel);

		pswd1Panel.setBorder(new javax.swing.border.TitledBorder("Password"));
		SubjectsUtil.borderTitle(pswd1Panel,SystemUtil.getResourceString("Password"));
		passwd1.setColumns(20);
		passwd1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				passwd1ActionPerformed(evt);
			}
		});

		pswd1Panel.add(passwd1);

		jPanel1.add(pswd1Panel);

		pswd2Panel.setBorder(new javax.swing.border.TitledBorder("Password(confirm)"));
		SubjectsUtil.borderTitle(pswd2Panel,SystemUtil.getResourceString("PasswordConfirm"));
		passwd2.setColumns(20);
		passwd2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				passwd2ActionPerformed(evt);
			}
		});

		pswd2Panel.add(passwd2);

		jPanel1.add(pswd2Panel);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		okButton.setText("Ok");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		jPanel2.add(okButton);

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		jPanel2.add(cancelButton);

		getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

		jLabel1.setText(SystemUtil.getResourceString("UserEditor"));
		jLabel1.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 36));
		getContentPane().add(jLabel1, java.awt.BorderLayout.NORTH);

	}//GEN-END:initComponents

	private void nameTextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nameTextActionPerformed
		nameText.transferFocus();
	}//GEN-LAST:event_nameTextActionPerformed

	private void commentTextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_commentTextActionPerformed
		commentText.transferFocus();
	}//GEN-LAST:event_commentTextActionPerformed

	private void passwd1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_passwd1ActionPerformed
		passwd1.transferFocus();
	}//GEN-LAST:event_passwd1ActionPerformed

	private void passwd2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_passwd2ActionPerformed
		onOk();
	}//GEN-LAST:event_passwd2ActionPerformed

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
		// Closes without calling onOk, so the user is unchanged and ok stays false.
		dispose();
	}//GEN-LAST:event_cancelButtonActionPerformed

	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
		onOk();
	}//GEN-LAST:event_okButtonActionPerformed
	
	/** Closes the dialog */
	final void closeDialog(final java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
		// The close box takes the same path as Cancel and leaves the user as it was.
		setVisible(false);
		dispose();
	}//GEN-LAST:event_closeDialog
	
	/**
	* @param args the command line arguments
	*/
	public static void main(String args[]) {
		// Shows the dialog without a user, so the fields keep the text set in initComponents.
		new DUserEditor(new javax.swing.JFrame(), true).show();
	}
	
	public boolean isOk() {return ok;}
	
	/**
	 * The checks run in order and stop at the first failure, which keeps the dialog open. An empty
	 * name shows InputNameField even if the passwords also differ. Next the two password fields
	 * must match exactly, so "abc" against "abd" shows PasswordIncorrect. Only when both checks
	 * pass are the name, comment and password written to the user, ok set and the dialog disposed.
	 */
	void onOk() {
		String s=nameText.getText();
		if (s.length()==0) {
			JOptionPane.showMessageDialog(this,SystemUtil.getResourceString("InputNameField"));
			return;
		}
		// getPassword returns a char array, so both values are turned into Strings to compare
		// their content with equals.
		String ps=new String(passwd1.getPassword());
		if (!ps.equals(new String(passwd2.getPassword()))) {
			JOptionPane.showMessageDialog(this,SystemUtil.getResourceString("PasswordIncorrect"));
			return;
		}
		user.setName(s);
		user.setComment(commentText.getText());
		user.setPassword(ps);
		ok=true;
		dispose();
	}
	
	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel namePanel;
	private javax.swing.JTextField nameText;
	private javax.swing.JPanel comPanel;
	private javax.swing.JTextField commentText;
	private javax.swing.JPanel pswd1Panel;
	private javax.swing.JPasswordField passwd1;
	private javax.swing.JPanel pswd2Panel;
	private javax.swing.JPasswordField passwd2;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JButton okButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.JLabel jLabel1;
	// End of variables declaration//GEN-END:variables
	
	FocusAdapter nonIm=new FocusAdapter() {
		public void focusGained(FocusEvent e) {
			activateIME(e.getComponent(),false);
		}
		public void focusLosted(FocusEvent e) {
			activateIME(e.getComponent(),false);
		}
		// With true the input is limited to the KANJI subset; with false, null is passed to
		// setCharacterSubsets, which removes any subset limit.
		public void activateIME(Component comp,boolean enable) {
			if (enable) {
				comp.getInputContext().setCharacterSubsets(new Character.Subset[]{InputSubset.KANJI});
			} else {
				comp.getInputContext().setCharacterSubsets(null);
			};
		}
	};
	
}
