/*
 * Static helpers for literal replacement, splitting on whitespace, mapping full-width digits and
 * signs to ASCII, and three fixed date formats.
 */
package jp.gr.java_conf.ccs2.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * 文字列関係のユーティリティ。
 */
public class StringUtil {

	/** 全角文字と、それに対応するASCII文字。 */
	static final String WIDE  = "０１２３４５６７８９－−＋，．";
	/**
	 * WIDE and NARROW pair up by position, so both need the same length; both wide dash forms map
	 * to '-'.
	 */
	static final String NARROW = "0123456789--+,.";

	/**
	 * src中のすべてのfromをtoに置き換える。置き換えた文字列はもう一度は見ない。
	 */
	public static String replace(String src, String from, String to) {
		// An empty from is returned unchanged, because indexOf("") matches at every position and
		// the loop would never end.
		if (src == null || from == null || from.length() == 0) return src;
		StringBuffer buf = new StringBuffer();
		int start = 0;
		int pos;
		while ((pos = src.indexOf(from, start)) != -1) {
			buf.append(src.substring(start, pos)).append(to);
			// Searching resumes after the match, so replace("aaa", "aa", "b") gives "ba".
			start = pos + from.length();
		}
		buf.append(src.substring(start));
		return buf.toString();
	}

	/**
	 * 空白で区切られた語の配列を返す。
	 */
	public static String[] split(String line) {
		// StringTokenizer splits on space, tab, newline, carriage return and form feed; a blank
		// line gives an empty array.
		StringTokenizer st = new StringTokenizer(line);
		String[] ret = new String[st.countTokens()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = st.nextToken();
		}
		return ret;
	}

	/**
	 * IMEで入力された全角の数字・符号・カンマをASCIIにする。ほかの文字はそのまま。
	 */
	public static String transform(String str) {
		if (str == null) return null;
		StringBuffer buf = new StringBuffer(str);
		for (int i = 0; i < buf.length(); i++) {
			int n = WIDE.indexOf(buf.charAt(i));
			if (n != -1) buf.setCharAt(i, NARROW.charAt(n));
		}
		return buf.toString();
	}

	/** 2004年4月1日 の形式 */
	public static String datej(Date date) {
		// A new formatter is made on every call, so no formatter is shared between threads.
		return new SimpleDateFormat("yyyy年M月d日").format(date);
	}

	/** 2004/04/01 の形式 */
	public static String datel(Date date) {
		return new SimpleDateFormat("yyyy/MM/dd").format(date);
	}

	/** 2004年4月1日 13時05分09秒 の形式 */
	public static String dateTimej(Date date) {
		return new SimpleDateFormat("yyyy年M月d日 H時mm分ss秒").format(date);
	}
}
