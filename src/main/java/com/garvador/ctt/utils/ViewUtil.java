/*
 * Finds views among a parent's direct children or a ListView's visible rows.
 */
package com.garvador.ctt.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class ViewUtil {
	public static boolean contains(ViewGroup parent, View child){
		for(int i = 0;i < parent.getChildCount();i ++ ){
			View tmp = parent.getChildAt(i);
			if(tmp.equals(child)){
				return true;
			}
		}
		return false;
	}
	
	public static int getViewPosition(View v, ListView lv){
		int position = -1;
		for(int i = 0;i < lv.getCount();i++){
			View tmpView = lv.getChildAt(i);
			if(tmpView != null && tmpView.equals(v)){
				position = i;
			}
		}
		// Adding the first visible position turns a child index into an adapter position: child 2
		// with row 10 on top gives 12.
		return position == -1 ? -1 : lv.getFirstVisiblePosition() + position; 
	}
}
