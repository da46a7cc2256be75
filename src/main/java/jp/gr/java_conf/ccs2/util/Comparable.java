package jp.gr.java_conf.ccs2.util;

/**
 * 数値で大小を比べられるもの。
 */
public interface Comparable {
	public double getValue();
	/** 負: this が小さい, 0: 等しい, 正: this が大きい */
	public int compareTo(Comparable other);
}
