/*
 * Text view that applies a font loaded from the asset path given in the typefaceAsset XML
 * attribute. Loaded typefaces are cached in a static map keyed by asset path, so views naming the
 * same font reuse one Typeface instead of reading the asset again.
 */
package com.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import informative.world.background.eraser.R;

import java.util.HashMap;
import java.util.Map;

public class TypefaceTextView extends TextView {

	/**
	 * Shared by all instances and created by the first constructor that finds it null.
	 */
	private static Map<String, Typeface> mTypefaces;
	
	public TypefaceTextView(Context context) {
        this(context, null);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
        
        if (mTypefaces == null) {
            mTypefaces = new HashMap<String, Typeface>();
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
        if (a != null) {
            String typefaceAssetPath = a.getString(R.styleable.TypefaceTextView_typefaceAsset);

            // Without the attribute the view keeps its default typeface.
            if (typefaceAssetPath != null) {
                Typeface typeface = null;

                if (mTypefaces.containsKey(typefaceAssetPath)) {
                    typeface = mTypefaces.get(typefaceAssetPath);
                }
                else {
                    AssetManager assets = context.getAssets();
                    typeface = Typeface.createFromAsset(assets, typefaceAssetPath);

                    mTypefaces.put(typefaceAssetPath, typeface);
                }

                setTypeface(typeface);
            }
            a.recycle();
        }
        }
        catch(Exception ex)
        {
        	// Any failure, such as a missing asset, is swallowed and the view keeps its default
        	// font.
        	ex.toString();
        }
        
    }

}
