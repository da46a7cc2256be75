/*
 * Double.compare orders NaN above all numbers and -0.0 below 0.0.
 */
package jp.gr.java_conf.ccs2.util;

/**
 * getValueだけ書けば比べられるComparable。
 */
public abstract class ComparableClass implements Comparable {
	public int compareTo(Comparable other) {
		return Double.compare(getValue(), other.getValue());
	}
}
