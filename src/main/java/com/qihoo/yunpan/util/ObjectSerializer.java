/*
 * Converts objects to and from Java serialization, either stored in a file or carried as a Base64
 * string. loadObject and saveObject wrap file streams in object streams. serializeToString and
 * deserializeFromString work on in-memory byte arrays, with Base64Codec converting between bytes
 * and text, so a string from serializeToString can be fed back to deserializeFromString. Objects
 * written must be Serializable. Errors are printed and reported as null, false or an empty string
 * instead of being thrown.
 */
package com.qihoo.yunpan.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 对象存储和toString相互转换工具.
 */
public final class ObjectSerializer {

	/**
	 * 反序列化指定路径的文件成对象.
	 * 
	 * @param filepath
	 *            对象文件路径
	 * @return Object 返回一个对象
	 */
	public static Object loadObject(String filepath) {
		Object obj = null;
		// filepath must not be null, since equals is called on it; an empty path or a missing file
		// returns null without reading.
		if (!filepath.equals("")) {
			ObjectInputStream objectIn = null;
			FileInputStream fileIn = null;
			try {
				File objfile = new File(filepath);
				if (objfile.exists()) {
					fileIn = new FileInputStream(filepath);
					objectIn = new ObjectInputStream(fileIn);
					// The object's class must be loadable here; otherwise ClassNotFoundException
					// is caught and null is returned.
					obj = objectIn.readObject();
					fileIn.close();
					objectIn.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				// The closes in the try block run only on success, so this block covers the
				// failure paths; closing an already closed stream has no effect.
				try {
					if (fileIn != null) {
						fileIn.close();
					}
					if (objectIn != null) {
						objectIn.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * 序列化指定对象到指定文件,如果文件不存在创建文件,存在先删除再创建.
	 * 
	 * @param obj
	 *            指定对象
	 * @param filepath
	 *            序列化文件路径
	 * @return boolean 是否序列化成功
	 */
	public static boolean saveObject(Object obj, String filepath) {
		boolean result = false;
		// A null object or an empty path returns false; a null path throws when equals is called
		// on it.
		if (obj != null && !filepath.equals("")) {
			FileOutputStream fileOut = null;
			ObjectOutputStream objectOut = null;
			try {
				File f = new File(filepath);
				// An existing file is deleted and the FileOutputStream below recreates it; for a
				// new file, missing parent directories are created first.
				if (f.exists()) {
					f.delete();
				} else {
					if (!f.getParentFile().exists()) {
						f.getParentFile().mkdirs();
						f.createNewFile();
					} else {
						f.createNewFile();
					}
				}
				fileOut = new FileOutputStream(filepath);
				objectOut = new ObjectOutputStream(fileOut);
				objectOut.writeObject(obj);
				objectOut.flush();
				// Set only after writeObject and flush complete; any IOException, including one
				// for a non-Serializable object, leaves it false.
				result = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fileOut != null) {
						fileOut.close();
					}
					if (objectOut != null) {
						objectOut.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 反序列化字符对象.
	 * 
	 * @param str
	 *            字符对象
	 * @return Object 反序列化得到的对象
	 */
	public static Object deserializeFromString(String str) {
		ObjectInputStream in = null;
		Object obj = null;
		ByteArrayInputStream bais = null;
		// Null or empty input returns null without decoding.
		if (str != null) {
			try {
				if (!str.equals("")) {
					// Base64Codec turns the text back into the serialized object bytes.
					byte[] bytes = Base64Codec.decodeString(str);
					bais = new ByteArrayInputStream(bytes);
					in = new ObjectInputStream(bais);
					obj = in.readObject();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (bais != null) {
						bais.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * 序列化指定对象到字符对象.
	 * 
	 * @param o
	 *            指定对象
	 * @return String 序列化后的字符对象
	 */
	public static String serializeToString(Object o) {
		ObjectOutputStream out = null;
		ByteArrayOutputStream baos = null;
		// Returned unchanged for null input or when serialization fails.
		String str = "";
		try {
			if (o != null) {
				baos = new ByteArrayOutputStream();
				out = new ObjectOutputStream(baos);
				out.writeObject(o);
				byte[] bytes = baos.toByteArray();
				if (bytes != null) {
					str = Base64Codec.encodeToString(bytes, 0);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	private static void testUrlEncode() {
		String str = "@!#$%^&*()_+|\\{}[]\"':;?/>.<,";

		try {
			URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
