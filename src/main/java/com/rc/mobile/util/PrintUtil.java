/*
 * Sends text to the printer worker thread as a command bundle, encoded as GBK and followed by
 * blank lines.
 */
package com.rc.mobile.util;

import android.os.Bundle;

import com.lvrenyang.myprinter.WorkService;

public class PrintUtil {
	/**
	 * 打印文本
	 * @param text
	 * @param blanklines 为 true 时多输出一个空行
	 */
	public static void printText(String text,boolean blanklines) {
		String strEncoding = "GBK";
		String strText = "";
		if (blanklines) {
			// Both branches end the last line; the extra CRLF pairs print blank lines after the
			// text.
			strText = text + "\r\n\r\n\r\n";
		} else {
			strText = text + "\r\n\r\n";
		}

		Bundle datatextout = new Bundle();
		datatextout.putString("strpara1", strText);
		datatextout.putString("strpara2", strEncoding);
		datatextout.putInt("intpara1", 0);
		datatextout.putInt("intpara2", 0);
		datatextout.putInt("intpara3", 0);
		datatextout.putInt("intpara4", 0);
		datatextout.putInt("intpara5", 0);
		// 100110: print text command
		WorkService.workThread.handleCmd(
				100110,
				datatextout);
	}
}
