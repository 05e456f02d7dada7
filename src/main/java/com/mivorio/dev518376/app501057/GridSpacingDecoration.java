/*
 * Adds the same inset on all four sides of every grid item. Neighbouring cells end up twice the
 * spacing apart, and edge cells sit one spacing from the border.
 */
package com.mivorio.dev518376.app501057;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the same spacing around each cell of a grid.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;

	public GridSpacingDecoration(Context context, float dp) {
		// Converted once from dp to pixels and truncated. For example, 3 dp at density 1.5 gives 4
		// px.
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
