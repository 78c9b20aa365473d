/*
 * Stand-in for JShare's QZone platform (see JShareInterface): its name.
 */
package cn.jiguang.share.qqmodel;

public class QZone {
    public static final String Name = "QZone";
}
