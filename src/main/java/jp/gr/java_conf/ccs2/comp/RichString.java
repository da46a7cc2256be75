/*
 * Pairs a string with a FontInfo that supplies its font and color. It measures the string with
 * that font and draws it with (x, y) as the top-left corner by adding the ascent to y, since
 * drawString takes the baseline. The measured height is ascent plus descent, without leading.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * フォント情報つきの文字列。大きさを測り、描画する。
 */
public class RichString {
	String contents;
	FontInfo info;

	public RichString(String contents, FontInfo info) {
		this.contents = contents;
		this.info = info;
	}

	public void setFontInfo(FontInfo info) {
		this.info = info;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	/** コンポーネントのフォントメトリクスで測った大きさ */
	public Dimension getSize(Component c) {
		return measure(c.getFontMetrics(info.getFont(0)));
	}

	/** Graphicsのフォントメトリクスで測った大きさ */
	public Dimension getSize(Graphics g) {
		return measure(g.getFontMetrics(info.getFont(0)));
	}

	Dimension measure(FontMetrics fm) {
		return new Dimension(fm.stringWidth(contents), fm.getAscent() + fm.getDescent());
	}

	/** (x, y) を左上として描く */
	public void drawContents(Graphics g, int x, int y) {
		g.setFont(info.getFont(0));
		Color c = info.getColor(0);
		// A null color leaves the Graphics drawing in its current color.
		if (c != null) g.setColor(c);
		g.drawString(contents, x, y + g.getFontMetrics().getAscent());
	}
}
