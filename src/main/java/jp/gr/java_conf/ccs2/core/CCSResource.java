/*
 * Looks up localized strings in a resource bundle for the default locale. The bundle loads lazily
 * on the first lookup, and a failed load is remembered so it is not retried. Any lookup failure
 * returns the key itself.
 */
package jp.gr.java_conf.ccs2.core;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * リソースファイルを読む。<br>
 */
public class CCSResource {
	/**
	 * 読み込んだResourceBundle。
	 */
	static ResourceBundle resources;
	/**
	 * 読み込みの失敗を覚えておく。
	 */
	static boolean loadFailed = false;
	/**
	 * resourceを読む。
	 */
	protected static void
	loadResources() {
		Locale currentLocale = Locale.getDefault();
		try {
			resources = ResourceBundle.getBundle(
			"jp.gr.java_conf.ccs2.core.ccs_string", currentLocale);
		} catch (MissingResourceException e) {
			System.err.println("[ccs_string.properties] not found");
			loadFailed = true;
		}
		
	}
	/**
	 * 指定された文字列を取り出す。見つからなければkeyをそのまま返す。
	 *@param key String
	 */
	public static String 
	getResourceString(String key) {
		if (resources == null && ! loadFailed) {
			loadResources();
		}
		try {
			// If the load failed, resources is still null and this call throws, so the catch falls
			// through to returning the key.
			return resources.getString(key);
		} catch (Exception e) {
			System.err.println("no string :" + key);
		}
		return key;
	}
}
