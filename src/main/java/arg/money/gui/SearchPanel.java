/*
 * A Swing panel for searching the transfer slips of one project and year through three tabbed
 * pages of criteria: a date range, credit and debit subjects with summary text, and user, receipt
 * number and amount. The constructor fills projectBox with the projects the user may read, keeps
 * their ids in parray at matching indices, and sets up the results table. search applies the
 * active page's filters, and tableUpdate loads the resulting slips into tableSlips and refreshes
 * the two totals. Double-clicking a row locks that slip, edits it in a dialog, and then commits or
 * cancels the lock. A CView on the shared document refreshes the table when a project id arrives
 * and closes the window on a null update.
 */
package arg.money.gui;

import arg.money.ASlipLine;
import arg.money.AnnualData;
import arg.money.DataLockingException;
import arg.money.ProjectData;
import arg.money.ProjectManager;
import arg.money.SessionData;
import arg.money.SlipManager;
import arg.money.SystemInfo;
import arg.money.SystemUtil;
import arg.money.TransferSlip;
import arg.money.UserData;
import arg.money.print.LineListener;
import arg.money.print.TablePrinter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;

import jp.gr.java_conf.ccs2.comp.swing.DateComponent;
import jp.gr.java_conf.ccs2.frame.CView;
import jp.gr.java_conf.ccs2.frame.Document;

public class SearchPanel extends JPanel
{

/**
 * Builds only the widgets: the managers, date components, parray, view and tableSlips stay unset,
 * so search, reset and the event handlers need the other constructor.
 */
public SearchPanel()
{
    initComponents();
}

public SearchPanel(Frame owner,
                   SystemInfo info,
                   SessionData session,
                   Document document)
{
    ownerFrame = owner;
    this.session = session;
    projectManager = info.getProjectManager();
    securityManager = info.getSecurityManager();
    slipManager = info.getSlipManager();
    // The view is created before the widgets so that a document update can always reach it.
    setDocument(document);
    // Must run before the lines below, which use the tab pane, datePanel and projectBox that it
    // creates.
    initComponents();

    // Indices 0, 1 and 2 follow the addTab order in initComponents (date, subject, info pages);
    // reset and search switch on the same indices.
    pageTab.setTitleAt(0, SystemUtil.getResourceString("SearchTimePage"));
    pageTab.setTitleAt(1, SystemUtil.getResourceString("SearchSubjectPage"));
    pageTab.setTitleAt(2, SystemUtil.getResourceString("SearchInfoPage"));

    // DateComponentのセットアップ
    startDate = new DateComponent();
    startDate.setBorder(
        new TitledBorder(SystemUtil.getResourceString("SearchStartDate")));
    endDate = new DateComponent();
    endDate.setBorder(
        new TitledBorder(SystemUtil.getResourceString("SearchEndDate")));
    datePanel.add(startDate);
    datePanel.add(endDate);

    // Project,Yearのセットアップ
    List permittedProjects =
        securityManager.getPermittedProjects(session.getUid(), arg.money.SecurityManager.READABLE);
    // parray[i] holds the id of the project shown at index i of projectBox, which
    // projectBoxItemStateChanged uses to turn the selected index into an id.
    parray = new int[permittedProjects.size()];
    int i = 0;
    for (Iterator iter = permittedProjects.iterator(); iter.hasNext(); )
    {
        ProjectData p = (ProjectData)iter.next();
        parray[i++] = p.getId();
        // Adding the first item to an empty JComboBox selects it and fires an item event;
        // tableSlips is still null then, so the resulting tableUpdate returns at once.
        projectBox.addItem(p.getName());
    }
    // Requires at least one readable project; with an empty list parray has length 0 and parray[0]
    // throws ArrayIndexOutOfBoundsException.
    setProject(parray[0]);

    // 対象テーブル
    tableSlips = new TSlips(slipManager, curPid, null);
    tableSlips.addMouseListener(new MouseAdapter()
    {
        public void mouseClicked(MouseEvent e)
        {
            // A single click only selects a row; two clicks open the edit dialog for the selected
            // line.
            if (e.getClickCount() == 2) showDialog();
        }
    });
    add(new JScrollPane(tableSlips), BorderLayout.CENTER);

    // The first tab added is the selected one, so this returns to the first project and clears
    // both dates.
    reset();
}

boolean securityCheck()
{
    // Checks write permission on curPid, the project currently chosen in the panel.
    if (!securityManager.getPermission(session, curPid, arg.money.SecurityManager.WRITABLE))
    {
        JOptionPane.showMessageDialog(
            this, SystemUtil.getResourceString("DontHaveWritablePermission"));
        return false;
    }
    return true;
}

ASlipLine getSelectedLine()
{
    int r = tableSlips.getSelectedRow();
    // getSelectedRow gives -1 when no row is selected, which is reported to the caller as null.
    if (r < 0) return null;

    return tableSlips.getLine(r);
}

void setDocument(Document document)
{
    // The document drives two actions through this view: a null argument closes the window, and
    // any other argument must be an Integer project id, else the cast throws ClassCastException.
    view = new CView(document)
    {

        public void update(Object arg)
        {
            if (arg == null)
                onExit();
            else {
                int pid = ((Integer)arg).intValue();
                updateContents(pid);
            }
        }
    };
}

void updateContents(int pid)
{
    // A negative id is ignored; for any other id the existing model is redrawn without running a
    // new query.
    if (pid < 0) return;

    tableSlips.getMyModel().fireTableDataChanged();
}

void showDialog()
{
    // Editing needs write permission. The project list in the constructor only required read
    // permission, so a user may search a project they cannot edit.
    if (!securityCheck()) return;

    // 検索では振替伝票について編集操作を行う
    ASlipLine line = getSelectedLine();
    // No selection, or a line without a parent slip, leaves nothing to edit.
    if (line == null) return;
    TransferSlip slip = line.getParent();
    if (slip == null) return;

    try {
        // The edit works on the object that lockSlip returns, not on the row's slip, so the commit
        // or cancel below acts on the locked instance.
        slip = slipManager.lockSlip(slip.getYear(), slip.getPid(), slip.getId());
    } catch (DataLockingException e) {
        JOptionPane.showMessageDialog(
            this, SystemUtil.getResourceString("SlipLockError"));
        return;
    }
    // A null lock result is only reported on standard output, and no lock is then released.
    if (slip == null) {
        System.out.println("null slip error");
        return;
    }
    DTransferSlipEdit dialog = new DTransferSlipEdit(ownerFrame, slip, slipManager);
    // isOk is read as soon as show returns, so this relies on the dialog blocking until it is
    // closed.
    dialog.show();

    // Every slip locked above ends in either comitSlip or cancelSlip; before a commit, the slip is
    // stamped with the current session's user id.
    if (dialog.isOk())
    {
        slip.setUid(session.getUid());
        slipManager.comitSlip(slip);
    } else {
        slipManager.cancelSlip(slip);
    }
}

void onExit()
{
    // Called by the exit button and by a null document update; it closes the owner frame and then
    // detaches the view.
    ownerFrame.dispose();
    view.closeView();
}

void setProject(int pid)
{
    ProjectData pd = projectManager.getProjectData(pid);
    // An unknown pid leaves the project, years and subject fields unchanged.
    if (pd == null) return;

    // curPid is set before the year list is rebuilt, because the item events fired by
    // removeAllItems and addItem reload the table through tableUpdate for curPid.
    curPid = pid;
    List annuals = pd.getAnnuals();
    yearBox.removeAllItems();
    for (Iterator i = annuals.iterator(); i.hasNext(); )
    {
        AnnualData annual = (AnnualData)i.next();
        yearBox.addItem(new Integer(annual.getId()));
    }
    setYear(pd.getCurYear());
    // Subject ids belong to a project, so any chosen credit or debit subject is dropped together
    // with its shown name.
    debitId = creditId = -1;
    creditText.setText("");
    debitText.setText("");
}

void setYear(int year)
{
    // curYear is set even when no entry matches, in which case the combo box keeps its previous
    // selection.
    curYear = year;
    ListModel model = yearBox.getModel();
    for (int i = 0; i < model.getSize(); i++)
    {
        Integer item = (Integer)model.getElementAt(i);
        // Items are Integer objects, so they are matched by int value; for example, year 3 selects
        // the entry holding Integer 3.
        if (curYear == item.intValue())
        {
            // Selecting an entry fires an item event, and yearBoxItemStateChanged then reloads the
            // table for this year.
            yearBox.setSelectedItem(item);
            break;
        }
    }
}

void reset()
{
    // Only the fields of the visible page are cleared; the other pages keep their criteria.
    int tabIndex = pageTab.getSelectedIndex();
    // getSelectedIndex gives -1 only when the pane has no tabs.
    if (tabIndex == -1 )return;

    switch (tabIndex)
    {
      case 0:
        // Resets curPid and the year list to the first readable project; the projectBox selection
        // itself is not changed here.
        setProject(parray[0]);
        startDate.setDate(null);
        endDate.setDate(null);
        break;

      case 1:
        creditId = debitId = -1;
        creditText.setText("");
        debitText.setText("");
        summaryText.setText("");
        break;

      case 2:
        userButton.setText(SystemUtil.getResourceString("notSelected"));
        searchUser = -1;
        repText.setText("");
        moneyText.setText("");
        break;

      default:
        break;
    }
}

void tableUpdate()
{
    // tableSlips is null while the constructor is still filling the combo boxes, and events fired
    // at that time end here.
    if (tableSlips == null) return;

    // Builds a query over every slip of curYear and curPid, with no other filter.
    List query = slipManager.query(curYear, curPid);
    // Subject selections and their fields are cleared before the reload, so the table receives
    // -1 for both.
    debitId = creditId = -1;
    creditText.setText("");
    debitText.setText("");

    tableUpdate(query);
}

void tableUpdate(List query)
{
    // getList turns the query into the slip list, which the table shows together with the subject
    // ids used for the current selection.
    List slips = slipManager.getList(query);
    tableSlips.setSlips(slips, curPid, creditId, debitId);

    // amounts[0] fills the left (credit) total and amounts[1] the right (debit) total, each
    // formatted for the default locale, so 1234567 shows as 1,234,567 where the comma is the
    // grouping mark.
    long[] amounts = tableSlips.getAmounts();
    leftSumText.setText(NF.format(amounts[0]));
    rightSumText.setText(NF.format(amounts[1]));
}

void search()
{
    int receipt;
    List query;
    int tabIndex = pageTab.getSelectedIndex();
    if (tabIndex == -1 )return;

    switch (tabIndex)
    {
      case 0:
        // The date page always starts from all slips of the current year and project, so it drops
        // any narrowing left by earlier searches.
        query = slipManager.query(curYear, curPid);
        slipManager.queryByDate(startDate.getDate(), endDate.getDate(), query);
        tableUpdate(query);
        break;

      case 1:
        // The subject and info pages start from the slips now in the table, so searches stack: a
        // date search followed by a subject search yields slips in the date range that also match
        // the subjects.
        query = slipManager.query(tableSlips.getSlips());
        slipManager.queryBySubject(creditId, debitId, query);
        String summary = summaryText.getText();
        // Empty summary text means no summary filter is applied.
        if (summary == null || summary.length() == 0)
        {
            tableUpdate(query);
            break;
        }
        slipManager.queryBySummary(summary, query);
        tableUpdate(query);
        break;

      case 2:
        query = slipManager.query(tableSlips.getSlips());
        // The value -1 means that no filter was set; searchUser is -1 until a user is chosen.
        if (searchUser != -1) slipManager.queryByUser(searchUser, query);
        // transInteger gives -1 for empty or non-numeric text, so text such as "12a" skips the
        // receipt filter, exactly as if the field were left empty.
        receipt = transInteger(repText.getText(), -1);
        if (receipt != -1) slipManager.queryByReceipt(receipt, query);
        // Text with grouping marks, such as "5,000", fails to parse and gives -1, so no amount
        // filter is applied; "5000" filters on 5000.
        long money = transLong(moneyText.getText(), -1);
        if (money != -1) slipManager.queryByMoney(money, query);
        tableUpdate(query);
        break;

      default:
        break;
    }
}

/**
 * Any parse failure, including null or empty text, gives defaultValue instead of throwing.
 */
public int transInteger(String text, int defaultValue)
{
    try
    {
        return Integer.parseInt(text);
    } catch (Exception e)
    {
        return defaultValue;
    }
}

/**
 * Same as transInteger, but for long values such as amounts.
 */
private long transLong(String text, long defaultValue)
{
    try
    {
        return Long.parseLong(text);
    } catch (Exception e)
    {
        return defaultValue;
    }
}

protected void onPrint()
{
    // Rules for the printed table: a line after every column, a row line only on some rows, and no
    // emphasized cells.
    LineListener listener = new LineListener()
    {

        public int getColumnLine(TableModel model, int column)
        {
            return 1;
        }

        public int getRowLine(TableModel model, int row)
        {
            // Tests bits 0 and 2 of the row index: the result is 1 for rows 4, 6, 12, 14 and so
            // on, and 0 for rows 0 to 3, 5 and 7.
            if ((row & 5) == 4) return 1;
            else return 0;
        }

        public boolean isStrong(TableModel model, int row, int column)
        {
            return false;
        }
    };
    // The printout uses the table's own column alignments and widths, under the resource title for
    // a search result.
    TablePrinter printer = new TablePrinter(
        SystemUtil.getResourceString("SearchResult"), tableSlips,
        tableSlips.aligns, tableSlips.lengthes, listener);
    printer.print();
}

/**
 * Lays out the title, the tab pane and a column of buttons on the right inside topPanel at the
 * top, and the totals at the bottom; the constructor adds the table to the center.
 */
private void initComponents()//GEN-BEGIN:initComponents
{
    topPanel = new JPanel();
    topLabel = new JLabel();
    pageTab = new JTabbedPane();
    timePane = new JPanel();
    ypPanel = new JPanel();
    yearBox = new JComboBox();
    projectBox = new JComboBox();
    datePanel = new JPanel();
    subjectPane = new JPanel();
    subjectPanel = new JPanel();
    creditPanel = new JPanel();
    creditText = new JTextField();
    debitPanel = new JPanel();
    debitText = new JTextField();
    summaryPanel = new JPanel();
    summaryText = new JTextField();
    infoPane = new JPanel();
    userPanel = new JPanel();
    userLabel = new JLabel();
    userButton = new JButton();
    repPanel = new JPanel();
    repText = new JTextField();
    moneyPanel = new JPanel();
    moneyText = new JTextField();
    jPanel6 = new JPanel();
    searchButton = new JButton();
    resetButton = new JButton();
    printButton = new JButton();
    exitButton = new JButton();
    jPanel1 = new JPanel();
    jLabel1 = new JLabel();
    leftSumText = new JTextField();
    rightSumText = new JTextField();

    setLayout(new BorderLayout());

    topPanel.setLayout(new BorderLayout());

    topLabel.setText(SystemUtil.getResourceString("SearchPanel"));
    topLabel.setFont(new Font("Serif", Font.PLAIN, 24));
    topPanel.add(topLabel, BorderLayout.NORTH);

    timePane.setLayout(new BoxLayout(timePane, BoxLayout.Y_AXIS));

    ypPanel.setBorder(new TitledBorder("Year and Project"));
    SubjectsUtil.borderTitle(ypPanel,SystemUtil.getResourceString("YearAndProject"));
        // A change of year reloads the table for the selected year.
        yearBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                yearBoxItemStateChanged(evt);
            }
        });

    ypPanel.add(yearBox);

        // A change of project goes through parray and reloads the table.
        projectBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                projectBoxItemStateChanged(evt);
            }
        });

    ypPanel.add(projectBox);

    timePane.add(ypPanel);

    datePanel.setBorder(new TitledBorder("Date"));
    SubjectsUtil.borderTitle(datePanel,SystemUtil.getResourceString("Date"));
    timePane.add(datePanel);

    // The placeholder tab titles set here are replaced with resource strings in the constructor.
    pageTab.addTab("jPanel1", timePane);

    subjectPane.setLayout(new BoxLayout(subjectPane, BoxLayout.Y_AXIS));

    subjectPanel.setLayout(new GridLayout(1, 2));

    subjectPanel.setBorder(new TitledBorder("Subject"));
    SubjectsUtil.borderTitle(subjectPanel,SystemUtil.getResourceString("Subject"));

    creditPanel.setBorder(new TitledBorder(new EtchedBorder(), "Credit", TitledBorder.CENTER, TitledBorder.TOP, new Font("Dialog", Font.PLAIN, 11), Color.black));
    SubjectsUtil.borderTitle(creditPanel,SystemUtil.getResourceString("Credit"));
    creditText.setColumns(12);
    creditText.setBackground(new Color(255, 224, 223));
        // Subjects are chosen in a dialog that opens on mouse press; the text field only displays
        // the chosen name.
        creditText.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                creditTextMousePressed(evt);
            }
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                creditTextMouseClicked(evt);
            }
        });

    creditPanel.add(creditText);

    subjectPanel.add(creditPanel);

    debitPanel.setBorder(new TitledBorder(new EtchedBorder(), "Debit", TitledBorder.CENTER, TitledBorder.TOP, new Font("Dialog", Font.PLAIN, 11), Color.black));
    SubjectsUtil.borderTitle(debitPanel,SystemUtil.getResourceString("Debtor"));
    debitText.setColumns(12);
    debitText.setBackground(new Color(255, 220, 221));
        debitText.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                debitTextMousePressed(evt);
            }
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                debitTextMouseClicked(evt);
            }
        });

    debitPanel.add(debitText);

    subjectPanel.add(debitPanel);

    subjectPane.add(subjectPanel);

    summaryPanel.setBorder(new TitledBorder("Summary"));
    SubjectsUtil.borderTitle(summaryPanel,SystemUtil.getResourceString("Summary"));
    summaryText.setColumns(18);
    summaryPanel.add(summaryText);

    subjectPane.add(summaryPanel);

    pageTab.addTab("jPanel6", subjectPane);

    infoPane.setLayout(new BoxLayout(infoPane, BoxLayout.Y_AXIS));

    userPanel.setBorder(new TitledBorder("User"));
    SubjectsUtil.borderTitle(userPanel,SystemUtil.getResourceString("User"));
    userLabel.setText(SystemUtil.getResourceString("User"));
    userPanel.add(userLabel);

    userButton.setText(SystemUtil.getResourceString("notSelected"));
        userButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                userButtonActionPerformed(evt);
            }
        });

    userPanel.add(userButton);

    infoPane.add(userPanel);

    repPanel.setBorder(new TitledBorder("Reciept No."));
    SubjectsUtil.borderTitle(repPanel,SystemUtil.getResourceString("ReceiptNumber"));
    repText.setColumns(10);
    repPanel.add(repText);

    infoPane.add(repPanel);

    moneyPanel.setBorder(new TitledBorder("Money"));
    SubjectsUtil.borderTitle(moneyPanel,SystemUtil.getResourceString("Amount"));
    moneyText.setColumns(16);
    moneyPanel.add(moneyText);

    infoPane.add(moneyPanel);

    pageTab.addTab("jPanel8", infoPane);

    topPanel.add(pageTab, BorderLayout.CENTER);

    // Four buttons stacked in one column, with a 5-pixel vertical gap between them.
    jPanel6.setLayout(new GridLayout(4, 1, 0, 5));

    // The button icons are loaded from the classpath by absolute resource path.
    searchButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find24.gif")));
    searchButton.setText(SystemUtil.getResourceString("SearchButton"));
        searchButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchButtonActionPerformed(evt);
            }
        });

    jPanel6.add(searchButton);

    resetButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Redo24.gif")));
    resetButton.setText(SystemUtil.getResourceString("Cancel"));
        resetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetButtonActionPerformed(evt);
            }
        });

    jPanel6.add(resetButton);

    printButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print24.gif")));
    printButton.setText(SystemUtil.getResourceString("Print"));
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

    jPanel6.add(printButton);

    exitButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Stop24.gif")));
    exitButton.setText(SystemUtil.getResourceString("Exit"));
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

    jPanel6.add(exitButton);

    topPanel.add(jPanel6, BorderLayout.EAST);

    add(topPanel, BorderLayout.NORTH);

    jLabel1.setText(SystemUtil.getResourceString("Total"));
    jPanel1.add(jLabel1);

    leftSumText.setBorder(new TitledBorder("CreditAmount"));
    leftSumText.setColumns(16);
    SubjectsUtil.borderTitle(leftSumText,SystemUtil.getResourceString("LeftAmount"));
    jPanel1.add(leftSumText);

    rightSumText.setBorder(new TitledBorder("DebitAmount"));
    rightSumText.setColumns(16);
    SubjectsUtil.borderTitle(rightSumText,SystemUtil.getResourceString("RightAmount"));
    jPanel1.add(rightSumText);

    add(jPanel1, BorderLayout.SOUTH);

}//GEN-END:initComponents

    private void exitButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_exitButtonActionPerformed
    {//GEN-HEADEREND:event_exitButtonActionPerformed
        onExit();
    }//GEN-LAST:event_exitButtonActionPerformed

final void debitTextMousePressed(MouseEvent e)
{
    debitText.transferFocus();
    // The selection dialog lists the subjects of the current project; if the dialog is cancelled,
    // the previous debitId and its text are kept.
    ProjectData projectdata = projectManager.getProjectData(curPid);
    DSubjectSelect d = new DSubjectSelect(ownerFrame, projectdata);
    d.show();
    if (d.isOk())
    {
        debitId = d.getId();
        debitText.setText(projectdata.getSubject(d.getId()).getName());
    }
}

final void creditTextMousePressed(MouseEvent e)
{
    creditText.transferFocus();
    // Mirrors debitTextMousePressed, but stores the choice in creditId and creditText.
    ProjectData projectdata = projectManager.getProjectData(curPid);
    DSubjectSelect d = new DSubjectSelect(ownerFrame, projectdata);
    d.show();
    if (d.isOk())
    {
        creditId = d.getId();
        creditText.setText(projectdata.getSubject(d.getId()).getName());
    }
}

    private void jButton1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
    {//GEN-HEADEREND:event_jButton1ActionPerformed
        onPrint();
    }//GEN-LAST:event_jButton1ActionPerformed

final void creditTextMouseClicked(MouseEvent e)
{}

    private void resetButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_resetButtonActionPerformed
    {//GEN-HEADEREND:event_resetButtonActionPerformed
        reset();
    }//GEN-LAST:event_resetButtonActionPerformed

final void debitTextMouseClicked(MouseEvent e)
{}

    private void searchButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_searchButtonActionPerformed
    {//GEN-HEADEREND:event_searchButtonActionPerformed
        search();
    }//GEN-LAST:event_searchButtonActionPerformed

    private void userButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_userButtonActionPerformed
    {//GEN-HEADEREND:event_userButtonActionPerformed
        // An index of -1 from the list dialog means no user was chosen, and the previous
        // searchUser is kept.
        List list = securityManager.getUserManager().getUsers();
        DGeneralList d = new DGeneralList(ownerFrame, "", list);
        d.show();
        int index = d.getIndex();
        if (index == -1) return;
        UserData ud = (UserData)list.get(index);
        searchUser = ud.getId();
        userButton.setText(ud.getName());
    }//GEN-LAST:event_userButtonActionPerformed

    private void projectBoxItemStateChanged(ItemEvent evt)//GEN-FIRST:event_projectBoxItemStateChanged
    {//GEN-HEADEREND:event_projectBoxItemStateChanged
        // The selected index is mapped through parray; -1, which occurs when nothing is selected,
        // or any out-of-range index, is ignored.
        int index = projectBox.getSelectedIndex();
        if (index < 0 || index >= parray.length) return;
        setProject(parray[index]);
        tableUpdate();
    }//GEN-LAST:event_projectBoxItemStateChanged

    private void yearBoxItemStateChanged(ItemEvent evt)//GEN-FIRST:event_yearBoxItemStateChanged
    {//GEN-HEADEREND:event_yearBoxItemStateChanged
        try
        {
            // If no year is selected, for example while setProject clears the list, the null item
            // throws a NullPointerException that is caught below, and the table is left unchanged.
            curYear = ((Integer)yearBox.getSelectedItem()).intValue();
            tableUpdate();
        } catch (RuntimeException e)
        {
        }
    }//GEN-LAST:event_yearBoxItemStateChanged

//GEN-BEGIN:variables
private JPanel topPanel;
private JLabel topLabel;
private JTabbedPane pageTab;
private JPanel timePane;
private JPanel ypPanel;
private JComboBox yearBox;
private JComboBox projectBox;
private JPanel datePanel;
private JPanel subjectPane;
private JPanel subjectPanel;
private JPanel creditPanel;
private JTextField creditText;
private JPanel debitPanel;
private JTextField debitText;
private JPanel summaryPanel;
private JTextField summaryText;
private JPanel infoPane;
private JPanel userPanel;
private JLabel userLabel;
private JButton userButton;
private JPanel repPanel;
private JTextField repText;
private JPanel moneyPanel;
private JTextField moneyText;
private JPanel jPanel6;
private JButton searchButton;
private JButton resetButton;
private JButton printButton;
private JButton exitButton;
private JPanel jPanel1;
private JLabel jLabel1;
private JTextField leftSumText;
private JTextField rightSumText;
//GEN-END:variables

    protected ProjectManager projectManager;
    /**
     * Supplies the readable project list and the write-permission check used before editing.
     */
    protected arg.money.SecurityManager securityManager;
    protected SlipManager slipManager;
    protected SessionData session;
    /**
     * 借方の科目ID。未設定または無効の時は-1
     */
    int debitId = -1;
    /**
     * 貸方の科目ID。未設定または無効の時は-1
     */
    int creditId = -1;
    /**
     * 検査対象ユーザID.特に指定しない場合は-1
     */
    int searchUser = -1;
    protected Frame ownerFrame;
    protected DateComponent startDate;
    protected DateComponent endDate;
    /**
     * Project whose slips are listed and searched; it changes only through setProject.
     */
    protected int curPid;
    /**
     * Year used by the date-page search and by tableUpdate; set by setYear and by the year combo
     * box.
     */
    protected int curYear;
    protected TSlips tableSlips;
    /**
     * Project ids in the same order as the entries of projectBox.
     */
    private int[] parray;
    /**
     * Receives document updates: a null update closes the window, and a project id redraws the
     * table.
     */
    CView view;
    /**
     * Default-locale number format used for the two total fields.
     */
    protected NumberFormat NF = NumberFormat.getInstance(); //金額表示用フォーマッタ

}
