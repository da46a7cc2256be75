/*
 * Reports when a web page was last modified, using the value its URL connection gives, either as a
 * Date or as a "year/month/day" string. The string methods wrap the Date methods and give an empty
 * string when no date is found. The Applet variants resolve relative paths against the applet's
 * document base.
 */
package jp.gr.java_conf.ccs2.internet;

import java.applet.Applet;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

/**
	ページがいつアップデートされたかを取得する
*/
public class LastModified{
	static  boolean istest;

	/**
		Applet用。相対URLも扱える。
	*/
	public static String getLastUpdateString(String url,Applet app){

		String str=  "";

		Date date = LastModified.getLastUpdate(url,app);
		if(date != null){

			// getYear is years since 1900, so 1900 is added: a 2005 date prints as "2005/3/4".
			String str2= Integer.toString(date.getYear() + 1900) 
				+ "/" + Integer.toString(date.getMonth() + 1);
				//1月は0

			str = str2 + "/" + Integer.toString(date.getDate());
		}
		return str;
	}

	/**
		URL文字列から更新日を文字列で返す
	*/
	public static  String getLastUpdateString(String url){
		String str=  "";
		Date date = LastModified.getLastUpdate(url);
		if(date != null){
			// Month is zero-based, so one is added, and day and month are not zero-padded.
			String str2= Integer.toString(date.getYear() + 1900) 
				+ "/" + Integer.toString(date.getMonth() + 1);
				//1月は0
			str = str2 + "/" + Integer.toString(date.getDate());
		}
		return str;
	}

/**
		URLオブジェクトをconnectionしてgetLastModified
		""を渡すとnullを返す。
	*/
	public static  Date getLastUpdate(String url){
		try{
			if(url != ""){
				URL u = new URL(url);
				URLConnection connection = u.openConnection();
				// When no header is present, getLastModified returns 0, and null is returned.
				long modified = connection.getLastModified();
				if (modified == 0) return null;
				return new Date(modified);
			}
		} catch (Exception e) {
			// A malformed URL or a connection failure is printed and ends in null.
			System.out.println(e);
		}
		return null;

	}
	/**
		同じくApplet用。""ならdocument baseを使う。
		browserの返すheaderが正確でないときに困るなこれは。
	*/
	public static  Date getLastUpdate(String url,Applet app){
		try{
			URL u = null;
			if(url == ""){
				u = app.getDocumentBase();
			} else if(url.startsWith("http:") || url.startsWith("https:")){
				u = new URL(url);
			} else {
				//ここが相対url
				u = new URL(app.getDocumentBase(),url);
			}
			URLConnection connection = u.openConnection();
			long modified = connection.getLastModified();
			// As in the single-argument method, a zero means the date is unknown.
			if (modified == 0) return null;
			return new Date(modified);
		} catch (Exception e) {
			System.out.println(e);
		}
		return null;
	}

}
