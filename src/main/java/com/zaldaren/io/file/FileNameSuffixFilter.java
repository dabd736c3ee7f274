/*
 * Accepts a file name that ends with the given text, with an option to ignore case, for use
 * wherever a FilenameFilter is needed.
 */
package com.zaldaren.io.file;

import java.io.File;
import java.io.FilenameFilter;

/**
 *
 *檔案名稱過濾器，主要搜尋檔案名稱後置字串。<br>
 ＊事實上這一版與FileSuffixFilter的功能已經重複<br>
 * 用在FilenameFilter物件的專用類別<br>
 */
public class FileNameSuffixFilter implements FilenameFilter {

	protected final String suffix;   // 這裡是指後置字串
	protected final boolean ignoreCase;
	public FileNameSuffixFilter (String suffix, boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
		// The suffix is lowercased once here, so each call to accept has to lowercase only the
		// name.
		this.suffix = (ignoreCase) ? suffix.toLowerCase() : suffix;
	}

	public FileNameSuffixFilter(String suffix) {
		this(suffix, false);
	}

	/** 
	 * 這裡是指後置字串
	 */
	public boolean accept(File dir, String name) {
		if (ignoreCase)
			return name.toLowerCase().endsWith(suffix);
		else
			return name.endsWith(suffix);
	}
}
