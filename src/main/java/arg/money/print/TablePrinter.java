/*
 * Builds a LaTeX document from a JTable and writes it to a file named temp.tex, splitting the rows
 * across pages. init fills a map of named LaTeX fragments that print and outputPage fetch with
 * getString. The tabular column spec in that map comes from aligns and from the LineListener's
 * column line counts. print writes the preamble and title, then calls outputPage repeatedly; each
 * call writes one tabular of at most maxRows rows (ten fewer on the first page) and returns the
 * next start row, or -1 when done. Each cell is shortened by chop and then passed through escape.
 */
package arg.money.print;

import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import jp.gr.java_conf.ccs2.io.EasyWriter;

public class TablePrinter
{
    JTable table;
    /**
     * Body rows per page; the first page takes ten fewer, so 33 there.
     */
    int maxRows = 43;
    /**
     * Character limits used by chop, indexed by model column, so there must be at least as many
     * entries as the model has columns.
     */
    int[] lengthes;
    /**
     * One LaTeX column letter per column; their count sets how many columns the tabular declares.
     */
    String[] aligns;
    LineListener liner;
    /**
     * Maps fragment names to LaTeX text; it is filled once by init, and getString returns null for
     * any name not put here.
     */
    HashMap hash = new HashMap();
    String title;

    public String getString(String name)
    {
        return (String)hash.get(name);
    }

    /**
     * Must run after table, aligns and liner are set, because tableBegin reads all three; the
     * constructor calls it last.
     */
    void init()
    {
        // Preamble for a jarticle document with page margins, plus a \Hline macro that draws a 1pt
        // rule, which the Hline key emits.
        hash.put("pageBegin", "\\documentclass[9pt]{jarticle}"
            + " \\topmargin=-0.8in \\oddsidemargin=-0.3in"
            + " \\evensidemargin=-0.3in"
            + " \\textheight47\\baselineskip \\textwidth 50zw"
            + " \\def\\Hline{\\noalign{\\hrule height1pt}}");
        hash.put("titleBegin", "\\title{");
        hash.put("titleEnd", "}");
        hash.put("docBegin", "\\begin{document}"
            + " \\maketitle"
            + " \\begin{center}");
        hash.put("docEnd",
            "\\end{center}"
            + " \\end{document}");
        hash.put("pageEnd", "");
        // Each align letter is followed by as many | as getColumnLine returns for that index; e.g.
        // aligns {l,r} with one line each give {|l|r|} once the leading | is added.
        StringBuffer bufAligns=new StringBuffer();
        for(int i=0;i<aligns.length;i++)
        {
            bufAligns.append(aligns[i]);
            int lines = liner.getColumnLine(table.getModel(), i);
            if(lines>0)
            {
                for(int j=0;j<lines;j++)
                    bufAligns.append("|");
            }
        }
        String tableBegin = "\\begin{tabular}{|"+bufAligns.toString()+"} \\hline";
        hash.put("tableBegin", tableBegin);
        hash.put("tableEnd", "\\end{tabular}");
        hash.put("tableReturn", "\\\\");
        hash.put("hline", "\\hline");
        hash.put("Hline", "\\Hline");
        // Double rule, written under the header row.
        hash.put("Dline", "\\hline\\hline");
        hash.put("bfBegin", "\\bf{");
        hash.put("bfEnd", "}");
        hash.put("newpage", "\\newpage");
    }

    /**
    * 引数・・・・・・・・・説明<br>
    * String title・・・・・表のタイトル<br>
    * JTable table・・・・・印刷するJTable<br>
    * String[] alignsP・・・表の各アライン指定(lcr)・・・nullの場合全て左寄せ<br>
    * int[] lengthsP・・・・表の各列の幅指定(文字数指定)・・・nullの場合全て12字<br>
    * LineListener listener・・・表示線リスナ・・・nullの場合デフォルト<br>
    */
    public TablePrinter(String title,JTable table,String[] alignsP, int[] lengthsP)
    {
        this(title,table,alignsP,lengthsP,null);
    }
    /**
     * A null alignsP or lengthsP becomes an array sized to the model's column count, filled with
     * "l" or 12.
     */
    public TablePrinter(String title,JTable table, String[] alignsP, int[] lengthsP,LineListener liner)
    {
        this.table = table;
        this.title = title;
        if(alignsP==null)
        {
            int len=table.getModel().getColumnCount();
            alignsP=new String[len];
            for(int i=0;i<len;i++)
                alignsP[i]="l";
        }
        aligns = alignsP;
        if(lengthsP==null)
        {
            int len=table.getModel().getColumnCount();
            lengthsP=new int[len];
            for(int i=0;i<len;i++)
                lengthsP[i]=12;
        }
        lengthes = lengthsP;
        // The default listener never bolds a cell, draws one line right of every column, and draws
        // a rule after every fifth row.
        if(liner==null)
        {
            liner = new LineListener(){
                public boolean isStrong(TableModel model, int row, int column)
                {return false;}
                public int getRowLine(TableModel model, int row)
                {
                    // Zero-based rows 4, 9, 14 and so on match, so a rule follows each block of
                    // five.
                    if(row%5==4)
                        return 1;
                    else
                        return 0;
                }
                public int getColumnLine(TableModel model, int column)
                {
                    return 1;
                }
            };
        }
        this.liner = liner;
        // Called last, since init reads aligns, table and liner.
        init();
    }

    public void print()
    {
        EasyWriter writer = new EasyWriter("temp.tex");

        writer.println(getString("pageBegin"));
        writer.println(getString("titleBegin"));
        writer.println(escape(title));
        writer.println(getString("titleEnd"));

        writer.println(getString("docBegin"));

        // outputPage returns -1 after the last row, which ends the loop; every page but the first
        // starts with newpage. An empty model still yields one table holding only the header.
        int nextRow=0;
        while(nextRow>=0)
        {
            if(nextRow!=0)
                writer.println(getString("newpage"));
            nextRow = outputPage(writer,table,nextRow);
        }
        writer.println(getString("docEnd"));
        writer.println(getString("pageEnd"));

        writer.close();

        System.gc();
    }

    /**
     * Writes one tabular that starts at startRow: a bold header row, a double rule, up to maxRow
     * body rows each followed by the rules getRowLine asks for, then a closing rule. Returns the
     * first unwritten row, or -1 once all rows are out.
     */
    private int outputPage(EasyWriter writer,JTable aTable,int startRow)
    {
        writer.println(getString("tableBegin"));
        TableColumnModel colModel = aTable.getColumnModel();
        TableModel model = aTable.getModel();
        int cols = colModel.getColumnCount();
        for(int c=0;c<cols;c++)
        {
            if(c!=0)
            {
                writer.print(" & ");
            }
            // The cast needs each column identifier to be a String. Headings follow the model's
            // column order, as the cells below do, even after a column was dragged.
            String id = (String)colModel.getColumn(aTable.convertColumnIndexToView(c)).getIdentifier();
            writer.print(getString("bfBegin"));
            writer.print(escape(id));
            writer.print(getString("bfEnd"));
        }
        writer.println(getString("tableReturn"));
        writer.println(getString("Dline"));

        // First page: 43 - 10 = 33 rows; later pages take 43.
        int maxRow = maxRows;
        if(startRow==0)
            maxRow-=10;//先頭ページは行数を減らす

        int nextRow=startRow;

        for(int row=startRow;row<model.getRowCount();row++)
        {
            // E.g. a later page starting at row 33 stops before row 76, so the next page starts at
            // 76.
            if(row-startRow>=maxRow)
                break;
            // Body cells follow the model's column order and count, not the view's.
            for(int col=0;col<model.getColumnCount();col++)
            {
                if(col!=0)
                {
                    writer.print(" & ");
                }
                Object obj = model.getValueAt(row,col);
                if(obj==null)
                    obj = "";
                // isStrong is asked again after the text, so it must answer the same both times
                // for the braces to pair.
                if(liner.isStrong(model, row, col))
                    writer.print(getString("bfBegin"));
                // The text is chopped before it is escaped, so the limit counts raw characters and
                // a cut never splits an escape sequence.
                writer.print(escape(chop(obj.toString(),col)));
                if(liner.isStrong(model, row, col))
                    writer.print(getString("bfEnd"));
            }
            writer.println(getString("tableReturn"));

            // A positive value gives that many single rules, a negative value one thick Hline, and
            // zero nothing.
            int rline = liner.getRowLine(model, row);
            if(rline>0)
            {
                for(int i=0;i<rline;i++)
                    writer.println(getString("hline"));
            }
            else if(rline<0)
                writer.println(getString("Hline"));
            nextRow++;
        }
        // E.g. five rows on the first page leave nextRow at 5, which equals the row count, so -1
        // reports no more pages.
        if(nextRow>=model.getRowCount())
            nextRow=-1;
        // Always written, so a final row whose getRowLine was positive ends with one extra rule.
        writer.println(getString("hline"));
        writer.println(getString("tableEnd"));
        return nextRow;
    }

    /**
     * Text longer than the column limit is cut to that many characters plus "..."; with limit 12,
     * a 20-character value prints as 15 characters.
     */
    private String chop(String str, int col)
    {
        if(str.length()>lengthes[col])
            return str.substring(0,lengthes[col])+"...";
        else
            return str;
    }

    /**
     * Writes LaTeX's special characters as text, so "50% & more" prints as it reads.
     */
    private String escape(String str)
    {
        StringBuffer buf=new StringBuffer();
        for(int i=0;i<str.length();i++)
        {
            char c=str.charAt(i);
            // Backslash, tilde and caret need text commands, since prefixing a backslash would not
            // print them as plain characters.
            if(c=='\\')
                buf.append("\\textbackslash{}");
            else if(c=='~')
                buf.append("\\textasciitilde{}");
            else if(c=='^')
                buf.append("\\textasciicircum{}");
            else
            {
                // The seven other specials just take a leading backslash, e.g. % becomes \%.
                if("#$%&_{}".indexOf(c)>=0)
                    buf.append('\\');
                buf.append(c);
            }
        }
        return buf.toString();
    }
}
