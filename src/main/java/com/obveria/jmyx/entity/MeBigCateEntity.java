/*
 * Carries a name and a pic as plain Strings; each is null until its setter runs.
 */
package com.obveria.jmyx.entity;

public class MeBigCateEntity {
    private String name;
    private String pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
