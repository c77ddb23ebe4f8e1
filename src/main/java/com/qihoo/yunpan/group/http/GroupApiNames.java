/*
 * Collects the server interface names for group, group-file, group-sync and group-info calls as
 * Service.method strings, plus a log tag. They are of the kind passed as interfaceName to the
 * request constructors and to GroupUrlBuilder.buildUri.
 */
package com.qihoo.yunpan.group.http;

/**
 * Fields of an interface are implicitly public, static and final, and a class implementing it can
 * use the names unqualified.
 */
public interface GroupApiNames {
    //日志打印
    public static final String TAG = "GroupHttpHelp";

	public static final String SIGN_IN_SIZE_API = "Group.getSignInSize";
	/**
	 * The four DUMP names pair up by direction, group to pan or pan to group, for whole
	 * directories and for single files.
	 */
	public static final String DUMP_DIR_GROUP_TO_PAN_API = "GroupFile.dumpDirFromGroupToPan";
	public static final String DUMP_DIR_PAN_TO_GROUP_API = "GroupFile.dumpDirFromPanToGroup";
	public static final String DUMP_FILE_GROUP_TO_PAN_API = "GroupFile.dumpFileFromGroupToPan";
	public static final String DUMP_FILE_PAN_TO_GROUP_API = "GroupFile.dumpFileFromPanToGroup";
	public static final String NODE_BY_NID_API = "GroupFile.getNodeByNid";
	public static final String NODE_LIST_API = "GroupFile.getNodeList";
	public static final String NODE_LIST_BY_NID_API = "GroupFile.getNodeListByNid";
	public static final String CREATE_DIR_API = "GroupFile.createDir";
	public static final String RECYCLE_API = "GroupFile.recycle";
	public static final String MOVE_API = "GroupFile.move";
	public static final String RENAME_API = "GroupFile.rename";
	public static final String DOWNLOAD_INFO_API = "GroupSync.getDownloadInfo";
	public static final String VIDEO_DOWNLOAD_URL_API = "GroupSync.getVideoDownLoadUrl";
	public static final String SIGN_IN_API = "Group.signIn";
	
	//申请加入群组
	public static final String APPLY_JOIN_API = "GroupInfo.applyJoin";
	//群主解散群组
	public static final String DISBANDED_API = "GroupInfo.disbanded";
	//群组成员主动退出
	public static final String MEMBER_QUIT_API = "GroupInfo.memberQuit";
	//获取用户所在群cid的最大值
	public static final String USER_MAX_GROUP_CID_API = "GroupInfo.getUserMaxGroupCidByQid";
	//获取用户所在群列表
	public static final String USER_GROUP_LIST_API = "GroupInfo.getUserGroupList";
	//获取热门群组列表
	public static final String HOT_GROUPS_LIST_API = "GroupInfo.getHotGroupsList";
	//根据gid搜索群信息
	public static final String GROUP_INFO_BY_GID_API = "GroupInfo.getGroupInfoByGid";

}
