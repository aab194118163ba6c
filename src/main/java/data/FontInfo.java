package data;

/**
 * One entry of a list served by the content server: a name and the URL it points to.
 */
public class FontInfo {
    private final String name;
    private final String url;

    public FontInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
