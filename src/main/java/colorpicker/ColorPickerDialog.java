/*
 * Builds a grid of round swatches from the palette list, six to a row. The constructor lays them
 * out, and showSelection gives every swatch its background, with a thick dark ring for the colour
 * equal to selectedColor and a thin light ring for the rest. A tap runs pick, which records the
 * colour, redraws the rings, tells the listener and dismisses the dialog. selectedColor lives in
 * this instance, so the ring only shows the last pick when the same dialog object is shown again.
 */
package colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import util.ColorPalette;

/**
 * A dialog showing the ColorPalette swatches in rows. A tap reports that colour to the listener
 * and closes the dialog; the picked colour is ringed the next time it opens.
 */
public class ColorPickerDialog extends Dialog {
    private static final int COLUMNS = 6;

    public interface OnColorSelectedListener {
        void onColorPicked(Integer color);
    }

    private final OnColorSelectedListener listener;
    private final List<Integer> colors = ColorPalette.getColors();
    /**
     * Holds one view per palette entry at the same index as colors, so showSelection can pair each
     * swatch with its colour.
     */
    private final View[] swatches = new View[colors.size()];
    private int selectedColor;

    /**
     * @param selectedColorRes colour resource of the swatch shown as chosen at first
     */
    public ColorPickerDialog(Context context, int selectedColorRes, OnColorSelectedListener listener) {
        super(context);
        this.listener = listener;
        // Stores a resolved ARGB value, not the resource id, because showSelection compares it
        // with palette values.
        this.selectedColor = context.getColor(selectedColorRes);

        int size = dp(40);
        int margin = dp(4);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        LinearLayout row = null;
        for (int i = 0; i < colors.size(); i++) {
            // A new row starts at index 0, 6, 12 and so on, so row is never null when a swatch is
            // added; with 14 colours the rows hold 6, 6 and 2.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                grid.addView(row);
            }
            int color = colors.get(i);
            View swatch = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            // Captures color per loop pass, so each swatch reports its own value.
            swatch.setOnClickListener(v -> pick(color));
            swatches[i] = swatch;
            row.addView(swatch);
        }
        showSelection();
        setContentView(grid);
    }

    private void pick(int color) {
        selectedColor = color;
        showSelection();
        // The listener hears the colour before the dialog is dismissed.
        listener.onColorPicked(color);
        dismiss();
    }

    private void showSelection() {
        for (int i = 0; i < swatches.length; i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(colors.get(i));
            // The Integer from the list is unboxed against the int selectedColor, so this compares
            // values, not objects.
            if (colors.get(i) == selectedColor) {
                circle.setStroke(dp(3), Color.DKGRAY);
            } else {
                circle.setStroke(dp(1), Color.LTGRAY);
            }
            swatches[i].setBackground(circle);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels for the screen density and truncates the result: at density 2.0,
        // dp(40) gives 80.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
