/*
 * Keeps one line read ahead so that isEOF can answer before read is called, and closes the reader
 * as soon as it returns null. An I/O error prints a message and is treated as the end of input.
 * Subclasses reach the BufferedReader through in.
 */
package jp.gr.java_conf.ccs2.io;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * 1行ずつ読むreader。次の行を先読みしてEOFを知る。
 * BufferedReaderがnullのときは最初からEOF。
 */
public abstract class AbstractReader {
	protected BufferedReader in;
	private String next;

	protected AbstractReader(BufferedReader in) {
		this.in = in;
		next = readLine();
	}

	private String readLine() {
		if (in == null) return null;
		try {
			String line = in.readLine();
			if (line == null) in.close();
			return line;
		} catch (IOException e) {
			System.err.println("I/O Exception was occured in AbstractReader.");
			return null;
		}
	}

	/**
	 * 次の行を返す。EOFならnull。
	 */
	public String read() {
		String line = next;
		if (line != null) next = readLine();
		return line;
	}

	public boolean isEOF() {
		return next == null;
	}
}
