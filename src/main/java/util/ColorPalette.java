package util;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's colour swatches, shared by the text colours, the colour effect and the colour dialog.
 */
public class ColorPalette {
    private static final int[] COLORS = {
            0xFFFFFFFF, 0xFF000000, 0xFF9E9E9E, 0xFF607D8B, 0xFF795548,
            0xFFF44336, 0xFFE91E63, 0xFFFF4081, 0xFF9C27B0, 0xFF673AB7,
            0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688,
            0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107,
            0xFFFF9800, 0xFFFF5722, 0xFFB71C1C, 0xFF880E4F, 0xFF4A148C,
            0xFF0D47A1, 0xFF004D40, 0xFF1B5E20, 0xFFF57F17, 0xFFBF360C
    };

    /**
     * Returns a new list on every call, so a caller may change its copy freely.
     */
    public static List<Integer> getColors() {
        List<Integer> colors = new ArrayList<>();
        for (int color : COLORS) {
            colors.add(color);
        }
        return colors;
    }
}
