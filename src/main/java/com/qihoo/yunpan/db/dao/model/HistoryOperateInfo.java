/*
 * Record of one history entry (cloud path and name, local file, file count, operation type, time)
 * plus two converters between HistoryOperateType and int codes 1 to 9. getIntType maps the enum to
 * a code and getOperateType maps it back; the two agree for the nine types that have codes.
 * TYPE_COMMONDOWNLOAD has no code: getIntType returns -1 for it, and getOperateType turns -1 or
 * any other unknown code into TYPE_BROWSE, so that type does not survive a round trip through an
 * int.
 */
package com.qihoo.yunpan.db.dao.model;

public class HistoryOperateInfo {
	
	
	/**
	 * Defaults describe an entry not yet stored: id -1, empty strings, count 0, browse type and
	 * the year divider flag off.
	 */
	public HistoryOperateInfo()
	{
		id = -1;
		cloudPath = "";
		cloudFileName = "";
		localFile = "";
		count = 0;
		type = HistoryOperateType.TYPE_BROWSE;
		doTime = "";
		needShowYearLine = false;
	}
	public int id;                                 //id
	public String cloudPath;                       //网盘路径
	public String cloudFileName;                   //网盘文件名
	public String localFile;                       //本地文件名
	public int count;                              //文件数量
	public HistoryOperateType type;                //操作类型
	public String doTime;                          //操作时间
	
	public boolean needShowYearLine;               //是否显示时间分割线
	
	/**
	 * 历史操作类型
	 */
	public enum HistoryOperateType
	{
		TYPE_BROWSE,                //仅浏览	
		
		TYPE_COMMONUPLOAD,	 		//普通上传					
		
		TYPE_CAMERAUPLOAD,          //相册上传
		
		TYPE_BACKUPUPLOAD,          //相册备份上传
		
		TYPE_SHARELINK,             //分享链接
		
		TYPE_AUTOBACKUP,            //自动备份
		
		TYPE_INFOTIPS,              //首页提示
		
		TYPE_BACKUPVIDEO,              //备份视频
		
		TYPE_THIRDUPLOAD,           //第三方上传
		
		TYPE_COMMONDOWNLOAD         //普通下载
	}
	
	/**
	 * Int codes for the enum values; getIntType and getOperateType must be changed together with
	 * them, and TYPE_CAMERAUPLOAD maps to the constant named type_photoupload.
	 */
	public static final int type_browse = 1;
	
	public static final int type_commonupload = 2;
	
	public static final int type_photoupload = 3;
	
	public static final int type_backupupload = 4;
	
	public static final int type_sharelink = 5;
	
	public static final int type_autobackup = 6;
	
	public static final int type_infotips = 7;
	
	public static final int type_backupvideo = 8;
	
	public static final int type_thirdupload = 9;
	
	/**
	 * Walks an identity if-else chain; TYPE_SHARELINK gives 5, while null or TYPE_COMMONDOWNLOAD
	 * matches no branch and returns -1.
	 */
	public static int getIntType(HistoryOperateType type)
	{
		int retInt = -1;
		
		if (type == HistoryOperateType.TYPE_BROWSE)
		{
			retInt = type_browse;
		}else if (type == HistoryOperateType.TYPE_COMMONUPLOAD) {
			
			retInt = type_commonupload;
		}else if (type == HistoryOperateType.TYPE_CAMERAUPLOAD) {
		
			retInt = type_photoupload;
		}else if (type == HistoryOperateType.TYPE_BACKUPUPLOAD) {
			
			retInt = type_backupupload;
		}else if (type == HistoryOperateType.TYPE_SHARELINK) {
			
			retInt = type_sharelink;
		}else if (type == HistoryOperateType.TYPE_AUTOBACKUP) {
		
			retInt = type_autobackup;
		}else if (type == HistoryOperateType.TYPE_INFOTIPS) {
			
			retInt = type_infotips;
		}else if (type == HistoryOperateType.TYPE_BACKUPVIDEO) {
			
			retInt = type_backupvideo;
		}else if (type == HistoryOperateType.TYPE_THIRDUPLOAD) {
			
			retInt = type_thirdupload;
		}
		
		return retInt;
	}
	
	public static HistoryOperateType getOperateType(int type)
	{
		// TYPE_BROWSE is both the result for code 1 and the fallback for any code outside 1 to 9,
		// such as 0, -1 or 10.
		HistoryOperateType operType = HistoryOperateType.TYPE_BROWSE;
		
		switch (type) {
		case type_browse:

			operType = HistoryOperateType.TYPE_BROWSE;
			
			break;
		case type_backupupload:

			operType = HistoryOperateType.TYPE_BACKUPUPLOAD;
			
			break;
		case type_commonupload:

			operType = HistoryOperateType.TYPE_COMMONUPLOAD;
			
			break;
		case type_photoupload:

			operType = HistoryOperateType.TYPE_CAMERAUPLOAD;
			
			break;
		case type_sharelink:

			operType = HistoryOperateType.TYPE_SHARELINK;
			
			break;
		case type_autobackup:

			operType = HistoryOperateType.TYPE_AUTOBACKUP;
			
			break;
		case type_infotips:

			operType = HistoryOperateType.TYPE_INFOTIPS;
			
			break;
		case type_backupvideo:

			operType = HistoryOperateType.TYPE_BACKUPVIDEO;
			
			break;
		case type_thirdupload:

			operType = HistoryOperateType.TYPE_THIRDUPLOAD;
			
			break;
		default:
			break;
		}
		
		return operType;
	}
}
