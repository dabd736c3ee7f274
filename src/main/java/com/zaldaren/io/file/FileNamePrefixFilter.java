/*
 * Accepts a file name that starts with the given text, with an option to ignore case.
 */
package com.zaldaren.io.file;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 檔案名稱過濾器，主要搜尋檔案名稱前置字串。<br>
 * 能設定是否忽略大小寫。
 *
 */
public class FileNamePrefixFilter implements FilenameFilter {

	protected final String prefix;   // 這裡是指前置字串
	protected final boolean ignoreCase;
	public FileNamePrefixFilter (String prefix, boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
		// The prefix is lowercased once here, so accept lowercases only the name; an empty prefix
		// accepts every name.
		this.prefix = (ignoreCase) ? prefix.toLowerCase() : prefix;
	}

	public FileNamePrefixFilter(String prefix) {
		this(prefix, false);
	}

	/** 
	 * 這裡是指前置字串
	 */
	public boolean accept(File dir, String name) {
		if (ignoreCase)
			return name.toLowerCase().startsWith(prefix);
		else
			return name.startsWith(prefix);
	}
}
