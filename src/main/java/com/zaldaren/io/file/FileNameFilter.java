/*
 * Accepts a file name that contains the given text anywhere in it, with an option to ignore case.
 */
package com.zaldaren.io.file;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 檔案名稱過濾器，主要搜尋檔案名稱中是否包含指定的字串。<br>
 * 能設定是否忽略大小寫。
 */
public class FileNameFilter implements FilenameFilter {

	protected final String suffix;   // 這裡是指名稱的"包含字串"
	protected final boolean ignoreCase;
	public FileNameFilter (String suffix, boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
		// The pattern is lowercased once here, so accept only lowercases the name; a null pattern
		// throws when ignoreCase is set.
		this.suffix = (ignoreCase) ? suffix.toLowerCase() : suffix;
	}

	public FileNameFilter(String suffix) {
		this(suffix, false);
	}

	/** 
	 * 這裡是指名稱的"包含字串"
	 */
	public boolean accept(File dir, String name) {
		if (ignoreCase)
			return name.toLowerCase().contains(suffix);
		else
			return name.contains(suffix);
	}
}
