/*
 * Cloud file node that adds local bookkeeping (scan, download and upload times, icon, download
 * folder, status) to Node, and derives a directory part and a file name from the inherited full
 * name. getPath and getFname compute path and fname on first need and cache them in the fields,
 * and getLocalPath joins the chosen download folder with both. It passes through a Parcel by
 * writing itself as one Serializable.
 */
package com.qihoo.yunpan.db.dao.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.model.Node;
import com.qihoo.yunpan.util.PathUtils;

import java.io.Serializable;

public class YunFile extends Node implements Parcelable, Serializable {

	private static final long serialVersionUID = 3691299933918846048L;


	/**
	 * 云端文件路径
	 */
	public String path = "";
	
	/**
	 * 云端文件名
	 */
	private String fname = "";

	/**
	 * 扫描时间
	 */
	private String scanTime;

	/**
	 * 下载时间
	 */
	private String downTime;

	/**
	 * 上传时间
	 */
	private String uploadTime;
	
	/**
	 * 图标ID
	 */
	private int icon_id;

	public String selected_down_path;

	public String trend_id;

	public String action;

	public boolean showProgress = true;

	/** 下载状态 */
	public int down_status = 0;


	public YunFile() {
	}

	/**
	 * Sets the inherited name and type; path and fname stay empty until getPath or getFname fills
	 * them from name.
	 */
	public YunFile(String name, int isFile) {
		this.name = name;
		super.setType(isFile);
	}

	
	/**
	 * Splits an absolute name at its last slash after dropping one trailing slash: "/a/b/c.txt"
	 * gives path "/a/b/" and fname "c.txt", "/a/b/" gives "/a/" and "b". A name without a leading
	 * "/" becomes fname with empty path, and an empty name clears both.
	 */
	private void splitName() {
		if (TextUtils.isEmpty(name)) {
			path = "";
			fname = "";
			return;
		}

		if (!name.startsWith("/")) {
			path = "";
			fname = name;
			return;
		}

		String tmp = name;
		if (tmp.endsWith("/")) {
			tmp = tmp.substring(0, tmp.length() - 1);
		}

		int pos = tmp.lastIndexOf("/");
		pos = pos + 1;

		if (pos < 0) {
			return;
		}

		// Name "/" shrinks to "", so pos is 0 here and both fields keep their old values.
		if (pos >= tmp.length()) {
			return;
		}

		path = tmp.substring(0, pos);

		fname = tmp.substring(pos, tmp.length());
	}


	public String getExName() {
		return PathUtils.getExtension(getFname());
	}

	public int getIcon_id() {
		return icon_id;
	}

	public String getDownTime() {
		return downTime;
	}

	public void setDownTime(String downTime) {
		this.downTime = downTime;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public void setIcon_id(int icon_id) {
		this.icon_id = icon_id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the object as one Serializable, which CREATOR reads back, so every field must stay
	 * serializable; describeContents 0 reports no file descriptors.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<YunFile> CREATOR = new Parcelable.Creator<YunFile>() {

		@Override
		public YunFile createFromParcel(Parcel parcel) {
			
			return (YunFile) parcel.readSerializable();
		}

		@Override
		public YunFile[] newArray(int size) {
			return new YunFile[size];
		}
	};

	public String getScanTime() {
		return scanTime;
	}

	public void setScanTime(String scanTime) {
		this.scanTime = scanTime;
	}

	/**
	 * A stored path other than "/" is returned as is; otherwise splitName runs again and a
	 * still-empty result becomes "/", so a bare name like "a.txt" yields "/".
	 */
	public String getPath() {
		if (!TextUtils.isEmpty(path)
				&& (!(path.equals("/")))) {
			return path;
		}

		splitName();

		if (TextUtils.isEmpty(path)) {
			path = "/";
		}

		return path;

	}

	/**
	 * Null selected_down_path gives ""; otherwise folder, separator, path and name, e.g. "/sd"
	 * with "/a/" and "b.txt" gives "/sd" + separator + "/a/b.txt".
	 */
	public String getLocalPath() {
		StringBuffer localPath = new StringBuffer("");
		if (selected_down_path != null) {
			localPath.append(selected_down_path);
			localPath.append(AppConfig.getPathSeparator());
			localPath.append(getPath());
			localPath.append(getFname());
		}
		return localPath.toString();

	}

	/**
	 * With fname still empty, takes the last "/"-separated piece of name without setting path;
	 * split drops trailing empty pieces, so "/a/b/" gives "b" and "/" leaves fname empty.
	 */
	public String getFname() {
		if (TextUtils.isEmpty(fname)
				&& !TextUtils.isEmpty(name)) {
			String[] tmps = name.split("/");
			if (tmps.length > 0) {
				fname = tmps[tmps.length - 1];
			}

		}

		return fname;
	}

	
	/**
	 * Equal only for the exact same class with matching file flag, count_size, version and name;
	 * path and the local fields are ignored, and a null name on the other object is never equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		YunFile that = (YunFile) obj;
		if (that == null) {
			return false;
		}
		if (this.isFile() != that.isFile()) {
			return false;
		}

		if (this.count_size != that.count_size) {
			return false;
		}

		if (this.version != that.version) {
			return false;
		}

		if (that.name == null){
			return false;
		}

		if (!that.name.equals(name)) {
			return false;
		}

		
		
		return true;
	}
}
