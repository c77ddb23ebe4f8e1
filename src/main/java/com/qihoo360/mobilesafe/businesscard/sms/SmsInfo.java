/*
 * Holds one SMS record as public mutable fields with defaults, plus int constants that number its
 * columns and a text dump. The constants are not contiguous (2 to 22, then 30), and
 * DATA_FIELDS_COUNT and PROTOCAL share the value 13.
 */
package com.qihoo360.mobilesafe.businesscard.sms;

public class SmsInfo {
    /**
     * Column names as text for the error code and seen flags.
     */
    public static final String COLUMN_ERROR_CODE = "error_code";
    public static final String COLUMN_SEEN = "seen";
    public static final int ADDRESS = 4;
    public static final int BODY = 7;
    public static final int DATA_FIELDS_COUNT = 13;
    public static final int DATE = 5;
    public static final int ID = 3;
    public static final int LOCKED = 18;
    public static final int PERSON = 12;
    public static final int PROTOCAL = 13;
    public static final int READ = 6;
    public static final int REPLY_PATH_PRESENT = 15;
    public static final int SEEN = 20;
    public static final int SERVICE_CENTER = 17;
    public static final int SIM_INDEX = 21;
    public static final int STATUS = 14;
    public static final int SUBJECT = 16;
    public static final int THREAD_ID = 11;
    public static final int TYPE = 2;
    public static final int ERROR_CODE = 19;
    public static final int GID = 30;
    public static final int EXPAND = 22;
    /**
     * mGid, mHidden, mNewInsert, mExpand and mSimIndex are left out of toString.
     */
    public long mGid;
    public int mHidden;
    public int mNewInsert;
    public String mExpand = "";

    public int mSimIndex = 0;
    public int mId = 0;
    public int mThreadId = 0;
    /**
     * Text fields default to empty, not null, so toString never prints null for an unset value.
     */
    public String mAddress = "";
    public int mPerson = 0;
    public long mDate = 0L;
    public int mProtocol = 0;
    /**
     * A new record counts as read and seen (1) with status -1 until set otherwise.
     */
    public int mRead = 1;
    public int mStatus = -1;
    public int mType = 0;
    public int reply_path_present = 0;
    public String mSubject = "";
    public String mBody = "";
    public String mServiceCenter = "";
    public int mLocked = 0;
    public int mErrorCode = 0;
    public int mSeen = 1;


    @Override
    public final String toString() {
        // Fields are joined as name = value pairs, and every pair, the last one included, ends
        // with a comma and a space.
        String str1 = "id = " + this.mId + ", ";
        String str2 = str1 + "thread_id = " + this.mThreadId + ", ";
        String str3 = str2 + "address = " + this.mAddress + ", ";
        String str4 = str3 + "person = " + this.mPerson + ", ";
        String str5 = str4 + "date = " + this.mDate + ", ";
        String str6 = str5 + "protocol = " + this.mProtocol + ", ";
        String str7 = str6 + "read = " + this.mRead + ", ";
        String str8 = str7 + "status = " + this.mStatus + ", ";
        String str9 = str8 + "type = " + this.mType + ", ";
        String str10 = str9 + "reply_path_present = " + this.reply_path_present + ", ";
        String str11 = str10 + "subject = " + this.mSubject + ", ";
        String str12 = str11 + "body = " + this.mBody + ", ";
        String str13 = str12 + "server_center = " + this.mServiceCenter + ", ";
        String str14 = str13 + "locked = " + this.mLocked + ", ";
        String str15 = str14 + "error_code = " + this.mErrorCode + ", ";
        String str16 = str15 + "seen = " + this.mSeen + ", ";
        return str16;
    }
}
