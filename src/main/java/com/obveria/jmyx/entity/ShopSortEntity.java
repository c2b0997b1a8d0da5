/*
 * Pairs an id and a name set only by the constructor; having no setters, an instance keeps both as
 * given.
 */
package com.obveria.jmyx.entity;

public class ShopSortEntity {
    private String id;
    private String name;

    public ShopSortEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
