/*
 * A ViewPager with only a constructor and one package-visible field that other classes in the
 * package read and write.
 */
package com.mivorio.dev518376.app501057;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {

	// The view being acted on in the current page; cleared on each page change
	View activeView;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
