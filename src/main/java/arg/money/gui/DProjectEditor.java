/*
 * A modal Swing dialog that edits a project: its name and comment, its tree of subject groups,
 * subgroups and subjects, and for each year the start and close dates and each subject's initial
 * amount. Selecting in the three lists cascades through SubjectsUtil, whose callback refreshes the
 * labels and the amount field. The dialog remembers which annual record and which money record its
 * fields show (lastAnnual, lastMoney) and writes the fields back into them before loading others,
 * so edits are kept when the year or subject changes. The add, modify and remove buttons change
 * the project at once, through sub-dialogs and a confirmation for removal. OK copies the remaining
 * fields in and sets the flag that isOk reports; Cancel and closing the window only dispose.
 */
package arg.money.gui;

import arg.money.AnnualData;
import arg.money.ProjectData;
import arg.money.ProjectMaker;
import arg.money.RemovalException;
import arg.money.SlipManager;
import arg.money.Subject;
import arg.money.SubjectGroup;
import arg.money.SubjectMoney;
import arg.money.SubjectSubgroup;
import arg.money.SystemUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.comp.swing.DateComponent;
import jp.gr.java_conf.ccs2.comp.swing.DirectIMFocusListener;
import jp.gr.java_conf.ccs2.util.StringUtil;

/**
 * Built through the project constructor, the dialog is always modal, because that constructor
 * passes true to the other one.
 */
public class DProjectEditor extends JDialog {

	/**
	 * Used as the parent of every sub-dialog opened from the buttons, not this dialog itself.
	 */
	Frame ownerFrame;
	ProjectData project;
	/**
	 * Only handed on to the project's removal methods. The main method passes null here.
	 */
	SlipManager manager;
	/**
	 * Stays null until the constructor has built it from the three lists. Any call through it
	 * before then throws, and updateMoney catches that.
	 */
	SubjectsUtil utils;
	
	/**
	 * Only onOk sets it to true. Every other way out of the dialog leaves it false.
	 */
	boolean okFlag = false;
	
	DateComponent startedDate;
	DateComponent closedDate;
	/**
	 * The money record whose amount the text field currently shows. setMoney writes the field back
	 * into it, and removal handlers clear it so that nothing gets written.
	 */
	SubjectMoney lastMoney;
	/**
	 * The annual record whose dates the two date fields currently show. setDate writes them back
	 * into it before another year is loaded.
	 */
	AnnualData lastAnnual;

	/**
	 * Runs the component constructor first, so every list, field and panel exists before the date
	 * fields are built, the years are listed and the first values are loaded.
	 */
	public DProjectEditor(Frame owner, ProjectData project, SlipManager manager) {
		this(owner, true);
		ownerFrame = owner;
		
		this.project = project;
		this.manager = manager;
		okFlag = false;
		
		projectNameText.addFocusListener(SystemUtil.getIMEvent());
		commentText.addFocusListener(SystemUtil.getIMEvent());
		moneyText.addFocusListener(new DirectIMFocusListener());

		startedDate = new DateComponent();
		startedDate.setBorder(new
			TitledBorder(SystemUtil.getResourceString("StartedDate")));		
		annualDataPanel.add(startedDate);

		closedDate = new DateComponent();
		closedDate.setBorder(new
			TitledBorder(SystemUtil.getResourceString("ClosedDate")));
		annualDataPanel.add(closedDate);

		// Adding the first year makes the combo box select it and fire its item listener, so
		// updateYear already runs inside this loop. That is why both date fields must be created
		// above. The calls it makes through the still-null utils fail inside updateMoney's catch
		// blocks.
		Iterator it = project.getAnnuals().iterator();
		while (it.hasNext()) {
			AnnualData an = (AnnualData) it.next();
			yearComboBox.addItem(new Integer(an.getId()));
		}
		projectNameText.setText(project.getName());
		commentText.setText(project.getComment());
		
		// The listener ignores what the message says and always refreshes the money panel. It is
		// the path by which list changes made inside SubjectsUtil reach updateMoney.
		utils = new SubjectsUtil(project, groupList, subgroupList, subjectList,
			new MessageListener() {
				public void message(String mess, int cmd, Object obj) {
					updateMoney();
				}	
		});
		
		// Runs once more now that utils exists. setDate first stores the dates the loop's call
		// loaded back into that same year. The reload then fills the labels and the amount for the
		// current selection.
		updateYear();
		pack();
		SubjectsUtil.setCenter(this);
	}
	
	/**
	 * Saves the date fields into the year they showed, then loads the selected year's start and
	 * close dates into them and refreshes the money panel. A missing selection or annual throws a
	 * RuntimeException that is ignored, so the date fields keep what they showed before.
	 */
	void updateYear() {
		setDate();
		try {
			Integer id = (Integer) yearComboBox.getSelectedItem();
			AnnualData annual = project.getAnnual(id);

			startedDate.setDate(annual.getStartedDate());
			closedDate.setDate(annual.getClosedDate());
			lastAnnual = annual;
		}
		catch(RuntimeException ignored) {}

		updateMoney();
	}

	/**
	 * A single default-locale formatter both shows amounts and parses them back. Display and input
	 * therefore use the same grouping, for example 1234567 shown as "1,234,567" where a comma
	 * groups thousands.
	 */
	NumberFormat form = NumberFormat.getInstance();
	
	/**
	 * Saves the pending amount, then fills the group, subgroup and subject labels from the current
	 * selection. It then loads the selected subject's initial amount for the selected year and
	 * remembers that record as lastMoney for the next save.
	 */
	void updateMoney() {
		// Must come before lastMoney is replaced below. Otherwise an amount typed for the previous
		// subject or year would be lost.
		setMoney();

		String subjectComment = "";
		String subjectName = "";

		// Each level starts from the "non" resource text and an empty comment. A missing
		// selection, or an exception from utils, leaves those defaults on the labels.
		String group = SystemUtil.getResourceString("non");
		String groupComment = "";
		try {
			SubjectGroup groupObj = utils.getSelectedGroup();
			if (groupObj != null) {
				group = groupObj.getName();
				groupComment = groupObj.getComment();
			}
		}
		catch (RuntimeException ignored) {}
		groupNameLabel.setText(group);
		groupCommentLabel.setText(groupComment);

		String subgroup = SystemUtil.getResourceString("non");
		String subgroupComment = "";
		try {
			SubjectSubgroup subgroupObj = utils.getSelectedSubgroup();
			if (subgroupObj != null) {
				subgroup = subgroupObj.getName();
				subgroupComment = subgroupObj.getComment();
			}
		}
		catch (RuntimeException ignored) {}
		subgroupNameLabel.setText(subgroup);
		subgroupCommentLabel.setText(subgroupComment);

		String subject = SystemUtil.getResourceString("non");
		Subject subj = null;
		try {
			subj = utils.getSelectedSubject();
			if (subj != null) {
				subject = subj.getName();
				subjectComment = subj.getComment();
			}
		}
		catch (RuntimeException ignored) {}
		subjectNameLabel.setText(subject);
		subjectCommentLabel.setText(subjectComment);
		
		// Only runs when a subject is selected. With none selected, the text field and lastMoney
		// keep what they had. A missing year or money record throws; the error is printed and both
		// stay unchanged.
		try {
			if (subj != null) {
				Integer id = (Integer) yearComboBox.getSelectedItem();
				AnnualData annual = project.getAnnual(id);
				SubjectMoney money = annual.getInitialMoney(subj.getId());
				moneyText.setText(form.format(money.getMoney()));
				lastMoney = money;
			}
		}
		catch (RuntimeException e) {
			System.err.println("RTException at updateMoney4 in DProjectEditor.");
			e.printStackTrace();
		}
		
	}

	/**
	 * Writes the amount field into lastMoney and does nothing when no record is held. Unparsable
	 * text, such as an empty field, throws ParseException, and the stored amount keeps its old
	 * value.
	 */
	void setMoney() {
		try {
			if (lastMoney == null) return;
			// The text passes through StringUtil.transform before parsing. NumberFormat reads the
			// longest leading number and drops the fraction in longValue: "1,234.9" stores 1234,
			// and "12abc" stores 12.
			long money = form.parse(StringUtil.transform(moneyText.getText())).longValue();
			lastMoney.setMoney(money);
		}
		catch(ParseException ignored) {}
	}
	
	/**
	 * Copies the date fields into the annual record they were loaded from. A field that returns
	 * null leaves the stored date as it was. If no year has been loaded yet, it does nothing.
	 */
	void setDate() {
		AnnualData annual = lastAnnual;
		if (annual == null) return;
		
		Date date = startedDate.getDate();
		if (date != null) annual.setStartedDate(date);

		date = closedDate.getDate();
		if (date != null) annual.setClosedDate(date);
	}

	/**
	 * Flushes the amount and the dates into the records last shown before copying the name and
	 * comment. The flag is set before dispose, so a caller waiting on the modal dialog reads true.
	 */
	void onOk() {
		setMoney();
		setDate();
		project.setName(projectNameText.getText());
		project.setComment(commentText.getText());

		okFlag = true;
		dispose();
	}
	
	/**
	 * Nothing is rolled back here. Additions, removals, sub-dialog edits and amounts or dates
	 * already saved on a selection change remain in the project objects; only the final copy done
	 * by onOk is skipped.
	 */
	void onCancel() {
		okFlag = false;
		dispose();
	}
	
	/**
	 * Meant to be read after the modal dialog has returned: true only when the OK button ended it.
	 */
	public boolean isOk() {
		return okFlag;
	}

	/**
	 * Builds and packs the components with no project attached. The project constructor calls this
	 * first and fills everything in afterwards.
	 */
	public DProjectEditor(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		pack();
	}
	/**
	 * Stacks four sections vertically: the title with the name, comment and year row; the three
	 * lists side by side with their buttons; the label and amount panel; and the OK and Cancel
	 * buttons. The date fields are added to the year row later, by the project constructor.
	 */
	private void initComponents() {
		jPanel2 = new JPanel();
		titleLabel = new javax.swing.JLabel();
		jPanel3 = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		jPanel13 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		projectNameText = new javax.swing.JTextField();
		jPanel14 = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		commentText = new javax.swing.JTextField();
		annualDataPanel = new javax.swing.JPanel();
		yearLabel = new javax.swing.JLabel();
		yearComboBox = new javax.swing.JComboBox();
		jPanel6 = new javax.swing.JPanel();
		groupPanel = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		groupList = new javax.swing.JList();
		jPanel5 = new javax.swing.JPanel();
		groupAddButton = new javax.swing.JButton();
		groupModButton = new javax.swing.JButton();
		groupDelButton = new javax.swing.JButton();
		subgroupPanel = new javax.swing.JPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		subgroupList = new javax.swing.JList();
		jPanel10 = new javax.swing.JPanel();
		subAddButton = new javax.swing.JButton();
		subModButton = new javax.swing.JButton();
		subDelButton = new javax.swing.JButton();
		subjectPanel = new javax.swing.JPanel();
		jScrollPane3 = new javax.swing.JScrollPane();
		subjectList = new javax.swing.JList();
		jPanel11 = new javax.swing.JPanel();
		subjectAddButton = new javax.swing.JButton();
		subjectModButton = new javax.swing.JButton();
		subjectDelButton = new javax.swing.JButton();
		annualPanel = new javax.swing.JPanel();
		jPanel15 = new javax.swing.JPanel();
		groupNameLabel = new javax.swing.JLabel();
		groupCommentLabel = new javax.swing.JLabel();
		jPanel16 = new javax.swing.JPanel();
		subgroupNameLabel = new javax.swing.JLabel();
		subgroupCommentLabel = new javax.swing.JLabel();
		jPanel17 = new javax.swing.JPanel();
		subjectNameLabel = new javax.swing.JLabel();
		subjectCommentLabel = new javax.swing.JLabel();
		jPanel18 = new javax.swing.JPanel();
		moneyLabel = new javax.swing.JLabel();
		moneyText = new javax.swing.JTextField();
		jPanel1 = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		
		// Closing the window goes through closeDialog, which never touches okFlag, so it counts as
		// a cancel.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});
		
		jPanel2.setLayout(new BorderLayout());
		
		titleLabel.setText(SystemUtil.getResourceString("ProjectEditor"));
		titleLabel.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 36));
		
		jPanel2.add(titleLabel, BorderLayout.NORTH);
		
		jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));
		
		jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.Y_AXIS));
		
		jPanel4.setBorder(new EtchedBorder());
		
		jPanel13.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 5));
		
		jLabel1.setText(SystemUtil.getResourceString("ProjectName") + " : ");
		jPanel13.add(jLabel1);
		
		
		
		projectNameText.setColumns(20);
		
		jPanel13.add(projectNameText);
		
		
		jPanel4.add(jPanel13);
		
		jPanel14.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 5));
		
		jLabel2.setText(SystemUtil.getResourceString("ProjectComment") + " : ");
		jPanel14.add(jLabel2);
		
		
		commentText.setColumns(30);
		
		jPanel14.add(commentText);
		
		
		jPanel4.add(jPanel14);
		
		yearLabel.setText(SystemUtil.getResourceString("CurrentYear"));
		annualDataPanel.add(yearLabel);
		
		
		// Fires on both deselection and selection. Each call saves into lastAnnual and then
		// reloads the selected year, so a second call only rewrites the same values.
		yearComboBox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				yearComboBoxItemStateChanged(evt);
			}
		});
		
		annualDataPanel.add(yearComboBox);
		
		
		jPanel4.add(annualDataPanel);
		
		
		jPanel3.add(jPanel4);
		
		
		jPanel2.add(jPanel3, BorderLayout.CENTER);
		
		
		getContentPane().add(jPanel2);
		
		// Groups, subgroups and subjects sit left to right. The arrow-key handlers below follow
		// this order.
		jPanel6.setLayout(new BoxLayout(jPanel6, BoxLayout.X_AXIS));
		
		groupPanel.setLayout(new BorderLayout());
		
		groupPanel.setBorder(new TitledBorder("Group"));		
		SubjectsUtil.borderTitle(groupPanel,
			SystemUtil.getResourceString("Group"));
		
		// A fixed cell width keeps the three lists the same width whatever the lengths of the
		// names.
		groupList.setFixedCellWidth(140);
		groupList.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				groupListKeyPressed(evt);
			}
		});
		
		groupList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				groupListMouseClicked(evt);
			}
		});
		
		groupList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				groupListValueChanged(evt);
			}
		});
		
		jScrollPane1.setViewportView(groupList);
		
		groupPanel.add(jScrollPane1, BorderLayout.CENTER);
		
		jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.X_AXIS));
		
		groupAddButton.setText(SystemUtil.getResourceString("Add"));
		groupAddButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				groupAddButtonActionPerformed(evt);
			}
		});
		
		jPanel5.add(groupAddButton);
		
		
		groupModButton.setText(SystemUtil.getResourceString("Mod"));
		groupModButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				groupModButtonActionPerformed(evt);
			}
		});
		
		jPanel5.add(groupModButton);
		
		
		groupDelButton.setForeground(java.awt.Color.red);
		groupDelButton.setText(SystemUtil.getResourceString("Del"));
		groupDelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				groupDelButtonActionPerformed(evt);
			}
		});
		
		jPanel5.add(groupDelButton);
		
		
		groupPanel.add(jPanel5, BorderLayout.SOUTH);
		
		
		jPanel6.add(groupPanel);
		
		subgroupPanel.setLayout(new BorderLayout());
		
		subgroupPanel.setBorder(new TitledBorder("Subgroup"));
		SubjectsUtil.borderTitle(subgroupPanel,
			SystemUtil.getResourceString("Subgroup"));

		
		subgroupList.setFixedCellWidth(140);
		subgroupList.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				subgroupListKeyPressed(evt);
			}
		});
		
		subgroupList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				subgroupListMouseClicked(evt);
			}
		});
		
		subgroupList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				subgroupListValueChanged(evt);
			}
		});
		
		jScrollPane2.setViewportView(subgroupList);
		
		subgroupPanel.add(jScrollPane2, BorderLayout.CENTER);
		
		jPanel10.setLayout(new BoxLayout(jPanel10, BoxLayout.X_AXIS));
		
		subAddButton.setText(SystemUtil.getResourceString("Add"));
		subAddButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				subAddButtonActionPerformed(evt);
			}
		});
		
		jPanel10.add(subAddButton);
		
		
		subModButton.setText(SystemUtil.getResourceString("Mod"));
		subModButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				subModButtonActionPerformed(evt);
			}
		});
		
		jPanel10.add(subModButton);
		

		subDelButton.setForeground(java.awt.Color.red);		
		subDelButton.setText(SystemUtil.getResourceString("Del"));
		subDelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				subDelButtonActionPerformed(evt);
			}
		});
		
		jPanel10.add(subDelButton);
		
		
		subgroupPanel.add(jPanel10, BorderLayout.SOUTH);
		
		
		jPanel6.add(subgroupPanel);
		
		subjectPanel.setLayout(new BorderLayout());
		
		subjectPanel.setBorder(new TitledBorder("Subject"));		
		SubjectsUtil.borderTitle(subjectPanel,
			SystemUtil.getResourceString("Subject"));
		
		
		subjectList.setFixedCellWidth(140);
		subjectList.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				subjectListKeyPressed(evt);
			}
		});
		
		subjectList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				subjectListMouseClicked(evt);
			}
		});
		
		subjectList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				subjectListValueChanged(evt);
			}
		});
		
		jScrollPane3.setViewportView(subjectList);
		
		subjectPanel.add(jScrollPane3, BorderLayout.CENTER);
		
		jPanel11.setLayout(new BoxLayout(jPanel11, BoxLayout.X_AXIS));
		
		subjectAddButton.setText(SystemUtil.getResourceString("Add"));
		subjectAddButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				subjectAddButtonActionPerformed(evt);
			}
		});
		
		jPanel11.add(subjectAddButton);
		
		
		subjectModButton.setText(SystemUtil.getResourceString("Mod"));
		subjectModButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				subjectModButtonActionPerformed(evt);
			}
		});
		
		jPanel11.add(subjectModButton);
		
		
		subjectDelButton.setForeground(java.awt.Color.red);
		subjectDelButton.setText(SystemUtil.getResourceString("Del"));
		subjectDelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				subjectDelButtonActionPerformed(evt);
			}
		});
		
		jPanel11.add(subjectDelButton);
		
		
		subjectPanel.add(jPanel11, BorderLayout.SOUTH);
		
		
		jPanel6.add(subjectPanel);
		
		
		getContentPane().add(jPanel6);
		
		// The group, subgroup and subject rows show the current selection's names in black and its
		// comments in white. The last row holds the editable initial amount.
		annualPanel.setLayout(new BoxLayout(annualPanel, BoxLayout.Y_AXIS));
		
		annualPanel.setBorder(new TitledBorder("Annual Money"));
			
		SubjectsUtil.borderTitle(annualPanel,
			SystemUtil.getResourceString("AnnualAmount"));
		
		jPanel15.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 5));
		
		jPanel15.setAlignmentX(0.1F);
		groupNameLabel.setForeground(java.awt.Color.black);
		jPanel15.add(groupNameLabel);
		
		groupCommentLabel.setForeground(java.awt.Color.white);
		jPanel15.add(groupCommentLabel);
		
		
		annualPanel.add(jPanel15);
		
		jPanel16.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 5));
		
		jPanel16.setAlignmentX(0.1F);
		subgroupNameLabel.setForeground(java.awt.Color.black);
		jPanel16.add(subgroupNameLabel);
		
		
		subgroupCommentLabel.setForeground(java.awt.Color.white);
		jPanel16.add(subgroupCommentLabel);
		
		
		annualPanel.add(jPanel16);
		
		jPanel17.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 5));
		
		jPanel17.setAlignmentX(0.1F);
		subjectNameLabel.setForeground(java.awt.Color.black);
		jPanel17.add(subjectNameLabel);
		
		
		subjectCommentLabel.setForeground(java.awt.Color.white);
		jPanel17.add(subjectCommentLabel);
		
		
		annualPanel.add(jPanel17);
		
		
		moneyLabel.setAlignmentX(1.0F);
		
		moneyLabel.setText(SystemUtil.getResourceString("InitialAmount"));
		moneyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		
		jPanel18.add(moneyLabel);
		
		
		moneyText.setColumns(15);
		moneyText.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 14));
		jPanel18.add(moneyText);
		
		
		annualPanel.add(jPanel18);
		
		
		getContentPane().add(annualPanel);
		
		
		// The icons are loaded from the classpath, so the images have to be there at run time.
		okButton.setIcon(new ImageIcon(getClass().getResource(
			"/toolbarButtonGraphics/general/Save24.gif")));
			
		
		okButton.setText(SystemUtil.getResourceString("Ok"));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});
		
		jPanel1.add(okButton);
		
		
		cancelButton.setIcon(new ImageIcon(getClass().getResource(
			"/toolbarButtonGraphics/general/Stop24.gif")));
			
		
		cancelButton.setText(SystemUtil.getResourceString("Cancel"));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});
		
		jPanel1.add(cancelButton);
		
		
		getContentPane().add(jPanel1);
		
		
	}

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		onCancel();
	}


	/**
	 * Needs a selected group and a Yes answer. If removal fails, the exception's message is used
	 * as a resource key for the text shown to the user.
	 */
	private void groupDelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		SubjectGroup gr = utils.getSelectedGroup();
		if (gr == null) return;

		Object[] arg = new Object[1];
		arg[0] = gr.getName();
		// The resource pattern receives the group name as argument {0}.
		String mess = MessageFormat.format(
			SystemUtil.getResourceString("RemoveConfirm"), arg);

		int res = JOptionPane.showConfirmDialog(
			this, mess,
			SystemUtil.getResourceString("Confirm"), JOptionPane.YES_NO_OPTION);
		if (res != JOptionPane.YES_OPTION) return;
					
		try {
			project.removeSubjectGroup(gr.getId(), manager);
		}
		catch(RemovalException e) {
			JOptionPane.showMessageDialog(
				DProjectEditor.this,
				SystemUtil.getResourceString(e.getMessage()));
		}
		// Runs whether or not the removal succeeded. The refresh below therefore never writes the
		// field into the old record, and any amount typed but not yet saved is dropped.
		lastMoney = null;
		utils.updateGroupList();		
		updateMoney();
	}

	/**
	 * Also reached by double-clicking a group, with a null event. The sub-dialog edits the group
	 * object it is given, and the balance group it ends with is copied back afterwards.
	 */
	private void groupModButtonActionPerformed(java.awt.event.ActionEvent evt) {
		SubjectGroup gr = utils.getSelectedGroup();
		if (gr == null) return;

		DSubjectGroup d = new DSubjectGroup(
			ownerFrame, 
			SystemUtil.getResourceString("InputSubjectGroupData"),
			SystemUtil.getResourceString("SubjectGroupName"), 
			SystemUtil.getResourceString("SubjectGroupComment"),
			gr, gr.getBalanceGroup());
		d.show();
		gr.setBalanceGroup(d.getBalanceGroup());
		// The pending amount is saved before the project resyncs its annual data. The lists and
		// the money panel are rebuilt only after that.
		setMoney();
		project.syncAnnualData();
		utils.updateGroupList();		
		updateMoney();
	}


	
	/**
	 * The group is created with the default name and comment and the ASSETS type before the editor
	 * opens. It stays in the project even if the sub-dialog is left without changes.
	 */
	private void groupAddButtonActionPerformed(java.awt.event.ActionEvent evt) {
		setMoney();
		SubjectGroup gr = project.addSubjectGroup(
			SystemUtil.getResourceString("DefaultSubjectGroupName"), 
			SystemUtil.getResourceString("DefaultSubjectGroupComment"), SubjectGroup.ASSETS);
			
		DSubjectGroup d = new DSubjectGroup(
			ownerFrame, 
			SystemUtil.getResourceString("InputSubjectGroupData"),
			SystemUtil.getResourceString("SubjectGroupName"),
			SystemUtil.getResourceString("SubjectGroupComment"), 
			gr, gr.getBalanceGroup());
		d.show();
		gr.setBalanceGroup(d.getBalanceGroup());

		utils.updateGroupList();
		updateMoney();
	}

	
	/**
	 * Left and right arrows move focus between neighbouring lists. The subject list only has a
	 * left neighbour and the group list only a right one.
	 */
	final void subjectListKeyPressed(java.awt.event.KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_LEFT)
			subgroupList.requestFocus();
	}
	
	final void subgroupListKeyPressed(java.awt.event.KeyEvent evt) {
			if (evt.getKeyCode() == KeyEvent.VK_RIGHT)
				subjectList.requestFocus();
			if (evt.getKeyCode() == KeyEvent.VK_LEFT)
				groupList.requestFocus();
	}
	
	final void groupListKeyPressed(java.awt.event.KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_RIGHT)
			subgroupList.requestFocus();
	}

	/**
	 * A selection change or a click both refresh the money panel, so the amount shown always
	 * follows the selected subject.
	 */
	private void subjectListValueChanged(javax.swing.event.ListSelectionEvent evt) {
		updateMoney();
	}
	
	/**
	 * The first click's refresh runs before the editor opens on a double click, so the editor
	 * works on the subject just selected.
	 */
	final void subjectListMouseClicked(java.awt.event.MouseEvent evt) {
		updateMoney();
		if (evt.getClickCount() == 2)
			subjectModButtonActionPerformed(null);
	}

	/**
	 * Each change of year goes through updateYear, which saves the dates and amount for the year
	 * that was showing before switching.
	 */
	private void yearComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {
		updateYear();
	}

	/**
	 * Picking a subgroup rebuilds the subject list beneath it. The money panel is updated through
	 * the SubjectsUtil callback, not here.
	 */
	private void subgroupListValueChanged(javax.swing.event.ListSelectionEvent evt) {
		utils.updateSubjectList();		
	}
	
	final void subgroupListMouseClicked(java.awt.event.MouseEvent evt) {
		utils.updateSubjectList();
		if (evt.getClickCount() == 2)
			subModButtonActionPerformed(null);
	}
	
	/**
	 * Picking a group rebuilds the subgroup list, which in turn cascades to the subject list
	 * inside SubjectsUtil.
	 */
	private void groupListValueChanged(javax.swing.event.ListSelectionEvent evt) {
		utils.updateSubgroupList();
	}
	
	final void groupListMouseClicked(java.awt.event.MouseEvent evt) {
		utils.updateSubgroupList();
		if (evt.getClickCount() == 2)
			groupModButtonActionPerformed(null);		
	}

	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {		
		onOk();
	}

	
	/**
	 * Follows the same confirm, remove and report steps as the group removal. Only the subject
	 * list is rebuilt here, with no direct updateMoney call.
	 */
	private void subjectDelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		Subject subject = utils.getSelectedSubject();
		if (subject == null) return;

		Object[] arg = new Object[1];
		arg[0] = subject.getName();
		String mess = MessageFormat.format(
			SystemUtil.getResourceString("RemoveConfirm"), arg);

		int res = JOptionPane.showConfirmDialog(
			this, mess,
			SystemUtil.getResourceString("Confirm"), JOptionPane.YES_NO_OPTION);
		if (res != JOptionPane.YES_OPTION) return;

		try {
			project.removeSubject(subject.getId(), manager);
		}
		catch(RemovalException e) {
			JOptionPane.showMessageDialog(
				DProjectEditor.this,
				SystemUtil.getResourceString(e.getMessage()));
		}
		// Cleared even when removal failed, so the next updateMoney does not write into the record
		// of a subject that may be gone.
		lastMoney = null;
		utils.updateSubjectList();		
	}

	/**
	 * The subject editor and its special-label check run first. After that the pending amount is
	 * saved, the project resyncs, and the list and panel are rebuilt.
	 */
	private void subjectModButtonActionPerformed(java.awt.event.ActionEvent evt) {	
		Subject subject = utils.getSelectedSubject();
		if (subject == null) return;
		
		checkSpecialLabel(subject);

		setMoney();
		project.syncAnnualData();
		utils.updateSubjectList();
		updateMoney();
	}

	

	/**
	 * A subject needs both a selected subgroup and a selected group, since it is created under
	 * both ids. Without either one, nothing is added.
	 */
	private void subjectAddButtonActionPerformed(java.awt.event.ActionEvent evt) {
		SubjectSubgroup sub = utils.getSelectedSubgroup();
		if (sub == null) return;
			
		SubjectGroup gr = utils.getSelectedGroup();
		if (gr == null) return;

		setMoney();
		Subject subject = project.addSubject(
			SystemUtil.getResourceString("DefaultSubjectName"), 
			SystemUtil.getResourceString("DefaultSubjectComment"), 
			gr.getId(), sub.getId());
		checkSpecialLabel(subject);
			
		utils.updateSubjectList();
		updateMoney();
	}

	/** checking the validity about special subject */
	private void checkSpecialLabel(Subject subject) {
		// The label from before editing is kept so it can be restored if the new one clashes.
		final int spLabel = subject.getSpecialLabel();

		DSubject d = new DSubject(
			ownerFrame, 
			SystemUtil.getResourceString("InputSubjectData"),
			SystemUtil.getResourceString("SubjectName"),
			SystemUtil.getResourceString("SubjectComment"), 
			subject);
		d.show();
		final int spLabelNew = subject.getSpecialLabel();
		// These two labels may be shared by any number of subjects. Every other label may be held
		// by only one subject.
		if (spLabelNew == Subject.NORMAL_LABEL ||
			spLabelNew == Subject.GROUP_TRANSACTION_LABEL)
			return;
			
		// Example: if subject A already holds label X and B is edited to X, the scan finds A. B
		// then goes back to its previous label, and the warning is shown once.
		Iterator it = project.getSubjects().iterator();
		while (it.hasNext()) {
			final Subject s = (Subject) it.next();
			if (spLabelNew != s.getSpecialLabel()) continue;
			if (s.getId() == subject.getId()) continue;
			
			JOptionPane.showMessageDialog(
				DProjectEditor.this,
				SystemUtil.getResourceString("WrongSpecialLabel"));
			// Only the label is reverted. Any other changes made in the sub-dialog, such as the
			// name or comment, are kept.
			subject.setSpecialLabel(spLabel);
			break;
		}
	}

	/**
	 * Mirrors the group removal for the selected subgroup, then rebuilds the subgroup list and
	 * refreshes the money panel.
	 */
	private void subDelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		SubjectSubgroup sub = utils.getSelectedSubgroup();
		if (sub == null) return;

		Object[] arg = new Object[1];
		arg[0] = sub.getName();
		String mess = MessageFormat.format(
			SystemUtil.getResourceString("RemoveConfirm"), arg);

		int res = JOptionPane.showConfirmDialog(
			this, mess,
			SystemUtil.getResourceString("Confirm"), JOptionPane.YES_NO_OPTION);
		if (res != JOptionPane.YES_OPTION) return;

		try {
			project.removeSubjectSubgroup(sub.getId(), manager);
		}
		catch(RemovalException e) {
			JOptionPane.showMessageDialog(
				DProjectEditor.this,
				SystemUtil.getResourceString(e.getMessage()));
		}
		lastMoney = null;		
		utils.updateSubgroupList();
		updateMoney();
	}

	/**
	 * Opens the DSubject dialog on the subgroup itself, with the subgroup resource texts.
	 * Afterwards it saves the pending amount, resyncs the project and refreshes the view.
	 */
	private void subModButtonActionPerformed(java.awt.event.ActionEvent evt) {
		SubjectSubgroup sub = utils.getSelectedSubgroup();
		if (sub == null) return;

		DSubject d = new DSubject(
			ownerFrame, 
			SystemUtil.getResourceString("InputSubgroupData"),
			SystemUtil.getResourceString("SubgroupName"), 
			SystemUtil.getResourceString("SubgroupComment"),
			sub);
		d.show();

		setMoney();
		project.syncAnnualData();
		utils.updateSubgroupList();
		updateMoney();
	}

	/**
	 * A new subgroup goes under the selected group, so nothing happens without one. It is created
	 * with the default texts before the editor opens, and it stays even if the editor is left
	 * unchanged.
	 */
	private void subAddButtonActionPerformed(java.awt.event.ActionEvent evt) {
		SubjectGroup gr = utils.getSelectedGroup();
		if (gr == null) return;
		
		setMoney();
		SubjectSubgroup sub = project.addSubjectSubgroup(
			SystemUtil.getResourceString("DefaultSubgroupName"), 
			SystemUtil.getResourceString("DefaultSubgroupComment"), 
			gr.getId());
		
		DSubject d = new DSubject(
			ownerFrame, 
			SystemUtil.getResourceString("InputSubgroupData"),
			SystemUtil.getResourceString("SubgroupName"), 
			SystemUtil.getResourceString("SubgroupComment"),
			sub);
		d.show();

		utils.updateSubgroupList();
		updateMoney();
	}
	
	/** Closes the dialog */
	final void closeDialog(WindowEvent evt) {
		// okFlag is left as it is, so isOk returns false after the window is closed this way.
		setVisible(false);
		dispose();
	}
	
	/**
	 * A stand-alone launch: builds a sample project, passes it through ProjectMaker.make and opens
	 * the editor with no slip manager. With no manager, the removal calls receive null.
	 */
	public static void main(String[] args) {
		ProjectData pd = new ProjectData(0, "Project", "test project");
		ProjectMaker.make(pd, null);
		DProjectEditor d = new DProjectEditor(new JFrame(), pd, null);
	
		d.show();
	}
	
	/**
	 * All of these are created in initComponents. The project constructor uses them right after
	 * calling the other constructor.
	 */
	private javax.swing.JPanel jPanel2;
	private javax.swing.JLabel titleLabel;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel13;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JTextField projectNameText;
	private javax.swing.JPanel jPanel14;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JTextField commentText;
	private javax.swing.JPanel annualDataPanel;
	private javax.swing.JLabel yearLabel;
	private javax.swing.JComboBox yearComboBox;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JPanel groupPanel;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JList groupList;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JButton groupAddButton;
	private javax.swing.JButton groupModButton;
	private javax.swing.JButton groupDelButton;
	private javax.swing.JPanel subgroupPanel;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JList subgroupList;
	private javax.swing.JPanel jPanel10;
	private javax.swing.JButton subAddButton;
	private javax.swing.JButton subModButton;
	private javax.swing.JButton subDelButton;
	private javax.swing.JPanel subjectPanel;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JList subjectList;
	private javax.swing.JPanel jPanel11;
	private javax.swing.JButton subjectAddButton;
	private javax.swing.JButton subjectModButton;
	private javax.swing.JButton subjectDelButton;
	private javax.swing.JPanel annualPanel;
	private javax.swing.JPanel jPanel15;
	private javax.swing.JLabel groupNameLabel;
	private javax.swing.JLabel groupCommentLabel;
	private javax.swing.JPanel jPanel16;
	private javax.swing.JLabel subgroupNameLabel;
	private javax.swing.JLabel subgroupCommentLabel;
	private javax.swing.JPanel jPanel17;
	private javax.swing.JLabel subjectNameLabel;
	private javax.swing.JLabel subjectCommentLabel;
	private javax.swing.JPanel jPanel18;
	private javax.swing.JLabel moneyLabel;
	private javax.swing.JTextField moneyText;
	private JPanel jPanel1;
	private JButton okButton;
	private JButton cancelButton;
}
