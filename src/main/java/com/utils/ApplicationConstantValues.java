/*
 * Holds global mutable state shared through static fields: a file path, a final bitmap and the
 * filter list. FILTERS names every filter, filtersList maps indices to filters, and effects_names
 * holds a display name for each filled index.
 */
package com.utils;

import android.graphics.Bitmap;

public class ApplicationConstantValues {
	/**
	 * Static and writable by any code, so the value lasts only as long as the process that set it.
	 */
	public static String finalpath;
	public static enum FILTERS
	{
	Original,
	Sepia,
	Saturate,
	Contrast,
	Sharpen,
	Blur,
	Gama,
	Posterize,
	Invert,
	Alpha,
	Brighten,
	BoostRed,
	Adjust,
	Slumber,
	Perpeta,
	Greenish,
	Expose,EarlyBird,
	Lomo ,
	Bluegreen , 
	Sepia2, 
	Pop1 , 
	Pop2 , 
	RedScale , 
	Anna1 , 
	Anna2 , 
	EarlyBird2, 
	Gray ,
	Toster,
	DXeffect1 ,
	DXeffect2 ,
	DXeffect3 ,
	DXeffect4 ,
	DXeffect5 ,
	DXeffect6 ,
	DXeffect7 ,
	DXeffect8 ,
	DXeffect9 ,
	DXeffect10 ,
	DXeffect11 ,
	DXeffect12 ,
	DXeffect13 ,
	DXeffect14 ,
	DXeffect15 ,
	DXeffect16 ,
	DXeffect17 ,
	DXeffect18 ,
	DXeffect19 ,
	DXeffect20 ,
	DXeffect21 ,
	DXeffect22 ,
	DXeffect23 ,
	DXeffect24 ,
	DXeffect25 ,
	DXeffect26 ,
	DXeffect27 ,
	DXeffect28 ,
	DXeffect29 ,
	DXeffect30 ,
	DXeffect31 ,
	DXeffect32 ,
	DXeffect33 ,
	DXeffect34 ,
	DXeffect35 ,
	DXeffect36 ,
	DXeffect37 ,
	DXeffect38 ,
	DXeffect39 
	
	
	};
	// Only the first 16 slots are filled; the remaining slots stay null
	public static final FILTERS[] filtersList = new FILTERS[68];
	/**
	 * Runs once when the class is loaded, before any read of filtersList.
	 */
	static
	{
        filtersList[0] = FILTERS.Original;
        filtersList[1] = FILTERS.Sepia;
        filtersList[2] = FILTERS.Saturate;
        filtersList[3] = FILTERS.Contrast;
        filtersList[4] = FILTERS.Sharpen;
        filtersList[5] = FILTERS.Blur;
        filtersList[6] = FILTERS.Gama;
        
        filtersList[7] = FILTERS.Posterize;
        filtersList[8] = FILTERS.Invert;
        filtersList[9] = FILTERS.Alpha;
        filtersList[10] = FILTERS.Brighten;
        filtersList[11] = FILTERS.BoostRed;
        filtersList[12] = FILTERS.Adjust;
       
        filtersList[13] = FILTERS.Slumber;
        filtersList[14] = FILTERS.Perpeta;
        filtersList[15] = FILTERS.Greenish;
	}
	/**
	 * Kept in step with filtersList: the name at index i matches filtersList[i] for i from 0 to
	 * 15. Both must change together.
	 */
	public static String[] effects_names={"Original" , "Sepia" , "Saturate" , "Contrast" ,"Sharpen",  "Blur" ,"Gama","Posterize","Invert" ,"Alpha","Brighten","BoostRed",
		    "Adjust" ,
		    
		    "Slumber" , 
		    "Perpeta" , 
		    "Greenish" 
		  };

/**
 * Global bitmap slot; it is null until some code assigns it.
 */
public static Bitmap finalbitmap;

}
