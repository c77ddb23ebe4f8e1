/*
 * Converts strings containing Chinese characters into lowercase, toneless pinyin through pinyin4j.
 * toPinyin appends each character's full reading. toPinyinInitials keeps only the first letter of
 * each reading, then removes every character outside letters, digits and underscore, which is how
 * the hyphen in the example 测试abc-123456 disappears.
 */
package com.qihoo.yunpan.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class PinyinUtil {
	/**
	 * 将含中文的字符串转换为纯拼音字符串
	 * 
	 * @param inputString
	 *            待转换字符串
	 * @return 拼音字符串
	 */
	public static String toPinyin(String inputString) {
		StringBuffer output = new StringBuffer();
		// A null input throws NullPointerException here, before any conversion.
		char[] input = inputString.toCharArray();
		// A new format object is built on every call, so calls share no format state.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

		for (int i = 0; i < input.length; i++) {
			// Characters up to 128 are copied unchanged. Higher ones go through PinyinHelper, and only the
			// first returned reading is kept; a null result drops the character.
			if (input[i] > 128) {
				try {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
					if (temp != null) {
						output.append(temp[0]);
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				output.append(input[i]);
			}
		}

		return output.toString();
	}

	/**
	 * 将含中文的字符串转换为拼音首字母的字符串 例如:测试abc-123456--> csabc123456
	 * 
	 * @param inputString
	 *            待转换字符串
	 * @return 拼音首字母字符串
	 */
	private static String toPinyinInitials(String inputString) {
		StringBuffer output = new StringBuffer();
		char[] input = inputString.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

		for (int i = 0; i < input.length; i++) {
			// Characters above 128 that pinyin4j cannot read, such as full-width punctuation, are
			// dropped here rather than copied.
			if (input[i] > 128) {
				try {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
					if (temp != null) {
						// charAt(0) of the first reading is its initial; for 试, the reading "shi"
						// contributes 's'.
						output.append(temp[0].charAt(0));
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				output.append(input[i]);
			}
		}

		// 去除非单词字符
		return output.toString().replaceAll("\\W", "").trim();
	}
}
