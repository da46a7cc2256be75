/*
 * Precomputes 256 sine values once; angle & 255 wraps any int, negatives too, and cos adds a
 * quarter turn. sin(64) and cos(0) both give 1024.
 */
package jp.gr.java_conf.ccs2.math;

/**
 * 整数の三角関数。角度は一周256、結果は1024倍 (>> 10 でもとの大きさ)。
 */
public class TriangleFunctions {
	static final int[] SIN = new int[256];
	static {
		for (int i = 0; i < 256; i++) {
			SIN[i] = (int)Math.round(Math.sin(Math.PI * i / 128) * 1024);
		}
	}

	public static int sin(int angle) {
		return SIN[angle & 255];
	}

	public static int cos(int angle) {
		return SIN[(angle + 64) & 255];
	}
}
