/*
 * A single-method callback that receives the chosen entry's index.
 */
package com.mivorio.dev518376.app501057;

/**
 * Told which entry of an index was selected.
 */
public interface IndexCallback {

	void onIndexSelected(int index);
}
