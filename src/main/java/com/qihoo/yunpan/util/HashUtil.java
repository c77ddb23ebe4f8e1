/*
 * Computes SHA-1 digests of byte arrays or files and renders them as lowercase hex through a
 * 16-entry digit table. bytesSha1Hex is the only public method. The file path runs fileSha1Hex,
 * then fileSha1Bytes, then toHex, reading the file through a DigestInputStream in BUFFER_SIZE
 * chunks. Exceptions while digesting are swallowed and leave the byte result null.
 */
package com.qihoo.yunpan.util;

import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

/**
 * 哈希操作类
 */
public final class HashUtil {
	public static final int BUFFER_SIZE = 1024;
	private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * 转换单个字节为十六进制字符串
	 * 
	 * @param b
	 *            字节
	 * @return 十六进制字符串
	 */
	private static String byteToHex(byte b) {
		// Java bytes are signed, so adding 256 maps -128..-1 to 128..255. For example, (byte)0xAB
		// is -85, which becomes 171, giving d1 = 10 and d2 = 11, i.e. "ab".
		int n = b;
		if (n < 0) {
			n += 256;
		}
		int d1 = n / 16;
		int d2 = n % 16;
		return new StringBuffer().append(HEX_DIGITS[d1]).append(HEX_DIGITS[d2])
				.toString();
	}

	/**
	 * 获得指定文件的SHA-1的十六进制哈希值
	 * 
	 * @param fileName
	 *            目标文件名
	 * @return SHA-1哈希值
	 */
	private static String fileSha1Hex(final String fileName) {
		return toHex(fileSha1Bytes(fileName));
	}

	/**
	 * 获得字节数组的SHA-1的十六进制哈希值
	 * 
	 * @param bytes
	 *            目标数组
	 * @return SHA-1哈希值
	 */
	public static String bytesSha1Hex(final byte[] bytes) {
		return toHex(bytesSha1(bytes));
	}

	/**
	 * 得到指定文件的SHA-1值
	 * 
	 * @param filename
	 *            文件路径+文件名
	 * @return SHA-1字节数组
	 */
	private static byte[] fileSha1Bytes(String filename) {

		FileInputStream fis = null;
		DigestInputStream dis = null;
		byte[] result = null;

		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			fis = new FileInputStream(filename);
			dis = new DigestInputStream(fis, md);

			byte[] buffer = new byte[BUFFER_SIZE];
			// The loop needs no body: DigestInputStream feeds every byte it reads into md, so
			// draining the stream is what builds the digest.
			while (dis.read(buffer) != -1) {
			}

			result = md.digest();
		} catch (Exception e) {
		} finally {
			try {
				// Each close has its own try so that an exception from the first, including one
				// from a stream never opened, does not skip the second.
				fis.close();
			} catch (Exception e) {
			}
			try {
				dis.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 得到字节数组的SHA-1值
	 * 
	 * @param bytes
	 *            字节数组
	 * @return SHA-1字节数组
	 */
	private static byte[] bytesSha1(byte[] bytes) {
		byte[] result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			result = md.digest(bytes);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 转换字节数组为16进制字符串
	 * 
	 * @param bytes
	 *            字节数组
	 * @return 16进制字符串
	 */
	private static String toHex(final byte[] bytes) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int n = bytes[i];
			if (n < 0) {
				n += 256;
			}
			int d1 = n / 16;
			int d2 = n % 16;
			buf.append(new StringBuffer().append(HEX_DIGITS[d1])
					.append(HEX_DIGITS[d2]).toString());
		}
		return buf.toString();
	}

}
