/*
 * Wraps one pic String; allbean's ToponeBean extends it for the topone list.
 */
package com.obveria.jmyx.entity;

public class TopOneEntity {
    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
