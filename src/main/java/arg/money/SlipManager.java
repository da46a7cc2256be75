/*
 * Stores transfer slips in books, one per year and project pair, and lends them out under a lock.
 * lockSlip locks the stored slip and returns getCopy() of it. comitSlip then stores the caller's
 * slip in its place and unlocks it, while cancelSlip just unlocks the stored one. Each change
 * calls modify, which re-sorts the affected books by date, stamps their time and notifies document
 * views with the project id. A query wraps slips in SlipWrapper objects that start selected. The
 * queryBy methods only clear flags, and getList collects the slips still selected.
 */
package arg.money;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jp.gr.java_conf.ccs2.frame.Document;

public class SlipManager extends AbstractManager
{
	/**
	 * Searched linearly by year and project; books stay in creation or load order.
	 */
	List slipBooks = new LinkedList();
	/**
	 * Views registered here receive the project id from modify through updateViews.
	 */
	Document document = new Document();
	
	/**
	 * The book is its own Comparator, so modify can sort the slips with it.
	 */
	class SlipBook implements Comparator
	{
		int pid;
		int year;
		/**
		 * The next slip id to hand out; it is saved and loaded, so ids continue across restarts.
		 */
		int curSlipId = 0;
		List slips = new ArrayList();
		/**
		 * modify updates this Date in place, and getLastModified returns this same object.
		 */
		Date lastModified = new Date();
		
		SlipBook()
		{
		}
		
		SlipBook(int year, int pid)
		{
			this();
			setYear(year);
			setPid(pid);
		}
		
		/**
		 * Expects year, project id, next slip id, last-modified date, then one list per slip,
		 * matching saveClasses; the final modify re-sorts and replaces the stored time with the
		 * load time.
		 */
		void loadClasses(List moddata) throws Exception
		{
			Iterator it = moddata.iterator();
			setYear (((Integer)it.next()).intValue());
			setPid  (((Integer)it.next()).intValue());
			setCurSlipId(((Integer)it.next()).intValue());
			lastModified = (Date)it.next();
			for ( ; it.hasNext(); ) {
				List slipdata = (List)it.next();
				TransferSlip slip = new TransferSlip();
				slip.load(slipdata);
				slips.add(slip);
			}
			modify();
		}
		
		List saveClasses() throws Exception
		{
			LinkedList ret = new LinkedList();
			ret.add(new Integer(getYear()));
			ret.add(new Integer(getPid()));
			ret.add(new Integer(getCurSlipId()));
			ret.add(lastModified);
			Iterator it = slips.iterator();
			for ( ; it.hasNext(); ) {
				TransferSlip slip = (TransferSlip)it.next();
				ret.add(slip.save());
			}
			return ret;
		}
		
		void setPid(int pid)
		{
			this.pid = pid;
		}
		
		void setYear(int year)
		{
			this.year = year;
		}
		
		void setCurSlipId(int id)
		{
			this.curSlipId = id;
		}
		
		int getPid()
		{
			return pid;
		}
		
		int getYear()
		{
			return year;
		}
		
		int getCurSlipId()
		{
			return curSlipId;
		}
		
		List getSlips()
		{
			return slips;
		}
		
		Date getLastModified()
		{
			return lastModified;
		}
		
		void modify()
		{
			Collections.sort(slips, this);
			lastModified.setTime(System.currentTimeMillis());
		}
		
		synchronized void addSlip(TransferSlip slip)
		{
			// A slip with the same id is removed first, so a book keeps at most one slip per id.
			TransferSlip old = getSlip(slip.getId());
			if (old != null)
				removeSlip(old.getId());
			slips.add(slip);
			modify();
		}
		
		synchronized TransferSlip makeSlip(ProjectData pd, int uid)
		{
			// The id is taken even if the slip is never committed; year and receipt number come
			// from the project.
			TransferSlip ret = new TransferSlip(curSlipId, pd.getCurYear(), pd.getCurReceiptNumber(),
						pd.getId(), uid, null);
			curSlipId++;
			return ret;
		}
		
		synchronized void removeSlip(int sid)
		{
			TransferSlip slip = getSlip(sid);
			if (slip == null) return;
			// Sorting before removal still leaves the list in date order, since removing an
			// element keeps the rest ordered.
			modify();
			slips.remove(slip);
		}
		
		TransferSlip getSlip(int slipId)
		{
			return (TransferSlip)
				IdComparator.search(getSlips(), slipId);
		}
		
		public boolean equals(Object obj)
		{
			// Uses Object identity.
			return super.equals(obj);
		}

		/**
		 * Orders slips by date.
		 */
		public int compare(Object obj, Object obj1)
		{
			// Non-slip arguments compare as equal; for example, slips at 1000 ms and 2000 ms give
			// -1, and equal times give 0.
			if( !(obj instanceof TransferSlip) || !(obj1 instanceof TransferSlip) )
				return 0;
			TransferSlip ts0 = (TransferSlip)obj;
			TransferSlip ts1 = (TransferSlip)obj1;
			if(ts0.getDate().getTime() < ts1.getDate().getTime())
				return -1;
			if(ts0.getDate().getTime() == ts1.getDate().getTime())
				return 0;
			return 1;
		}
	}
	
	private List getSlipBooks()
	{
		return slipBooks;
	}
	
	private synchronized SlipBook getSlipBook(int year, int pid)
	{
		Iterator it = slipBooks.iterator();
		for ( ; it.hasNext() ; ) {
			SlipBook sb = (SlipBook)it.next();
			if (sb.getYear() == year
				&& sb.getPid() == pid)
				return sb;
		}
		// Any lookup of an unknown year and project pair creates and keeps an empty book, even a
		// read through getSlip or getLastModified.
		return addSlipBook(year, pid);
	}
	
	private SlipBook addSlipBook(int year, int pid)
	{
		SlipBook sb = new SlipBook(year, pid);
		slipBooks.add(sb);
		return sb;
	}
	
	synchronized void removeProject(int pid)
	{
		// Drops every book of the project, across all years.
		Iterator it = slipBooks.iterator();
		for ( ; it.hasNext(); ) {
			SlipBook sb = (SlipBook)it.next();
			if (sb.getPid() == pid)
				it.remove();
		}
	}
	
	
	
	public SlipManager(SystemInfo parent)
	{
		super(parent, parent.getSlipsFilename());
	}
	
	public Document getDocument()
	{
		return document;
	}
	
	public TransferSlip getSlip(int year, int pid, int sid)
	{
		return getSlipBook(year, pid).getSlip(sid);
	}
	
	public TransferSlip lockSlip(int year, int pid, int sid) throws DataLockingException
	{
		final TransferSlip slip = getSlipBook(year, pid).getSlip(sid);
		// An unknown slip id prints its coordinates to standard error and returns null instead of
		// throwing.
		if (slip == null) {
			System.err.println("Y:" + year + "  PID:" + pid + "  TID:" + sid );
			System.err.println("null slip data?");
			return null;
		}
		
		// If the lock is refused, DataLockingException is thrown; otherwise views are notified and
		// getCopy() of the stored slip is returned, while the stored slip stays locked.
		if (slip.lock()) {
			modify(year, pid);
			return slip.getCopy();
		} else {
			throw new DataLockingException("TransferSlipLocked");
		}
	}
	
	public void cancelSlip(TransferSlip slip)
	{
		final TransferSlip real = getSlipBook(slip.getYear(), slip.getPid()).getSlip(slip.getId());
		// If the stored slip is not locked, the cancel is only logged and views are not notified.
		if (!real.isLocked()) {
			SystemUtil.logMessage(new StringBuffer().append("Cancel TS failed. ").append(real.toString()).toString());
			return;
		}
		real.unlock();
		modify(slip.getYear(), slip.getPid());
	}
	
	public void comitSlip(TransferSlip slip)
	{
		SlipBook sb = getSlipBook(slip.getYear(), slip.getPid());
		// Runs under the book's monitor, the same one its synchronized methods use; the committed
		// object itself becomes the stored slip before it is unlocked.
		synchronized(sb) {
			sb.addSlip(slip);
			slip.unlock();
			slip.modify();
		}
		modify(slip.getYear(), slip.getPid());
	}
	
	/**
	 * Make new Slip.
	 */
	public TransferSlip makeSlip(ProjectData pd, int uid)
	{
		// The book is chosen by the project's current year.
		return getSlipBook(pd.getCurYear(), pd.getId()).makeSlip(pd, uid);
	}
	
	public void removeSlip(int year, int pid, int sid)
	{
		SlipBook sb = getSlipBook(year, pid);
		sb.removeSlip(sid);
		modify(year, pid);
	}
	
	public void modify(int year, int pid)
	{
		// A negative year or project switches to matching mode: a book is refreshed if its project
		// or year equals the argument, or if both arguments are negative. For example, modify(-1,
		// 5) refreshes every book of project 5, and modify(-1, -1) refreshes all books.
		if (year < 0 || pid < 0) {
			synchronized (this) {
				Iterator it = slipBooks.iterator();
				for ( ; it.hasNext(); ) {
					SlipBook sb = (SlipBook)it.next();
					if (sb.getPid() == pid
						|| sb.getYear() == year
						|| (year < 0 && pid < 0))
						sb.modify();
				}
			}
		} else
			getSlipBook(year, pid).modify();
		// Views are always notified, with the project id, which may be negative.
		document.updateViews(new Integer(pid));
	}
	
	public Date getLastModified(int year, int pid)
	{
		return getSlipBook(year, pid).getLastModified();
	}
	
	public synchronized List query(int year, int pid)
	{
		List tss = new LinkedList();
		// Negative year with a project gives all of that project's books; both negative gives
		// every book; a year with a negative project gives that year's books; both given gives one
		// book, created if missing.
		if (year < 0)
			if (pid >= 0)
				for (Iterator it = getSlipBooks().iterator(); it.hasNext(); ) {
					SlipBook sb = (SlipBook)it.next();
					if (sb.getPid() == pid)
						tss.addAll(sb.getSlips());
				}
			else {
				for (Iterator it = getSlipBooks().iterator(); it.hasNext(); ) {
					SlipBook sb = (SlipBook)it.next();
					tss.addAll(sb.getSlips());
				}
			}
		else
			if (pid < 0)
				for (Iterator it = getSlipBooks().iterator(); it.hasNext(); ) {
					SlipBook sb = (SlipBook)it.next();
					if (sb.getYear() == year)
						tss.addAll(sb.getSlips());
				}
			else
				tss.addAll(getSlipBook(year, pid).getSlips());
		return query(tss);
	}
	
	public List query(List in)
	{
		// Null input gives null; each wrapper refers to the listed slip itself and starts
		// selected.
		if (in == null) return null;
		Iterator it = in.iterator();
		List tss = new LinkedList();
		for ( ; it.hasNext(); ) {
			TransferSlip ts = (TransferSlip)it.next();
			tss.add(new SlipWrapper(ts, true));
		}
		return tss;
	}
	
	public List getList(List in)
	{
		// Takes wrappers and returns the slips they hold, keeping only selected ones in list
		// order.
		Iterator it = in.iterator();
		List out = new LinkedList();
		for ( ; it.hasNext(); ) {
			SlipWrapper sw = (SlipWrapper)it.next();
			if (!sw.isSelected())
				continue;
			out.add(sw.getSlip());
		}
		return out;
	}
	
	public void queryByDate(Date earlier, Date later, List search)
	{
		Iterator tsi = search.iterator();
		for ( ; tsi.hasNext(); ) {
			SlipWrapper sw = (SlipWrapper)tsi.next();
			if (!sw.isSelected())
				continue;
			// Bounds are inclusive, since before and after are strict; a null bound is not
			// applied.
			if (earlier != null)
				if (sw.getSlip().getDate().before(earlier)) {
					sw.setSelected(false);
					continue;
				}
			if (later != null)
				if (sw.getSlip().getDate().after(later))
					sw.setSelected(false);
		}
		return;
	}
	
	public void queryByGroup(int lid, int rid, List search)
	{
		Iterator tsi = search.iterator();
		ProjectManager pm = getParent().getProjectManager();
SW:		while(tsi.hasNext()) {
			SlipWrapper sw = (SlipWrapper)tsi.next();
			if (!sw.isSelected())
			    continue;
			List lines = sw.getLines();
			int i;
			// A slip stays selected if a line's left subject belongs to group lid or a right
			// subject belongs to group rid; -1 turns a side off, so with both -1 every selected
			// slip is deselected.
			if (lid != -1) {
				ProjectData pd = pm.getProjectData(sw.getSlip().getPid());
				for (i = 0; i < lines.size(); i++)
				    if (pd.getGroupBySubject(((ASlipLine)lines.get(i)).getLeft().getId()).getId() == lid)
						continue SW;
			}
			if (rid != -1) {
				ProjectData pd = pm.getProjectData(sw.getSlip().getPid());
				for (i = 0; i < lines.size(); i++)
					if (pd.getGroupBySubject(((ASlipLine)lines.get(i)).getRight().getId()).getId() == rid)
							continue SW;
			}
			sw.setSelected(false);
		}
	}
	
	public void queryBySubject(int lid, int rid, List search)
	{
		if (lid == -1 && rid == -1) return;
		Iterator tsi = search.iterator();
		// With both ids given, a slip is kept if either side matches.
		if (lid != -1 && rid != -1) {
			for ( ; tsi.hasNext(); ) {
				SlipWrapper sw = (SlipWrapper)tsi.next();
				if (!sw.isSelected())
					continue;
				sw.setSelected(sw.getSlip().existsSlipLineByLeftSubject(lid)
					|| sw.getSlip().existsSlipLineByRightSubject(rid));
			}
			return;
		}
		if (lid != -1) {
			for ( ; tsi.hasNext(); ) {
				SlipWrapper sw = (SlipWrapper)tsi.next();
				if (!sw.isSelected())
					continue;
				sw.setSelected(sw.getSlip().existsSlipLineByLeftSubject(lid));
			}
			return;
		}
		// else rid != -1
		for ( ; tsi.hasNext(); ) {
			SlipWrapper sw = (SlipWrapper)tsi.next();
			if (!sw.isSelected())
				continue;
			sw.setSelected(sw.getSlip().existsSlipLineByRightSubject(rid));
		}
		return;
	}
	
	public void queryBySummary(String summary, List search)
	{
		if (summary == null) return;
		if (summary.equals("")) return;
		Iterator tsi = search.iterator();
		SLIPLIST:
		for ( ; tsi.hasNext(); ) {
			SlipWrapper sw = (SlipWrapper)tsi.next();
			if (!sw.isSelected())
				continue;
			List tlines = sw.getLines();
			for ( int i = 0 ; i < tlines.size(); i++)
				if (((ASlipLine)tlines.get(i)).getSummary().indexOf(summary) != -1)
					continue SLIPLIST;
			sw.setSelected(false);
		}
	}
	
	public void queryByUser(int uid, List search)
	{
		if (uid == -1) return;
		Iterator tsi = search.iterator();
		for ( ; tsi.hasNext(); ) {
			SlipWrapper sw = (SlipWrapper)tsi.next();
			if (!sw.isSelected())
				continue;
			if (sw.getSlip().getUid() != uid)
				sw.setSelected(false);
		}
	}
	
	public void queryByReceipt(int id, List search)
	{
		if (id == -1) return;
		Iterator tsi = search.iterator();
		for ( ; tsi.hasNext(); ) {
			SlipWrapper sw = (SlipWrapper)tsi.next();
			if (!sw.isSelected())
				continue;
			if (sw.getSlip().getReceiptNumber() != id)
				sw.setSelected(false);
		}
	}
	
	public void queryByMoney(long money, List search)
	{
		// -1 turns the filter off; otherwise a slip is kept if any line has exactly that amount on
		// either side.
		if (money == -1l) return;
		Iterator tsi = search.iterator();
		MNYSLIPLIST:
		for ( ; tsi.hasNext(); ) {
			SlipWrapper sw = (SlipWrapper)tsi.next();
			if (!sw.isSelected())
				continue;
			List tlines = sw.getLines();
			for ( int i = 0 ; i < tlines.size(); i++) {
				ASlipLine line = (ASlipLine)tlines.get(i);
				if (line.getLeft().getMoney() == money
					|| line.getRight().getMoney() == money)
					continue MNYSLIPLIST;
			}
			sw.setSelected(false);
		}
	}
	
	/**
	 * Sums left and right amounts of the given subject; a negative id sums all subjects.
	 */
	public AmountData calculate(List slips, int sid)
	{
		// Takes TransferSlip objects, as returned by getList, not wrappers; absent sides are
		// skipped. For example, a line with subject 3 at 500 on the left and subject 7 at 500 on
		// the right gives left 500, right 0 for id 3.
		Iterator it = slips.iterator();
		long resultLeft = 0;
		long resultRight = 0;
		for ( ; it.hasNext(); ) {
			TransferSlip slip = (TransferSlip)it.next();
			List lines = slip.getLines();
			for ( int i = 0; i < lines.size(); i++) {
				ASlipLine line = (ASlipLine)lines.get(i);
				if (line.existLeft()
					&& (line.getLeft().getId() == sid
						|| sid < 0))
					resultLeft += line.getLeft().getMoney();
				if (line.existRight()
					&& (line.getRight().getId() == sid
						|| sid < 0))
					resultRight += line.getRight().getMoney();
			}
		}
		return new AmountData(resultLeft, resultRight);
	}
	
	protected synchronized void loadClasses(ObjectInputStream ois) throws Exception
	{
		// Discards the placeholder written first by saveClasses; each following list restores one
		// book.
		ois.readObject();
		List moddata = (List)ois.readObject();
		for ( Iterator mit = moddata.iterator() ; mit.hasNext(); ) {
			List l = (List)mit.next();
			SlipBook sb = new SlipBook();
			sb.loadClasses(l);
			slipBooks.add(sb);
		}
	}
	
	protected synchronized void initByClean()
	{
		slipBooks.clear();
		System.out.println("New slip database was created.");
	}
	
	public synchronized void saveClasses(ObjectOutputStream oos) throws Exception
	{
		oos.writeObject(new LinkedList());
		LinkedList tll = new LinkedList();
		for ( Iterator it = slipBooks.iterator() ; it.hasNext(); ) {
			SlipBook sb = (SlipBook)it.next();
			tll.add(sb.saveClasses());
		}
		
		oos.writeObject(tll);
	}
	
	/**
	 * Holds a slip and its selection flag; the query filters only change flags on wrappers that
	 * are still selected.
	 */
	class SlipWrapper
	{
		boolean selected;
		TransferSlip slip;
		
		SlipWrapper(TransferSlip slip, boolean selected)
		{
			this.slip = slip;
			this.selected = selected;
		}
		
		boolean isSelected()
		{
			return selected;
		}
		
		void setSelected(boolean selected)
		{
			this.selected = selected;
		}
		
		TransferSlip getSlip()
		{
			return slip;
		}
		
		List getLines()
		{
			return slip.getLines();
		}
	}
	
}
