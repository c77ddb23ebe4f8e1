package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.manager.util.MessageDispatcher;

/**
 * The uploads to the cloud drive and the screens that follow them.
 */
public class UploadManager extends MessageDispatcher {
}
