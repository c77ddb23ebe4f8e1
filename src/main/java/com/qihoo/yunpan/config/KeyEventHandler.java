package com.qihoo.yunpan.config;

/** Marks the older screens and fragments that take part in the app's key handling. */
public interface KeyEventHandler {
}
