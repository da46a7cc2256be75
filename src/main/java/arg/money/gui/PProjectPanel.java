/*
 * Shows one project's accounting data as a browser: three linked lists (group, subgroup, subject)
 * pick a subject, and a table lists every transfer slip line that touches it, with a running
 * balance and credit, debit and total figures. A SubjectsUtil drives the three lists and reports
 * subject changes back through a listener, which calls updateTable to build a SlipModel and
 * refresh the labels and amount fields. SlipModel writes its rows into the panel's own elements
 * list, so the table, getSelectedSlip and the renderer's isStrongCell callback all read that
 * shared list. Edits follow a fixed order: a permission check, then a slip lock, a dialog, and
 * finally a commit, remove or cancel through SlipManager.
 */
package arg.money.gui;

import arg.money.ASlipLine;
import arg.money.AnnualData;
import arg.money.CurrentAmountData;
import arg.money.DataLockingException;
import arg.money.ProjectData;
import arg.money.ProjectManager;
import arg.money.SessionData;
import arg.money.SlipElement;
import arg.money.SlipManager;
import arg.money.Subject;
import arg.money.SubjectGroup;
import arg.money.SystemUtil;
import arg.money.TransferSlip;
import arg.money.print.TablePrinter;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.util.StringUtil;

/**
 * Acts as the CellManager for its own table renderer, answering per row whether the slip behind it
 * is locked.
 */
public class PProjectPanel extends javax.swing.JPanel implements CellManager {

	Frame parent;
	int pid;
	ProjectManager projects;
	SlipManager slipManager;
	SessionData session;
	boolean writable=true;
	SubjectsUtil utils;
	/**
	 * this() runs initComponents first, so the lists, labels and table exist before initData fills
	 * them.
	 */
	public PProjectPanel(Frame parent,int pid,SlipManager slipManager,SessionData session,boolean writable) {
		this();
		this.parent=parent;
		this.session=session;
		this.pid=pid;
		this.slipManager=slipManager;
		this.writable=writable;
		initData();
		slipTable.setRowMargin(4);
		slipTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		slipTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		// The renderer is registered for String, which SlipModel reports as the class of every
		// column, so it draws all seven cells of each row using the aligns array.
		slipTable.setDefaultRenderer(
			"".getClass(),
			new MyCellRender(this,aligns));
	}
	/**
	 * The project is fetched fresh through pid on each call rather than kept, so callers see
	 * whatever the ProjectManager currently holds.
	 */
	public ProjectData getProjectData() {
		return slipManager.getParent().getProjectManager().getProjectData(pid);
	}
	/**
	 * On the first call, this creates the SubjectsUtil over the three lists. On later calls it
	 * keeps the current subject selected while the lists are reloaded from the project, then
	 * refreshes the table for it.
	 */
	void initData() {
		ProjectData pd=getProjectData();
		if (utils==null) {
			utils=new SubjectsUtil(
				pd,groupList,subgroupList,subjectList,new MessageListener() {
				public void message(String msg,int subjectId,Object obj) {
					// Subject changes reported by SubjectsUtil rebuild the table only while
					// curSubjectId is -1. A caller that sets it first can reload the lists without
					// redundant refreshes.
					if (curSubjectId==-1) updateTable(subjectId);
				}
				});
		} else {
			// Storing the id here also silences the listener above while utils.update reselects
			// it.
			curSubjectId=utils.getSelectedSubject().getId();
			utils.update(pd,curSubjectId);
			updateTable(curSubjectId);
		}
		commentLabel.setText(pd.getComment());
		titleLabel.setText(pd.getName());
		subjectLabel.setText(utils.getSelectedSubject().getName());
		leftAmount.setBackground(Color.white);
		rightAmount.setBackground(Color.white);
		totalAmount.setBackground(new Color(224,255,255));
	}
	/**
	 * -1 means no reload is in progress. Any other value holds the subject being restored and
	 * suppresses listener-driven refreshes.
	 */
	int curSubjectId=-1;
	/**
	 * Remembers the selected subject, reloads the group list and drops every cached model so the
	 * next table is built from current slips. It then restores the selection and refreshes once
	 * before resetting curSubjectId to -1. Finally it passes the current year and project id to
	 * slipManager.modify.
	 */
	public void updateExt() {
		curSubjectId=utils.getSelectedSubject().getId();
		utils.updateGroupList();
		modelStore.clear();
		utils.setSelectedSubject(curSubjectId);
		updateTable(curSubjectId);
		curSubjectId=-1;
		ProjectData pd=getProjectData();
		slipManager.modify(pd.getCurYear(),pd.getId());
	}

	/**
	 * Returns null when no row is selected or the table still holds a model other than SlipModel,
	 * such as the default one before any subject has been shown.
	 */
	public TransferSlip getSelectedSlip() {
		int row=slipTable.getSelectedRow();
		if (row<0) return null;
		TableModel model=slipTable.getModel();
		if (model instanceof SlipModel) {
			SlipModel sm=(SlipModel)model;
			return sm.getSlip(row);
		}
		return null;
	}

	/**
	 * Asks the SecurityManager whether this session may write to project pid. On refusal it shows
	 * a message and returns false, so each edit action stops before touching any slip.
	 */
	boolean securityCheck() {
		if (!slipManager.getParent().getSecurityManager().getPermission(session,pid,arg.money.SecurityManager.WRITABLE)) {
			JOptionPane.showMessageDialog(
				this,
				SystemUtil.getResourceString("DontHaveWritablePermission"));
			return false;
		}
		return true;
	}
	/**
	 * Opened by a double click on a row. The slip is locked first, and the edit dialog then works
	 * on the object lockSlip returns, not on the row's copy.
	 */
	public void onModify() {
		if (!securityCheck()) return;

		TransferSlip ts=getSelectedSlip();
		if (ts==null) return;
		try {
			// A DataLockingException means the slip cannot be locked, so the user is told and
			// nothing is edited.
			ts=slipManager.lockSlip(ts.getYear(),ts.getPid(),ts.getId());
		} catch(DataLockingException e) {
			JOptionPane.showMessageDialog(this,SystemUtil.getResourceString("SlipLockError"));
			return;
		}
		if (ts==null) {
			System.out.println("null slip error");
			return;
		}
		DTransferSlipEdit dialog=new DTransferSlipEdit(parent,ts,slipManager);
		dialog.show();
		// isOk is read right after show returns. Confirmed edits are stamped with the session's
		// uid before the commit; anything else goes to cancelSlip.
		if (dialog.isOk()) {
			ts.setUid(session.getUid());
			slipManager.comitSlip(ts);
		} else {
			slipManager.cancelSlip(ts);
		}
	}

	/**
	 * Locks the slip, asks for confirmation and then either removes it or cancels. A slip with no
	 * lines is cancelled at once without asking.
	 */
	public void onDelete() {
		if (!securityCheck()) return;
		TransferSlip ts=getSelectedSlip();
		if (ts==null) return;
		try {
			slipManager.lockSlip(ts.getYear(),ts.getPid(),ts.getId());
		} catch(DataLockingException e) {
			JOptionPane.showMessageDialog(this,SystemUtil.getResourceString("SlipLockError"));
			return;
		}
		List lines=ts.getLines();
		if (lines.size()==0) {
			slipManager.cancelSlip(ts);
			return;
		}
		// Joins the summary of every non-null line with a trailing space each, e.g. "rent " + "fee
		// " gives "rent fee ".
		StringBuffer buf=new StringBuffer();
		for(int i=0;i<lines.size();i++) {
			ASlipLine line=(ASlipLine)lines.get(i);
			if (line==null) continue;
			buf.append(line.getSummary()).append(" ");
		}

		// The four arguments are the slip date, the user who recorded it, the line count and the
		// joined summaries. They fill TransferSlipExpression, and that text is then inserted into
		// the RemoveConfirm message.
		Object arg[]=new Object[]{
			StringUtil.datej(ts.getDate()),
			slipManager.getParent().getSecurityManager().getUserManager().getUser(ts.getUid()),
			new Integer(lines.size()),
			buf.toString()};
		String s=MessageFormat.format(
			SystemUtil.getResourceString("TransferSlipExpression"),arg);
		s=MessageFormat.format(
			SystemUtil.getResourceString("RemoveConfirm"),new Object[]{s});

		int ret=JOptionPane.showConfirmDialog(
			this,s,SystemUtil.getResourceString("Confirm"),JOptionPane.YES_NO_OPTION);
		// Only an explicit Yes removes the slip. No or closing the dialog leads to cancelSlip on
		// the locked slip.
		if (ret==JOptionPane.YES_OPTION) {
			slipManager.removeSlip(ts.getYear(),ts.getPid(),ts.getId());
		} else {
			slipManager.cancelSlip(ts);
		}
	}

	/**
	 * Creates a blank slip for the current project owned by the session user and commits it only
	 * if the dialog is confirmed. No lock is taken, because the slip is new.
	 */
	public void onAdd() {
		if (!securityCheck()) return;
		
		ProjectData pd=getProjectData();
		
		TransferSlip ts=slipManager.makeSlip(pd,session.getUid());
		DTransferSlipEdit dialog=new DTransferSlipEdit(parent,ts,slipManager);
		dialog.show();
		if (dialog.isOk()) {
			slipManager.comitSlip(ts);
		}
	}
	/**
	 * Prints the visible table under a title built from the project name, current year, the
	 * SlipList label and the selected subject name.
	 */
	public void print() {

		ProjectData pd=getProjectData();

		Object[] arg=new Object[]{
			pd.getName(),
			new Integer(pd.getCurYear()),
			SystemUtil.getResourceString("SlipList"),
			utils.getSelectedSubject().getName()
		};
		String title=MessageFormat.format(
			SystemUtil.getResourceString("SubjectSheetTitle"),arg);

		// Seven alignments and widths, one per table column, in the same order as titles. Date,
		// receipt number, subject and summary are centred; credit, debit and amount are
		// right-aligned.
		final String[] alignmentTypes=new String[]{"c","c","c","c","r","r","r"}; 
		final int[] columnWidth=new int[]{12,12,12,12,16,16,16};
		TablePrinter printer=new TablePrinter(
			title,
			slipTable,
			alignmentTypes,
			columnWidth,
			null);
		printer.print();
	}

	/**
	 * Shared by updateTable and SlipModel for every amount shown, using the default locale's
	 * grouping.
	 */
	NumberFormat form=NumberFormat.getInstance();
	/**
	 * Looks up a cached model by year, project and subject, and builds a SlipModel when none is
	 * stored. For that it queries the year's slips for the project and narrows them to subjectId.
	 * It then shows the subject's name and comment and its credit, debit and current totals for
	 * the current year.
	 */
	void updateTable(int subjectId) {
		ProjectData pd=getProjectData();
		Object[] arg=new Object[]{
			new Integer(pd.getCurYear()),
			new Integer(pd.getId()),
			new Integer(subjectId)};
		// For example, year 3, project 7 and subject 12 give the key "y3p7s12".
		String key=keyform.format(arg);
		TableModel model=(TableModel)modelStore.get(key);
		if (model==null) {
			List list=slipManager.query(pd.getCurYear(),pd.getId());
			// The same id is passed as both bounds, so only the one subject is matched.
			slipManager.queryBySubject(subjectId,subjectId,list);
			model=new SlipModel(this,pd.getSubject(subjectId),slipManager.getList(list));
		}
		slipTable.setModel(model);
		slipTable.sizeColumnsToFit(-1);
		subjectLabel.setText(pd.getSubject(subjectId).getName());
		subjectCommentLabel.setText(pd.getSubject(subjectId).getComment());

		// The three fields show the subject's current-year credit, debit and current amounts as
		// computed by getAmounts against the slip manager.
		CurrentAmountData cad=pd.getAnnual(pd.getCurYear()).
			getCurrentMoney(subjectId).getAmounts(slipManager);
		leftAmount.setText(form.format(cad.getCreditAmount()));
		rightAmount.setText(form.format(cad.getDebitAmount()));
		totalAmount.setText(form.format(cad.getCurrentAmount()));
	}
	MessageFormat keyform=new MessageFormat("y{0}p{1}s{2}");
	/**
	 * Cached table models by keyform key. updateExt clears it so stale models are not reused after
	 * data changes.
	 */
	Map modelStore=new HashMap();

	/**
	 * Builds one row per slip line touching the subject, in slip order. Within each slip, lines
	 * with the subject on the left come before lines with it on the right. The constructor stores
	 * slips and rows on the owner panel, not on itself, so every read goes through owner.elements.
	 */
	static class SlipModel extends AbstractTableModel {
		Subject subject;
		private final PProjectPanel owner;
		SlipModel(PProjectPanel owner,Subject subject,List slips) {
			this.owner=owner;
			this.subject=subject;
			this.owner.slips=slips;
			ProjectData pd=owner.getProjectData();
			AnnualData annual=pd.getAnnual(pd.getCurYear());
			SubjectGroup group=pd.getGroupBySubject(this.subject.getId());
			// The running balance starts from the subject's initial money for the current year,
			// and each row shows the balance after its own line.
			long balance=
				annual.getInitialMoney(this.subject.getId()).getMoney();
			owner.elements=new ArrayList();
			Iterator ite;
			// The for-each loop needs each entry in owner.slips to be a TransferSlip, or it throws
			// a ClassCastException.
			for(TransferSlip ts : (List<TransferSlip>)owner.slips) {
				ite=ts.getSlipLineByLeftSubject(this.subject.getId());
				if (ite!=null)
				while(ite.hasNext()) {
					ASlipLine sl=(ASlipLine)ite.next();
					SlipElement oppSlipE=sl.getRight();
					long left=sl.getLeft().getMoney();
					long right=oppSlipE.getMoney();
					// When the two sides of a line differ, the smaller amount is used. For
					// example, left 1000 and right 800 record 800 as the credit.
					if (left!=right) {
						left=Math.min(left,right);
					}
					// The group's getTotalAmount turns the credit into the change applied to
					// balance. The row's subject column shows the right-hand subject, the other
					// side of the line.
					balance+=group.getTotalAmount(left,0);
					owner.elements.add(owner.new SElement(
						ts,
						pd.getSubject(oppSlipE.getId()),
						sl.getSummary(),
						left,
						-1,
						balance));
				}
				// Lines with the subject on the right become debit rows. Their subject column
				// shows the left element's subject, again the other side.
				ite=ts.getSlipLineByRightSubject(this.subject.getId());
				if (ite!=null)
				while(ite.hasNext()) {
					ASlipLine sl=(ASlipLine)ite.next();
					SlipElement oppSlipE=sl.getRight();
					SlipElement mySlipE=sl.getLeft();
					long left=mySlipE.getMoney();
					long right=oppSlipE.getMoney();
					// The same smaller-side rule applies here. For example, left 500 and right 700
					// record 500 as the debit.
					if (left!=right) {
						right=Math.min(left,right);
					}
					balance+=group.getTotalAmount(0,right);
					owner.elements.add(owner.new SElement(
						ts,
						pd.getSubject(mySlipE.getId()),
						sl.getSummary(),
						-1,
						right,
						balance));
				}
			}
		}
		TransferSlip getSlip(int row) {
			if (row<0 || row>=owner.elements.size()) return null;
			return ((SElement)owner.elements.get(row)).ts;
		}
		public int getColumnCount() {
			return owner.titles.length;
		}
		/**
		 * Returning String for every valid column makes the String renderer from the constructor
		 * handle all cells, including the Integer receipt number.
		 */
		public Class getColumnClass(int c) {
			if (c<0 || c>=owner.titles.length) {
				return super.getColumnClass(c);
			} else return "".getClass();
		}
		public int getRowCount() {
			return owner.elements.size();
		}
		public String getColumnName(int c) {
			return owner.titles[c];
		}
		public Object getValueAt(int r,int c) {
			SElement se=(SElement)owner.elements.get(r);
			switch (c) {
			case 0:
				// A locked slip shows the SlipLocked text in place of its date.
				if (se.getSlip().isLocked()) {
					return SystemUtil.getResourceString("SlipLocked");
				} else {
					return StringUtil.datel(se.ts.getDate());
				}
			case 1:
				return new Integer(se.ts.getReceiptNumber());
			case 2:
				return se.sbj.getName();
			case 3:
				return se.summary;
			case 4:
				// -1 is the marker for an empty side, so credit rows leave the debit cell blank
				// and the reverse.
				if (se.credit==-1) {
					return null;
				} else {
					return owner.form.format(se.credit);
				}
			case 5:
				if (se.debit==-1) {
					return null;
				} else {
					return owner.form.format(se.debit);
				}
			case 6:
				return owner.form.format(se.currentMoney);
			}
			return null;
		}
	}//Model
	

	/**
	 * Tells the renderer whether row r belongs to a locked slip, ignoring c. Any runtime error,
	 * such as a row outside elements, is printed and answered with false.
	 */
	public boolean isStrongCell(int r,int c) {
		try {
			SElement se=(SElement)elements.get(r);
			return se.getSlip().isLocked();
		}catch(RuntimeException e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * One table row: the slip it came from, the subject on the other side of the line, the line
	 * summary, one of credit or debit (the other being -1) and the running balance after this
	 * line.
	 */
	class SElement {
		TransferSlip ts;
		Subject sbj;
		String summary;
		long credit;//-1 == empty
		long debit;//-1 == empty
		long currentMoney;
		SElement(
			TransferSlip ts,
			Subject sbj,
			String summary,
			long credit,
			long debit,
			long currentMoney) {
			this.ts=ts;
			this.sbj=sbj;
			this.summary=summary;
			this.credit=credit;
			this.debit=debit;
			this.currentMoney=currentMoney;
		}
		TransferSlip getSlip() {
			return ts;
		}
	}
	/**
	 * Rows of the most recently built SlipModel, replaced on each build, and read by the table,
	 * getSelectedSlip and isStrongCell.
	 */
	List elements;
	List slips;
	/**
	 * Column headers from the resource bundle. Their count fixes the column count SlipModel
	 * reports.
	 */
	String[] titles=new String[]{
		SystemUtil.getResourceString("Date"),
		SystemUtil.getResourceString("ReceiptNo"),
		SystemUtil.getResourceString("Subject"),
		SystemUtil.getResourceString("Summary"),
		SystemUtil.getResourceString("Credit"),
		SystemUtil.getResourceString("Debit"),
		SystemUtil.getResourceString("Amount")
		};
	/**
	 * Per-column alignment codes handed to the renderer: "c" centre, "l" left, "r" right.
	 */
	String aligns[]=new String[]{"c","c","c","l","r","r","r"};

	/**
	 * Builds only the components, with no project data. The public constructor relies on it
	 * through this().
	 */
	protected PProjectPanel() {
		initComponents();
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the FormEditor.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jPanel1 = new javax.swing.JPanel();
		titleLabel = new javax.swing.JLabel();
		commentLabel = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		groupPanel = new javax.swing.JPanel();
		jScrollPane5 = new javax.swing.JScrollPane();
		groupList = new javax.swing.JList();
		subgroupPanel = new javax.swing.JPanel();
		jScrollPane6 = new javax.swing.JScrollPane();
		subgroupList = new javax.swing.JList();
		subjectPanel = new javax.swing.JPanel();
		jScrollPane7 = new javax.swing.JScrollPane();
		subjectList = new javax.swing.JList();
		tsPanel = new javax.swing.JPanel();
		jScrollPane8 = new javax.swing.JScrollPane();
		slipTable = new javax.swing.JTable();
		amountPanel = new javax.swing.JPanel();
		creditPanel = new javax.swing.JPanel();
		leftAmount = new javax.swing.JTextField();
		debtorPanel = new javax.swing.JPanel();
		rightAmount = new javax.swing.JTextField();
		totalPanel = new javax.swing.JPanel();
		totalAmount = new javax.swing.JTextField();
		jPanel3 = new javax.swing.JPanel();
		subjectLabel = new javax.swing.JLabel();
		subjectCommentLabel = new javax.swing.JLabel();

		setLayout( new java.awt.BorderLayout() );

		jPanel1.setLayout( new java.awt.GridLayout(2, 1, 5, 0) );

		titleLabel.setAlignmentX(0.1f);
		titleLabel.setText("jLabel1");
		titleLabel.setForeground(java.awt.Color.black);
		titleLabel.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 18));
		jPanel1.add(titleLabel);

		commentLabel.setAlignmentX(0.1f);
		commentLabel.setText("jLabel2");
		commentLabel.setForeground(java.awt.Color.white);
		jPanel1.add(commentLabel);

		add(jPanel1, "North");

		jPanel2.setLayout( new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS) );

		groupPanel.setLayout( new java.awt.BorderLayout() );

		groupPanel.setBorder( new javax.swing.border.TitledBorder("Group"));
		SubjectsUtil.borderTitle(groupPanel, SystemUtil.getResourceString("Group"));

		groupList.setFixedCellWidth(150);
		groupList.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				groupListKeyPressed(evt);
			}
		});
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

		jScrollPane5.setViewportView(groupList);

		groupPanel.add(jScrollPane5, "Center");

		jPanel2.add(groupPanel);

		subgroupPanel.setLayout( new java.awt.BorderLayout() );

		subgroupPanel.setBorder( new javax.swing.border.TitledBorder("Subgroup"));
		SubjectsUtil.borderTitle(subgroupPanel, SystemUtil.getResourceString("Subgroup"));

		subgroupList.setFixedCellWidth(150);
		subgroupList.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				subgroupListKeyPressed(evt);
			}
		});
		subgroupList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				subgroupListValueChanged(evt);
			}
		});
		subgroupList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				subgroupListMouseClicked(evt);
			}
		});

		jScrollPane6.setViewportView(subgroupList);

		subgroupPanel.add(jScrollPane6, "Center");

		jPanel2.add(subgroupPanel);

		subjectPanel.setLayout( new java.awt.BorderLayout() );

		subjectPanel.setBorder( new javax.swing.border.TitledBorder("Subject"));
		SubjectsUtil.borderTitle(subjectPanel, SystemUtil.getResourceString("Subject"));

		subjectList.setFixedCellWidth(150);
		subjectList.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				subjectListKeyPressed(evt);
			}
		});
		subjectList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				subjectListValueChanged(evt);
			}
		});
		subjectList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				subjectListMouseClicked(evt);
			}
		});

		jScrollPane7.setViewportView(subjectList);

		subjectPanel.add(jScrollPane7, "Center");

		jPanel2.add(subjectPanel);

		add(jPanel2, "West");

		tsPanel.setLayout( new java.awt.BorderLayout() );

		tsPanel.setBorder( new javax.swing.border.TitledBorder("Transfer Slips"));
		SubjectsUtil.borderTitle(tsPanel, SystemUtil.getResourceString("TransferSlips"));

		slipTable.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				slipTableKeyPressed(evt);
			}
		});
		slipTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				slipTableMouseClicked(evt);
			}
		});

		jScrollPane8.setViewportView(slipTable);

		tsPanel.add(jScrollPane8, "Center");

		amountPanel.setLayout( new javax.swing.BoxLayout(amountPanel, javax.swing.BoxLayout.X_AXIS) );

		amountPanel.setBorder( new javax.swing.border.TitledBorder("Amount"));
		SubjectsUtil.borderTitle(amountPanel, SystemUtil.getResourceString("Amount"));

		creditPanel.setBorder( new javax.swing.border.TitledBorder("Credit"));
		SubjectsUtil.borderTitle(creditPanel, SystemUtil.getResourceString("CreditAmount"));

		leftAmount.setDisabledTextColor(java.awt.Color.white);
		leftAmount.setEditable(false);
		leftAmount.setColumns(14);
		leftAmount.setText("jTextField1");
		creditPanel.add(leftAmount);

		amountPanel.add(creditPanel);

		debtorPanel.setBorder( new javax.swing.border.TitledBorder("Debtor"));
		SubjectsUtil.borderTitle(debtorPanel, SystemUtil.getResourceString("DebtorAmount"));

		rightAmount.setDisabledTextColor(java.awt.Color.white);
		rightAmount.setEditable(false);
		rightAmount.setColumns(14);
		rightAmount.setText("jTextField2");
		debtorPanel.add(rightAmount);

		amountPanel.add(debtorPanel);

		totalPanel.setBorder( new javax.swing.border.TitledBorder("Total"));
		SubjectsUtil.borderTitle(totalPanel, SystemUtil.getResourceString("TotalAmount"));

		totalAmount.setDisabledTextColor(java.awt.Color.white);
		totalAmount.setEditable(false);
		totalAmount.setColumns(14);
		totalAmount.setText("jTextField3");
		totalPanel.add(totalAmount);

		amountPanel.add(totalPanel);

		tsPanel.add(amountPanel, "South");

		jPanel3.setLayout( new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.Y_AXIS) );

		subjectLabel.setText("jLabel1");
		subjectLabel.setForeground(java.awt.Color.yellow);
		subjectLabel.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 24));
		jPanel3.add(subjectLabel);

		subjectCommentLabel.setText("jLabel1");
		subjectCommentLabel.setForeground(java.awt.Color.white);
		jPanel3.add(subjectCommentLabel);

		tsPanel.add(jPanel3, "North");

		add(tsPanel, "Center");

	}//GEN-END:initComponents

	final void slipTableMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_slipTableMouseClicked
		// A double click on a row opens it for editing, through the same permission check and lock
		// as any edit.
		if(evt.getClickCount()==2) onModify();
	}//GEN-LAST:event_slipTableMouseClicked

	final void slipTableKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_slipTableKeyPressed
		// Arrow keys move focus across group, subgroup, subject and table, left or right. Here the
		// left arrow returns focus to the subject list.
		if (evt.getKeyCode()==KeyEvent.VK_LEFT) {
			subjectList.requestFocus();
		}
	}//GEN-LAST:event_slipTableKeyPressed

	final void subjectListKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_subjectListKeyPressed
		if (evt.getKeyCode()==KeyEvent.VK_LEFT) {
			subgroupList.requestFocus();
		}
		if (evt.getKeyCode()==KeyEvent.VK_RIGHT) {
			slipTable.requestFocus();
		}
	}//GEN-LAST:event_subjectListKeyPressed

	final void subjectListMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_subjectListMouseClicked
		// A mouse click and a selection change both refresh the table, so one click can rebuild it
		// twice.
		updateTable(utils.getSelectedSubject().getId());
	}//GEN-LAST:event_subjectListMouseClicked

	private void subjectListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_subjectListValueChanged
		updateTable(utils.getSelectedSubject().getId());
	}//GEN-LAST:event_subjectListValueChanged

	final void subgroupListKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_subgroupListKeyPressed
		if (evt.getKeyCode()==KeyEvent.VK_LEFT) {
			groupList.requestFocus();
		}
		if (evt.getKeyCode()==KeyEvent.VK_RIGHT) {
			subjectList.requestFocus();
		}
	}//GEN-LAST:event_subgroupListKeyPressed

	final void subgroupListMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_subgroupListMouseClicked
		utils.updateSubjectList();
	}//GEN-LAST:event_subgroupListMouseClicked

	private void subgroupListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_subgroupListValueChanged
		// A new subgroup reloads the subject list. Any resulting subject change reaches
		// updateTable through the listener set in initData.
		utils.updateSubjectList();
	}//GEN-LAST:event_subgroupListValueChanged

	final void groupListKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_groupListKeyPressed
		if (evt.getKeyCode()==KeyEvent.VK_RIGHT) {
			subgroupList.requestFocus();
		}
	}//GEN-LAST:event_groupListKeyPressed

	final void groupListMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_groupListMouseClicked
		utils.updateSubgroupList();
	}//GEN-LAST:event_groupListMouseClicked

	private void groupListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_groupListValueChanged
		// A new group reloads the subgroup list, which in turn cascades down to the subject list
		// and the table.
		utils.updateSubgroupList();
	}//GEN-LAST:event_groupListValueChanged

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JPanel amountPanel;
	private javax.swing.JLabel commentLabel;
	private javax.swing.JPanel creditPanel;
	private javax.swing.JPanel debtorPanel;
	private javax.swing.JPanel groupPanel;
	private javax.swing.JList groupList;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JScrollPane jScrollPane5;
	private javax.swing.JScrollPane jScrollPane6;
	private javax.swing.JScrollPane jScrollPane7;
	private javax.swing.JScrollPane jScrollPane8;
	private javax.swing.JTextField leftAmount;
	private javax.swing.JTextField rightAmount;
	private javax.swing.JTable slipTable;
	private javax.swing.JList subgroupList;
	private javax.swing.JPanel subgroupPanel;
	private javax.swing.JList subjectList;
	private javax.swing.JPanel subjectPanel;
	private javax.swing.JLabel subjectLabel;
	private javax.swing.JLabel subjectCommentLabel;
	private javax.swing.JPanel totalPanel;
	private javax.swing.JTextField totalAmount;
	private javax.swing.JPanel tsPanel;
	private javax.swing.JLabel titleLabel;
	// End of variables declaration//GEN-END:variables


}
