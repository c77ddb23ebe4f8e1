/*
 * Looks up a comma-separated string of format numbers for a file extension in a static table
 * filled once by the static initializer. getFormatCodes upper-cases its argument before the lookup
 * because every key is stored in upper case, so "mp4" and "Mp4" both find the MP4 entry. Null or
 * empty extensions and unlisted ones return null.
 */
package com.qihoo.yunpan.util;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 文件类型对应关系
 */
public final class FileTypeMap {

	/**
	 * 根据文件后缀名获得对应的格式编号
	 * 
	 * @param extension
	 *            文件后缀名
	 * @return 文件格式编号
	 */
	public static String getFormatCodes(final String extension) {
		if (TextUtils.isEmpty(extension)) {
			return null;
		} else {
			// HashMap.get yields null for an extension not in the table, so callers must handle
			// null.
			return extensionMap.get(extension.toUpperCase());
		}
	}

	/** 文件名后缀对应文件格式 */
	private static HashMap<String, String> extensionMap = new HashMap<String, String>();
	static {
		// This block needs extensionMap to exist already. Static initializers run in textual
		// order, so the field declaration must stay above it. Keys are written without the dot and
		// in upper case; a lower-case key would never match.
		addEntry("SWF", "1643,15297");
		addEntry("AVI", "545,15297");
		addEntry("RMVB", "545,15297");
		addEntry("MKV", "545,15297");
		addEntry("MPEG", "545,15297");
		addEntry("MPG", "545,15297");
		addEntry("3GP", "545,15297");
		addEntry("MP4", "545,15297");
		addEntry("MOV", "545,15297");
		addEntry("RM", "545,15297");
		addEntry("WMV", "545,15297");
		addEntry("FLV", "545,15297");
		addEntry("PDF", "6159,10588");
		addEntry("DOC", "1615,1639");
		addEntry("DOCX", "1615,1639");
		addEntry("DOCM", "1615,1639");
		addEntry("XLS", "1615,1639");
		addEntry("XLSX", "1615,1639");
		addEntry("XLSM", "1615,1639");
		addEntry("PPT", "1615,1639");
		addEntry("PPTX", "1615,1639");
		addEntry("PPTM", "1615,1639");
		addEntry("RTF", "1639");
		addEntry("WPS", "1615");
		addEntry("DPS", "1615");
		addEntry("ET", "1615");
		addEntry("EBK2", "1152,1069");
		addEntry("UMD", "1152,1069");
		addEntry("PDB", "1152,1069");
		addEntry("CHM", "1152,1069");
		addEntry("EPUB", "1152,1069");
		addEntry("RAR", "5417,150811");
		addEntry("ZIP", "5417,150811");
		addEntry("7Z", "5417,150811");
	}

	/**
	 * 添加映射关系
	 * 
	 * @param extension
	 *            扩展名
	 * @param codes
	 *            对应格式
	 */
	private static void addEntry(String extension, String codes) {
		// put replaces any earlier value, so an extension added twice keeps the codes from the
		// last call.
		extensionMap.put(extension, codes);
	}
}
