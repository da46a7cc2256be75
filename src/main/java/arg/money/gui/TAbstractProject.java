/*
 * Base for one-year project sheets: holds the project, slip manager, that year's AnnualData and a
 * title, and gets its table model from the subclass's initModel. TableElement turns one subject
 * into a row, reading its opening amount and current amount from the annual data.
 */
package arg.money.gui;

import arg.money.AnnualData;
import arg.money.ProjectData;
import arg.money.SlipManager;
import arg.money.Subject;
import arg.money.SubjectCurrentMoney;
import arg.money.SubjectMoney;
import arg.money.SystemUtil;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class TAbstractProject extends TAbstract implements CellManager {
	protected ProjectData project;
	protected SlipManager  manager;
	protected AnnualData   annual;
	String title;

	public String getTitle() {
		Object [] args = {project.getName(), new Integer(annual.getYear()),
				title};
		return MessageFormat.format(SystemUtil.getResourceString("SheetTitle"), args);
	}

	/**
	 * This runs inside the superclass constructor, so initModel is called before subclass field
	 * initializers or constructor bodies; project and annual are set first because the model and
	 * its rows read them.
	 */
	protected void init(ProjectData project, SlipManager manager, int year,
			String title)
	{
		this.title    = title;
		this.project  = project;
		this.manager  = manager;
		annual   = this.project.getAnnual(year);
		setModel(initModel());
	}

	void setYear(int year)
	{
		annual  = project.getAnnual(year);
		update();
	}
	/**
	 * Copies the values into a list so callers iterate a snapshot, in the map's own value order.
	 */
	protected Iterator getIterator(Map map)
	{
		Iterator itor    = map.values().iterator();
		List     list    = new LinkedList();
		while(itor.hasNext())
			list.add(itor.next());
		return list.iterator();		
	}

	public abstract boolean isStrongCell(int row, int column);
	
	public TAbstractProject(ProjectData project, SlipManager manager,
			int year, String title)
	{
		init(project, manager, year, title);
	}	
	class TableElement extends AbstractTableElement {
		Subject subject;

		String getName() { return subject.getName(); }
		long  getMoney() { 
			SubjectCurrentMoney smoney = annual.getCurrentMoney(subject.getId());
			// A subject with no record for the year counts as 0; getEndMoney returns this same
			// current amount.
			if (smoney == null) 
				return 0;
			else
				return smoney.getCurrentAmount(manager);
		}
		long  getInitMoney() { 
		SubjectMoney smoney = annual.getInitialMoney(subject.getId());
		if (smoney == null)
			return 0;
		else
			return smoney.getMoney();
	}
		long  getEndMoney() { 
			SubjectCurrentMoney smoney = annual.getCurrentMoney(subject.getId());
			if (smoney == null) 
				return 0;
			else
				return smoney.getCurrentAmount(manager);
		}

		TableElement(Subject subject)
		{
			this.subject = subject;
		}
	}

}
