/*
 * Stand-in for OkGo's Progress (see OkGo): the state of one download.
 */
package com.lzy.okgo.model;

import java.io.Serializable;

/**
 * Lacks OkGo Progress's speed, folder and fileName fields.
 */
public class Progress implements Serializable {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String filePath;
    public long currentSize;
    public long totalSize;
    public float fraction;
    public int priority;
    public volatile int status = NONE;
    public Serializable extra1;
    public Throwable exception;
}
