/*
 * Response whose data reports people_num as an int and size as a long.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

public class SignInSize extends GeneralInfo {

    public Data data;

    public class Data {
        public int people_num;
        public long size;
    }
}
