/*
 * Holds the fields returned by a login as nine strings with getters and setters and no logic.
 * Unlike several other entities in this package, it is not Serializable.
 */
package com.obveria.jmyx.entity;

public class LoginEntity {
    private String id;
    /**
     * Stored and returned exactly as it is given.
     */
    private String session_key;
    private String zh_nickname;
    private String zh_pic;
    private String zh_class;
    /**
     * zh_inargel and zh_money are strings, so they must be parsed before they are used as numbers.
     */
    private String zh_inargel;
    private String zh_money;
    /**
     * member and member_end_time are strings as well, and nothing here compares member_end_time
     * with the current time.
     */
    private String member;
    private String member_end_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSession_key() {
        return session_key;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    public String getZh_nickname() {
        return zh_nickname;
    }

    public void setZh_nickname(String zh_nickname) {
        this.zh_nickname = zh_nickname;
    }

    public String getZh_pic() {
        return zh_pic;
    }

    public void setZh_pic(String zh_pic) {
        this.zh_pic = zh_pic;
    }

    public String getZh_class() {
        return zh_class;
    }

    public void setZh_class(String zh_class) {
        this.zh_class = zh_class;
    }

    public String getZh_inargel() {
        return zh_inargel;
    }

    public void setZh_inargel(String zh_inargel) {
        this.zh_inargel = zh_inargel;
    }

    public String getZh_money() {
        return zh_money;
    }

    public void setZh_money(String zh_money) {
        this.zh_money = zh_money;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getMember_end_time() {
        return member_end_time;
    }

    public void setMember_end_time(String member_end_time) {
        this.member_end_time = member_end_time;
    }
}
