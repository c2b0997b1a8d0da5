/*
 * Wraps a single pic String, null until set and unchecked.
 */
package com.obveria.jmyx.entity;

public class RunErrandsSilEntity {
    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
