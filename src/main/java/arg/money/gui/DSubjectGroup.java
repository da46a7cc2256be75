/*
 * Subject editing dialog extended with a combo box for choosing a balance group. initGui builds
 * the combo from SystemUtil's parallel arrays of group values and label keys, translating each
 * label, and the constructor then preselects the entry whose value matches the given group.
 * getBalanceGroup maps the selected index back through the values array when the dialog was
 * confirmed, and otherwise returns the original group.
 */
package arg.money.gui;

import arg.money.NameCommentObject;
import arg.money.SystemUtil;

import java.awt.Frame;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DSubjectGroup extends DSubject {
  int balanceGroup;

  int[] values;
  String[] labels;

  JComboBox groupBox;

  public DSubjectGroup(Frame parent, String message, String nameTitle,
                       String commentTitle, NameCommentObject data,
                       int balanceGroup) {
    super(parent, message, nameTitle, commentTitle, data);
    this.balanceGroup = balanceGroup;
    subInit();
  }

  protected void initGui() {
    values = SystemUtil.getBalanceGroupValues();
    labels = SystemUtil.getBalanceGroupLabels();
    JPanel row = new JPanel();
    row.add(new JLabel(SystemUtil.getResourceString("BalanceGroup")));
    String[] translations = new String[labels.length];
    for (int i = 0; i < labels.length; ++i) {
      translations[i] = SystemUtil.getResourceString(labels[i]);
    }
    groupBox = new JComboBox(translations);
    row.add(groupBox);
    getCenterPanel().add(row);
  }

  /**
   * Needs values and groupBox already set by initGui. An id missing from values keeps the combo's
   * default selection and only logs an error.
   */
  void subInit() {
    for (int i = 0; i < values.length; ++i) {
      if (values[i] == balanceGroup) {
        groupBox.setSelectedIndex(i);
        return;
      }
    }
    System.err.println("invalid balance group id");
  }

  public int getBalanceGroup() {
    if (super.isOk()) {
      int[] values = SystemUtil.getBalanceGroupValues();
      int index = groupBox.getSelectedIndex();
      if (index >= 0) {
	return values[index];
      }
      else {
	System.err.println("Invalid combobox selection in DSubjectGroup");
      }
    }
    return balanceGroup;
  }
}
