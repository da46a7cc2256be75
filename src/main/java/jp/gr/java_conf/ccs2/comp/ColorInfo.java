package jp.gr.java_conf.ccs2.comp;

import java.awt.Color;

/**
 * 種類ごとの色。0 前景, 1 背景。
 */
public interface ColorInfo {
	/**
	 * kind follows the numbers given above.
	 */
	public Color getColor(int kind);
}
