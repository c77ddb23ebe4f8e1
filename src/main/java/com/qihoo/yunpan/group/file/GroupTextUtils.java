/*
 * Static text helpers for group screens. unescape turns backslash escapes into characters, and
 * firstLetter picks a one-character heading from a group name. valuesOf and the two nid collectors
 * flatten GroupFile collections into lists, skipping null files and empty nids.
 */
package com.qihoo.yunpan.group.file;

import android.text.TextUtils;

import com.qihoo.yunpan.group.http.model.GroupFile;

import java.util.ArrayList;
import java.util.HashMap;

public final class GroupTextUtils {

	/**
	 * 对传入的字符串进行标记替换
	 * 
	 * @param theString
	 */
	public static String unescape(String theString) {
		int len = theString.length();
		StringBuffer buffer = new StringBuffer(len);
		for (int x = 0; x < len;) {
			char aChar = theString.charAt(x++);
			if (aChar == '\\') {
				aChar = theString.charAt(x++);
				if (aChar == 'u') {
					int value = 0;
					for (int i = 0; i < 4; i++) {
						aChar = theString.charAt(x++);
						switch (aChar) {
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							value = (value << 4) + aChar - '0';
							break;
						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f':
							value = (value << 4) + 10 + aChar - 'a';
							break;
						case 'A':
						case 'B':
						case 'C':
						case 'D':
						case 'E':
						case 'F':
							value = (value << 4) + 10 + aChar - 'A';
							break;
						default:
							throw new IllegalArgumentException(
									"Malformed   \\uxxxx   encoding.");
						}

					}
					buffer.append((char) value);
				} else {
					if (aChar == 't') {
						aChar = '\t';
					} else if (aChar == 'r') {
						aChar = '\r';
					} else if (aChar == 'n') {
						aChar = '\n';
					} else if (aChar == 'f') {
						aChar = '\f';
					}

					buffer.append(aChar);
				}
			} else {
				buffer.append(aChar);
			}
		}
		return buffer.toString();
	}
	
	private static ArrayList<String> collectNids(ArrayList<GroupFile> list){
		ArrayList<String> nids = new ArrayList<String>();
		if (list == null || list.isEmpty()) {
			return nids;
		}
		int size = list.size();

		for (int i = 0; i < size; i++) {
			GroupFile file = list.get(i);
			if (file == null) {
				continue;
			}
			if(TextUtils.isEmpty(file.nid)){
				continue;
			}
			nids.add(file.nid);
		}
		return nids;
	}
	
	public static ArrayList<GroupFile> valuesOf(HashMap<String, GroupFile> fileMap){
		ArrayList<GroupFile> fileList = new ArrayList<GroupFile>();
		if(fileMap != null){
			fileList.addAll(fileMap.values());
		}
		return fileList;
	}
	
	public static String firstLetter(String groupName){
		// This is the fallback when the name is null or has nothing left after stripping.
		String first = "群";
		try{
		 // Strips punctuation and the listed symbols, keeps the first remaining character and
		 // uppercases it if it is a lowercase letter, so "#abc" gives "A". An empty result makes
		 // substring throw, and the catch keeps the default.
		 first = groupName
				.replaceAll(
						"[\\p{P}+~$`^=|<>～`$^+=|<>￥×]",
						"").substring(
						0, 1);
		char firstChar = first.charAt(0);
		if (Character.isLowerCase(firstChar)) {
			first = first.toUpperCase();
		}
		} catch (Exception e) {
		}
		return first;
	}
	
	/**
	 * Gives the same nids as collectNids, taken from the map's values, so their order follows the
	 * map's iteration.
	 */
	private static ArrayList<String> collectNidsFromMap(HashMap<String, GroupFile> fileMap){
			ArrayList<GroupFile> temp = new ArrayList<GroupFile>();
			ArrayList<String> nidList = new ArrayList<String>();
			if(fileMap != null){
				temp.addAll(fileMap.values());
				if(!temp.isEmpty()){
					int size = temp.size();
					for (int i = 0; i < size; i++) {
						GroupFile file = temp.get(i);
						if (file == null) {
							continue;
						}
						if(TextUtils.isEmpty(file.nid)){
							continue;
						}
						nidList.add(file.nid);
					}
				}
			}
			return nidList;
	}
}
