/*
 * Deletes a path depth first: listFiles is null for a plain file, which ends the recursion, and
 * children go before their directory.
 */
package com.ixdera.util;

import java.io.File;

public class FileUtils {

	/**
	 * 删除文件或目录（含目录下所有内容）
	 */
	public static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
