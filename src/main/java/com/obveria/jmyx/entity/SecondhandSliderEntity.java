/*
 * Holds an id, a name and a pic as plain Strings behind getters and setters; each is null until
 * set, and none is validated.
 */
package com.obveria.jmyx.entity;

public class SecondhandSliderEntity {
    private String id;
    private String name;
    private String pic;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
