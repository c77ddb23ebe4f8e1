package com.qihoo.yunpan.core.beans;

/**
 * An e-mail address from the phone book, with its contact's name.
 */
public class UserContactInfo {
    public int id;
    public String displayName;
    public String email;
}
