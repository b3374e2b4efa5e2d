package com.fenvalix.sgc.ui.customwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Swipe to Delete event handler
 */
public class SwipeDeleteTouchListener implements View.OnTouchListener {
	private final int MAX_ALPHA = 255;
	private final int ANIMATION_DURATION = 800;
	/**
	 * Touch slop in dp. It is converted to pixels in initDimensions.
	 */
	private final int SLOP_DP = 50;

	private int touchSlop;
	private double downX,downY;
	private boolean isSwiping;

	private int viewWidth ;
	// Fixed properties
	FrameLayout itemView;
	View backView;
	private ListView listView;
	private Context context;
	private int contentId;
	private int backId;
	private int defaultBackgroundRes;
	private int emptyBackgroundRes;
	private int swipedBackgroundRes;
	SwipeListener listener;
	private Drawable defaultSelector;
	private boolean hasMoved;

	// Tansient properties
	private double swipeX;
	private int offsetX;                // View X軸移動範圍
	private double alpha;

	// Animation listeners
	private Animation.AnimationListener resetListener = new SwipeResetListener(this);
	private Animation.AnimationListener dismissListener = new SwipeDismissListener(this);
	int pendingPosition;

	public SwipeDeleteTouchListener(Context context, ListView listView) {
		this.context = context;
		this.listView = listView;
		this.defaultSelector = listView.getSelector();

		initDimensions();
	}

	/**
	 * 移動該Item
	 * @param size 移動大小
	 * @return 是否需要將其重置
	 */
	private boolean moveItem(double size) {

		if(itemView == null)
			return false;

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemView.getLayoutParams();
		// Capped at viewWidth to the right only. Left swipes are not capped.
		swipeX = Math.min(params.leftMargin+size, viewWidth);
		// Fades with distance. Example: viewWidth 1000 and swipeX 250 give 255 - 0.25 * 255 =
		// 191.25, cast to 191.
		alpha = MAX_ALPHA - (Math.abs(swipeX)  / viewWidth)*MAX_ALPHA;
		offsetX = (int) (swipeX + 0.5);

		// Move the whole itemcontent
		params.leftMargin =  offsetX;
		params.width = viewWidth;

		itemView.setLayoutParams(params);

		// Change the background when the itemcontent is swiped to any direction
		if (params.leftMargin > 0)
		{
			itemView.setBackgroundResource(swipedBackgroundRes);
		}
		else
		{
			itemView.setBackgroundResource(emptyBackgroundRes);
		}

		// Set the alpha of the drawable based on how far the itemcontent has been swiped
		itemView.getBackground().setAlpha((int) alpha);
		backView.setVisibility(View.VISIBLE);

		return true;
	}


	// ==================================================================================
	// Swipe properties initialization
	// ==================================================================================


	@SuppressWarnings("deprecation")
	private void initDimensions() {
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();
		// The whole screen width, not the list's width, sets the swipe range and dismiss
		// threshold.
		viewWidth = display.getWidth(); // 讀取螢幕寬度

		// Touch slop scaled by screen density
		final float density = context.getResources().getDisplayMetrics().density;
		// Example: at density 2.0 the slop is 100 px.
		touchSlop = (int) (SLOP_DP * density);
	}


	// ==================================================================================
	// Swipe animations
	// ==================================================================================
	/**
	 * Animates the item out if it moved past 30% of the width, otherwise back.
	 */
	private void finishSwipe()
	{
		// Example: with a 1080 px screen, a swipe beyond 324 px dismisses the item.
		if (Math.abs(swipeX) > viewWidth * 0.3)
		{
			animateOut();
		}
		else
		{
			animateBack();
		}
	}

	private void resetLayoutWidth() {
		if(itemView != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemView.getLayoutParams();
			params.width = viewWidth;
			itemView.setLayoutParams(params);
		}

	}

	private void animateBack()
	{
		if(itemView == null)
			return ;

		// Slides from the current margin back to margin 0. resetListener then clears the item's
		// state and the selection.
		TranslateAnimation translateAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
				-offsetX,Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);    // 設定動畫由哪裡移動到哪裡
		AlphaAnimation alphaAnim = new AlphaAnimation((float)alpha,1.0f);
		AnimationSet moveAnimSet = new AnimationSet(true);
		moveAnimSet.addAnimation(translateAnim);
		moveAnimSet.addAnimation(alphaAnim);
		moveAnimSet.setDuration(ANIMATION_DURATION);
		moveAnimSet.setAnimationListener(resetListener);

		resetLayoutWidth();
		itemView.startAnimation(moveAnimSet);
	}

	private void animateOut()
	{
		if(itemView == null)
			return;

		// Compute the counterpart X offset
		int dir = offsetX < 0 ? -1 : 1;

		// Create the animation to animate the item off-screen
		TranslateAnimation translateAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
				dir*viewWidth,Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);    // 設定動畫由哪裡移動到哪裡
		AlphaAnimation alphaAnim = new AlphaAnimation((float)alpha,0);

		AnimationSet moveAnimSet = new AnimationSet(true);
		moveAnimSet.addAnimation(translateAnim);
		moveAnimSet.addAnimation(alphaAnim);
		moveAnimSet.setDuration(ANIMATION_DURATION);
		moveAnimSet.setAnimationListener(dismissListener);
		resetLayoutWidth();
		itemView.startAnimation(moveAnimSet);

	}


	/**
	 * 清除所有選項
	 */
	public void clearSelection()
	{
		if(itemView != null) {
			itemView.setPressed(false);
			itemView.setBackgroundDrawable(null);

			listView.clearFocus();
			// Restores the selector captured in the constructor.
			listView.setSelector(defaultSelector);
		}
	}


	// ==================================================================================
	// Listener setters
	// ==================================================================================

	public void setViewIds(int contentId, int backId) {
		this.contentId = contentId;
		this.backId = backId;
	}

	public void setBackgroundIds(int defaultBackgroundRes,
			int emptyBackgroundRes, int swipedBackgroundRes) {
		this.defaultBackgroundRes = defaultBackgroundRes;
		this.emptyBackgroundRes = emptyBackgroundRes;
		this.swipedBackgroundRes = swipedBackgroundRes;

	}


	/**
	 * Sets the listener on the event that the item is swiped away.
	 * 
	 * @param listener The listener that is going to receive the event.
	 */
	public void setListener(SwipeListener listener)
	{
		this.listener = listener;
	}


	// ==================================================================================
	// Swipe event handler
	// ==================================================================================

	/**
	 * 判斷手勢事件是否為Touch or Swipe
	 */
	public boolean handleTouch(MotionEvent event)
	{
		boolean consumed = true;

		// onTouch only selects the view, so the owner must forward events here itself.
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (isSwiping == true) {
				finishSwipe();
				// false means a swipe consumed the gesture.
				consumed = false;
				// This will prevent the swiped item viewcontent to be clicked on.
			}

			isSwiping = false;
			hasMoved = false;
			downX = 0;
			downY = 0;

			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture never dismisses: the item slides back.
			if (isSwiping == true) {
				animateBack();
			}

			isSwiping = false;
			hasMoved = false;
			downX = 0;
			downY = 0;

			break;
		case MotionEvent.ACTION_MOVE:
		{
			double dX = event.getX() - downX;
			double dY = event.getY() - downY;

			// Find out if the user is trying to swipe the item to the sides
			if (hasMoved == false && Math.abs(dX) > Math.abs(dY)) {
				isSwiping = true;
			}

			// Check if the user has moved at all. This is used to find out
			// if the user intends to press on the item instead. This is checked
			// by cancelling the selectItem if the position is changed
			if (Math.abs(dX) > touchSlop || Math.abs(dY) > touchSlop) {
				hasMoved = true;
			}

			if (isSwiping)
			{
				boolean result = moveItem(dX);

				// Return false if the item could not be moved
				if (!result)
				{
					isSwiping = false;
				}
				else
				{
					// Rebases downX so the next dX is only the increment moveItem adds to the
					// margin.
					downX = (int)event.getX();

					// This will prevent the itemcontent view to be clicked on.
					consumed =  false;
				}
			}
		}
		break;
		}
		return consumed;
	}

	/**
	 * Selects the item by saving the touched view.
	 */
	public boolean selectItem(View view)
	{
		// resetItemState skips an item that still has an animation attached, so the old animation
		// is cancelled first.
		if(itemView != null) {
			// Clear the previously touched view that have been swiped by the user
			Animation anim = itemView.getAnimation();  // 取得動畫
			if (anim != null)
			{
				anim.cancel();  // 取消播放動畫
				anim.reset();   // 重置動畫
			}

			pendingPosition = ListView.INVALID_POSITION;
			resetItemState();
		}


		// Select the new view to swipe
		if (view != null)
		{
			// This position is what the dismiss listener later reports.
			pendingPosition = listView.getPositionForView(view);
			itemView = (FrameLayout) view.findViewById(contentId);
			backView = view.findViewById(backId);
			return true;
		}
		else
		{
			return false;
		}
	}


	public void resetItemState() {
		// Left alone while animating. The animation listeners clear the animation before calling
		// this.
		if(itemView != null  && itemView.getAnimation() == null) {

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemView.getLayoutParams();
			params.leftMargin = 0;

			// Re-layout with the specified width; -1 is FILL_PARENT
			params.width = FrameLayout.LayoutParams.MATCH_PARENT;

			itemView.setLayoutParams(params);
			itemView.setBackgroundResource(defaultBackgroundRes);
			itemView.setVisibility(View.VISIBLE);

			backView.setVisibility(View.GONE);
		}
	}




	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			selectItem(view);
		}

		// Always returns false so the list still receives the event.
		return false;
	}

}
