/*
 * Blends a picture into a shade image pixel by pixel. Both images are grabbed as ARGB arrays at
 * the shade's size. Each shade pixel's RGB distance from the background sets a weight t from 0 to
 * 256 that mixes the picture toward the shade color. Every output pixel is fully opaque.
 */
package jp.gr.java_conf.ccs2.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * 画像の合成。
 */
public class ImageEditor {
	/**
	 * 影の画像と絵を合成する。影が背景色のところは絵のまま、影色に近づくほど絵を影色の濃さで暗くする。
	 * @param shade 影を描いた画像
	 * @param picture 合成する絵 (影の大きさに引き伸ばす)
	 * @param forColor 影の色 (0xRRGGBB)
	 * @param backColor 背景色 (0xRRGGBB)
	 */
	public Image compoundImage(Image shade, Image picture, int forColor, int backColor) {
		int w = shade.getWidth(null);
		int h = shade.getHeight(null);
		int[] s = grab(shade, w, h);
		int[] p = grab(picture.getScaledInstance(w, h, Image.SCALE_FAST), w, h);
		int[] out = new int[w * h];
		// A minimum of 1 avoids division by zero when the shade and background colors are equal.
		int range = Math.max(1, distance(forColor, backColor));
		for (int i = 0; i < out.length; i++) {
			// 影の濃さ 0..256
			int t = Math.min(256, distance(s[i], backColor) * 256 / range);
			int r = ((p[i] >> 16) & 255) * (256 - t) + ((forColor >> 16) & 255) * t;
			int g = ((p[i] >> 8) & 255) * (256 - t) + ((forColor >> 8) & 255) * t;
			int b = (p[i] & 255) * (256 - t) + (forColor & 255) * t;
			// Shifting right by 8 divides the weight-256 sums back to 0..255; 255 * 256 >> 8 is
			// 255.
			out[i] = 0xFF000000 | ((r >> 8) << 16) | ((g >> 8) << 8) | (b >> 8);
		}
		return Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(w, h, out, 0, w));
	}

	int[] grab(Image img, int w, int h) {
		int[] pix = new int[w * h];
		PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, pix, 0, w);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			System.err.println("interrupted in ImageEditor.");
		}
		return pix;
	}

	static int distance(int c1, int c2) {
		return Math.abs(((c1 >> 16) & 255) - ((c2 >> 16) & 255))
			+ Math.abs(((c1 >> 8) & 255) - ((c2 >> 8) & 255))
			+ Math.abs((c1 & 255) - (c2 & 255));
	}
}
