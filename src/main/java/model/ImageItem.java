/*
 * Holds one saved image's id, path, name, modification time and selected flag, all fixed at
 * construction; only the path and modification time can be read back.
 */
package model;

/**
 * A saved creation: its file path and last-modified time.
 */
public class ImageItem {
    private final String id;
    private final String path;
    private final String name;
    private final long dateModified;
    /**
     * No method changes or reads this flag after the constructor.
     */
    private boolean selected;

    public ImageItem(String id, String path, String name, long dateModified, boolean selected) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.dateModified = dateModified;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public long getDateModified() {
        return dateModified;
    }
}
