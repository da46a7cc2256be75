package arg.money.gui;

import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Base of the report tables. update() builds the model again, so a changed year or slip shows.
 */
public abstract class TAbstract extends JTable {

	/**
	 * One NumberFormat per table, so tables do not share formatter state.
	 */
	protected NumberFormat NF = NumberFormat.getInstance();

	protected abstract AbstractTableModel initModel();

	public void update() {
		// A new model replaces the old one, so columns may be created again from it.
		setModel(initModel());
	}

	/**
	 * A row of a report table: a name and its amounts.
	 */
	abstract class AbstractTableElement {
		abstract String getName();
		/**
		 * Heading rows keep these defaults, so their amounts read as 0.
		 */
		long getMoney() { return 0; }
		long getInitMoney() { return 0; }
		long getEndMoney() { return 0; }
	}

	/**
	 * Heading row of a group or subgroup; it has no amounts.
	 */
	class SpElement extends AbstractTableElement {
		String name;

		SpElement(String name) {
			this.name = name;
		}

		String getName() {
			return name;
		}
	}
}
