/*
 * Renders table cells so that the cells the CellManager marks as strong stand out in a bold font
 * four points larger on a pink background. Other cells use the plain font with the table's normal
 * or selection background. An optional array of per-column codes sets each column's horizontal
 * alignment.
 */
package arg.money.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 指定したセルをより強調させるレンダラ。
 *
 */
public class MyCellRender extends DefaultTableCellRenderer
{
	/** 通常時のフォント */
	Font normalFont = null;

	/** ハイライト時のフォント */
	Font highlite = null;

	/** セル色のデフォルト値 */
	Color defColor;

	/** セルヒット時の色 */
	Color hitColor;

	/** セル選択時の色 */
	Color selColor;

	/** isStrongCell で強調するセルを判定する */
	CellManager manager;

	/**
	 * セルの寄せを指定する。"r"で右、"l"で左 、"c"で中央に揃える。
	 * null指定を許可する。
	 */
	String[] aligns = null;

	/**	コンストラクタ */
	public MyCellRender(CellManager cm) {
		this(cm, null);
	}

	/** コンストラクタ */
	public MyCellRender(CellManager _cm, String[] _aligns ) {
		aligns = _aligns;
		manager = _cm;
		// Both fonts derive from the label's current font, so a base size of 12 gives a 16-point
		// bold highlight.
		normalFont = getFont().deriveFont(Font.PLAIN);
		int sp = normalFont.getSize();
		highlite = normalFont.deriveFont(Font.BOLD, sp + 4);
		// セルの背景色
		defColor = UIManager.getColor("TextPane.background");
		// セルヒット時の色
		hitColor = Color.pink;
		// 選択行/選択列の色
		selColor = UIManager.getColor("Table.focusCellBackground");
	}

	/**	セルの表示 */
	public Component getTableCellRendererComponent( JTable myTable, Object myValue, boolean isSelected, boolean hasFocus, int myRow, int myColumn) {
		// The same renderer component is returned for every cell, so both branches below set the
		// font and background rather than keep values from the previous cell.
		super.getTableCellRendererComponent(myTable,myValue,isSelected,hasFocus,myRow,myColumn);
		// 寄せの指定
		if(aligns!=null){
			if( aligns[myColumn].equals("r") ) setHorizontalAlignment(RIGHT);
			if( aligns[myColumn].equals("l") ) setHorizontalAlignment(LEFT);
			if( aligns[myColumn].equals("c") ) setHorizontalAlignment(CENTER);
		}
		// ハイライト
		boolean selected = false;
		if( manager != null ) selected = manager.isStrongCell(myRow, myColumn);
		// ハイライト色で描画
		if ( selected ) {
			super.setFont(highlite);
			super.setBackground(hitColor);
		}else {
			// 元のフォントで
			super.setFont( normalFont );
			// 選択行/選択列か
			if(isSelected){
				super.setBackground(myTable.getSelectionBackground());
			}else{
				super.setBackground(myTable.getBackground());
			}
		}
		// Without opacity the label would not paint the background colors chosen above.
		setOpaque(true);
		return this;
	}
}
