/*
 * Shows a modal dialog with a users tab and a groups tab for editing the accounts and groups held
 * by an arg.money.SecurityManager. Each list is rebuilt from the manager into a parallel array
 * (uarray, garray), so a selected row index maps straight to its UserData or GroupData. Handlers
 * read that index, act on the manager, then rebuild the list. Choosing a group fills read-only
 * detail fields and a per-project permission list through selectGroup. Only the Exit button calls
 * manager.update() before disposing.
 */
package arg.money.gui;

import arg.money.GroupData;
import arg.money.GroupManager;
import arg.money.NumberIdentical;
import arg.money.ProjectData;
import arg.money.SystemUtil;
import arg.money.UserData;
import arg.money.UserManager;

import java.awt.Color;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class DSecurityManager extends JDialog {
  /**
   * Source of the user and group managers, and through getParent() of the project list; it stays
   * null when the dialog is built with the (Frame, boolean) constructor.
   */
  arg.money.SecurityManager manager;
  /**
   * Owner passed to every DUserEditor and DGroupEditor opened from here.
   */
  Frame parentFrame;
  /**
   * Users in display order; index i matches row i of userList, and the whole array is replaced by
   * each updateUserList call.
   */
  UserData[] uarray;
  /**
   * Groups in display order; index i matches row i of groupList because this same array is handed
   * to setListData.
   */
  GroupData[] garray;



  /**
   * The delegated constructor builds the form first. initData has to come after the manager is
   * assigned, because every list it fills is read from manager.
   */
  public DSecurityManager(Frame frame, arg.money.SecurityManager m) {
    this(frame, true);
    // child dialogs are owned by the same frame
    this.parentFrame = frame;
    manager = m;
    initData();
    SubjectsUtil.setCenter(this);
  }

  /**
   * With no groups, selectGroup(0) returns at its bounds check. The final pack sizes the dialog to
   * the filled lists.
   */
  void initData() {
    updateUserList();
    userList.setSelectedIndex(0);

    updateGroupList();
    selectGroup(0);
    pack();
  }
  
  /**
   * Each row reads "name [comment]", e.g. a user admin with comment root becomes "admin [root]".
   * The rows are plain strings, so uarray is the only way from a row index back to its UserData.
   */
  void updateUserList() {
    List users = manager.getUserManager().getUsers();
    uarray = new UserData[users.size()];
    String[] rows = new String[users.size()];
    for (int i=0; i<users.size(); i++) {
      uarray[i] = (UserData)users.get(i);
      rows[i] = uarray[i].getName()+" ["+uarray[i].getComment()+"]";
    }
    userList.setListData(rows);
  }

  /**
   * The GroupData array itself becomes the list data, so each row shows the group's toString().
   */
  void updateGroupList() {
    List groups = manager.getGroupManager().getGroups();
    garray = new GroupData[groups.size()];
    for (int i=0; i<groups.size(); i++) {
      GroupData g = (GroupData)groups.get(i);
      garray[i] = g;
    }
    groupList.setListData(garray);
  }

  /**
   * Indexes outside garray are ignored, which covers -1 for no selection and an empty group list.
   * Only the detail fields are written; groupList's own selection is left as it is.
   */
  void selectGroup(int index) {
    if (index < 0) return;
    if (index >= garray.length) return;
    UserManager um = manager.getUserManager();
    GroupData g = garray[index];
    gCommentText.setText(g.getComment());
    gCommentText.setEditable(false);
    StringBuffer sb = new StringBuffer();
    List users = g.getUsers();
    // Members are held as ids, so each is resolved through the user manager. The names are joined
    // with single spaces, leaving a trailing space after the last.
    for (Iterator itor=users.iterator(); itor.hasNext();) {
      NumberIdentical ni = (NumberIdentical)itor.next();
      sb.append(um.getUser(ni.getId()).getName()).append(" ");
    }
    gMemberText.setText(sb.toString());
    gMemberText.setEditable(false);

    // One row per project: its name, then a " : [label]" part for every mask the group holds on
    // it, in masks order. masks and resourceStrings are read as parallel arrays, so mask m is
    // labelled by resourceStrings[m]. A project with two permitted masks yields "name : [first] :
    // [second]"; one with none shows just its name.
    List projects = manager.getParent().getProjectManager().getProjects();
    String[] rows = new String[projects.size()];
    for (int i=0; i<projects.size(); i++) {
      ProjectData pd = (ProjectData)projects.get(i);
      sb = new StringBuffer();
      sb.append(pd.getName());
      for (int m=0; m<GroupData.masks.length; m++) {
        if (g.isPermitted(pd.getId(), GroupData.masks[m])) {
          sb.append(" : ["+SystemUtil.getResourceString(GroupData.resourceStrings[m])+"]");
        }
      }
      rows[i] = sb.toString();
    }
    projectsList.setListData(rows);
  }

  /** Creates new form DSecurityManager */
  public DSecurityManager(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    // The form names the tabs jPanel2 and jPanel4, and they are retitled here by position, so tab
    // 0 must stay the users tab and tab 1 the groups tab.
    jTab.setTitleAt(0, SystemUtil.getResourceString("UserData"));
    jTab.setTitleAt(1, SystemUtil.getResourceString("GroupData"));
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    jLabel1 = new javax.swing.JLabel();
    jTab = new javax.swing.JTabbedPane();
    userPanel = new javax.swing.JPanel();
    jScrollPane1 = new javax.swing.JScrollPane();
    userList = new javax.swing.JList();
    jPanel3 = new javax.swing.JPanel();
    userAddButton = new javax.swing.JButton();
    userModButton = new javax.swing.JButton();
    userDelButton = new javax.swing.JButton();
    jPanel4 = new javax.swing.JPanel();
    groupListPanel = new javax.swing.JPanel();
    jScrollPane2 = new javax.swing.JScrollPane();
    groupList = new javax.swing.JList();
    aboutPanel = new javax.swing.JPanel();
    comPanel = new javax.swing.JPanel();
    gCommentText = new javax.swing.JTextField();
    memPanel = new javax.swing.JPanel();
    gMemberText = new javax.swing.JTextField();
    axsPanel = new javax.swing.JPanel();
    jScrollPane3 = new javax.swing.JScrollPane();
    projectsList = new javax.swing.JList();
    jPanel11 = new javax.swing.JPanel();
    addGButton = new javax.swing.JButton();
    modGButton = new javax.swing.JButton();
    delGButton = new javax.swing.JButton();
    jPanel1 = new javax.swing.JPanel();
    okButton = new javax.swing.JButton();

    // Closing through the window frame disposes without calling manager.update(), unlike the Exit
    // button.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }
    });

    jLabel1.setText(SystemUtil.getResourceString("SecurityManager"));
    jLabel1.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 36));
    getContentPane().add(jLabel1, "North");

    jTab.setName("GroupPanel");
    jTab.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 14));
    userPanel.setLayout(new java.awt.BorderLayout(5, 5));

    userPanel.setName("UserPanel");
    userList.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        userListMouseClicked(evt);
      }
    });

    jScrollPane1.setViewportView(userList);

    userPanel.add(jScrollPane1, "Center");

    jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.Y_AXIS));

    // Icons come from the classpath under /toolbarButtonGraphics/general, so those images need to
    // be on the runtime classpath.
    userAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New24.gif")));
    userAddButton.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 14));
    userAddButton.setText(SystemUtil.getResourceString("Add"));
    userAddButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        userAddButtonActionPerformed(evt);
      }
    });

    jPanel3.add(userAddButton);

    userModButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit24.gif")));
    userModButton.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 14));
    userModButton.setText(SystemUtil.getResourceString("Modify"));
    userModButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        userModButtonActionPerformed(evt);
      }
    });

    jPanel3.add(userModButton);

    userDelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Delete24.gif")));
    userDelButton.setForeground(Color.red);
    userDelButton.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 14));
    userDelButton.setText(SystemUtil.getResourceString("Delete"));
    userDelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        userDelButtonActionPerformed(evt);
      }
    });

    jPanel3.add(userDelButton);

    userPanel.add(jPanel3, "East");

    jTab.addTab("jPanel2", userPanel);

    jPanel4.setLayout(new java.awt.BorderLayout());

    groupListPanel.setLayout(new javax.swing.BoxLayout(groupListPanel, javax.swing.BoxLayout.Y_AXIS));

    // The literal English title set here is followed by a borderTitle call with the
    // resource-string title. The same pair of steps repeats for the about, comment, member and
    // access panels.
    groupListPanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "Choose groups", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP, new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12), new java.awt.Color(0, 0, 0)));
    SubjectsUtil.borderTitle(groupListPanel, SystemUtil.getResourceString("ChooseGroup"));
    groupList.setFixedCellWidth(150);
    // Selection changes and mouse clicks both refresh the group details. The mouse listener also
    // turns a double-click into a modify.
    groupList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
        groupListValueChanged(evt);
      }
    });

    groupList.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        groupListMouseClicked(evt);
      }
    });

    jScrollPane2.setViewportView(groupList);

    groupListPanel.add(jScrollPane2);

    jPanel4.add(groupListPanel, "West");

    aboutPanel.setLayout(new javax.swing.BoxLayout(aboutPanel, javax.swing.BoxLayout.Y_AXIS));

    aboutPanel.setBorder(new javax.swing.border.TitledBorder("About group"));
    SubjectsUtil.borderTitle(aboutPanel, SystemUtil.getResourceString("AboutPanel"));
    comPanel.setBorder(new javax.swing.border.TitledBorder("Comment"));
    SubjectsUtil.borderTitle(comPanel, SystemUtil.getResourceString("GroupComment"));
    gCommentText.setColumns(40);
    // Placeholder text is shown until selectGroup overwrites it, and it stays when there are no
    // groups.
    gCommentText.setText("jTextField1");
    gCommentText.setBackground(new java.awt.Color(237, 237, 237));

    comPanel.add(gCommentText);

    aboutPanel.add(comPanel);

    memPanel.setBorder(new javax.swing.border.TitledBorder("Members"));
    SubjectsUtil.borderTitle(memPanel, SystemUtil.getResourceString("GroupMember"));
    gMemberText.setColumns(40);
    gMemberText.setText("jTextField2");
    gMemberText.setBackground(new java.awt.Color(237, 237, 237));

    memPanel.add(gMemberText);

    aboutPanel.add(memPanel);

    axsPanel.setLayout(new java.awt.BorderLayout());

    axsPanel.setBorder(new javax.swing.border.TitledBorder("Access"));
    SubjectsUtil.borderTitle(axsPanel, SystemUtil.getResourceString("AccessPanel"));
    projectsList.setBackground(new java.awt.Color(237, 237, 237));
    jScrollPane3.setViewportView(projectsList);

    axsPanel.add(jScrollPane3, "Center");

    aboutPanel.add(axsPanel);

    jPanel4.add(aboutPanel, "Center");

    addGButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New24.gif")));
    addGButton.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 12));
    addGButton.setText(SystemUtil.getResourceString("AddGroup"));
    addGButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        addGButtonActionPerformed(evt);
      }
    });

    jPanel11.add(addGButton);

    modGButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit24.gif")));
    modGButton.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 12));
    modGButton.setText(SystemUtil.getResourceString("ModGroup"));
    modGButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        modGButtonActionPerformed(evt);
      }
    });

    jPanel11.add(modGButton);

    delGButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Delete24.gif")));
    delGButton.setForeground(Color.red);
    delGButton.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 12));
    delGButton.setText(SystemUtil.getResourceString("DelGroup"));
    delGButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        delGButtonActionPerformed(evt);
      }
    });

    jPanel11.add(delGButton);

    jPanel4.add(jPanel11, "South");

    jTab.addTab("jPanel4", jPanel4);

    getContentPane().add(jTab, "Center");

    okButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Stop24.gif")));
    okButton.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 14));
    okButton.setText(SystemUtil.getResourceString("Exit"));
    okButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        okButtonActionPerformed(evt);
      }
    });

    jPanel1.add(okButton);

    getContentPane().add(jPanel1, "South");

  }//GEN-END:initComponents

  final void userListMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_userListMouseClicked
    // The modify handler never reads its event, so null is passed.
    if (evt.getClickCount()==2) {
      userModButtonActionPerformed(null);
    }
  }//GEN-LAST:event_userListMouseClicked

  final void groupListMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_groupListMouseClicked
    // The details are refreshed from the current selection first, so a double-click edits the
    // group now shown.
    int index = getSelected();
    if (index >= 0) {
      selectGroup(index);
    }
    if (evt.getClickCount() == 2) {
      modGButtonActionPerformed(null);
    }
  }//GEN-LAST:event_groupListMouseClicked

  /**
   * Runs on every selection change, including keyboard moves; the -1 of a cleared selection is
   * skipped.
   */
  private void groupListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_groupListValueChanged
    int index = getSelected();
    if (index >= 0) {
      selectGroup(index);
    }
  }//GEN-LAST:event_groupListValueChanged

  /**
   * Delete button which for UserData
   */
  private void userDelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_userDelButtonActionPerformed
    int index = userList.getSelectedIndex();
    if (index < 0 || index >= uarray.length) return;
    UserData u = uarray[index];
    String resourceString = SystemUtil.getResourceString("RemoveConfirm");
    // RemoveConfirm is used as a MessageFormat pattern with the user's name as {0}. Only YES
    // removes the user by id and rebuilds the list.
    int ret = JOptionPane.showConfirmDialog(this, (new MessageFormat(resourceString)).format(new String[]{u.getName()}), "Remove?",  JOptionPane.YES_NO_OPTION);
    if (ret == JOptionPane.YES_OPTION) {
      manager.getUserManager().removeUser(u.getId());
      updateUserList();
    }
  }//GEN-LAST:event_userDelButtonActionPerformed

  /**
   * Rows are rebuilt once show() returns, so a changed name or comment on ud appears in the list.
   */
  private void userModButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_userModButtonActionPerformed
    int index = userList.getSelectedIndex();
    if (index >=0 && uarray.length>index) {
      UserData ud = uarray[index];
      new DUserEditor(parentFrame, ud).show();
      updateUserList();
    }
  }//GEN-LAST:event_userModButtonActionPerformed

  private void userAddButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_userAddButtonActionPerformed
    // The user is created in the manager before editing, with the default name and comment and an
    // empty third value. If the editor does not report ok, the user is removed again by id, which
    // undoes the add. Only a confirmed add rebuilds the list.
    UserManager um = manager.getUserManager();
    UserData ud = um.addUser(SystemUtil.getResourceString("DefaultUserName"),
        SystemUtil.getResourceString("DefaultUserComment"), "");
    DUserEditor ue = new DUserEditor(parentFrame, ud);
    ue.show();
    if (!ue.isOk()) {
      um.removeUser(ud.getId());
      return;
    }
    updateUserList();
  }//GEN-LAST:event_userAddButtonActionPerformed

  private void delGButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_delGButtonActionPerformed
    int index = getSelected();
    GroupManager gm = manager.getGroupManager();
    if (index>=0 && garray.length>index) {
      GroupData g = garray[index];
      // A null slot is reported on stderr and nothing is removed.
      if (g == null) {
        System.err.println("Group not found.");
        return;
      }
      String resourceString = SystemUtil.getResourceString("RemoveConfirm");
      // Uses the same RemoveConfirm pattern as for users, titled by the Remove resource.
      int ret = JOptionPane.showConfirmDialog(this, (new MessageFormat(resourceString)).format(new String[]{g.getName()}), SystemUtil.getResourceString("Remove"), JOptionPane.YES_NO_OPTION);
      if (ret == JOptionPane.YES_OPTION) {
        gm.removeGroup(g.getId());
        updateGroupList();
        // setListData clears groupList's selection, and selectGroup only fills the detail fields,
        // so no row is highlighted afterwards. With no groups left, the earlier details stay
        // shown.
        selectGroup(0);
      }
    }
  }//GEN-LAST:event_delGButtonActionPerformed

  private void modGButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_modGButtonActionPerformed
    int index = getSelected();
    if (index>=0 && garray.length > index) {
      GroupData g = garray[index];
      // After the editor returns, the list is rebuilt and the same index is re-shown, so the
      // edited GroupData's data appears.
      new DGroupEditor(parentFrame, g, manager).show();
      updateGroupList();
      selectGroup(index);
    }
  }//GEN-LAST:event_modGButtonActionPerformed

  private void addGButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addGButtonActionPerformed
    // Follows the same create-then-edit pattern as adding a user. The group is added with the
    // default name and comment and removed if the editor is not ok; otherwise the list is rebuilt
    // and the last row's details are shown.
    GroupManager gm = manager.getGroupManager();
    GroupData g = gm.addGroup(SystemUtil.getResourceString("DefaultGroupName"),
        SystemUtil.getResourceString("DefaultGroupComment"));
    DGroupEditor ge = new DGroupEditor(parentFrame, g, manager);
    ge.show();
    if (!ge.isOk()) {
      gm.removeGroup(g.getId());
      return;
    }
    updateGroupList();
    selectGroup(garray.length-1);
  }//GEN-LAST:event_addGButtonActionPerformed

  private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
    // This is the only place the dialog calls manager.update(), and it runs before dispose.
    manager.update();
    dispose();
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
    // Builds the bare form only: manager stays null and initData is not called, so both lists
    // start empty.
    new DSecurityManager(new javax.swing.JFrame(), true).show();
  }
  /**
   * Index of the selected group row, or -1 when none is selected; it indexes garray.
   */
  int getSelected() {
    return groupList.getSelectedIndex();
  }

  // Variables declaration//GEN-BEGIN:variables
  private javax.swing.JButton addGButton;
  private javax.swing.JPanel aboutPanel;
  private javax.swing.JPanel axsPanel;
  private javax.swing.JPanel comPanel;
  private javax.swing.JButton delGButton;
  private javax.swing.JTextField gCommentText;
  private javax.swing.JList groupList;
  private javax.swing.JPanel groupListPanel;
  private javax.swing.JTextField gMemberText;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel11;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JScrollPane jScrollPane3;
  private javax.swing.JTabbedPane jTab;
  private javax.swing.JButton modGButton;
  private javax.swing.JPanel memPanel;
  private javax.swing.JButton okButton;
  private javax.swing.JList projectsList;
  private javax.swing.JButton userAddButton;
  private javax.swing.JButton userDelButton;
  private javax.swing.JList userList;
  private javax.swing.JButton userModButton;
  private javax.swing.JPanel userPanel;
  // End of variables declaration//GEN-END:variables

}
