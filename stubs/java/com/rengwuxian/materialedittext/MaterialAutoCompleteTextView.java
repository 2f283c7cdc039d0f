/*
 * Stand-in for com.rengwuxian.materialedittext.MaterialAutoCompleteTextView (materialedittext
 * library 2.1.4). The served AAR is built on the pre-AndroidX support library, which cannot be
 * loaded next to AndroidX here, so this class provides the members the app calls on top of
 * AppCompatAutoCompleteTextView.
 */
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * AutoCompleteTextView whose error text is drawn in the colour set with setErrorColor, like
 * MaterialEditText.
 */
public class MaterialAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private int errorColor;
    private boolean hasErrorColor;

    public MaterialAutoCompleteTextView(Context context) {
        super(context);
    }

    public MaterialAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Colour (an ARGB value, not a resource id) for error messages set from now on. */
    public void setErrorColor(int color) {
        errorColor = color;
        hasErrorColor = true;
    }

    /** setError(CharSequence) ends up here too; the message is coloured, null clears it. */
    @Override
    public void setError(CharSequence error, Drawable icon) {
        super.setError(hasErrorColor ? MaterialEditText.colored(error, errorColor) : error, icon);
    }
}
