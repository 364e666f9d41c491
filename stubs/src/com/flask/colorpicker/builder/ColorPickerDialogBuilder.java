// Stand-in for the flask colorpicker library, written for this project.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int initialColor;
    private int density;
    private ColorPickerView.WHEEL_TYPE wheelType;
    private OnColorSelectedListener onColorSelected;
    private int positiveText;
    private ColorPickerClickListener positive;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(int title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int colour) {
        initialColor = colour;
        return this;
    }

    /**
     * The wheel type is stored but never read, so both types give the same row of swatches, while
     * in the library it picks the wheel renderer.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        wheelType = type;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelected = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int text, ColorPickerClickListener listener) {
        positiveText = text;
        positive = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        final ColorPickerView view = new ColorPickerView(context, density, initialColor);
        view.setOnColorSelectedListener(onColorSelected);
        builder.setView(view);
        builder.setPositiveButton(positiveText, (d, which) -> {
            int colour = view.getSelectedColor();
            positive.onClick(d, colour, new Integer[] {colour});
        });
        return builder.create();
    }
}
