/*
 * Modal single-selection chooser. The caller makes it visible, which blocks because the dialog is
 * modal, then reads getIndex. Positions follow the order of the given list, so the index can be
 * used directly on that list.
 */
package arg.money.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal list to choose one item from; getIndex() is -1 unless Ok was pressed on a chosen item.
 */
public class DGeneralList extends JDialog {
	JList list;
	/**
	 * Ok with nothing selected stores the -1 that getSelectedIndex returns, so callers need only
	 * check for -1.
	 */
	int index = -1;

	public DGeneralList(Frame owner, String title, List items) {
		super(owner, title, true);
		// toArray takes a snapshot of the items, so changes to the list after construction do not
		// reach the dialog.
		list = new JList(items.toArray());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);

		JPanel buttons = new JPanel();
		JButton okButton = new JButton("Ok");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				index = list.getSelectedIndex();
				dispose();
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

	public int getIndex() {
		return index;
	}
}
