/*
 * Computes SHA-1 digests of byte arrays or of whole files and formats them as lowercase hex with a
 * lookup table. The file path streams the file through a DigestInputStream and returns null if any
 * exception occurs.
 */
package com.qihoo.yunpan.core.util;

import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public class Sha1Util {

	public final static int BUFFER_SIZE = 1024;
	private final static String[] HEX_DIGITS = {"0", "1", "2", "3", "4",
	    "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

	//计算并获取数据的SHA1值
	public static String sha1HexOfBytes(byte[] bytes) {
		return toHex(sha1OfBytes(bytes));
	}
	
	//计算并获取文件的SHA1值
	public static String sha1HexOfFile(String filePath) {
		byte[] digestByte = sha1OfFile(filePath);
		// A file that cannot be hashed gives null here rather than an exception.
		return digestByte == null ? null : toHex(digestByte);
	}

	//计算并获取文件的SHA1值
	public static byte[] sha1OfFile(String filePath) {
		byte[] digestByte = null;
		FileInputStream input = null;
		DigestInputStream digestInput = null;
		try {
			// Any exception, such as a missing or unreadable file, is swallowed, and digestByte
			// stays null.
			MessageDigest digesst = MessageDigest.getInstance("SHA1");
			input = new FileInputStream(filePath);
			digestInput = new DigestInputStream(input, digesst);
			byte[] buffer = new byte[BUFFER_SIZE];//缓冲区
			//读取文件，更新数字签名
			while((digestInput.read(buffer)) != -1)
			{
				;
			}
			//完成哈希计算，获取数字指纹
			digestByte = digesst.digest();
		} catch (Exception ex) {
		} finally {
			try {
				// Each close has its own try, so a failure closing one stream still lets the other
				// be closed.
				if(input != null) input.close();
			} catch (Exception ex) {
			}
			try {
				if(digestInput != null) digestInput.close();
			} catch (Exception ex1) {
			}
		}
		return digestByte;
	}
	
	//计算并获取数据的SHA1值
	public static byte[] sha1OfBytes(byte[] bytes) {
		byte[] digestByte = null;
		try
		{
			MessageDigest digesst = MessageDigest.getInstance("SHA1");
			digestByte = digesst.digest(bytes);
		}
		catch(Exception ex)
		{
		}
		return digestByte;
	}

	//byte[]转十六进制
	public static String toHex(byte[] byteValues) {
	    StringBuffer hexBuf = new StringBuffer();
	    for (int i = 0; i < byteValues.length; i++) {
	    	hexBuf.append(byteToHex(byteValues[i]));
	    }
	    return hexBuf.toString();
	}

	//byte转十六进制
	public static String byteToHex(byte b) {
		int n = (int)b;
		// Maps a signed byte into 0 to 255, so -1 becomes 255, which gives "f" and "f", i.e. "ff";
		// 10 gives "0a".
		if (n < 0) n += 256;
		int d1 = n / 16;
		int d2 = n % 16;
		return new StringBuffer().append(HEX_DIGITS[d1]).append(HEX_DIGITS[d2]).toString();
	}

}
