/*
 * Carries an error number and message from a server reply; checkNullValues fills in defaults so
 * later code can read both fields without null checks.
 */
package com.qihoo.yunpan.safebox.webimpl;

import android.text.TextUtils;

public class GeneralInfo {

    /**
     * 错误编号：
     */
    public String errno = "";

    /**
     * 错误信息
     */
    public String errmsg = "";
    
    
    /**
     * 获取默认数据
     */
    public static GeneralInfo generateInfo() {
        return new GeneralInfo();
    }

    public void checkNullValues() {
        
        // An empty or null errno becomes "-2", while errmsg is replaced only when it is null.
        if (TextUtils.isEmpty(errno)) {
            errno = "-2";
        }

        if (errmsg == null) {
            errmsg = "";
        }
        
            }

    public String getErrorCode() {
        return errno;
    }

    public String getErrorMsg() {
        return "error msg";
    }

}
