/*
 * Frame with one report tab for each project the session's user may read, each tab a PReport,
 * followed by one consolidated GroupReportPanel tab. parray and preport run in step with the tab
 * order, so a tab index picks both the project id and its panel; the consolidated entry has id -1.
 * A CView on the shared document drives refreshes: null closes the frame, a negative id rebuilds
 * every tab, and any other id refreshes the matching content.
 */
package arg.money.gui;

import arg.money.ProjectData;
import arg.money.SessionData;
import arg.money.SlipManager;
import arg.money.SystemInfo;
import arg.money.SystemUtil;
import arg.money.UserData;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.frame.CView;
import jp.gr.java_conf.ccs2.frame.Document;

/**
 * Report表示ウィンドウ
 */
public class FReport extends JFrame implements MessageListener {
	SlipManager manager;
	UserData user;
	SessionData session;
	
	int[] parray;
	AbstractReportPanel[] preport;

	CView view;
	
	JTabbedPane reportPanel;
	
	/** Creates new form FReport */
	public FReport(SlipManager manager,SessionData session,Document doc) {
		// Order matters here: the tabbed pane must exist and manager and user must be set before
		// initData, which reads all three.
		initGui();
		setDocument(doc);
		SystemInfo si=manager.getParent();
		this.manager=manager;
		this.session=session;
		// The user is looked up from the session's uid, and initData uses its id to list the
		// readable projects.
		user=si.getSecurityManager().getUserManager().
			getUser(session.getUid());
		initData();
		pack();
		SubjectsUtil.setCenter(this);
	}
	
	ProjectData getProjectData(int pid) {
		return manager.getParent().getProjectManager().
			getProjectData(pid);
	}
	
	/**
	 * Rebuilds all tabs from scratch, so it can be run again when the project list changes; with
	 * no readable projects only the consolidated tab remains, at index 0.
	 */
	void initData() {
		reportPanel.removeAll();
		Object[] project=manager.getParent().
			getSecurityManager().getPermittedProjects(
				user.getId(),
				arg.money.SecurityManager.READABLE).toArray();
		parray=new int[project.length+1];
		preport=new AbstractReportPanel[project.length+1];
		for (int i=0;i<parray.length-1;i++) {
			parray[i]=((ProjectData)(project[i])).getId();
			javax.swing.ImageIcon icon=new javax.swing.ImageIcon(
				getClass().getResource(
					"/toolbarButtonGraphics/general/History24.gif"));
			preport[i]=
				new PReport(parray[i],manager);
			this.reportPanel.addTab(getProjectData(parray[i]).getName(),
			icon,preport[i]);
		}
		// last tab: consolidated report over all projects
		preport[project.length]=new GroupReportPanel(manager);
		parray[project.length]=-1;
		this.reportPanel.addTab(
			SystemUtil.getResourceString("ConsolidatedAccounts"),
			null,preport[project.length]);
	}

	private void initGui() {
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				onExit();
			}
		});
		java.awt.Container buttonPane=new JPanel();
		javax.swing.AbstractButton button;
		button
			=new javax.swing.JButton(SystemUtil.getResourceString("Print"));
		button.setIcon(new javax.swing.ImageIcon(
			getClass().getResource(
			"/toolbarButtonGraphics/general/Print24.gif")));
		button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onPrint();
			}
		});
		buttonPane.add(button);
		this.getContentPane().add(buttonPane,java.awt.BorderLayout.NORTH);
		this.reportPanel=new JTabbedPane();
		this.getContentPane().add(reportPanel,java.awt.BorderLayout.CENTER);
	}
	
	void onPrint() {
		int idx=reportPanel.getSelectedIndex();
		// Prints only the selected tab; an index of -1 means no tab is selected.
		if (idx>=0) preport[idx].print();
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
	 * A project id refreshes the selected tab only when that tab shows the project, and it
	 * refreshes the consolidated tab in every case. With parray {3, 7, -1} and tab 1 selected, pid
	 * 7 updates panels 1 and 2, while pid 3 updates only panel 2.
	 */
	public void updateContents(int pid) {
		if (pid<0) {initData();return;};
		int idx=reportPanel.getSelectedIndex();
		if ((parray[idx]==pid)||(pid<0)) {
			preport[idx].update();
		};
		preport[preport.length-1].update();
	}
	
	void onExit() {
		dispose();
	}

	public void message(String name,int type,Object arg) {
		
	}
}
