/*
 * Shows each line of a list of transfer slips as one table row, with the parent slip's date,
 * receipt number and user, the two subjects, the summary and the line amount. Lines can be
 * filtered by left and right subject id. setSlips stores the slips and filters, zeroes the running
 * totals and rebuilds the model. The SlipLineModel constructor reads those filters and adds into
 * the owner's amounts, so that order matters. Rows whose slip is locked are reported as strong
 * cells.
 */
package arg.money.gui;

import arg.money.ASlipLine;
import arg.money.ProjectData;
import arg.money.ProjectManager;
import arg.money.SlipManager;
import arg.money.Subject;
import arg.money.SystemUtil;
import arg.money.TransferSlip;
import arg.money.UserManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import jp.gr.java_conf.ccs2.util.StringUtil;

public class TSlips extends JTable implements CellManager {
	
	protected NumberFormat NF = NumberFormat.getInstance();
	protected ProjectData project;
	protected ProjectManager projectManager;
	protected SlipManager manager;
	protected UserManager userManager;
	protected SlipLineModel model;
	
	/**
	 * Running totals of the amounts of matching lines, refilled on every model rebuild.
	 */
	protected long[] amounts = {0,0};
	/**
	 * -1 means no filter on that side; any other value is a subject id that the line's left or
	 * right side must equal.
	 */
	protected int leftFilter = -1;
	protected int rightFilter = -1;
	
	public String[] titles = {
			SystemUtil.getResourceString("Date"),
			SystemUtil.getResourceString("ReceiptNo"),
			SystemUtil.getResourceString("User"),
			SystemUtil.getResourceString("SubjectName"),
			SystemUtil.getResourceString("Credit"),
			SystemUtil.getResourceString("Summary"),
			SystemUtil.getResourceString("Debtor"),
			SystemUtil.getResourceString("SubjectName")
	};
	
	public String[] aligns ={"c","c","c","c","r","c","r","c"};
	/**
	 * Per-column print widths, parallel to titles and aligns.
	 */
	public int[] lengthes = {12,5,8,6,12,10,12,6};

	
	static class SlipLineModel extends AbstractTableModel {
		List curSlips;
		List elements;
		Subject subject;
		private final TSlips owner;
		
		SlipLineModel(TSlips owner, List slips) {
			super();
			this.owner = owner;
			this.curSlips = slips;
			this.elements = new ArrayList() ;
			for (Iterator i = this.curSlips.iterator();i.hasNext();) {
				TransferSlip ts = (TransferSlip) i.next();
				Iterator it = ts.getLines().iterator();
				if (it != null) {
					while (it.hasNext()) {
						ASlipLine sl = (ASlipLine) it.next();
						boolean matches = true;
						if (owner.leftFilter != -1) {
							if (sl.getLeft().getId() != owner.leftFilter) {
								matches = false;
							}
						}
						if (owner.rightFilter != -1) {
							if (sl.getRight().getId() != owner.rightFilter) {
								matches = false;
							}
						}
						if (matches) {
							// A line's amount is the smaller of its two sides, for example left
							// 1000 and right 800 adds 800. Both totals receive the same value.
							long min = Math.min(sl.getLeft().getMoney(), sl.getRight().getMoney());
							owner.amounts[0] = owner.amounts[0] + min;
							owner.amounts[1] = owner.amounts[1] + min;
							elements.add(sl);
						}
						
					}
				}
			}
		}
		
		/**
		 * Returns null rather than throwing for an index outside the filtered rows.
		 */
		TransferSlip getSlip(int index) {
			if (index < 0 || index >= elements.size()) {
				return null;
			}
			ASlipLine sl = (ASlipLine) elements.get(index);
			return sl.getParent();
		}
		
		public Class getColumnClass(int column) {
			if (column >= 0 && column <= 7) {
				return "".getClass();
			}
			return super.getColumnClass(column);
		}
		public int getColumnCount() {
			return owner.titles.length;
		}
		public int getRowCount() {
			return elements.size();
		}
		public String getColumnName(int column) {
			return owner.titles[column];
		}
		public Object getValueAt(int row, int column) {
			ASlipLine line = (ASlipLine) elements.get(row);
			
			switch (column) {
			case 0:
				return StringUtil.datel(line.getParent().getDate());
			case 1:
				return Integer.toString(line.getParent().getReceiptNumber());
			case 2:
				return owner.userManager.getUser(line.getParent().getUid()).getName();
			case 3:
				return owner.project.getSubject(line.getLeft().getId()).getName();
			case 5:
				return line.getSummary();
			case 7:
				return owner.project.getSubject(line.getRight().getId()).getName();
			// Credit and debtor columns both show the same amount, the smaller of the two sides.
			case 4:
			case 6:
				return owner.NF.format(Math.min(line.getLeft().getMoney(), line.getRight().getMoney()));
			}
			return null;
		}
		
	}
	
	public TSlips(SlipManager slipManager, int project, List slips) {
		super();
		manager = slipManager;
		projectManager = manager.getParent().getProjectManager();
		this.project = projectManager.getProjectData(project);
		userManager = manager.getParent().getSecurityManager().getUserManager();
		// Without a list, loads the slips of the project's current year.
		if (slips == null) {
			slips = manager.getList(manager.query(this.project.getCurYear(), this.project.getId()));
		}
		// Registered before setSlips so the first model is drawn with this renderer.
		setDefaultRenderer("".getClass(), new MyCellRender(this,aligns));	 
		setSlips(slips, project, -1, -1);
	}
	
	public void setSlips(List slips, int project, int left, int right) {
		this.slips = slips;
		this.project = projectManager.getProjectData(project);
		this.leftFilter = left;
		this.rightFilter = right;
		amounts[0] = 0;
		amounts[1] = 0;
		initModel();	
	}
	
	public long[] getAmounts() {
		return amounts;
	}
	
	public ASlipLine getLine(int index) {
			try {
				return (ASlipLine) model.elements.get(index);
			} catch (RuntimeException e) {
				e.printStackTrace();
				return null;
			}
	}
	public List getSlips() {
		return slips;
	}
	
	List slips;
	void initModel() {
		model = new SlipLineModel(this,slips);
		setModel(model);
	}
	/**
	 * Repaints from the current model without rebuilding it, so changed line values show but
	 * filters and totals are not recomputed.
	 */
	void update() {
		tableChanged(new TableModelEvent(model));
	}
	
	public AbstractTableModel getMyModel() {
		return model;
	}
	public boolean isStrongCell(int row, int column) {
		try {
			// An out-of-range row makes getLine return null, and the resulting exception makes the
			// cell non-strong.
			return getLine(row).getParent().isLocked();
		} catch (RuntimeException e) {
			e.printStackTrace();
			return false;
		}
	}
	
}
