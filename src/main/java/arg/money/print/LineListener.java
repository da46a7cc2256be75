/*
 * Callback TablePrinter asks whether each cell prints bold and how many rules follow each row or
 * column.
 */
package arg.money.print;

import javax.swing.table.TableModel;

public interface LineListener
{
    /**
     * Returning true wraps that cell's text in bold.
     */
    public boolean isStrong(TableModel model, int row, int column);
    /** 対象セルが属する行末の線をいくつ引くか。ゼロなら引かないよ。*/
    public int getRowLine(TableModel model, int row);
    /** 対象セルが属する列の線をいくつ引くか。ゼロなら引かないよ。*/
    public int getColumnLine(TableModel model, int column);
}
