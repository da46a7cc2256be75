package jp.gr.java_conf.ccs2.core;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

import jp.gr.java_conf.ccs2.util.StringUtil;

/**
 * エラーメッセージとかを担当したりする。
 *
 */
public class MessageMonitor {
	/**
	 * DEBUGの時
	 */
	public static final int DEBUG = 0x0000;
	/**
	 * VERBOSEの時
	 */
	public static final int VERBOSE = 0x0001;
	/**
	 * NORMALの時
	 */
	public static final int NORMAL = 0x0002;
	/**
	 * WARNINGの時
	 */
	public static final int WARNING = 0x0003;
	/**
	 * ERRORの時だけメッセージする。
	 */
	public static final int ERROR = 0x0004;
	/**
	 * FORMAT DATE 入力用フォーマット文字列。
	 */
	public static final String FORMAT_DATE = "%date%";	
	/**
	 * FORMAT LEVEL 入力用フォーマット文字列。
	 */
	public static final String FORMAT_LEVEL = "%level%";
	/**
	 * FORMAT MESSAGE入力用フォーマット文字列。
	 */
	public static final String FORMAT_MESSAGE = "%message%";

	/**
	 * Indexed by level, so the order must match DEBUG..ERROR (0..4); the VERBOSE entry reads
	 * "VERBSE".
	 */
	private static final String[] words =
	{
		"DEBUG", 
		"VERBSE", 
		"NORMAL", 
		"WARNING", 
		"ERROR"
	};

	/* log出力先 */
	String filename;
	/* out put */
	PrintStream out;
	/* level */
	int logLevel;
	/* format */
	String format = FORMAT_DATE + "|" + FORMAT_LEVEL + "|" + FORMAT_MESSAGE;

	/**
	 * constructor.
	 *@param filename String ログファイル名
	 *@param logLevel int
	 *@param out ログ用stream
	 */
	public
	MessageMonitor(String filename, int logLevel, PrintStream out) {
		this.filename = filename;
		this.logLevel = logLevel;
		this.out = out;
	}
	/**
	 * constructor
	 */
	public 
	MessageMonitor() {
		this(null, NORMAL, System.out);
	}
	
	/**
	 * constructor
	 *@param logLevel int
	 */
	public 
	MessageMonitor(int logLevel) {
		this(null, logLevel, System.out);
	}

	/**
	 * constructor
	 *@param logfile String
	 */
	public 
	MessageMonitor(String logfile) {
		// This constructor writes only to the file, since out is null.
		this(logfile, NORMAL, null);
	}

	/**
	 *logLevel
	 */
	public int
	getLogLevel() {
		return logLevel;
	}
	/**
	 * log levelを出力用にセットする。
	 *@param logLevel int
	 */
	public void
	setLogLevel(int logLevel) {
		// Values outside DEBUG..ERROR are ignored silently, which keeps words[level] in range.
		if (DEBUG <= logLevel && logLevel <= ERROR) {
			this.logLevel = logLevel;
		}
	}
	/**
	 * ログの出力先 (standard out とかが設定される)
	 */
	public PrintStream
	getOutput() {
		return out;
	}

	/**
	 * 出力先セット
	 */
	public void 
	setOutput(PrintStream out) {
		this.out = out;
	}
	/**
	 * フォーマットセットします。%date%,%message%などの入力文字列を含む
	 *@param format String format
	 */
	public void
	setFormat(String format) {
		this.format = format;
	}
	/**
	 * debug出力します
	 *@param text String
	 */
	public void
	debug(String text) {
		message(text, DEBUG);
	}
	
	/**
	 * debugの次のlevel VERBOSE Message
	 *@param text String
	 */
	public void 
	verbose(String text) {
		message(text, VERBOSE);
	}
	/**
	 * normal 出力
	 *@param text String
	 */
	public void
	normal(String text) {
		message(text, NORMAL);
	}
	/**
	 *@param text String
	 */
	public void
	warning(String text) {
		message(text, WARNING);
	}
	/**
	 *@param text String
	 */
	public void
	error(String text) {
		message(text, ERROR);
	}
	/**
	 * ログする。
	 *@param text String
	 */
	protected void 
	message(String text, int level) {
		// A message is kept when its level is at or above logLevel; for example, with logLevel
		// NORMAL (2), debug (0) and verbose (1) are dropped.
		if (logLevel > level) { //ミニマムを満たしてない
			return;
		}
		String formatted = formatMessage(text, level);

		if (out != null) {
			out.println(formatted);
		}
		if (filename != null) {
			try {
				// The file is opened in append mode and closed on every message, so each line
				// reaches disk at once at the cost of one open per call.
				FileWriter fw = new FileWriter(filename, true);
				fw.write(formatted + System.getProperty("line.separator")); //最後に改行つける。
				fw.flush();
				fw.close();
			} catch (IOException e) {
				// If the file write fails, the text still appears on stderr.
				System.err.println("fatal error : IOException at MessageMonitor.");
				System.err.println(formatted);
			}
		}
	}
	/**
	 * フォーマットされた文字列が返る。
	 *@param text String
	 */
	String
	formatMessage(String text, int level) {
		// The level is substituted first, so message text containing "%date%" is left as is,
		// because the message is inserted last.
		String s = StringUtil.replace(format , FORMAT_LEVEL , words[level]);
		s = StringUtil.replace(s, FORMAT_DATE, new Date().toString());
		s = StringUtil.replace(s, FORMAT_MESSAGE, text);
		return s;
	}

	/**
	 * All the static log methods share this instance, which writes to System.out and appends to
	 * ccslog.txt in the working directory.
	 */
	public static final String defaultName = "ccslog.txt";

	/** msg保管してるもの*/
	protected static MessageMonitor monitor
	= new MessageMonitor(defaultName, NORMAL, System.out);

	/**
	 * string, errorでmonitorに渡す。
	 *@param text String
	 */
	public static void
	errorLog(String text) {
		monitor.error(text);
	}
/**
 * string, warningでmonitorに渡す。
 *@param text String
 */
	public static void
	warningLog(String text) {
		monitor.warning(text);
	}
	/**
	 * static monitorに渡した文字列をログする。
	 *@param text String 表示文字列
	 */
	public static void
	messageLog(String text) {
		monitor.normal(text);
	}
}
