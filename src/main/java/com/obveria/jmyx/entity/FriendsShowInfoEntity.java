/*
 * Holds six string fields for one item, with getters and setters and no logic.
 */
package com.obveria.jmyx.entity;

public class FriendsShowInfoEntity {
    private String xid;
    /**
     * a and b keep these names, and their accessors are getA, setA, getB and setB.
     */
    private String a;
    private String b;
    private String time;
    private String zh_content;
    /**
     * zh_pic holds one string, unlike the son array in FeedEntity.
     */
    private String zh_pic;

    public String getXid() {
        return xid;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getZh_content() {
        return zh_content;
    }

    public void setZh_content(String zh_content) {
        this.zh_content = zh_content;
    }

    public String getZh_pic() {
        return zh_pic;
    }

    public void setZh_pic(String zh_pic) {
        this.zh_pic = zh_pic;
    }
}
