package com.qihoo.yunpan.core.beans;

/**
 * The answer of a reward task (Task.commonTask): its errno and errmsg, and on success the space
 * and experience it gave.
 */
public class TaskResult {
    public final String code;
    public final String message;
    public long rewardSize;
    public long rewardExp;

    public TaskResult(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
