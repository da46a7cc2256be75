/*
 * Builds a form from the group and from the full user and project lists, and writes the form back
 * only on Ok. The member list preselects every user for whom isBelonging is true. The permission
 * table has one row per project and one Boolean column per entry of GroupData.masks, ticked from
 * isPermitted. onOk visits every listed user and every project, so the group ends up matching the
 * form rather than only gaining what was ticked. Cancel disposes without touching the group.
 */
package arg.money.gui;

import arg.money.GroupData;
import arg.money.ProjectData;
import arg.money.SecurityManager;
import arg.money.SystemUtil;
import arg.money.UserData;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog that edits a group in place: its name and comment, its members, and for every
 * project the permissions of GroupData.masks. Callers read isOk() after it closes.
 */
public class DGroupEditor extends JDialog {
	GroupData group;
	/**
	 * Both lists are read once. onOk maps list index i and table row i back to these same lists,
	 * so they must keep their order while the dialog is open.
	 */
	List users;
	List projects;
	JTextField nameText = new JTextField(20);
	JTextField commentText = new JTextField(30);
	JList userList;
	DefaultTableModel permissions;
	boolean ok = false;

	public DGroupEditor(Frame owner, GroupData group, SecurityManager manager) {
		super(owner, SystemUtil.getResourceString("GroupEditor"), true);
		this.group = group;
		users = manager.getUserManager().getUsers();
		projects = manager.getParent().getProjectManager().getProjects();

		JPanel fields = new JPanel(new BorderLayout());
		JPanel p = new JPanel();
		p.setBorder(new TitledBorder(SystemUtil.getResourceString("GroupName")));
		nameText.setText(group.getName());
		p.add(nameText);
		fields.add(p, BorderLayout.NORTH);
		p = new JPanel();
		p.setBorder(new TitledBorder(SystemUtil.getResourceString("GroupComment")));
		commentText.setText(group.getComment());
		commentText.addFocusListener(SystemUtil.getIMEvent());
		p.add(commentText);
		fields.add(p, BorderLayout.CENTER);
		getContentPane().add(fields, BorderLayout.NORTH);

		// members: every selected user belongs to the group
		userList = new JList(users.toArray());
		userList.setFixedCellWidth(120);
		for (int i = 0; i < users.size(); i++) {
			if (group.isBelonging(((UserData)users.get(i)).getId()))
				userList.addSelectionInterval(i, i);
		}
		JScrollPane sp = new JScrollPane(userList);
		sp.setBorder(new TitledBorder(SystemUtil.getResourceString("Members")));
		getContentPane().add(sp, BorderLayout.WEST);

		// permissions: one row per project, one check column per mask
		String[] columns = new String[GroupData.masks.length + 1];
		columns[0] = SystemUtil.getResourceString("Project");
		// resourceStrings is indexed by the same j as masks, so it needs at least masks.length
		// entries; column j + 1 always stands for masks[j].
		for (int j = 0; j < GroupData.masks.length; j++)
			columns[j + 1] = SystemUtil.getResourceString(GroupData.resourceStrings[j]);
		permissions = new DefaultTableModel(columns, 0) {
			// Declaring the column class Boolean makes JTable draw and edit check boxes; column 0,
			// the project name, is kept read-only by isCellEditable.
			public Class getColumnClass(int c) {
				return c == 0 ? String.class : Boolean.class;
			}
			public boolean isCellEditable(int r, int c) {
				return c > 0;
			}
		};
		for (int i = 0; i < projects.size(); i++) {
			ProjectData pd = (ProjectData)projects.get(i);
			Object[] row = new Object[columns.length];
			row[0] = pd.getName();
			for (int j = 0; j < GroupData.masks.length; j++)
				row[j + 1] = Boolean.valueOf(group.isPermitted(pd.getId(), GroupData.masks[j]));
			permissions.addRow(row);
		}
		sp = new JScrollPane(new JTable(permissions));
		sp.setBorder(new TitledBorder(SystemUtil.getResourceString("Permission")));
		sp.setPreferredSize(new java.awt.Dimension(480, 160));
		getContentPane().add(sp, BorderLayout.CENTER);

		JPanel buttons = new JPanel();
		JButton okButton = new JButton("Ok");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onOk();
			}
		});
		buttons.add(okButton);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dispose();
			}
		});
		buttons.add(cancelButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		SubjectsUtil.setCenter(this);
	}

	public boolean isOk() {
		return ok;
	}

	/**
	 * Writes the fields back to the group; an empty name is refused and the dialog stays open.
	 */
	void onOk() {
		String s = nameText.getText();
		// Only an empty name is refused; a name made of spaces passes.
		if (s.length() == 0) {
			JOptionPane.showMessageDialog(this, SystemUtil.getResourceString("InputNameField"));
			return;
		}
		group.setName(s);
		group.setComment(commentText.getText());
		// Every user is visited, so clearing a member's selection removes them, and each selected
		// user is added.
		for (int i = 0; i < users.size(); i++) {
			int uid = ((UserData)users.get(i)).getId();
			if (userList.isSelectedIndex(i))
				group.addUser(uid);
			else
				group.removeUser(uid);
		}
		for (int i = 0; i < projects.size(); i++) {
			// Permission is the OR of ticked masks; for example, if masks held 1, 2 and 4 and the
			// first and third were ticked, 1 | 4 gives 5. A row with no ticks passes 0 to
			// setProject.
			int permission = 0;
			for (int j = 0; j < GroupData.masks.length; j++) {
				// The cast holds because every cell is built with Boolean.valueOf and the Boolean
				// column editor stores Boolean values.
				if (((Boolean)permissions.getValueAt(i, j + 1)).booleanValue())
					permission |= GroupData.masks[j];
			}
			group.setProject(((ProjectData)projects.get(i)).getId(), permission);
		}
		// ok is set only after every write, and dispose lets the caller that is blocked on the
		// modal dialog continue.
		ok = true;
		dispose();
	}
}
