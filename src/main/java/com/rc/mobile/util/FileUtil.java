package com.rc.mobile.util;

import java.io.File;

public class FileUtil {
	public static void mkDir(String dirPath) {
		new File(dirPath).mkdirs();
	}

	public static boolean fileIsExists(String path) {
		return path != null && path.length() > 0 && new File(path).exists();
	}
}
