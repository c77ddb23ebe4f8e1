/*
 * Serializable record of one file in a transfer. It holds the file's id, size and type, its
 * sending and receiving paths and thumbnails, a state from the TRANSFER_* constants and an error
 * code from the error constants. newCopy makes a fresh record for the same file, and equals
 * identifies a file by id, type and sending path.
 */
package com.dalbemex.nio.dao;

import java.io.Serializable;

/** NIO文件信息 */
public class NioFileInfo implements Serializable{
	private static final long serialVersionUID = -1148160319420156995L;
	
	/** 文件传输状态常量定义 */

    // 文件等待发送
    public final static int TRANSFER_WAITING = 0x10;
    // 文件发送拉取中
    public final static int TRANSFERING = 0x11;
	// 文件接收保存完成
    public final static int TRANSFER_OK = 0x12;
    // 文件取消发送
    public final static int TRANSFER_CANCEL = 0x13;

	/** NioFileInfo 中errcode常量定义 */
    //无错误
    public final static int NO_ERROR = 0;
    //接收的文件与发送的文件大小不同
    public final static int FILE_SIZE_MISMATCH = 0x200;

    //拉取文件，取消操作，其它端Pull
    public final static int FILE_CHANNEL_CANCELED = 0x210;
    //Pull通道失败
    public final static int FILE_CHANNEL_ERROR = 0x211;

    //接收异常
    public final static int FILE_RECEIVE_EXCEPTION = 0x230;
    //发送异常
    public final static int FILE_SEND_EXCEPTION = 0x220;

    //发送前读取SD卡错误
    public final static int SDCARD_PATH_ERROR = 0x310;
    //发送前读取文件发送文件名丢失
    public final static int SEND_FILE_NOT_FOUND = 0x320;
    //发送前读取文件发送文件名存在不可访问问题
    public final static int SEND_FILE_ACCESS_ERROR = 0x321;
        
    //没有剩余空间
    public final static int NO_RECEIVE_SPACE_LEFT = 0x311;
    //接收文件创建失败
    public final static int RECEIVE_FILE_CREATE_ERROR = 0x330;

    public long fileID;
	public String fileDisplayName;
	public long fileSize;
    public int fileType;
	public String sendFileFullPath;
	public String sendFileName;
    public String receiveFileFullPath;
    public String receiveFileName;
	public String sendFileThumbnail;
	public String receiveFileThumbnail;
	/**
	 * fileState holds one of the TRANSFER_* values and starts at TRANSFER_WAITING.
	 */
	public int fileState = TRANSFER_WAITING;
	
	/**
	 * errorCode holds one of the error constants above and starts at NO_ERROR.
	 */
	public int errorCode = NO_ERROR;
	public String extra;

	public boolean isReceiveFileOverwrite = false;
	
   /**
    * Copies the descriptive fields but resets fileState to TRANSFER_WAITING and errorCode to
    * NO_ERROR, so the copy starts as a file not yet transferred. isReceiveFileOverwrite is not
    * copied and stays false. Because fileID, fileType and sendFileFullPath are copied, the copy
    * equals the original.
    */
   public NioFileInfo newCopy() {
        NioFileInfo newOne = new NioFileInfo();
        
        // 复制字段
        newOne.fileID = this.fileID;
        newOne.fileSize = this.fileSize;
        newOne.fileDisplayName = this.fileDisplayName;
        newOne.fileState = TRANSFER_WAITING;
        newOne.fileType = this.fileType;
        newOne.receiveFileFullPath = this.receiveFileFullPath;
        newOne.receiveFileName = this.receiveFileName;
        newOne.receiveFileThumbnail = this.receiveFileThumbnail;
        newOne.sendFileFullPath = this.sendFileFullPath;
        newOne.sendFileName = this.sendFileName;
        newOne.sendFileThumbnail = this.sendFileThumbnail;
        newOne.errorCode = NO_ERROR;
        newOne.extra = this.extra;

        return newOne;
    }
	
	
	@Override
	public boolean equals(Object obj) {
		// instanceof also rejects null. Display name, size, receive paths and state are not
		// compared, so records with the same id, type and sending path are equal even if their
		// transfers differ.
		if (!(obj instanceof NioFileInfo)) return false;
		NioFileInfo other = (NioFileInfo) obj;
		return ((other.fileID == fileID)&&(other.fileType == fileType)
				&&(sendFileFullPath == null ? other.sendFileFullPath == null : sendFileFullPath.equals(other.sendFileFullPath)));
	}
	
	
	public NioFileInfo() {
	    // hashCode is not overridden here, so this adds the identity hash to the current time in
	    // milliseconds; for example, a time of 1000 and a hash of 42 give 1042. newCopy overwrites
	    // this value, and deserialization does not run this constructor, so a received record
	    // keeps the sender's id.
	    fileID = System.currentTimeMillis() + hashCode();
	}
	
	
}
