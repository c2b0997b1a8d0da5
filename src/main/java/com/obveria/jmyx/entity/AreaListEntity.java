/*
 * Holds one area node with an id, a name and child nodes of the same type, so areas form a tree;
 * the class is Serializable.
 */
package com.obveria.jmyx.entity;

import java.io.Serializable;
import java.util.List;

public class AreaListEntity implements Serializable {
    private String id;
    private String name;
    /**
     * Reads null until set; the setter keeps the list it is given, not a copy.
     */
    private List<AreaListEntity> son;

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

    public List<AreaListEntity> getSon() {
        return son;
    }

    public void setSon(List<AreaListEntity> son) {
        this.son = son;
    }
}
