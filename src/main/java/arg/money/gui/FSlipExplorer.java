/*
 * Frame for browsing and editing slips, with one tab for each project the session user may read.
 * Each tab is a PProjectPanel, made writable when the user has write permission on that project.
 * parray holds the project id for each tab index and ppjarray holds its panel. The toolbar buttons
 * act on the selected tab: input, modify and delete go through editCheck, which reads the write
 * permission again at click time, while print and find make no permission check. A CView on the
 * shared document closes the frame on null, rebuilds every tab on a negative id, and otherwise
 * reloads the selected tab when it shows that project.
 */
package arg.money.gui;

import arg.money.ProjectData;
import arg.money.SessionData;
import arg.money.SlipManager;
import arg.money.SystemInfo;
import arg.money.SystemUtil;

import javax.swing.JFrame;

import jp.gr.java_conf.ccs2.frame.CView;
import jp.gr.java_conf.ccs2.frame.Document;

/**
 * 伝票エクスプローラ
 */
public class FSlipExplorer extends JFrame {
	
	SlipManager manager;
	SessionData session;
	CView view;

	/**
	 * Project id for each tab in tab order; index i here matches tab i and ppjarray[i].
	 */
	int[] parray;
	PProjectPanel[] ppjarray;
	
	/** Creates new form FSlipExplorer */
	public FSlipExplorer(SlipManager manager,SessionData session,Document doc) {
		// Builds the components first, because initData below needs projectPanel as well as the
		// manager and session set just before it.
		this();
		setDocument(doc);
		this.manager=manager;
		this.session=session;
		initData();
		// The resource pattern is filled with the session user's name as argument 0 to form the
		// window title.
		java.text.MessageFormat format=
			new java.text.MessageFormat(
				SystemUtil.getResourceString("FSlipExplorerTitle"));
		Object[] userobj={session.getUser().getName()};
		setTitle(format.format(userobj));
		pack();
		SubjectsUtil.setCenter(this);
	}
	
	void setDocument(Document doc) {
		view=new CView(doc) {
			public void update(Object arg) {
				if (arg==null) onExit();
				else {
					int pid=((Integer)arg).intValue();
					updateContents(pid);
				}
			}
		};
	}
	
	/**
	 * There is no consolidated tab here, and tabs other than the selected one are not reloaded for
	 * a matching id. With parray {3, 7} and tab 0 selected, pid 3 reloads panel 0 and pid 7
	 * reloads nothing.
	 */
	void updateContents(int pid) {
		if (pid<0) {initData();return;};
		int idx=projectPanel.getSelectedIndex();
		if (idx>=0 && parray[idx]==pid) {
			ppjarray[idx].initData();
		};
	}
	
	void onExit() {
		this.dispose();
	}
	
	ProjectData getProjectData(int pid) {
		return manager.getParent().getProjectManager().getProjectData(pid);
	}
	
	/**
	 * Clears and rebuilds all tabs, and recreates parray and ppjarray so that their length matches
	 * the new tab count.
	 */
	void initData() {
		this.projectPanel.removeAll();
		SystemInfo si=manager.getParent();
		arg.money.SecurityManager sm=si.getSecurityManager();
		// The panels get the slip manager taken from SystemInfo, not the manager field.
		SlipManager slipmgr=si.getSlipManager();
		Object[] project=
			sm.getPermittedProjects(
				session.getUid(),arg.money.SecurityManager.READABLE).toArray();
		parray=new int[project.length];
		ppjarray=new PProjectPanel[project.length];
		for (int i=0;i<parray.length;i++) {
			parray[i]=((ProjectData)(project[i])).getId();
			// A writable project gets the edit icon and an editable panel; otherwise it gets a
			// read-only panel with the preview icon.
			boolean writable=false;
			javax.swing.ImageIcon icon;
			if (sm.getPermission(
					session,parray[i],arg.money.SecurityManager.WRITABLE)) {
				writable=true;
				icon=new javax.swing.ImageIcon(
					getClass().getResource(
						"/toolbarButtonGraphics/general/Edit24.gif"));
			} else {
				icon=new javax.swing.ImageIcon(
					getClass().getResource(
						"/toolbarButtonGraphics/general/PrintPreview24.gif"));
			};
			// The writable flag is fixed when the panel is made; editCheck still checks permission
			// again before each change.
			ppjarray[i]=new PProjectPanel(this,
				parray[i],slipmgr,session,writable);
			this.projectPanel.addTab(getProjectData(parray[i]).getName(),
			icon,ppjarray[i]);
		}
	}
	
	/**
	 * Builds only the components, with no data; main and the public constructor both use it.
	 */
	protected FSlipExplorer() {
		initComponents();
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jPanel1 = new javax.swing.JPanel();
		inputButton = new javax.swing.JButton();
		editButton = new javax.swing.JButton();
		removeButton = new javax.swing.JButton();
		findButton = new javax.swing.JButton();
		printButton = new javax.swing.JButton();
		exitButton = new javax.swing.JButton();
		projectPanel = new javax.swing.JTabbedPane();

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

		inputButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New24.gif")));
		inputButton.setText(SystemUtil.getResourceString("InputTS"));
		inputButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				inputButtonActionPerformed(evt);
			}
		});

		jPanel1.add(inputButton);

		editButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit24.gif")));
		editButton.setText(SystemUtil.getResourceString("Modify"));
		editButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editButtonActionPerformed(evt);
			}
		});

		jPanel1.add(editButton);

		removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Delete24.gif")));
		removeButton.setText(SystemUtil.getResourceString("Delete"));
		removeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}
		});

		jPanel1.add(removeButton);

		findButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find24.gif")));
		findButton.setText(SystemUtil.getResourceString("Find"));
		findButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				findButtonActionPerformed(evt);
			}
		});

		jPanel1.add(findButton);

		printButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print24.gif")));
		printButton.setText(SystemUtil.getResourceString("Print"));
		printButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printButtonActionPerformed(evt);
			}
		});

		jPanel1.add(printButton);

		exitButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Stop24.gif")));
		exitButton.setText(SystemUtil.getResourceString("Exit"));
		exitButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exitButtonActionPerformed(evt);
			}
		});

		jPanel1.add(exitButton);

		getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

		getContentPane().add(projectPanel, java.awt.BorderLayout.CENTER);

	}//GEN-END:initComponents

	private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
		int idx=this.projectPanel.getSelectedIndex();
		// The bounds check keeps print inside the arrays; -1 means no tab is selected.
		if ((idx<0)||(idx>=parray.length)) return;
		ppjarray[idx].print();
	}//GEN-LAST:event_printButtonActionPerformed

	private void findButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_findButtonActionPerformed
		// The search frame is independent and is not closed when this window closes. Closing it
		// disposes it and detaches its panel, as the panel's own Exit does.
		javax.swing.JFrame sfrm=new javax.swing.JFrame(
			SystemUtil.getResourceString("SearchFrame"));
		// The search panel gets the same document this window's view listens to, so both follow
		// the same document.
		final SearchPanel sp=new SearchPanel(sfrm,manager.getParent(),session,view.getDocument());
		sfrm.getContentPane().add(sp,java.awt.BorderLayout.CENTER);
		sfrm.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				sp.onExit();
			}
		});
		// The search frame uses a fixed size of 650 by 700 pixels instead of pack.
		sfrm.setSize(650,700);
		sfrm.show();
	}//GEN-LAST:event_findButtonActionPerformed

	private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
		PProjectPanel ppp=editCheck();
		if (ppp==null) return;
		ppp.onDelete();
	}//GEN-LAST:event_removeButtonActionPerformed

	private void editButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editButtonActionPerformed
		PProjectPanel ppp=editCheck();
		if (ppp==null) return;
		ppp.onModify();
	}//GEN-LAST:event_editButtonActionPerformed

	private void exitButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitButtonActionPerformed
		onExit();
	}//GEN-LAST:event_exitButtonActionPerformed

	private void inputButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inputButtonActionPerformed
		// Input, modify and delete all share editCheck and do nothing when it returns null.
		PProjectPanel ppp=editCheck();
		if (ppp==null) return;
		ppp.onAdd();
	}//GEN-LAST:event_inputButtonActionPerformed

	/** Closes the window */
	final void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
		onExit();
	}//GEN-LAST:event_exitForm
	
	/**
	 * Returns the selected tab's panel if the user may write to its project at this moment, and
	 * null otherwise. Null also comes back when no tab is selected, without a message; a missing
	 * permission shows DontHaveWritablePermission first. The permission is read again on each
	 * call, not taken from the flag given when the tab was built.
	 */
	PProjectPanel editCheck() {
		int idx=this.projectPanel.getSelectedIndex();
		if ((idx<0)||(idx>=parray.length)) return null;
		int pid=getProjectData(parray[idx]).getId();
		arg.money.SecurityManager sm=manager.getParent().getSecurityManager();
		if (!sm.getPermission(session,pid,arg.money.SecurityManager.WRITABLE)) {
			javax.swing.JOptionPane.showMessageDialog(this,
				SystemUtil.getResourceString("DontHaveWritablePermission"));
			return null;
		};
		return ppjarray[idx];
	}
	
	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// Opens the frame without data; since there are no tabs the selected index is -1, so print
		// and editCheck return at their first check.
		new FSlipExplorer().show();
	}
	
	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JPanel jPanel1;
	private javax.swing.JButton inputButton;
	private javax.swing.JButton editButton;
	private javax.swing.JButton removeButton;
	private javax.swing.JButton findButton;
	private javax.swing.JButton printButton;
	private javax.swing.JButton exitButton;
	private javax.swing.JTabbedPane projectPanel;
	// End of variables declaration//GEN-END:variables
	
}
