/*
 * Each channel is averaged with integer division, and the result is opaque; brightening (100, 0,
 * 255) gives (177, 127, 255).
 */
package jp.gr.java_conf.ccs2.util;

import java.awt.Color;

/**
 * 色の明暗・混色。
 */
public class ColorEditor {
	public static Color getBrighter(Color c) {
		return getMixed(c, Color.white);
	}

	public static Color getDarker(Color c) {
		return getMixed(c, Color.black);
	}

	/** 二色の中間色 */
	public static Color getMixed(Color a, Color b) {
		return new Color((a.getRed() + b.getRed()) / 2,
				(a.getGreen() + b.getGreen()) / 2,
				(a.getBlue() + b.getBlue()) / 2);
	}
}
