package com.qihoo.yunpan.core.beans;

import java.util.ArrayList;

/**
 * One entry of the activity feed (Trends.getTrendsList): who did what to which files, and when
 * (ctime in milliseconds).
 */
public class OperationRecord {
    public String id;
    public String qid;
    public String action;
    public String fileType;
    public int count;
    public long ctime;
    public String target;
    public String terminal;
    public ArrayList<OperationExtra> extras = new ArrayList<OperationExtra>();
}
