package arg.money.gui;

/**
 * Tells MyCellRender which cells are drawn strong (headings, selected slips).
 */
public interface CellManager {
	/**
	 * True makes the cell at row, column be drawn strong.
	 */
	public boolean isStrongCell(int row, int column);
}
