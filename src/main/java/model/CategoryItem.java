package model;

import java.util.ArrayList;

/**
 * A category of a list, with the items fetched for it (empty until fetched). A category is the
 * active one while it is neither unselected nor unhighlighted.
 */
public class CategoryItem {
    private final String name;
    private final String url;
    private boolean unselected;
    private boolean unhighlighted;
    private ArrayList<MediaItem> items = new ArrayList<>();

    public CategoryItem(String name, String url, boolean unselected, boolean unhighlighted) {
        this.name = name;
        this.url = url;
        this.unselected = unselected;
        this.unhighlighted = unhighlighted;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<MediaItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<MediaItem> items) {
        this.items = items;
    }

    public boolean isUnselected() {
        return unselected;
    }

    public void setUnselected(boolean unselected) {
        this.unselected = unselected;
    }

    public boolean isUnhighlighted() {
        return unhighlighted;
    }

    public void setUnhighlighted(boolean unhighlighted) {
        this.unhighlighted = unhighlighted;
    }

    @Override
    public String toString() {
        return "CategoryItem{name='" + name + "', url='" + url + "'}";
    }
}
