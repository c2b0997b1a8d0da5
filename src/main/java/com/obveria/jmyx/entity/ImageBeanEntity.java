/*
 * Holds a folder name, an image count and a top image path, with getters and setters and no logic.
 */
package com.obveria.jmyx.entity;

public class ImageBeanEntity {
    private String folderName;
    /**
     * Because it is an int, it reads 0 until set, and nothing here ties it to the files in any
     * real folder.
     */
    private int imageCounts;
    private String topImagePath;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }
}
