/*
 * Modal dialog that lets the user pick one subject by drilling through three side-by-side lists:
 * group, subgroup and subject. Changing the group selection asks SubjectsUtil to refill the
 * subgroup list, and changing the subgroup asks it to refill the subject list. Any subject change,
 * click or SubjectsUtil message runs updateId, which shows each selected item's comment under its
 * list and caches the subject id. OK, or Enter in the subject list, confirms only when a subject
 * is chosen. Cancel and window closing dispose without confirming, so callers should read getId
 * only after isOk returns true.
 */
package arg.money.gui;

import arg.money.ProjectData;
import arg.money.ProjectMaker;
import arg.money.Subject;
import arg.money.SubjectGroup;
import arg.money.SubjectSubgroup;
import arg.money.SystemUtil;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;

import jp.gr.java_conf.ccs2.comp.MessageListener;

/**
 * A dialog for selecting a subject.
 *
 */
public class DSubjectSelect extends javax.swing.JDialog {
  /**
   * Set only by onOk once a subject is chosen; cancel and window closing leave it false.
   */
  boolean ok = false;
  /**
   * Id of the currently selected subject, rewritten by every updateId call. It is not cleared on
   * cancel, so it can hold a real id while ok is false.
   */
  int id = -1;
  ProjectData project;
  /**
   * Null when only the two-argument constructor ran; the project constructor creates it.
   */
  SubjectsUtil utils;

  public DSubjectSelect(java.awt.Frame parent, ProjectData project) {
    // Delegating first runs initComponents, so the three lists exist before they are handed to
    // SubjectsUtil below.
    this(parent, true);
    this.project = project;
    utils = new SubjectsUtil(this.project, groupList, subgroupList,
			     subjectList, new MessageListener() {
			       // Whatever message SubjectsUtil sends, the dialog only refreshes the comment
			       // labels and the cached id; the text, type and lock are ignored.
			       public void message(String m, int type,
						   Object lock) {
				 updateId();
			       }
			     });
    // Initial refresh so the labels and id match whatever selection the lists start with.
    updateId();
  }

  /**
   * Creates new form without initialization.
   */
  public DSubjectSelect(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    pack();
  }

  public int getId() {
    return id;
  }

  /**
   * Returns true iff a selection was confirmed to exit the window.
   */
  public boolean isOk() {
    return ok;
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    titleLabel = new javax.swing.JLabel();
    mainPanel = new javax.swing.JPanel();
    groupPanel = new javax.swing.JPanel();
    jScrollPane1 = new javax.swing.JScrollPane();
    groupList = new javax.swing.JList();
    groupLabel = new javax.swing.JLabel();
    subgroupPanel = new javax.swing.JPanel();
    jScrollPane2 = new javax.swing.JScrollPane();
    subgroupList = new javax.swing.JList();
    subgroupLabel = new javax.swing.JLabel();
    subjectPanel = new javax.swing.JPanel();
    jScrollPane3 = new javax.swing.JScrollPane();
    subjectList = new javax.swing.JList();
    subjectLabel = new javax.swing.JLabel();
    southPanel = new javax.swing.JPanel();
    okButton = new javax.swing.JButton();
    cancelButton = new javax.swing.JButton();

    setResizable(false);
    addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent evt) {
          closeDialog(evt);
        }
      }
      );

    titleLabel.setText(SystemUtil.getResourceString("SubjectSelection"));
    titleLabel.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 36));
    getContentPane().add(titleLabel, java.awt.BorderLayout.NORTH);

    // One row of three columns: the group, subgroup and subject panels are added in that order,
    // left to right.
    mainPanel.setLayout(new java.awt.GridLayout(1, 3));

    groupPanel.setLayout(new java.awt.BorderLayout());

    groupPanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "Group"));
    SubjectsUtil.borderTitle(groupPanel, SystemUtil.getResourceString("Group"));

    groupList.setVisibleRowCount(12);
    groupList.setMaximumSize(new java.awt.Dimension(120, 240));
    groupList.setMinimumSize(new java.awt.Dimension(120, 240));
    groupList.setFixedCellWidth(150);
    groupList.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyPressed(java.awt.event.KeyEvent evt) {
          groupListKeyPressed(evt);
        }
      }
      );
    groupList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
        public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
          groupListValueChanged(evt);
        }
      }
      );
    groupList.addMouseListener(new java.awt.event.MouseAdapter() {
        public void mouseClicked(java.awt.event.MouseEvent evt) {
          groupListMouseClicked(evt);
        }
      }
      );
    jScrollPane1.setViewportView(groupList);
    groupPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);
    groupLabel.setMaximumSize(new java.awt.Dimension(180, 16));
    groupLabel.setAlignmentX(0.5f);
    groupLabel.setMinimumSize(new java.awt.Dimension(180, 16));
    // Shows the comment of the selected group, filled in by updateId; the other two columns use
    // the same arrangement.
    groupLabel.setForeground(java.awt.Color.white);
    groupLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    groupPanel.add(groupLabel, java.awt.BorderLayout.SOUTH);
    mainPanel.add(groupPanel);

    subgroupPanel.setLayout(new java.awt.BorderLayout());

    subgroupPanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "Subgroup"));
    SubjectsUtil.borderTitle(subgroupPanel, SystemUtil.getResourceString("Subgroup"));

    subgroupList.setVisibleRowCount(12);
    subgroupList.setMaximumSize(new java.awt.Dimension(120, 240));
    subgroupList.setMinimumSize(new java.awt.Dimension(120, 240));
    subgroupList.setFixedCellWidth(150);
    subgroupList.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyPressed(java.awt.event.KeyEvent evt) {
          subgroupListKeyPressed(evt);
        }
      }
      );
    subgroupList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
        public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
          subgroupListValueChanged(evt);
        }
      }
      );
    subgroupList.addMouseListener(new java.awt.event.MouseAdapter() {
        public void mouseClicked(java.awt.event.MouseEvent evt) {
          subgroupListMouseClicked(evt);
        }
      }
      );
    jScrollPane2.setViewportView(subgroupList);
    subgroupPanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);
    subgroupLabel.setMaximumSize(new java.awt.Dimension(180, 16));
    subgroupLabel.setAlignmentX(0.5f);
    subgroupLabel.setMinimumSize(new java.awt.Dimension(180, 16));
    subgroupLabel.setForeground(java.awt.Color.white);
    subgroupLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    subgroupPanel.add(subgroupLabel, java.awt.BorderLayout.SOUTH);
    mainPanel.add(subgroupPanel);

    subjectPanel.setLayout(new java.awt.BorderLayout());

    subjectPanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "Subject"));
    SubjectsUtil.borderTitle(subjectPanel, SystemUtil.getResourceString("Subject"));

    subjectList.setVisibleRowCount(12);
    subjectList.setMaximumSize(new java.awt.Dimension(120, 240));
    subjectList.setMinimumSize(new java.awt.Dimension(120, 240));
    subjectList.setFixedCellWidth(150);
    // Unlike the other lists, the subject list also listens for typed keys so that Enter can
    // confirm the dialog.
    subjectList.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyPressed(java.awt.event.KeyEvent evt) {
          subjectListKeyPressed(evt);
        }

        public void keyTyped(java.awt.event.KeyEvent evt) {
          subjectListKeyTyped(evt);
        }
      }
      );
    subjectList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
        public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
          subjectListValueChanged(evt);
        }
      }
      );
    subjectList.addMouseListener(new java.awt.event.MouseAdapter() {
        public void mouseClicked(java.awt.event.MouseEvent evt) {
          subjectListMouseClicked(evt);
        }
      }
      );
    jScrollPane3.setViewportView(subjectList);
    subjectPanel.add(jScrollPane3, java.awt.BorderLayout.CENTER);
    subjectLabel.setMaximumSize(new java.awt.Dimension(180, 16));
    subjectLabel.setAlignmentX(0.5f);
    subjectLabel.setMinimumSize(new java.awt.Dimension(180, 16));
    subjectLabel.setForeground(java.awt.Color.white);
    subjectLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    subjectPanel.add(subjectLabel, java.awt.BorderLayout.SOUTH);
    mainPanel.add(subjectPanel);

    getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);

    okButton.setText(SystemUtil.getResourceString("Ok"));
    okButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          okButtonActionPerformed(evt);
        }
      }
      );

    southPanel.add(okButton);

    cancelButton.setText(SystemUtil.getResourceString("Cancel"));
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          cancelButtonActionPerformed(evt);
        }
      }
      );

    southPanel.add(cancelButton);

    getContentPane().add(southPanel, java.awt.BorderLayout.SOUTH);

  }//GEN-END:initComponents

  /**
   * Clicks refresh too, so re-clicking the current row updates the labels and id even when the
   * selection itself did not change.
   */
  void subjectListMouseClicked(MouseEvent evt) {//GEN-FIRST:event_subjectListMouseClicked
    updateId();
  }//GEN-LAST:event_subjectListMouseClicked

  private void subjectListValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_subjectListValueChanged
    updateId();
  }//GEN-LAST:event_subjectListValueChanged

  /**
   * A subgroup click or selection change asks SubjectsUtil to refill the subject list.
   */
  void subgroupListMouseClicked(MouseEvent evt) {//GEN-FIRST:event_subgroupListMouseClicked
    utils.updateSubjectList();
  }//GEN-LAST:event_subgroupListMouseClicked

  private void subgroupListValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_subgroupListValueChanged
    utils.updateSubjectList();
  }//GEN-LAST:event_subgroupListValueChanged

  /**
   * A group click or selection change asks SubjectsUtil to refill the subgroup list.
   */
  void groupListMouseClicked(MouseEvent evt) {//GEN-FIRST:event_groupListMouseClicked
    utils.updateSubgroupList();
  }//GEN-LAST:event_groupListMouseClicked

  private void groupListValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_groupListValueChanged
        // group list selection is changed
    utils.updateSubgroupList();
  }//GEN-LAST:event_groupListValueChanged


  final void groupListKeyPressed(KeyEvent evt) {//GEN-FIRST:event_groupListKeyPressed
        // group list keyboard selection
          if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
        // Right arrow moves focus one column right and selects the first subgroup, which through
        // the selection listener can refill the subject list. An empty subgroup list only receives
        // focus. Left is ignored because this is the leftmost column.
        subgroupList.requestFocus();
        if (subgroupList.getModel().getSize() != 0) {
          subgroupList.setSelectedIndex(0);
        }
      }
          } //GEN-LAST:event_groupListKeyPressed

    /*
     * KeyboardListener for the subject list.
     * This ensures continuous keyboard navigation between the lists.
     */

    final void subjectListKeyPressed(KeyEvent evt) {//GEN-FIRST:event_subjectListKeyPressed
      // Left arrow returns to the subgroup list and selects its first row rather than the one
      // chosen before; if that changes the selection, the subject list is refilled. Right is
      // ignored because this is the rightmost column.
      if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
        subgroupList.requestFocus();
        if (subgroupList.getModel().getSize() != 0) {
          subgroupList.setSelectedIndex(0);
        }
      }


    }

    final void subgroupListKeyPressed(KeyEvent evt) {//GEN-FIRST:event_subgroupListKeyPressed
      // Arrows move to the neighbouring column and select its first row. Moving left can reset the
      // group to its first entry and so refill the subgroup list.
      if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
        subjectList.requestFocus();
        if (subjectList.getModel().getSize() != 0) {
          subjectList.setSelectedIndex(0);
        }
      }
      if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
        groupList.requestFocus();
        if (groupList.getModel().getSize() != 0) {
          groupList.setSelectedIndex(0);
        }
      }
          } //GEN-LAST:event_subgroupListKeyPressed

    final void subjectListKeyTyped(KeyEvent evt) {//GEN-FIRST:event_subjectListKeyTyped
      // Enter arrives as the newline character in keyTyped and confirms the same way as the OK
      // button.
      if (evt.getKeyChar() == '\n') {
        onOk();
      }
          } //GEN-LAST:event_subjectListKeyTyped

  private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
    // Disposes without touching ok, so isOk stays false.
    dispose();
  }//GEN-LAST:event_cancelButtonActionPerformed

  private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
    onOk();
  }//GEN-LAST:event_okButtonActionPerformed

  /**
   * Closes the dialog
   */
  final void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
    // Same outcome as Cancel: ok stays false.
    setVisible(false);
    dispose();
  }//GEN-LAST:event_closeDialog


  void onOk() {
    // Recomputes id from the current selection instead of trusting the cached value.
    updateId();
    // With no subject selected, the dialog stays open and nothing changes.
    if (id == -1) {
      // no selection
      return;
    }
    ok = true;
    dispose();
  }

  void updateId() {
    // Each of the three labels gets the selected item's comment, or an empty string when that
    // level's getSelected call returns null. The null check makes this a no-op if it runs before
    // utils exists.
    if (utils != null) {
      SubjectGroup g = utils.getSelectedGroup();
      String s = "";
      if (g != null) {
	s = g.getComment();
      }
      groupLabel.setText(s);

      s = "";
      SubjectSubgroup sg = utils.getSelectedSubgroup();
      if (sg != null) {
	s = sg.getComment();
      }
      subgroupLabel.setText(s);

      Subject sub = utils.getSelectedSubject();
      s = "";
      if (sub != null) {
        s = sub.getComment();
      }
      subjectLabel.setText(s);
      // -1 marks "no subject selected"
      id = (sub != null) ? sub.getId() : -1;
    }
  }

  public static void main(String args[]) {
    // Standalone test: builds a project through ProjectMaker.make and opens the selector on a
    // throwaway frame.
    ProjectData project = new ProjectData(0, "Project", "test project");
    ProjectMaker.make(project, null);
    DSubjectSelect sel = new DSubjectSelect(new JFrame(), project);
    // The dialog is modal, so each show blocks until it is disposed. Cancelling or closing just
    // reopens it, and the loop ends only after a confirmed selection.
    while (sel.isOk() == false) {
      sel.show();
    }
    // Prints the subject looked up by the confirmed id.
    System.out.println(project.getSubject(sel.getId()) + " was selected.");
  }

  // Variables declaration - do not modify
  private javax.swing.JLabel titleLabel;
  private javax.swing.JPanel mainPanel;
  private javax.swing.JPanel groupPanel;
  private javax.swing.JScrollPane jScrollPane1;
  /**
   * The three lists are passed to SubjectsUtil in the project constructor; the label beneath each
   * one shows the comment of its current selection.
   */
  private javax.swing.JList groupList;
  private javax.swing.JLabel groupLabel;
  private javax.swing.JPanel subgroupPanel;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JList subgroupList;
  private javax.swing.JLabel subgroupLabel;
  private javax.swing.JPanel subjectPanel;
  private javax.swing.JScrollPane jScrollPane3;
  private javax.swing.JList subjectList;
  private javax.swing.JLabel subjectLabel;
  private javax.swing.JPanel southPanel;
  private javax.swing.JButton okButton;
  private javax.swing.JButton cancelButton;
  // End of variables declaration//GEN-END:variables

}
