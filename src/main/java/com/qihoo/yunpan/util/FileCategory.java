package com.qihoo.yunpan.util;

/**
 * Kinds of local file the "other files" upload screen lists, each by its extensions.
 */
public enum FileCategory {
	Audio(FileUtils.audioTypes),
	Document(FileUtils.docTypes + "|" + FileUtils.excelTypes + "|" + FileUtils.pptTypes + "|" + FileUtils.pdfTypes + "|"
			+ FileUtils.textTypes),
	Apk("apk_APK");

	/** "lower_UPPER" pairs joined by "|", as FileUtils.matchesExtension reads them. */
	public final String extensions;

	FileCategory(String extensions) {
		this.extensions = extensions;
	}
}
