package jp.gr.java_conf.ccs2.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
	Java 1.1以降を仮定したかんたんwriter
*/
public class EasyWriter {
	protected PrintWriter out;
	private EasyWriter(){
	}

	/**
	　@param filename file name output characters.
	*/
	public EasyWriter(String filename){
		//渡される文字集合
		String code = "";
		try{
			// If the property cannot be read, code stays "" and openOutput then fails on the
			// unknown encoding name.
			code = System.getProperty("file.encoding");
		} catch (Exception e){
			System.err.println("Security exception : " +
			e.getMessage() + 
			" in jp.gr.java_conf.ccs2.io.EasyWriter");
		}
		out = openOutput(filename,code);
	}/**
		文字集合を指定するコンストラクタ
	*/
	public EasyWriter(String filename,String code){
		out = openOutput(filename,code);
	}

	/**
		閉じ忘れたときのためにflushしてcloseする
	*/
	protected void finalize(){
		// The file may fail to open, leaving out null, and this guard keeps finalize from
		// throwing.
		if(out==null){
			return;
		}
		out.flush();
		out.close();
	}

	/**
		have i got good handle?
	*/

	public boolean isOk(){
		if(out == null){
			return false;
		}
		return true;
	}


	/**
		do closing.
		refering of PrintWriter of java.io API
	*/
	public void close(){
		// As in finalize, nothing is done when the open failed.
		if(out==null){
			return;
		}
		out.flush();
		out.close();
	}

	/**
		force to flush to file.
		rather than waiting auto flushing.
	*/
	public void flush(){
		out .flush();
	}

	/**
		中のPrintWriterを返す
	*/
	public PrintWriter getWriter(){
		return out;
	}
	/**
		1行書く
	*/
	public  void println(String c){
			out.println(c);
	}

	/**
		改行なしで書く
	*/
	public  void print(String c){
			out.print(c);
	}


	/**
		openwritefile Compatible with Java1.1.X
		under this method ,this writer use internal default coding.
		please specify the code if your target file has unusual one.
	*/
    public static PrintWriter 
	openOutput(String filename ,String code){
      // A null result means failure; callers should check isOk before writing.
      if (null == filename || filename.equals("")){
		System.out.println("*** null filename. ***");
		return null;
	}
      PrintWriter out = null;
      FileOutputStream fos = null;
      try { 
		//ファイル書き込み
        fos = new FileOutputStream(filename);
        out = new PrintWriter( 
				new OutputStreamWriter(
					 fos,code));
	  } catch (IOException | IllegalArgumentException e) {
        System.out.println("*** I/O Exception was occured. ****");
        // an unknown or empty encoding name leaves the opened file to be closed here
        try {if (fos != null) fos.close();} catch (IOException e1) {}
      }
      return out;
	}

	/**
		test method.
	*/
    public static void main (String argv[]) {
      EasyWriter fo = new EasyWriter("test1");
      fo.println("hello world");
	  //testcommandline
      if(argv.length !=0){
		  for(int i=0;i<argv.length;i++){
				fo.println(argv[i]);
		  }
	  }
      fo.println("ok.");
      fo.flush();
    }
}
