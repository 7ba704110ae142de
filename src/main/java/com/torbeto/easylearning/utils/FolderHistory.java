/*
 * Keeps a stack of folder paths; each getHistory call pushes the same fixed cache path again, so
 * repeated calls accumulate duplicates.
 */
package com.torbeto.easylearning.utils;

import android.os.Environment;

import java.io.File;
import java.util.Stack;

public class FolderHistory {

	private Stack<String> folderHistory = new Stack<>();

	public Stack<String> getHistory() {
		String mediaPath = Environment.getExternalStorageDirectory().toString();

		new File(mediaPath, "Easy Learning");
		folderHistory.add("/data/user/0/com.torbeto.easylearning/cache/Easy Learning/");
		return folderHistory;
	}

}
