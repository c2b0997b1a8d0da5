/*
 * Holds one item with an id, a name, an int integral, a picture and a url. The class is
 * Serializable, and each of its fields is a String or an int.
 */
package com.obveria.jmyx.entity;

import java.io.Serializable;

public class IntegeralShopEntity implements Serializable {
    private String id;
    private String name;
    /**
     * The only numeric field; it reads 0 until set, and the setter takes any int, negative values
     * included.
     */
    private int integral;
    private String pic;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
