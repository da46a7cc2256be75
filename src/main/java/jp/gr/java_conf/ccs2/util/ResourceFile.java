/*
 * Reads a properties file from disk through FileReader with the platform default charset, and
 * closes it whether or not parsing succeeds. Any I/O failure, including a missing file, prints the
 * file name and gives null.
 */
package jp.gr.java_conf.ccs2.util;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * ディスク上のpropertiesファイルをResourceBundleとして読む。
 */
public class ResourceFile {
	/**
	 * @return 読めなければnull
	 */
	public static ResourceBundle getResourceFile(String filename) {
		try {
			Reader in = new FileReader(filename);
			try {
				return new PropertyResourceBundle(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			System.err.println("cannot read resource file [" + filename + "]");
			return null;
		}
	}
}
