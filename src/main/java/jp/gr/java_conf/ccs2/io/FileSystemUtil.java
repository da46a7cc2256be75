package jp.gr.java_conf.ccs2.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *LIBS of File System utils.
 */
public class FileSystemUtil {
	/**
	 *copy file  srcFile to  dstFile, 
	 *@return if successed true return.
	 */
	public static boolean
	copy(String srcFile, String dstFile) {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(srcFile));
			out = new BufferedOutputStream(new FileOutputStream(dstFile));
		} catch (Exception e) {
			System.err.println(e.getClass().getName() + "  "+
			                   e.getMessage() + "  in FS.copy.");
						   
			// Closing both streams on an open failure keeps the source from leaking when only the
			// destination fails.
			try {if (in != null) in.close();} catch (Exception e1) {}
			try {if (out != null) out.close();} catch (Exception e2) {}
			return false;
		}
		boolean result = true;
		try {
			// The loop copies the length measured at the start, byte by byte; on a short read, -1
			// is written as 0xFF.
			long totalBytes = new File(srcFile).length();
			for (long i=0;i<totalBytes;i++) {
				out.write(in.read());
			}//end of for
		}catch (IOException e) {
			// a read or write error fails the copy
			result = false;
		}
			
		//fin
		try {
			out.flush();
			out.close();
			in.close();
		} catch (IOException e) {
			System.err.println("IOException dring flushing in FS.copy");
			result = false;
		}
		return result;		
	}
}
