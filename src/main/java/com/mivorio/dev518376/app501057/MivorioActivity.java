/*
 * Every screen supplies its layout, analytics names, parent class names and toolbar flags, and
 * onCreate uses them in a fixed order. The order is: theme overrides, super.onCreate, content
 * view, toolbar, then exactly one analytics event. Up goes to the first parent class.
 */
package com.mivorio.dev518376.app501057;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the detail theme overrides, sets up the toolbar as the action bar
 * with Up to the parent screen, and reports the screen to analytics.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Up is offered when the first parent class name names an existing class other than the
	 * activity's own.
	 */
	public static class ReachabilityChecker {

		public boolean isReachable(MivorioActivity activity, String navigationStyle) {
			String[] parentClassNames = activity.getParentClassNamesArray();
			if (parentClassNames == null || parentClassNames.length == 0) return false;
			try {
				// The answer depends only on the first parent name, so a screen that names itself
				// as its parent gets false.
				return Class.forName(parentClassNames[0]) != activity.getClass();
			} catch (ClassNotFoundException e) {
				return false;
			}
		}
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract void setContentView();

	protected int getDetailOverridesResId() {
		// This app has no background image.
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			// This must run before setContentView inflates the views, or they keep the base
			// theme's values.
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		if (isToolbarEnabled()) {
			// The layout must contain R.id.toolbar; getSupportActionBar returns it only after this
			// call.
			setSupportActionBar(findViewById(R.id.toolbar));
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
		Analytics.trackEvent(getActivityTypeForAnalytics(), getActivityTitleForAnalytics());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reachability is checked again here, so a screen whose Up is hidden never navigates on a
		// home click.
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			try {
				Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
				// CLEAR_TOP brings back an existing parent instance instead of stacking a new one,
				// and finish then drops this screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Navigator.startActivity(this, intent);
				finish();
				return true;
			} catch (ClassNotFoundException e) {
				// isParentReachable has checked the class
			}
		}
		return super.onOptionsItemSelected(item);
	}

	protected void setToolbarTitle(int titleResId) {
		getSupportActionBar().setTitle(titleResId);
	}

	/** Hook for screens that load their ads later; nothing to do here. */
	public void onDelayedAdLoad() {
	}
}
