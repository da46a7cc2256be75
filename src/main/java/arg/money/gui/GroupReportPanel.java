/*
 * Shows a combined balance sheet and profit-and-loss statement across all projects, one fiscal
 * year at a time. setupGui fills a year combo box with every year from the earliest to the latest
 * annual year in any project. It then builds the two group tables for the selected year and places
 * them in tabs. Changing the selection passes the new year to both tables through yearChanged,
 * update refreshes both, and print calls printSheet on the table in the visible tab.
 */
package arg.money.gui;

import arg.money.AnnualData;
import arg.money.ProjectData;
import arg.money.SlipManager;
import arg.money.SystemInfo;
import arg.money.SystemUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

/**
 * 複数プロジェクトを選択した場合の P/L B/S を表示する。
 * このクラスはこの機能のみ担当すること (他の機能を持たせないこと)。
 */
public class GroupReportPanel extends AbstractReportPanel {

	/** メインウィンドウへの参照 */
	SystemInfo info;

	/** 現在表示している会計年度 */
	int year;

	/** 損益計算書 */
	TGroupProfitLoss plTable;

	/** 貸借対照表 */
	TGroupBalance balanceTable;

	/** 損益計算書と貸借対照表を選択するためのタブ */
	JTabbedPane tab;

	JComboBox yearComboBox;

	public GroupReportPanel(SlipManager m) {
		// The owning SystemInfo is taken from the slip manager before setupGui runs, because
		// getRuningYears reads the project list through it.
		this.info = m.getParent();
		setupGui();
	}

	void setupGui() {
		setLayout(new BorderLayout());

		// 上側のコンポーネント
		Container c = new JPanel(new FlowLayout());
		// ラベル
		JLabel l= new JLabel(SystemUtil.getResourceString("ConsolidatedAccounts"));
		l.setForeground(Color.black);
		l.setFont(new Font("Serif", Font.PLAIN, 18));
		l.setForeground(Color.red);
		l.setHorizontalAlignment(JLabel.LEFT);
		c.add(l, BorderLayout.NORTH);
		l = new JLabel(SystemUtil.getResourceString("ConsolidatedAccountsComment"));
		l.setForeground(Color.white);
		l.setHorizontalAlignment(JLabel.LEFT);
		c.add(l, BorderLayout.CENTER);

		// どの会計年度を表示するかを決定する JComboBox 設置
		JPanel p = new JPanel();
		yearComboBox = new JComboBox();
		yearComboBox.addItemListener(new ItemListener(){
		public void itemStateChanged(ItemEvent e) {
			yearChanged();
		}
		});
		yearComboBox.setBorder(new TitledBorder(
			SystemUtil.getResourceString("CurrentYear")));
		{
			// The listener is already attached, so adding the first item selects it and calls
			// yearChanged while plTable is still null; the catch there absorbs that call. The
			// first year stays selected, and getSelectedYear reads it when the tables are built.
			Integer years[] = getRuningYears();
			for( int i=0; i<years.length; i++ ){
				yearComboBox.addItem(years[i]);
			}
		}

		p.add(yearComboBox);
		c.add(p, BorderLayout.SOUTH);
		add(c, BorderLayout.NORTH);

		// ここまで、上側のコンポーネント

		// P/L B/S を表示するためのテーブル
		tab = new JTabbedPane();
		plTable = new TGroupProfitLoss( info, getSelectedYear() );
		balanceTable = new TGroupBalance(info, getSelectedYear());
		tab.addTab(SystemUtil.getResourceString("BalanceTable"), new JScrollPane(balanceTable));
		tab.addTab(SystemUtil.getResourceString("ProfitLossTable"), new JScrollPane(plTable));
		add(tab, BorderLayout.CENTER);

	}

	/**
	 * 全プロジェクトの会計年度のうち、最も古い年から最も新しい年までを返す。
	 */
	Integer[] getRuningYears(){

		// -1 marks that no year has been seen yet, so the first annual year found sets both
		// bounds. Years 3 and 5 across two projects give start 3, end 5 and the result {3, 4, 5},
		// gap years included.
		int start = -1,end = -1;
		List projectList = info.getProjectManager().getProjects();
		for( int i = 0; i<projectList.size(); i++ ){
			ProjectData pd = (ProjectData)projectList.get(i);
			List al = pd.getAnnuals();
			for( int j = 0; j<al.size(); j++ ){
				AnnualData ad = (AnnualData)al.get(j);
				if( ad.getYear()<start || start==-1 )
					start = ad.getYear();
				if( ad.getYear()>end || end==-1 )
					end = ad.getYear();
			}
		}
		// With no annual data in any project, the range falls back to the single current year, so
		// the array always holds at least one entry.
		if( start == -1 || end == -1 ){
			SystemUtil.logMessage( "invalid annual year in GroupReportPanel.");
			start = end = SystemUtil.getYear();
		}
		Integer[] r = new Integer[end-start+1];
		for( int i=0; i<r.length; i++ ){
			r[i] = new Integer( start+i );
		}

		return r;
	}

	void yearChanged(){

		try {
			int newYear = ((Integer)yearComboBox.getSelectedItem()).intValue();

			plTable.setYear(newYear);
			balanceTable.setYear(newYear);

		} catch( RuntimeException re ){
		}

	}

	int getSelectedYear(){
		Integer r = (Integer)yearComboBox.getSelectedItem();
		if( r == null ){
			SystemUtil.logMessage( "invalid selected year in GroupReportPanel.");
			r = new Integer(SystemUtil.getYear());
		}
		return r.intValue();
	}

	public void update(){
		plTable.update();
		balanceTable.update();
	}

	public void print() {
		// Tab index 0 is the balance sheet and 1 the profit-and-loss statement, following the
		// order of addTab in setupGui.
		int t = tab.getSelectedIndex();
		if (t == 0) balanceTable.printSheet();
		if (t == 1) plTable.printSheet();
	}

}
