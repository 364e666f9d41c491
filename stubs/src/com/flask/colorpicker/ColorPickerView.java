// Stand-in for the flask colorpicker library, written for this project.
// A row of density swatches with hues round the wheel; the selected one is fully opaque.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private int selectedColor;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        selectedColor = initialColor;
        int h = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            // Offers only full-saturation, full-brightness hues set 360/density degrees apart
            // (density 4 gives 0, 90, 180 and 270), while the library's wheel also varies
            // saturation across its rings.
            final int colour = Color.HSVToColor(new float[] {i * 360f / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(colour);
            swatch.setTag(colour);
            swatch.setOnClickListener(v -> select(colour));
            addView(swatch, new LayoutParams(0, h, 1f));
        }
        showSelection();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private void select(int colour) {
        selectedColor = colour;
        showSelection();
        if (listener != null) {
            listener.onColorSelected(colour);
        }
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View swatch = getChildAt(i);
            swatch.setAlpha((Integer) swatch.getTag() == selectedColor ? 1f : 0.4f);
        }
    }
}
