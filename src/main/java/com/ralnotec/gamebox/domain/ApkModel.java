/*
 * A serializable record of the game a download is for, stored as the task's extra1 so the download
 * list can show its name.
 */
package com.ralnotec.gamebox.domain;

import java.io.Serializable;

/**
 * The game a download task is for; kept as the task's extra1.
 */
public class ApkModel implements Serializable {
    public String id;
    public String name;
    public String packagename;
    public String iconUrl;
    public String url;
    public int priority;
}
