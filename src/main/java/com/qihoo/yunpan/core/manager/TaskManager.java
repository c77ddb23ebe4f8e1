package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.manager.util.MessageDispatcher;

/**
 * The queued transfer tasks and the screens that follow them.
 */
public class TaskManager extends MessageDispatcher {
}
