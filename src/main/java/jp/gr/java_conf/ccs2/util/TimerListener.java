/*
 * One callback, goodMorning, which takes no arguments and returns nothing.
 */
package jp.gr.java_conf.ccs2.util;

/**
 * Timerから時間ごとに呼ばれる。
 */
public interface TimerListener {
	public void goodMorning();
}
