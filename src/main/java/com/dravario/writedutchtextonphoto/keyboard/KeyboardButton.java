package com.dravario.writedutchtextonphoto.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A key of the in-app keyboard, sized in code to fit the screen width.
 */
public class KeyboardButton extends Button {

    public KeyboardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the key's width in pixels and its height in dp.
     */
    public void setKeySize(int widthPx, int heightDp) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = widthPx;
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                getResources().getDisplayMetrics());
        setLayoutParams(params);
    }
}
