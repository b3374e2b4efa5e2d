package com.fenvalix.sgc.ui.customwidget;

/**
 * Receives items that were swiped past the dismiss threshold.
 */
public interface SwipeListener
{
	// Called when the item is swiped away
	void onItemSwiped(int pendingPosition);
}
