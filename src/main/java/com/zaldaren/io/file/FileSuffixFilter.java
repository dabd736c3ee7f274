/*
 * Accepts a File whose name ends with one given suffix, or with any one of several given suffixes,
 * with an option to ignore case.
 */
package com.zaldaren.io.file;

import java.io.File;
import java.io.FileFilter;

/**
 *
 *檔案名稱過濾器，主要搜尋檔案名後置字串。<br>
 *implements FileFilter類別，提供FileFilter應用。
 */
public class FileSuffixFilter implements FileFilter {

	protected String suffix = null;     // 一個只存放單_後置字串參考時使用
	protected String[] suffixes = null; // 一個存放多後置參考時使用
	// 換言之,用建構子設定後 only one object not null
	protected final boolean ignoreCase; // 是否忽略大小寫

	public FileSuffixFilter(String suffix, boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
		// A null suffix is allowed here; with no suffix array either, accept then returns false
		// for every file.
		this.suffix = (ignoreCase && suffix != null) ? suffix.toLowerCase() : suffix;
	}

	public FileSuffixFilter(String[] suffixes, boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
		// In ignore-case mode the suffixes are copied into a new lowercased array; otherwise the
		// caller's array itself is kept, so later changes to it change the filter.
		if (ignoreCase) {
			int len = suffixes.length;
			this.suffixes = new String[len];
			for (int i=0; i<len; i++) {
				this.suffixes[i] = suffixes[i].toLowerCase();
			}
		} else
			this.suffixes = suffixes;
	}

	public FileSuffixFilter(String[] suffixes) {
		this(suffixes, false);
	}

	public FileSuffixFilter(String suffix) {
		this(suffix, false);
	}

	// 名稱後置須等於設定值才接收
	public boolean accept(File file) {
		boolean success = false;
		String fname = file.getName();

		if (suffix != null) {
			if (ignoreCase)
				success = fname.toLowerCase().endsWith(suffix);
			else
				success = fname.endsWith(suffix);
		}
		// The loop stops at the first suffix that matches; an empty array leaves success false.
		if (suffixes != null) {
			int len = suffixes.length;
			for (int i=0; i<len && success == false; i++)
				if (ignoreCase)
					success = fname.toLowerCase().endsWith(suffixes[i]);
				else
					success = fname.endsWith(suffixes[i]);
		}
		return success;
	}
} // end class
