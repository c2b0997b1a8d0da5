/*
 * Holds an id, a name and an img value, all strings, with plain getters and setters and no checks.
 */
package com.obveria.jmyx.entity;

public class FirstCityCateEntity {
    private String id;
    private String name;
    /**
     * Like the other fields, it reads null until its setter is called.
     */
    private String img;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
