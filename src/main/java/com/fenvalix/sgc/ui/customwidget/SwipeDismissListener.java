/*
 * Ends a swipe-out animation for its owning SwipeDeleteTouchListener, then reports the pending
 * list position to the owner's listener.
 */
package com.fenvalix.sgc.ui.customwidget;

import android.view.View;
import android.view.animation.Animation;

class SwipeDismissListener implements Animation.AnimationListener
{
	final SwipeDeleteTouchListener owner;
	SwipeDismissListener(SwipeDeleteTouchListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// resetItemState does nothing while an animation is attached, so the animation is cleared
		// first; the visibility lines after it then override its reset.
		owner.itemView.setAnimation(null);
		owner.resetItemState();
		owner.itemView.setVisibility(View.GONE);
		owner.backView.setVisibility(View.VISIBLE);

		if (owner.listener != null && owner.itemView != null)
		{
			owner.listener.onItemSwiped(owner.pendingPosition);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation){

	}

	@Override
	public void onAnimationStart(Animation animation){

	}
}
