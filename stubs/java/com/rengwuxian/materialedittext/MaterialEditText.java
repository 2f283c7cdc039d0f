/*
 * Stand-in for com.rengwuxian.materialedittext.MaterialEditText (materialedittext library 2.1.4).
 * The served AAR is built on the pre-AndroidX support library, which cannot be loaded next to
 * AndroidX here, so this class provides the members the app calls on top of AppCompatEditText.
 */
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText whose error text is drawn in the colour set with setErrorColor. The error itself is
 * the platform's setError, so getError() returns the message the app set.
 */
public class MaterialEditText extends AppCompatEditText {

    private int errorColor;
    private boolean hasErrorColor;

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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
        super.setError(hasErrorColor ? colored(error, errorColor) : error, icon);
    }

    /**
     * Returns the message spanned with the colour, or null for a null message. Also used by
     * MaterialAutoCompleteTextView.
     */
    static CharSequence colored(CharSequence error, int color) {
        if (error == null) {
            return null;
        }
        SpannableString text = new SpannableString(error);
        text.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
