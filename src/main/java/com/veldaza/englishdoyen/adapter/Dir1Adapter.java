/*
 * Adapter for Dir1 items that only passes its context on to ArrayWapperAdapter.
 */
package com.veldaza.englishdoyen.adapter;

import android.content.Context;

import com.veldaza.englishdoyen.api.xmlparser.Dir1;

public class Dir1Adapter extends ArrayWapperAdapter<Dir1> {
	
	public Dir1Adapter(Context context){
		super(context);		
		
	}
}
