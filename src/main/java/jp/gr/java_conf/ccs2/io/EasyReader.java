/*
 * Reads a text file given only its name, passing a buffered reader to the AbstractReader base.
 * openInput reports a null or empty name, or a file that cannot be opened, and returns null, so
 * the base receives null in those cases.
 */
package jp.gr.java_conf.ccs2.io;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/*
  ファイル名を渡すだけでできるってのがいいですよね。
*/
public class EasyReader extends AbstractReader {

	/**
	   @param filename file name to read
	*/
	public EasyReader(String filename ){
		super( openInput(filename) );
	}

	/**
	   open file to read
	*/
    public static
	BufferedReader openInput(String filename){
      if (null == filename){
		System.err.println(" null filename in EasyReader. ");
		return null;
	  }
	  if (filename.equals("")){
		System.err.println(" null string(\"\") filename in EasyReader. ");
		return null;
	  }
      BufferedReader in = null;
      try { 
         in  = new BufferedReader(new FileReader(filename));
	  } catch (IOException e) {
		System.err.println("I/O Exception was occured in EasyReader.");
	  }
      return in;
   }

	/**
	   test method
	*/
    public static void 
	main (String argv[]) {
       // Reads the file "test1" and prints each value returned by read until isEOF reports the
       // end.
       AbstractReader f1 = new EasyReader("test1");
       while(!f1.isEOF()){
         System.out.println(f1.read());
	   }
	}
}
