// Stand-in for the Bluetooth printer library's constants (the library is not available here).
package com.lvrenyang.myprinter;

public class PrintGlobal {
	public static String toast_notconnect = "打印机未连接";
}
