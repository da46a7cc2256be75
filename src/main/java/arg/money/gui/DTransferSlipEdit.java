/*
 * Modal dialog that edits a transfer slip in place. It shows read-only user, project and year
 * fields, an editable date and receipt number, and a table of rows; each row has a left and a
 * right side (subject and amount) and a summary. A copy taken at construction is copied back into
 * the slip on Cancel or window close. OK writes the date, receipt number and every row back,
 * checks that the left and right totals match, then updates the project's current receipt number
 * and sets the flag that isOk reports. Rows are rebuilt from the slip after each add or delete,
 * and updateFromComps runs first so typed values survive the rebuild.
 */
package arg.money.gui;

import arg.money.ASlipLine;
import arg.money.ProjectData;
import arg.money.SlipElement;
import arg.money.SlipManager;
import arg.money.Subject;
import arg.money.SystemInfo;
import arg.money.SystemUtil;
import arg.money.TransferSlip;
import arg.money.UserData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import jp.gr.java_conf.ccs2.comp.swing.DateComponent;
import jp.gr.java_conf.ccs2.comp.swing.DirectIMFocusListener;
import jp.gr.java_conf.ccs2.util.StringUtil;

/**
 *	振替伝票をエディットするダイアログ
 */
public class DTransferSlipEdit extends JDialog {
    /**
     * The dialog edits this slip object directly. backupSlip is the copy taken before any editing,
     * and onCancel copies it back.
     */
    TransferSlip slip;
    TransferSlip backupSlip;
    SlipManager manager;
    ProjectData project;
    UserData user;
    /**
     * Set to true only at the end of a fully validated onOk; callers read it through isOk after
     * the modal dialog returns.
     */
    boolean ok = false;
    /**
     * Kept so that FocusMan can use it as the parent of the subject chooser.
     */
    Frame ownerFrame;

    /**
     * Requires a non-null slip, which is checked after super, and a non-null manager. The project
     * and user are looked up from the slip's pid and uid through manager.getParent().
     */
    public DTransferSlipEdit(Frame owner, TransferSlip slip,
            	SlipManager manager) {
        super(owner, SystemUtil.getResourceString("TransferSlip"), true);
        ownerFrame = owner;
        if(slip == null) {
            throw new NullPointerException("Slip data is null.");
        }
        this.slip = slip;
        // The copy is taken before the GUI exists, so it holds the slip exactly as it was passed
        // in.
        this.backupSlip = slip.getCopy();
        this.manager = manager;
        SystemInfo info = this.manager.getParent();
        this.project = info.getProjectManager().getProjectData(slip.getPid());
        this.user = info.getSecurityManager().getUserManager()
            					.getUser(slip.getUid());
        // Must run after project and user are set, because the header fields read their names.
        this.setupGui();
        // Closing the window undoes the changes like Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                onCancel();
            }
        });
        this.pack();
        SubjectsUtil.setCenter(this);
    }

    /**
     * Builds the header in NORTH, the row table in CENTER and the OK/Cancel buttons in SOUTH, and
     * assigns the field members that onOk later reads.
     */
    private void setupGui() {
        Container container = getContentPane();
        container.setLayout(new BorderLayout(7, 7));
        Container headerPanel = new Box(BoxLayout.Y_AXIS);
        Container inputPanel = new JPanel(new FlowLayout(20));
        JComponent c;
        c = new JLabel(SystemUtil.getResourceString("TransferSlip"));
        c.setFont(new Font("Serif", Font.PLAIN, 36));
        headerPanel.add(c);
        headerPanel.add(inputPanel);

        userLabel = new JTextField(user.getName());
        userLabel.setEditable(false);
        inputPanel.add(setCompProperty(userLabel, SystemUtil.getResourceString("User")));

        projectLabel = new JTextField(project.getName());
        projectLabel.setEditable(false);
        inputPanel.add(setCompProperty(projectLabel, SystemUtil.getResourceString("Project")));

        yearLabel = new JTextField(Integer.toString(slip.getYear()));
        yearLabel.setEditable(false);
        inputPanel.add(setCompProperty(yearLabel, SystemUtil.getResourceString("CurrentYear")));

        dateField = new DateComponent(slip.getDate(), SystemUtil.getResourceString("Date"), false);
        inputPanel.add(setCompProperty(dateField, SystemUtil.getResourceString("Date")));

        // The receipt number is shown as plain text and is parsed only when OK is pressed.
        rnText = new JTextField(5);
        rnText.setText(Integer.toString(slip.getReceiptNumber()));
        inputPanel.add(setCompProperty(rnText, SystemUtil.getResourceString("ReceiptNumber")));
  
        container.add(headerPanel, BorderLayout.NORTH);

        container.add(makeTable(), BorderLayout.CENTER);
        
        Container buttonpanel = new JPanel(new FlowLayout());
        JButton button = new JButton(SystemUtil.getResourceString("Ok"));
        button.addActionListener(new ActionListener() {
            									public void actionPerformed(ActionEvent e) {
                									onOk();
                								}
            								});
        JButton cancelbutton = new JButton(SystemUtil.getResourceString("Cancel"));
        cancelbutton.addActionListener(new ActionListener() {
            									public void actionPerformed(ActionEvent e) {
                									onCancel();
            										}
						    					});
        buttonpanel.add(button);
        buttonpanel.add(cancelbutton);
        container.add(buttonpanel, BorderLayout.SOUTH);
    }
    /**
     * Wraps a component in its own panel with a titled border, so each header field carries a
     * caption.
     */
    private JComponent setCompProperty(JComponent comp, String title) {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(title));
        panel.add(comp);
        return panel;
    }
    public boolean isOk() {
        return ok;
    }
    /**
     * One header per row column. Its positions match CREDIT to RAMOUNT, and columns gives the
     * width for both the header fields and the row fields.
     */
    String[] titles = {
        SystemUtil.getResourceString("Credit"), 
        SystemUtil.getResourceString("Amount"), 
        SystemUtil.getResourceString("Summary"),
        SystemUtil.getResourceString("Debtor"), 
        SystemUtil.getResourceString("Amount")
	};
    final int[] columns = {
        10, 10, 30, 10, 10
    };
    /**
     * Indexes into titles, columns and LineComponent.texts. The left side uses CREDIT/LAMOUNT and
     * the right side uses DEBTOR/RAMOUNT.
     */
    static final int CREDIT = 0;
    static final int LAMOUNT = 1;
    static final int SUMMARY = 2;
    static final int DEBTOR = 3;
    static final int RAMOUNT = 4;
    JPanel table;
    JButton radd, ladd, del;
    /**
     * LineComponents in slip line order, so entry i pairs with slip.getASlipLine(i) in
     * updateFromComps.
     */
    List lines;

    /**
     * Creates the scrollable row table and the AddLeft/AddRight buttons, then fills the rows from
     * the slip.
     */
    Component makeTable() {
        Container panel = new JPanel(new BorderLayout(5, 5));
        table = new JPanel();
        table.setLayout(new BoxLayout(table, BoxLayout.Y_AXIS));
	
        JScrollPane scroll = new JScrollPane(table);
        panel.add(scroll, BorderLayout.CENTER);
	
        Container sub = new JPanel();
        radd = new JButton(SystemUtil.getResourceString("AddRight"));
        radd.setIcon(new ImageIcon(
        					getClass().getResource(
        			"/toolbarButtonGraphics/navigation/Forward24.gif")));
        ladd = new JButton(SystemUtil.getResourceString("AddLeft"));
        ladd.setIcon(new ImageIcon(
        					getClass().getResource(
        			"/toolbarButtonGraphics/navigation/Back24.gif")));
        radd.addActionListener(new ActionListener() {
            							public void actionPerformed(ActionEvent e) {
                							onRadd();
            								}
        							});
        ladd.addActionListener(new ActionListener() {
            							public void actionPerformed(ActionEvent e) {
                							onLadd();
            								}
        							});
        sub.add(ladd);
        sub.add(Box.createHorizontalStrut(30));
        sub.add(radd);
        panel.add(sub, BorderLayout.SOUTH);
        
        //update lines.

        this.updateFromDataLines();
        return panel;
    }
    /**
     * Default-locale format used both to show and to parse amounts, so grouped text such as 1,000
     * parses back to the same value.
     */
    NumberFormat form = NumberFormat.getInstance();
    /**
     * Saves typed values into the slip first; its result is ignored, so the row is added even when
     * validation fails. The new line has only a right element, with id -1 and amount 0.
     */
    void onRadd() {
        updateFromComps();
        SlipElement target = new SlipElement(-1, 0);
        slip.addLine("", null , target);
        updateFromDataLines();
    }
    /**
     * Mirror of onRadd: adds a line with only a left element, id -1 and amount 0.
     */
    void onLadd() {
        updateFromComps();
        SlipElement target = new SlipElement(-1, 0);
        slip.addLine("", target, null);
        updateFromDataLines();
    }
    /**
     * Re-enables both add buttons, then rebuilds every row. Any row that lacks its left side
     * disables AddLeft, and any row that lacks its right side disables AddRight. For example,
     * after AddRight the new right-only row disables AddLeft.
     */
    void updateFromDataLines() {
        radd.setEnabled(true);
        ladd.setEnabled(true);
        if(table != null) {
            table.removeAll();
        }
        if(lines == null) {
            lines = new LinkedList();
        } else {
            lines.clear();
        }
        // Header row made of disabled text fields, so the titles line up with the row fields of
        // the same widths.
        Container top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for(int i = 0; i < titles.length; i++) {
            JComponent f = new JTextField(titles[i], columns[i]);
            f.setEnabled(false);
            top.add(f);
        }
        // Occupies the place where each row has its Del button.
        top.add(new Label("---"));
        table.add(top);
        for(int i = 0; i < slip.getLines().size(); i++) {
            LineComponent c = new LineComponent(this, slip.getASlipLine(i));
            table.add(c);
            lines.add(c);
        }
        // Resizes the dialog to the new number of rows.
        this.pack();
    }
    /**
     * ok stays false. The backup taken at construction is copied into the slip, overwriting edits
     * made here.
     */
    void onCancel() {
        this.dispose();
        backupSlip.copyTo(this.slip);
    }
    /**
     * Checks run in order and each failure returns with the dialog still open. A null date returns
     * without a message, and any values already written into the slip stay there.
     */
    void onOk() {
        Date date = dateField.getDate();
        if(date == null) {
            return;
        }
        slip.setDate(date);
	
        try{
            // Text passes through StringUtil.transform before parseInt. Any exception, including
            // empty text, shows the message and stops.
            this.slip.setReceiptNumber(Integer.parseInt(StringUtil.transform(rnText.getText())));
        } catch(Exception e) {
            JOptionPane.showMessageDialog
                (this, SystemUtil.getResourceString("ReceiptNumberWrongMessage"));
            return;
        }
        if(!updateFromComps()) {
            JOptionPane.showMessageDialog
                (this, SystemUtil.getResourceString("SlipWrongMessage"));
            return;
        }
        // Reached only after the receipt number, every row and the totals have passed.
        this.project.setCurReceiptNumber(slip.getReceiptNumber());
        this.ok = true;
        this.dispose();
    }
    /**
     * Writes every row back into the slip and then checks that the left and right totals are
     * equal. Every row is written back even when an earlier one is invalid, so later rows keep
     * their typed values.
     */
    boolean updateFromComps() {
        long leftTotal = 0;
        long rightTotal = 0;
        boolean valid = true;
        // Each LineComponent may show its own message while writing back.
        for(int i = 0; i < lines.size(); i++) {
            LineComponent l = (LineComponent)lines.get(i);
            if(!l.updateFromComp()) {
                valid = false;
            }
        }
        if(!valid) {
            return false;
        }
        // Totals are read from the slip by the same index as lines. For example, left amounts
        // 1,000 and 500 against a right amount of 1,500 pass; a right amount of 1,400 shows the
        // message and returns false.
        for(int i = 0; i < lines.size(); i++) {
            ASlipLine al = slip.getASlipLine(i);
            if(al.existLeft()){
                leftTotal += al.getLeft().getMoney();
            }
            if(al.existRight()){
                rightTotal += al.getRight().getMoney();
            }
        }
        if(leftTotal != rightTotal){
            JOptionPane.showMessageDialog
                (this, SystemUtil.getResourceString("TotalAmountWrongMessage"));
            return false;
        }
        return true;
    }
  
    /**
     * One editable row bound to a single ASlipLine. Its five text fields follow the dialog's
     * column constants, and a Del button follows them.
     */
    static class LineComponent extends JPanel{
        LineComponent(DTransferSlipEdit d, ASlipLine a) {
            super(new FlowLayout(FlowLayout.LEFT));
            dialog = d;
            aline = a;
            texts = new JTextField[d.titles.length];
            for(int i = 0; i < d.titles.length; i++) {
                texts[i] = new JTextField(d.columns[i]);
                add(texts[i]);
            }
            JButton del = new JButton
                (SystemUtil.getResourceString("Del"));
            del.setForeground(Color.red);
            del.addActionListener(new ActionListener() {
                									public void actionPerformed(ActionEvent a) {
                										onDelThis();
                									}
            								});
            add(del);
            // Del is disabled when the line's getForward() returns null.
            if(a.getForward() == null) {
                del.setEnabled(false) ;
            }
            updateFromData();
        }
        JTextField texts[];
        ASlipLine aline;
        final DTransferSlipEdit dialog;
        /**
         * Saves typed values first so the rebuilt rows keep them. It asks for confirmation using
         * the row's summary, then removes the line from its parent slip and rebuilds every row.
         */
        void onDelThis() {
            dialog.updateFromComps();
            String[] key = {aline.getSummary()};
            int n = JOptionPane.showConfirmDialog
                (this, MessageFormat.format(SystemUtil.getResourceString("RemoveLineConfirm"), key),
                 SystemUtil.getResourceString("Confirm"), JOptionPane.YES_NO_OPTION);
            if(n == JOptionPane.NO_OPTION) {
                return;
            }
            aline.getParent().removeLine(aline);
            dialog.updateFromDataLines();
        }
        /**
         * Fills the fields from the line. A missing side is greyed out and disabled, and it also
         * disables the dialog's add button for that side.
         */
        void updateFromData() {
            if(aline == null) {
                return;
            }
            if(aline.existLeft()) {
                SlipElement se = aline.getLeft();
                if(se != null) {
                    // New elements carry id -1. If getSubject returns null, the subject field is
                    // left empty.
                    Subject sub = dialog.project.getSubject(se.getId());
                    String subName = "";
                    if(sub != null) {
                        subName = sub.getName();
                    }
                    texts[CREDIT].setText(subName);
                    texts[LAMOUNT].setText(dialog.form.format(se.getMoney()));
                    // The subject field opens a chooser when it gets focus, rather than taking
                    // typed text.
                    texts[CREDIT].addFocusListener(new FocusMan(texts[CREDIT], se));
                }
            } else {
                texts[CREDIT].setEnabled(false);
                texts[LAMOUNT].setEnabled(false);
                texts[CREDIT].setBackground(Color.lightGray);
                texts[LAMOUNT].setBackground(Color.lightGray);
                dialog.ladd.setEnabled(false);
            }
            if(aline.existRight()) {
                SlipElement se = aline.getRight();
                if(se != null) {
                    Subject sub = dialog.project.getSubject(se.getId());
                    String subName = "";
                    if(sub != null) {
                        subName = sub.getName();
                    }
                    texts[DEBTOR].setText(subName);
                    texts[RAMOUNT].setText(dialog.form.format(se.getMoney()));
                    texts[DEBTOR].addFocusListener(new FocusMan(texts[DEBTOR], se));
                }
            } else {
                texts[DEBTOR].setEnabled(false);
                texts[RAMOUNT].setEnabled(false);
                texts[DEBTOR].setBackground(Color.lightGray);
                texts[RAMOUNT].setBackground(Color.lightGray);
                dialog.radd.setEnabled(false);
            }
            texts[SUMMARY].setText(aline.getSummary());
            // SystemUtil may return no listener, in which case the summary field gets none.
            final FocusListener event = SystemUtil.getIMEvent();
            if(event != null) {
                texts[SUMMARY].addFocusListener(event);
            }
            //サマリーにフォーカスがある場合以外はＩＭＥをＯＦＦにする
            final FocusListener fif = new DirectIMFocusListener();
            texts[LAMOUNT].addFocusListener(fif);
            texts[RAMOUNT].addFocusListener(fif);
            
            // Enter in the summary or in either amount field runs the dialog's full OK validation.
            texts[SUMMARY].addKeyListener(new KeyAdapter() {
                public void keyTyped(KeyEvent e) {
                    if(e.getKeyChar() == '\n') {
                        dialog.onOk();
                    }
                }});
            texts[RAMOUNT].addKeyListener(new KeyAdapter() {
                public void keyTyped(KeyEvent e) {
                    if(e.getKeyChar() == '\n') {
                        dialog.onOk();
                    } else if(e.getKeyChar() == ' ') {
                        long sum = 0;
                        for(int i = 0; i < dialog.lines.size(); i++) {
                            LineComponent l = (LineComponent)dialog.lines.get(i);
                            sum += getNumber(l.texts[LAMOUNT]);
                        }
                        texts[RAMOUNT].setText(dialog.form.format(sum));
                    }
                }});
            texts[LAMOUNT].addKeyListener(new KeyAdapter() {
                public void keyTyped(KeyEvent e) {
                    if(e.getKeyChar() == '\n') {
                        dialog.onOk();
                    } else if(e.getKeyChar() == ' ') {
                        long sum = 0;
                        for(int i = 0; i < dialog.lines.size(); i++) {
                            LineComponent l = (LineComponent)dialog.lines.get(i);
                            sum += getNumber(l.texts[RAMOUNT]);
                        }
                        texts[LAMOUNT].setText(dialog.form.format(sum));
                    }
                }});
        }
        /**
         * Moves focus on, then opens the modal subject chooser. If the choice is confirmed, the
         * chosen id is written into the line's own element, so the slip changes at once, and the
         * field shows the subject's name.
         */
        class FocusMan implements FocusListener {
            JTextField text;
            SlipElement element;
            FocusMan(JTextField text, SlipElement element) {
                this.text = text; this.element = element;
            }
            public void focusGained(FocusEvent e) {
                text.transferFocus();
                DSubjectSelect select = new DSubjectSelect
                    (dialog.ownerFrame, dialog.project);
                select.show();
                if(select.isOk()) {
                    element.setId(select.getId());
                    text.setText(dialog.project.getSubject(select.getId()).getName());
                }
            }
            public void focusLost(FocusEvent e) {
            }
        }
        /**
         * Lenient parse used only for the space-key sums. A null field, empty text or unparsable
         * text all give 0, with no message.
         */
        long getNumber(JTextField text) {
            if(text == null) {
                return 0;
            }
            long r = 0;
            try{
                r = dialog.form.parse(StringUtil.transform(text.getText())).longValue();
            } catch(Exception e) {
            }
            return r;
        }
        /**
         * The summary is always written. For each side that exists, the amount is stored before
         * the subject is checked, so it is kept even when the row fails. An id of -1 means no
         * subject was chosen, and the method returns false with no message. A parse error shows a
         * message naming the row's summary. A failure on the left returns before the right side is
         * read.
         */
        boolean updateFromComp() {
            aline.setSummary(texts[SUMMARY].getText());
            try{
                if(aline.existLeft()){
                    aline.getLeft().setMoney(dialog.form.parse(StringUtil.transform(texts[LAMOUNT].getText())).longValue());
                    if(aline.getLeft().getId() == -1) {
                        return false;
                    }
                }
                if(aline.existRight()){
                    aline.getRight().setMoney(dialog.form.parse(StringUtil.transform(texts[RAMOUNT].getText())).longValue());
                    if(aline.getRight().getId() == -1) {
                        return false;
                    }
                }
            } catch(Exception e) {
                String[] key = {aline.getSummary()};
                JOptionPane.showMessageDialog(this,
                                              MessageFormat.format
                                              (SystemUtil.getResourceString("WrongMoneyMessage"), key));
                return false;
            }
            return true;
        }
    }
  
    /**
     * Assigned in setupGui. onOk reads only dateField and rnText; the other three are display
     * only.
     */
    JTextField yearLabel;
    JTextField rnText;
    JTextField projectLabel;
    DateComponent dateField;
    JTextField userLabel;
}
