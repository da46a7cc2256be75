/*
 * Edits a date in three text fields, for year, month and day, and keeps it as a Date. setDate and
 * the constructors push the date into the fields through updateFromData. getDate reads the fields
 * back through updateFromComp on every call, so the result is whatever the fields last parsed to.
 * The month is shown one-based and stored zero-based. A null date shows dashes, and readonly only
 * toggles whether the fields are editable.
 */
package jp.gr.java_conf.ccs2.comp.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.gr.java_conf.ccs2.core.CCSResource;
import jp.gr.java_conf.ccs2.util.StringUtil;

/**
 * yyyy/mm/ddの日付コンポーネント。<br>
 */
public class DateComponent extends JPanel {

    /** コンポーネント・データ。 */
    Date date;

    /** 日付部分を表すテキスト・フィールド。 */
    JTextField ytext, mtext, dtext;

    /** エラー時などのヒント情報。 */
    String hint;

    /** 読み取り専用. */
    boolean readonly = false;

    /**
     * コンストラクタ。 コンポーネントを生成します。 <br>
     */
    public DateComponent() {
        this(null);
    }

    /**
     * コンストラクタ。 コンポーネントを生成します。 <br>
     *
     * @param hint ヒント情報。
     */
    public DateComponent(String hint) {
        // Starts with the current date and editable fields.
        this(new Date(), hint, false);
    }

    /**
     * コンストラクタ。 コンポーネントを生成します。 <br>
     *
     * @param date コンポーネント・データ。
     * @param hint ヒント情報。
     * @param readonly true の場合は読み取り専用。
     */
    public DateComponent(Date date, String hint, boolean readonly) {
        this.hint = hint;
        this.readonly = readonly;
        this.date = date;
        this.setupGui();
        // setupGui must run first, because setFieldsEditable uses the fields it creates.
        this.setFieldsEditable(!readonly);
    }

    /**
     * コンポーネント・データを設定します。<br>
     * @param date コンポーネント・データ。
     */
    public void setDate(Date date) {
        this.date = date;
        this.updateFromData();
    }

    /**
     * コンポーネント・データを取得します。<br>
     * @return コンポーネント・データ。
     */
    public Date getDate() {
        // Because the fields are reparsed on every call, a bad field can show an error dialog here
        // and yield null.
        this.updateFromComp();
        return this.date;
    }

    /**
     * 編集可能か(読み取り専用でないか)を判定します。
     */
    public boolean isEnabled() {
        return !this.readonly;
    }

    /**
     * 編集可能か設定します。false で読み取り専用。
     */
    public void setEnabled(boolean flag) {
        // Changes only the flag and the editability of the fields; the superclass is not called,
        // so the panel's own enabled state is untouched.
        this.readonly = !flag;
        this.setFieldsEditable(flag);
    }

    /**
     * 背景色を設定します。<br>
     * @param color 色.
     */
    public void setBackgroundComp(Color color) {
        // A null colour is ignored, and the current backgrounds are kept.
        if (color != null) {
            dtext.setBackground(color);
            ytext.setBackground(color);
            mtext.setBackground(color);
        }
    }

    /**
     * 編集可能不可を設定します。
     */
    private void setFieldsEditable(boolean flag) {
        dtext.setEditable(flag);
        ytext.setEditable(flag);
        mtext.setEditable(flag);
    }

    /**
     * GUIを構築します。<br>
     */
    void setupGui() {
        this.setLayout(new FlowLayout(FlowLayout.CENTER));
        this.ytext = new JTextField(4);
        this.mtext = new JTextField(2);
        this.dtext = new JTextField(2);
        this.add(ytext);
        this.add(new JLabel(CCSResource.getResourceString("Year")));
        this.add(mtext);
        this.add(new JLabel(CCSResource.getResourceString("Month")));
        this.add(dtext);
        this.add(new JLabel(CCSResource.getResourceString("Date")));
        // Fills the fields from the initial date, so the fields must already exist.
        this.updateFromData();
    }

    /**
     * コンポーネント・データを変換します。<br>
     */
    void updateFromData() {
        int d, m, y;

        Calendar calendar = Calendar.getInstance();

        if (date != null) {
            calendar.setTime(date);
            d = calendar.get(Calendar.DAY_OF_MONTH);
            m = calendar.get(Calendar.MONTH) + 1;
            y = calendar.get(Calendar.YEAR);

            // Uses the default locale, which may insert grouping separators; the same default
            // NumberFormat accepts them again when parsing.
            NumberFormat nf = NumberFormat.getInstance();

            ytext.setText(nf.format(y));
            mtext.setText(nf.format(m));
            dtext.setText(nf.format(d));
        } else {
            // Dashes mark a missing date. updateFromComp turns a field containing "--" back into
            // null or into a default value.
            ytext.setText("----"); // set invalid value
            mtext.setText("--"); // set invalid value
            dtext.setText("--"); // set invalid value
        }
    }

    /**
     * コンポーネント・データを更新します。<br>
     */
    void updateFromComp() {
        NumberFormat nf = NumberFormat.getInstance();

        int d = 0, m = 0, y = 0;

        String dateStr = null;

        // GREGORIAN Calendar
        Calendar calendar = new GregorianCalendar();

        try {
            dateStr = dtext.getText();
            // A day containing "--" means no date at all, whatever the other fields hold.
            if (dateStr == null || dateStr.indexOf("--") != -1) {
                this.date = null;
                return;
            } else {
                dateStr = StringUtil.transform(dateStr);
                d = nf.parse(dateStr).intValue();
            }

            dateStr = mtext.getText();
            if (dateStr == null || dateStr.indexOf("--") != -1) {
                // A missing month falls back to the current month, already zero-based. A missing
                // year below falls back to the current year.
                m = calendar.get(Calendar.MONTH);
            } else {
                dateStr = StringUtil.transform(dateStr);
                // The field is one-based and Calendar months are zero-based, so "3" becomes 2 for
                // March.
                m = nf.parse(dateStr).intValue() - 1;
            }

            dateStr = ytext.getText();
            if (dateStr == null || dateStr.indexOf("--") != -1) {
                y = calendar.get(Calendar.YEAR);
            } else {
                dateStr = StringUtil.transform(dateStr);
                y = nf.parse(dateStr).intValue();
            }
        } catch (ParseException e) {
            // Other parse failures put the hint into the BadDateField resource text, show it in a
            // dialog and clear the date.
            if (dateStr.indexOf("--") != -1) {
                this.date = null;
                return;
            }
            System.err.println(e.getMessage());
            String[] args = { this.hint };

            JOptionPane.showMessageDialog(this, MessageFormat.format(CCSResource
                    .getResourceString("BadDateField"), args), CCSResource
                    .getResourceString("BadDateField"),
                    JOptionPane.ERROR_MESSAGE);
            this.date = null;
            return;
        }

        Calendar c = Calendar.getInstance();
        // clear zeroes the time fields, so the result is midnight of the chosen day. Calendar is
        // lenient by default, so out-of-range values roll over: month "2" with day "30" gives a
        // day in early March.
        c.clear();
        try {
            c.set(y, m, d);
        } catch (RuntimeException e) {
            System.err.println(e.getMessage());
            e.printStackTrace();
            this.date = null;
            return;
        }
        this.date = c.getTime();
    }

    public static void main(String[] args) {

        JFrame f = new JFrame("Date test");
        Container c = f.getContentPane();

        c.add(new JLabel("Input date"), BorderLayout.NORTH);

        // Demo: shows the current date with an exit button below it.
        final DateComponent dc = new DateComponent(new Date(), "Test date",
                false);

        c.add(dc, BorderLayout.CENTER);

        JButton exit = new JButton("exit");
        exit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Exits only when the fields parse to a date; otherwise the frame stays open so
                // the input can be corrected.
                Date date = dc.getDate();
                if (date != null) {
                    // 表示
                    System.out.println(StringUtil.datej(date));
                    // 終了
                    System.exit(0);
                }
            }
        });

        c.add(exit, BorderLayout.SOUTH);
        f.pack();
        f.show();
    }
}
