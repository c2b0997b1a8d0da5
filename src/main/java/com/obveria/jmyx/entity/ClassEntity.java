/*
 * Holds one category node with an id, a name and child categories of the same type, so categories
 * form a tree; unlike AreaListEntity it is not Serializable.
 */
package com.obveria.jmyx.entity;

import java.util.List;

public class ClassEntity {
    private String id;
    private String name;
    /**
     * Reads null until set and is stored by reference.
     */
    private List<ClassEntity> son;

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

    public List<ClassEntity> getSon() {
        return son;
    }

    public void setSon(List<ClassEntity> son) {
        this.son = son;
    }
}
