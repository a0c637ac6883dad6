package com.zensalio.voicerecorder2.Views;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * This is an extended TextView class which will allow us to load custom fonts (aka typeface) to our
 * views.
 */
public class TypefacedTextView extends TextView {

    /**
     * All three constructors call setup, so the font applies however the view is inflated or
     * created.
     */
    public TypefacedTextView(Context context) {
        super(context);
        //call the setup method to load our custom font file
        setup(context);
    }

    public TypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //call the setup method to load our custom font file
        setup(context);
    }

    public TypefacedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //call the setup method to load our custom font file
        setup(context);
    }

    private void setup(Context context) {
        // Skipped in the layout editor preview, which then shows the default typeface.
        if (!isInEditMode()) {

            // The font is loaded again for every instance, and createFromAsset throws if the file
            // is missing from assets.
            AssetManager mgr = context.getAssets();
            //load the font into the variable
            Typeface font = Typeface.createFromAsset(mgr, "Roboto-Regular.ttf");
            //set typeface for text view
            setTypeface(font);
        }

    }
}
