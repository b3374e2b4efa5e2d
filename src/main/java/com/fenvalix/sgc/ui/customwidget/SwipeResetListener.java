/*
 * Ends a slide-back animation for its owning SwipeDeleteTouchListener, restoring the item and
 * dropping the selection.
 */
package com.fenvalix.sgc.ui.customwidget;

import android.view.animation.Animation;
import android.widget.ListView;

class SwipeResetListener implements Animation.AnimationListener
{
    final SwipeDeleteTouchListener owner;
    SwipeResetListener(SwipeDeleteTouchListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Clearing the animation lets resetItemState run, and clearSelection must come before
        // itemView is nulled because it does nothing without an item.
        owner.itemView.setAnimation(null);
        owner.resetItemState();
        owner.clearSelection();

        owner.itemView = null;
        owner.pendingPosition = ListView.INVALID_POSITION;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
