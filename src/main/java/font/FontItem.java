package font;

/**
 * A downloaded font in the font list: the file it was saved to and whether it is the chosen one.
 */
public class FontItem {
    private final String name;
    private final String path;
    private final String url;
    private boolean selected;

    public FontItem(String name, String path, String url, boolean selected) {
        this.name = name;
        this.path = path;
        this.url = url;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
