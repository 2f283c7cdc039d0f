/*
 * Stand-in for com.rengwuxian.materialedittext.MaterialMultiAutoCompleteTextView
 * (materialedittext library 2.1.4). The served AAR is built on the pre-AndroidX support library,
 * which cannot be loaded next to AndroidX here. The app calls only the platform's
 * setThreshold/setTokenizer on it, so the stand-in is the AppCompat view with the XML
 * constructors.
 */
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

/** MultiAutoCompleteTextView usable under the library's class name in layouts. */
public class MaterialMultiAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView {

    public MaterialMultiAutoCompleteTextView(Context context) {
        super(context);
    }

    public MaterialMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
