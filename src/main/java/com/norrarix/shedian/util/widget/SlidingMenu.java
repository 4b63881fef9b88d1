/*
 * Hosts a left menu behind a center view and slides the center view by its scroll x, where a
 * negative value uncovers the menu. onInterceptTouchEvent decides whether a horizontal drag
 * belongs to this layout or to an embedded ViewPager and its page head view, storing the answer in
 * mIsBeingDragged for onTouchEvent. During a drag the center view follows the finger within the
 * menu width; on release a Scroller settles it open or closed, and computeScroll applies each
 * step. The center view and activity are used without null checks, so they must be set before
 * touches arrive.
 */
package com.norrarix.shedian.util.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.norrarix.shedian.activity.main.MainActivity;
import com.norrarix.shedian.activity.main.MainNewsType;
import com.norrarix.shedian.activity.user.UserCenterActivity;
import com.norrarix.shedian.util.widget.adapter.HomePageAdapter;
import com.umeng.analytics.MobclickAgent;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SlidingMenu extends RelativeLayout {
    /**
     * Set by onInterceptTouchEvent and read by onTouchEvent; ACTION_DOWN resets it to false, and
     * onTouchEvent clears it after opening the user center screen.
     */
    private   boolean mIsBeingDragged = true;
    /**
     * The intercept path stores raw screen Y so it can be compared with on-screen locations, while
     * onTouchEvent stores view-local Y.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    protected int mMaximumVelocity;

    private Scroller mScroller;
    /**
     * Minimum travel, in pixels, before a move counts as a drag.
     */
    private int mTouchSlop;

    private MainActivity activity;
    private View leftView, centView;
    private ViewPager mViewPage;
    public SlidingMenu(Context context) {
        super(context);
        init(context);

    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 公用的初始化方法
     *
     * @param context
     */
    private void init(Context context) {
        mScroller = new Scroller(getContext());
        // Touch slop and maximum fling velocity come from ViewConfiguration, scaled for the
        // device.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setActivity(MainActivity activity){
        this.activity = activity;
    }

    /**
     * 添加View的方法
     *
     * @param left   在左边显示的menu
     * @param center 在中间显示的内容
     */
    public void addViews(View left, View center) {
        setLeftView(left);
        setCenterView(center);
    }

    /**
     * 设置ViewPager
     *
     */
    public void setViewPage(ViewPager viewPage){
        this.mViewPage = viewPage;

    }
    public void setLeftView(View leftView) {
        this.leftView = leftView;
    }

    public void setCenterView(View view) {
        this.centView = view;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // postInvalidate requests a redraw and can be called from any thread.
        postInvalidate();
    }

    /**
     * Called while drawing; as long as the Scroller runs it moves the center view, not this
     * layout, and invalidates again to get the next frame. Once finished it turns off the drawing
     * cache that onTouchEvent enables during a drag.
     */
    public void computeScroll() {
        if (!mScroller.isFinished()) {
            if (mScroller.computeScrollOffset()) {
                int oldX = centView.getScrollX();
                int oldY = centView.getScrollY();
                int x = mScroller.getCurrX();
                int y = mScroller.getCurrY();
                if (oldX != x || oldY != y) {
                    centView.scrollTo(x, y);
                }
                invalidate(); // force another invalidation to keep the
                // scroller running in the case a small amount of
                // scrolling occurs on consecutive calls to
                // computeScroll().
            } else {
                setChildrenDrawingCacheEnabled(false);
            }
        } else {
            setChildrenDrawingCacheEnabled(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a settle animation runs nothing is intercepted, so children get the events.
        if (!mScroller.isFinished()) {
            return false;
        }
        final int action = ev.getAction();
        final float x = ev.getX();
        // On the screen, as the pager's and the head view's locations below are.
        final float y = ev.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Remember location of down touch for ACTION_MOVE events
                mLastMotionX = x;
                mLastMotionY = y;
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Check if the pointer is outside the slop region
                final float xDiff = x - mLastMotionX;
                final float xDiffMove = Math.abs(xDiff);
                final float yDiff = Math.abs(y - mLastMotionY);
                // Only a move past the slop and more horizontal than vertical can start a drag;
                // with no ViewPager set such a move is always taken.
                if (xDiffMove > mTouchSlop && xDiffMove > yDiff) {
                    // With a pager set, a drag is taken only if the touch began within the pager's
                    // vertical extent; otherwise the flag keeps the false set on ACTION_DOWN.
                    if (mViewPage != null){
                        int[] location = new int[2];
                        mViewPage.getLocationOnScreen(location);
                        //判断是否是在viewpager内滑动
                        if (mLastMotionY < (location[1] + mViewPage.getHeight()) && mLastMotionY > location[1]){
                            // The adapter must be a HomePageAdapter; the current page's model
                            // supplies a head view only when it is a MainNewsType.
                            HomePageAdapter adapter = (HomePageAdapter) mViewPage.getAdapter();
                            Object object =  adapter.getViewModels().get(mViewPage.getCurrentItem());
                            View headView = null;
                            if (object instanceof MainNewsType){
                                MainNewsType mainNewsType = (MainNewsType) object;
                                headView = mainNewsType.getHeadview();
                            }
                            int[] head = new int[2];
                            if (headView != null){
                                headView.getLocationOnScreen(head);
                                // A drag starting on the head view is left to it; below the head
                                // view the layout takes only a rightward drag on the first page.
                                if (mLastMotionY < (head[1] + headView.getHeight()) && mLastMotionY > head[1]){
                                    mIsBeingDragged = false;
                                }else {
                                    if ((xDiff < 0) || mViewPage.getCurrentItem() != 0){
                                        mIsBeingDragged = false;
                                    }else {
                                        mIsBeingDragged = true;
                                    }
                                }
                            }else {
                                // Without a head view the pager keeps any drag it can still page
                                // through, such as rightward on page 2 or leftward before the last
                                // page; the layout takes a rightward drag on the first page or a
                                // leftward drag on the last.
                                if (xDiff > 0 && mViewPage.getCurrentItem() > 0){
                                    mIsBeingDragged = false;
                                }else if (xDiff < 0 && mViewPage.getCurrentItem() < (mViewPage.getAdapter().getCount() - 1)){
                                    mIsBeingDragged = false;
                                }else {
                                    // Scroll if the user moved far enough along the X axis
                                    mIsBeingDragged = true;
                                    mLastMotionX = x;
                                }
                            }
                        }
                    }else {
                        // Scroll if the user moved far enough along the X axis
                        mIsBeingDragged = true;
                        mLastMotionX = x;
                    }
                } else {
                    // The user has not moved enough
                    mIsBeingDragged = false;
                }
                break;
        }
        return mIsBeingDragged;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch is tracked only when no settle animation runs; otherwise false is
                // returned and the gesture is not taken.
                if (mScroller.isFinished()) {
                    mLastMotionX = x;
                    mLastMotionY = y;
                } else {
                    return result;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    setChildrenDrawingCacheEnabled(true);
                    // Scroll to follow the motion event
                    final float deltaX = mLastMotionX - x;
                    mLastMotionX = x;
                    final float oldScrollX = centView.getScrollX();
                    float scrollX = oldScrollX + deltaX;
                    // 滑动View
                    if (deltaX < 0 && oldScrollX < 0) {
                        final float rightBound = -getLeftWidth();
                        if (scrollX > 0){
                            scrollX = 0;
                        }else if (scrollX < rightBound) {
                            scrollX = rightBound;
                        }
                    } else if (deltaX > 0 && oldScrollX == 0) {
                        activity.JumpToActivity(UserCenterActivity.class);
                        // The rest of this swipe opens nothing more.
                        mIsBeingDragged = false;
                        break;
                    }
                    // The center view never scrolls to the right of its rest position.
                    if (scrollX > 0){
                        scrollX = 0;
                    }
                    // Zero means the menu is closed, so setYingyinVisibility is called with GONE.
                    if (scrollX == 0){
                        activity.setYingyinVisibility(View.GONE);
                    }

                    centView.scrollTo((int)scrollX, getScrollY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    final int oldScrollX = centView.getScrollX();
                    int dx = 0;
                    // The settle is a delta, not a target: with a 300 px menu, scroll x -200 is
                    // past half (-150), so dx is -300 - (-200) = -100 and the menu opens fully; at
                    // -100, dx is 100 and it closes. Scroll x of zero or more gives dx 0.
                    if (oldScrollX < 0){
                        //当左界面滑动的距离大于左边menu宽度的一半时，中间的view自动滑动到右边剩余的位置
                        if (oldScrollX < -getLeftWidth() / 2) {
                            dx = -getLeftWidth() - oldScrollX;
                            activity.setYingyinVisibility(View.VISIBLE);
                        } else if (oldScrollX >= -getLeftWidth() / 2) {
                            //当滑动的举例未过半，则中间的view自动回滚到屏幕
                            dx = -oldScrollX;
                            activity.setYingyinVisibility(View.GONE);
                        }
                    }
                    smoothScrollTo(dx);
                    setChildrenDrawingCacheEnabled(false);
                }
                break;
        }
        // Every event is consumed, so the rest of the gesture keeps coming here.
        return true;
    }


    /**
     * 显示左边的结构
     */
    public void showLeftView() {
        // Toggles: from closed it records an analytics event with MobclickAgent and opens by the
        // menu width, and from any open offset it scrolls back to zero.
        final int menuWidth = leftView.getWidth();
        int oldScrollX = centView.getScrollX();
        if (oldScrollX == 0) {
            MobclickAgent.onEvent(getContext(), "left_category");
            smoothScrollTo(-menuWidth);
        } else {
            smoothScrollTo(-oldScrollX);
        }
    }

    /**
     * 显示中间的内容
     */
    public void showContent() {
        // Closes the menu from any open offset; does nothing when already closed.
        final int oldScrollX = centView.getScrollX();
        if (oldScrollX != 0) {
            smoothScrollTo(-oldScrollX);
        }
    }

    private int getLeftWidth() {
        // With no left view, both the drag bound and the half-way threshold become zero.
        return leftView == null ? 0 : leftView.getWidth();
    }

    /**
     * dx is a distance, not a target; the Scroller animates from the center view's current scroll
     * x over 500 ms, and invalidate starts the computeScroll frames that apply it.
     */
    void smoothScrollTo(int dx) {
        int sx = centView.getScrollX();
        mScroller.startScroll(sx, getScrollY(), dx, getScrollY(), 500);
        invalidate();
    }


}
