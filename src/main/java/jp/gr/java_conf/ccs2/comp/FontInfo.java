/*
 * RichString asks only for kind 0 of both the font and the color.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.Color;
import java.awt.Font;

/**
 * 描画に使うフォントと色。kind 0 が前景色。
 */
public interface FontInfo {
	public Font getFont(int kind);
	public Color getColor(int kind);
}
