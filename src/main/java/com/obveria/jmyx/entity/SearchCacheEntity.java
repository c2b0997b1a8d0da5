/*
 * Serializable holder of one String list; getText returns the stored list itself, so edits through
 * it change this object.
 */
package com.obveria.jmyx.entity;

import java.io.Serializable;
import java.util.List;

public class SearchCacheEntity implements Serializable {
    private List<String> text;

    public List<String> getText() {
        return text;
    }

    public void setText(List<String> text) {
        this.text = text;
    }
}
