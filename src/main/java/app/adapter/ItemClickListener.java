/*
 * Callback for adapter item taps: position, view, value and a selectable flag.
 */
package app.adapter;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(int position, View view, String value, boolean isSelectable);
}
