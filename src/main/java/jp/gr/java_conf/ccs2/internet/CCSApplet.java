package jp.gr.java_conf.ccs2.internet;

import java.applet.Applet;
import java.awt.Font;
import java.net.URL;

/**
 * applet使うときの基本クラス。
 */
public class CCSApplet extends Applet {

	/**
	 * ページへ飛ぶ
	 *@param url String
	 */
	public boolean gotoPage(String url){
		try{
			URL u = null;
			// A string starting with an http or https scheme is taken as absolute, and everything
			// else resolves against the document base.
			if(url.startsWith("http:") || url.startsWith("https:")){
				u = new URL(url);
			} else {
				u = new URL(this.getDocumentBase(),url);
			}
			getAppletContext().showDocument(u);
		} catch (Exception e) {
			System.err.println(e);
			return false;
		}
		return true;
	}
/**
	param値を整数で読む
	@param name String
	@return int 整数値
	*/
	public int getInteger(String name){
		return getInteger(name,0);
	}
/**
 * get integer from applet param.
 *@param name String
 *@param defaultValue default value
 */
	public int getInteger(String name,int defaultValue){
		String s = null;
		if((s=getParameter(name))!=null){
			// Like getDouble, a non-numeric parameter falls back to the default.
			try {
				return Integer.parseInt(s);
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}
/**
 * get double from applet.
 *@param name variable name
 */
	public double getDouble(String name) {
		return getDouble(name, 0.0);
	}
/**
 * parameter tag から読んで double値を返す
 *@param name String
 *@param defaultValue デフォルトの値
 */
	public double getDouble(String name , double defaultValue) {
		String s = null;
		if ((s = getParameter(name)) !=null) {
			try {
				return Double.valueOf(s).doubleValue();
			} catch (Exception e) {
				return defaultValue;
			}
		}
		else {
			return defaultValue;
		}
	}

/**
 * "0"をデフォルト値として16進数値を読む
 *@param name String
@return hex integer　値
 */
	public int getHex(String name){
		return getHex(name, "0");
		//デフォルト値は黒
	}
	
	/**
	 * 16進数を読む。読めなければ0
	 *@param name String
	 *@param hex String hexadecimal
	 */
	public int getHex(String name, String hex){
		int result;
		String s = getString(name, hex);
		try{
			// A parameter of "ff0000" gives 16711680, and a value that cannot be parsed gives 0,
			// not the supplied default.
			result = Integer.parseInt(s,16); 
		} catch (NumberFormatException e) {
			result = 0;
		}
		return result;
	}
	/**
	 * paramタグを読む
	 *@param name String
	 */
	public String getString(String name){
		return getString(name , "");
	}
/**
 * paramタグを読む、指定された文字列がない場合はデフォルト値
 *@param name String
 *@param defaultValue String
 */
	public String getString(String name, String defaultValue){
		String c = null;
		if ((c=getParameter(name))==null) {
			c = defaultValue;
		}
		return c;
	}
/**
 * large, font, styleから読んで返す
 * font = SansSerif
 * large = 24
 * style = 0(PLAIN)
 */

	public Font getCustomFont() {
		return getCustomFont("SansSerif", 24, 0);
	}
/**
 * paramerterから読んでfontを返す
 *@param font font name
 *@param large font size
 *@param style font style(bit test)
 */
	public Font getCustomFont(String font, int large, int style)  {
		int size, styleBits;
		String name;
		size = getInteger("large" , large);
		name = getString("font" , font);
		int fontStyle = 0;
		styleBits = getInteger("style" , style);

		// Bit 1 adds 1 and bit 2 adds 2, which match the Font.BOLD and Font.ITALIC values, so
		// style 3 gives bold italic.
		if ((styleBits &1) !=0) {
			fontStyle ++;
		}
		if ((styleBits &2) !=0) {
			fontStyle +=2;
		}
		if (styleBits == 0) {
			fontStyle = 0;
		}
		return new Font(name, fontStyle, size);

	}
}
