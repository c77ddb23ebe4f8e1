/*
 * Host categories that HostSelector assigns when parsing its list.
 */
package com.qihoo.yunpan.core.api;

public enum HostType {
    TYPE_HOST, TYPE_DIRECT, TYPE_PROXY, TYPE_BACKUP
}
