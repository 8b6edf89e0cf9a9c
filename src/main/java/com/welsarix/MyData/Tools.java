package com.welsarix.MyData;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class Tools {
	/**
	 * 读写文件
	 */
	public static String read_file(String file,Context context) {
		try {
			// 打开文件输入流
			FileInputStream inStream = context.openFileInput(file);
			byte[] buffer = new byte[1024];
			int hasRead = 0;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The bytes are decoded once at the end with the default charset, so no character is
			// split between 1024-byte chunks. Returns null if the file cannot be opened or read.
			while ((hasRead = inStream.read(buffer)) > 0) {
				bytes.write(buffer, 0, hasRead);
			}
			inStream.close();
			return bytes.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public static void write_file(String file,String strData,Context context) {
		try {
			// MODE_APPEND keeps earlier contents, and println adds a line break after each write.
			FileOutputStream outStream = context.openFileOutput(file,
					Context.MODE_APPEND);
			
			PrintStream p = new PrintStream(outStream);
			
			p.println(strData);
			p.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
