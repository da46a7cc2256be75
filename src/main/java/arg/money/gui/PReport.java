/*
 * Shows one project's balance sheet and profit-and-loss statement for a chosen fiscal year. The
 * combo box lists the ids of the project's annual records and starts on its current year. The
 * start and closed date fields and both tables are first built from that current-year record. When
 * the selection changes, yearChanged looks up the matching annual record, refreshes the two dates
 * and moves both tables to that id. The project is fetched by pid on every call rather than held
 * in a field.
 */
package arg.money.gui;

import arg.money.AnnualData;
import arg.money.ProjectData;
import arg.money.SlipManager;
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

import jp.gr.java_conf.ccs2.comp.swing.DateComponent;

/**
 * 損益計算書と貸借対照表を表示する。
 * このクラスはこの機能のみ担当すること (他の機能を持たせないこと)。
 */
public class PReport extends AbstractReportPanel {

	/** このレポートで使用するプロジェクト */
	int pid;

	/** このレポートで使用するスリップマネージャ */
	SlipManager manager;

	/** 損益計算書 */
	TProfitLoss plTable;

	/** 貸借対照表 */
	TBalance balanceTable;

	DateComponent startedDate;

	DateComponent closedDate;

	/** どの会計年度を表示するかを決定する JComboBox */
	JComboBox yearComboBox;

	/** 損益計算書と貸借対照表を選択するためのタブ */
	JTabbedPane tab;

	/**
	 * コンストラクタ
	 */
	public PReport(int pid, SlipManager manager){
		// Both fields must be set before setupGui runs, because getProjectData reads them.
		this.pid = pid;
		this.manager = manager;
		setupGui();
	}

	ProjectData getProjectData(){
		return manager.getParent().getProjectManager().getProjectData( pid );
	}

	void setupGui(){
		setLayout(new BorderLayout());
		ProjectData pd = getProjectData();

		// 上側のコンポーネント
		Container c = new JPanel(new FlowLayout());

		// ラベル
		JLabel l= new JLabel(pd.getName());
		l.setForeground(Color.black);
		l.setFont(new Font("Serif", Font.PLAIN, 18));
		l.setHorizontalAlignment(JLabel.LEFT);
		c.add(l, BorderLayout.NORTH);

		l = new JLabel(pd.getComment());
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
			// Adding items fires the listener before startedDate and the tables exist, and the
			// catch in yearChanged absorbs those calls. If no annual id equals the current year,
			// selectIv stays null and null is what gets passed to setSelectedItem.
			Integer selectIv = null;
			List al = pd.getAnnuals();
			for( int i = 0 ; i<al.size(); i++ ){
				AnnualData ad = (AnnualData)al.get(i);
				Integer iv = new Integer(ad.getId());
				yearComboBox.addItem( iv );
				if( pd.getCurYear() == ad.getId() )
					selectIv = iv;
			}
			yearComboBox.setSelectedItem(selectIv);
		}
		p.add(yearComboBox);

		// 開始日
		AnnualData ad = pd.getAnnual( pd.getCurYear() );
		startedDate = new DateComponent();
		startedDate.setBorder(new TitledBorder(SystemUtil.getResourceString("StartedDate")));
		startedDate.setDate( ad.getStartedDate() );
		p.add(startedDate);

		// 終了日
		closedDate = new DateComponent();
		closedDate.setBorder(new TitledBorder(SystemUtil.getResourceString("ClosedDate")));
		closedDate.setDate( ad.getClosedDate() );
		p.add(closedDate);

		c.add(p, BorderLayout.SOUTH);
		add(c, BorderLayout.NORTH);

		// ここまで、上側のコンポーネント

		// P/L B/S を表示するためのテーブル
		tab = new JTabbedPane();
		plTable = new TProfitLoss( pd, manager, pd.getCurYear() );
		balanceTable = new TBalance( pd, manager, pd.getCurYear() );
		tab.addTab(SystemUtil.getResourceString("BalanceTable"), new JScrollPane(balanceTable));
		tab.addTab(SystemUtil.getResourceString("ProfitLossTable"), new JScrollPane(plTable));
		add(tab, BorderLayout.CENTER);
	}

	public void update(){
		plTable.update();
		balanceTable.update();
	}

	/**
	 * Builds a combo box like the one in setupGui, with the same listener, items and current-year
	 * selection, and returns it without adding it to the panel.
	 */
	JComboBox makeYearComboBox( ProjectData pd ){

		JComboBox tf = new JComboBox();
		tf.addItemListener(new ItemListener(){
		public void itemStateChanged(ItemEvent e) {
			yearChanged();
		}
		});
		tf.setBorder(new TitledBorder(
			SystemUtil.getResourceString("CurrentYear")));

		// 現在の会計年度を選択する
		Integer selectIv = null;
		List al = pd.getAnnuals();
		for( int i = 0 ; i<al.size(); i++ ){
			AnnualData ad = (AnnualData)al.get(i);
			Integer iv = new Integer(ad.getId());
			tf.addItem( iv );
			if( pd.getCurYear() == ad.getId() )
				selectIv = iv;
		}
		tf.setSelectedItem(selectIv);

		return tf;
	}

	void yearChanged(){

		try {
			ProjectData pd = getProjectData();
			int newYear = ((Integer)yearComboBox.getSelectedItem()).intValue();

			// 会計年度に応じた開始日、終了日を設定
			AnnualData newAd = pd.getAnnual( newYear );
			startedDate.setDate( newAd.getStartedDate() );

			closedDate.setDate( newAd.getClosedDate() );

			plTable.setYear(newYear);
			balanceTable.setYear( newYear );
		} catch( RuntimeException re ){
		}

	}

	public void print() {
		// As in setupGui, tab 0 holds the balance sheet and tab 1 the profit-and-loss statement.
		int t = tab.getSelectedIndex();
		if (t == 0) balanceTable.printSheet();
		if (t == 1) plTable.printSheet();
	}

}
