/*
 * Holds one feed item: author fields, content, an int count, a type, an array of strings and a
 * base URL. The class is Serializable, and every field is a String, a String array or an int, so
 * the whole object can be serialized.
 */
package com.obveria.jmyx.entity;

import java.io.Serializable;

public class FeedEntity implements Serializable {
    private String xid;
    private String zh_nickname;
    private String userpic;
    private String timet;
    private String zh_content;
    /**
     * mun is the only int field, so it reads 0 instead of null when it was never set.
     */
    private int mun;
    private String newtype;
    /**
     * The setter keeps the array it is given, not a copy, so later changes to that array also show
     * through this object.
     */
    private String[] son;
    /**
     * Kept apart from son; nothing in this class joins base_url onto the entries of son.
     */
    private String base_url;

    public String getXid() {
        return xid;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

    public String getZh_nickname() {
        return zh_nickname;
    }

    public void setZh_nickname(String zh_nickname) {
        this.zh_nickname = zh_nickname;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getTimet() {
        return timet;
    }

    public void setTimet(String timet) {
        this.timet = timet;
    }

    public String getZh_content() {
        return zh_content;
    }

    public void setZh_content(String zh_content) {
        this.zh_content = zh_content;
    }

    public int getMun() {
        return mun;
    }

    public void setMun(int mun) {
        this.mun = mun;
    }

    public String getNewtype() {
        return newtype;
    }

    public void setNewtype(String newtype) {
        this.newtype = newtype;
    }

    public String[] getSon() {
        return son;
    }

    public void setSon(String[] son) {
        this.son = son;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }
}
