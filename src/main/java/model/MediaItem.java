package model;

/**
 * One image of a list (background, sticker, overlay or frame). The flags are kept as the lists
 * set them: loaded once its image has arrived, unselected while it is not the chosen one, local
 * when it comes from the app itself rather than the server.
 */
public class MediaItem {
    private final String name;
    private final String url;
    private final String path;
    private boolean loaded;
    private boolean unselected;
    private final boolean local;

    public MediaItem(String name, String url, String path, boolean loaded, boolean unselected, boolean local) {
        this.name = name;
        this.url = url;
        this.path = path;
        this.loaded = loaded;
        this.unselected = unselected;
        this.local = local;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isUnselected() {
        return unselected;
    }

    public void setUnselected(boolean unselected) {
        this.unselected = unselected;
    }

    public boolean isLocal() {
        return local;
    }
}
