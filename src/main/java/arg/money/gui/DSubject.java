/*
 * Shows a modal dialog that edits the name and comment of a NameCommentObject. When that object is
 * a Subject, it also edits the special label through an added combo box row. Values are copied in
 * at construction and written back only by onOk, which runs from the Ok button or from Enter in
 * either text field. Cancel and the window close dispose without writing, and callers read isOk()
 * afterwards to learn whether the edit was accepted.
 */
package arg.money.gui;

import arg.money.NameCommentObject;
import arg.money.Subject;
import arg.money.SystemUtil;

import java.awt.Frame;
import java.text.MessageFormat;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DSubject extends JDialog {
  /**
   * The object being edited; it stays null when the constructor receives null.
   */
  protected NameCommentObject object;
  /** Creates new form DSubject */
  public DSubject(Frame parent, String message, String nameTitle, String commentTitle, NameCommentObject data) {
    // Delegating first builds the form and runs the field initializers, so values and labels are
    // ready before initGui. The titles and message replace the form's placeholder texts only when
    // they are non-null.
    this(parent, true);
    titleText.addFocusListener(SystemUtil.getIMEvent());
    commentText.addFocusListener(SystemUtil.getIMEvent());
    if (nameTitle != null) titleLabel.setText(nameTitle);
    if (commentTitle != null) commentLabel.setText(commentTitle);
    if (message != null) dialogMessage.setText(message);
    if (data!= null) {
    titleText.setText(data.getName());
    commentText.setText(data.getComment());
    object = data;
    }
    else {
      System.err.println("NameCommentObject is null...");
    }
    initGui();
    this.pack();
    SubjectsUtil.setCenter(this);
  }
  /**
   * Set only by onOk, after a non-empty name has been written back.
   */
  protected boolean ok = false;
  
  //special values
  int[] values = SystemUtil.getSpecialValues();
  /**
   * labels holds the combo entries as resource keys. values holds, at the same index, the special
   * label number each entry stands for, and is used only to preselect the box.
   */
  String[] labels = SystemUtil.getSpecialLabels();
  JComboBox specialBox;

  /**
   * For a Subject, a row with a combo of translated labels is added to the center panel, and the
   * entry whose value equals the subject's current special label is selected. With no match, the
   * box keeps its default first entry. Other objects get no extra row, and specialBox stays null.
   */
  protected void initGui() {
    if (object instanceof Subject) {
      Subject sb = (Subject)object;
      JPanel row = new JPanel();
      row.add(new JLabel(SystemUtil.getResourceString("SpecialSubject")));
      String[] translations = new String[labels.length];
      for (int i=0; i<labels.length; i++) translations[i] = SystemUtil.getResourceString(labels[i]);
      specialBox = new JComboBox(translations);
      row.add(specialBox);
      
      getCenterPanel().add(row);
      for (int i=0; i<values.length; i++) {
        if (values[i] == sb.getSpecialLabel()) {
          specialBox.setSelectedIndex(i);
        }
      }
      return;
    }
  }

  /**
   * Panel that initGui adds its combo row to; its BoxLayout stacks rows vertically.
   */
  protected JPanel getCenterPanel() {
    return centerPanel;
  }

  /** Creates new form DSubject */
  public DSubject(Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    pack();
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    dialogMessage = new javax.swing.JLabel();
    centerPanel = new javax.swing.JPanel();
    titlePanel = new javax.swing.JPanel();
    titleLabel = new javax.swing.JLabel();
    titleText = new javax.swing.JTextField();
    comPanel = new javax.swing.JPanel();
    commentLabel = new javax.swing.JLabel();
    commentText = new javax.swing.JTextField();
    southPanel = new javax.swing.JPanel();
    okButton = new javax.swing.JButton();
    cancelButton = new javax.swing.JButton();

    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }
    });

    dialogMessage.setText("jLabel1");
    getContentPane().add(dialogMessage, "North");

    centerPanel.setLayout(new javax.swing.BoxLayout(centerPanel, javax.swing.BoxLayout.Y_AXIS));

    centerPanel.setBorder(new javax.swing.border.EtchedBorder());
    titlePanel.setBorder(new javax.swing.border.EtchedBorder());
    titleLabel.setText("Title");
    titlePanel.add(titleLabel);

    titleText.setColumns(20);
    titleText.setText("jTextField1");
    titleText.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        titleTextActionPerformed(evt);
      }
    });

    titlePanel.add(titleText);

    centerPanel.add(titlePanel);

    comPanel.setBorder(new javax.swing.border.EtchedBorder());
    commentLabel.setText("Comment");
    comPanel.add(commentLabel);

    commentText.setColumns(25);
    commentText.setText("jTextField2");
    commentText.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        commentTextActionPerformed(evt);
      }
    });

    comPanel.add(commentText);

    centerPanel.add(comPanel);

    getContentPane().add(centerPanel, "Center");

    okButton.setText(SystemUtil.getResourceString("Ok"));
    okButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        okButtonActionPerformed(evt);
      }
    });

    southPanel.add(okButton);

    cancelButton.setText(SystemUtil.getResourceString("Cancel"));
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });

    southPanel.add(cancelButton);

    getContentPane().add(southPanel, "South");

  }//GEN-END:initComponents

  /**
   * Enter in either text field submits just like the Ok button.
   */
  private void commentTextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_commentTextActionPerformed
    onOk();
  }//GEN-LAST:event_commentTextActionPerformed

  private void titleTextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_titleTextActionPerformed
    onOk();
  }//GEN-LAST:event_titleTextActionPerformed

  private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
    // Cancel disposes with ok still false, so the caller sees a rejected edit.
    dispose();
  }//GEN-LAST:event_cancelButtonActionPerformed

  private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
    onOk();
  }//GEN-LAST:event_okButtonActionPerformed

  /** Closes the dialog */
  final void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
    setVisible(false);
    dispose();
  }//GEN-LAST:event_closeDialog

  /**
  * @param args the command line arguments
  */
  public static void main(String args[]) {
    // Uses the form-only constructor, so object is null and only the bare form is shown.
    new DSubject(new javax.swing.JFrame(), true).show();
  }
  /**
   * An empty name shows "Input {0}." filled with the name label's text, e.g. "Input Title.", and
   * keeps the dialog open. Otherwise the name and comment are written to object. For a Subject,
   * the combo index picks the new special label from getBalanceGroupValues(), an array separate
   * from the values used to preselect it. A -1 selection is only reported on stderr.
   */
  private void onOk() {
    String t = titleText.getText();
    if (t.length() == 0) {
      JOptionPane.showMessageDialog(this, (new MessageFormat("Input {0}.")).format(new String[]{titleLabel.getText()}));
      return;
    }
    object.setName(t);
    object.setComment(commentText.getText());
    if (object instanceof Subject) {
      Subject sb = (Subject)object;
      int[] bval = SystemUtil.getBalanceGroupValues();
      int i = specialBox.getSelectedIndex();
      if (i>=0) sb.setSpecialLabel(bval[i]);
      else {
        System.err.println("Invalid combobox selection in DSubjectGroup");
      }
    }
    dispose();
    ok = true;
  }
  /**
   * True only after onOk has finished; cancelling or closing the window leaves it false.
   */
  public boolean isOk() {
    return ok ;
  }
  
  // Variables declaration//GEN-BEGIN:variables
  private javax.swing.JLabel commentLabel;
  private javax.swing.JTextField commentText;
  private javax.swing.JButton cancelButton;
  private javax.swing.JPanel centerPanel;
  private javax.swing.JLabel dialogMessage;
  private javax.swing.JButton okButton;
  private javax.swing.JPanel titlePanel;
  private javax.swing.JLabel titleLabel;
  private javax.swing.JTextField titleText;
  private javax.swing.JPanel comPanel;
  private javax.swing.JPanel southPanel;
  // End of variables declaration//GEN-END:variables
  
}
