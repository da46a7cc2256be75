package arg.money.gui;

import javax.swing.JPanel;

/**
 * One tab of FReport: shows its tables again on update() and prints the selected one.
 */
public abstract class AbstractReportPanel extends JPanel {
	/**
	 * Called after data changes; implementations rebuild their tables.
	 */
	public abstract void update();
	public abstract void print();
}
