/*
 * Extends ViewPager so that on the first or last page a drag past the edge moves the whole pager
 * by laying it out again, instead of paging. The first such move saves the pager's original bounds
 * in mRect. Further moves shift the layout and report the displacement to an
 * OnRangeChangeListener, and lifting or cancelling the touch animates back to the saved bounds and
 * notifies an onRecoveryListener. The view relies on its own currentItem and pagerCount, set
 * through setCurrentIndex and setpagerCount, rather than the pager's current item, so callers must
 * keep them in step with page changes.
 */
package com.mm.android.lcxw.message;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public class DampViewPager extends ViewPager{

    public interface OnRangeChangeListener{
        void onRangeChanged(int rangeX);
    }
    
    public interface onRecoveryListener{
        void onRecovery(int fromXDelta, int toXDelta, int durationMillis, Interpolator interpolator);
    }
    private OnRangeChangeListener mChangedListener;
    private onRecoveryListener mRecoveryListener;
    /**
     * Original bounds captured at the start of an edge drag; empty means no edge drag is in
     * progress.
     */
    private Rect mRect = new Rect();
    
    private int mLeftLimit;
    private int mRightLimit;
    /**
     * Defaults to three pages and page 0 until a caller sets them.
     */
    private int pagerCount = 3;
    private int currentItem = 0;
    
    /**
     * True while an edge drag is being handled; while it is set, move events are consumed without
     * reaching ViewPager.
     */
    private boolean handleCustom = false;
    private float preX = 0.0f;
    private boolean isScrollable = true;
    /**
     * SCROLL_WIDTH is the distance in pixels from the down point needed to start an edge drag,
     * OFFSET_PIX is the smaller distance needed to keep moving once one is active, and RATIO
     * scales the finger offset into the layout shift.
     */
    private static final float SCROLL_WIDTH = 30;
    private static final float RATIO = 1.0f;
    private static final float OFFSET_PIX = 10;
    
    public DampViewPager(Context context) {
        super(context);
        getLimitedRange(context);
    }

    public DampViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        getLimitedRange(context);
    }
    
    private void getLimitedRange(Context context){
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);     
        // Limits are plus and minus 3/5 of the display width, for example 648 and -648 on a
        // display 1080 pixels wide; they are compared against the view's left edge.
        mLeftLimit = wm.getDefaultDisplay().getWidth() * 3/5;
        mRightLimit = - mLeftLimit;
    }
    
    public void setLeftLimit(int limit){
        mLeftLimit = limit;
    }
    
    public void setRightLimit(int limit){
        mRightLimit = limit;
    }
    
    public int getLeftLimit(){
        return mLeftLimit;
    }
    
    public int getRightLimit(){
        return mRightLimit;
    }
    
    public void setpagerCount(int pagerCount){
    	this.pagerCount = pagerCount;
    }
    
    public void setCurrentIndex(int index){
		this.currentItem = index;
	}
    /**设置监听器**/
    public void setOnRangeChangedlistener(OnRangeChangeListener l){
        mChangedListener = l;
    }
    
    public void setOnRecoveryListener(onRecoveryListener l){
        mRecoveryListener = l;
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down position is kept, so every move offset is measured from where the touch
        // started.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){     
            preX = ev.getX();          
        }


        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean retValue = true;
        // When scrolling is off every event is consumed and nothing reaches ViewPager, so paging
        // is disabled too.
        if(isScrollable()){
            float currentX;
            float offsetX;
            switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:          
                break;
            case MotionEvent.ACTION_MOVE:
                // only the first and last pages are dragged past their edge
                if(currentItem == 0 || currentItem == pagerCount-1){
                    currentX = ev.getX();
                    offsetX = (float)(currentX - preX);           
    
                    if(currentItem == 0) {
                        // On the first page, once the left edge is beyond mLeftLimit, a further
                        // rightward drag only keeps the edge-drag state without moving the view.
                        if(mLeftLimit < getLeft() && offsetX >  0){
                            //如果滑出左边界
                            handleCustom = true;
                        }else{
                            if(offsetX > SCROLL_WIDTH){
                                whetherConditionIsRight(offsetX);
                            }else{
                                if(handleCustom){
                                    if(Math.abs(offsetX) > OFFSET_PIX){
                                        // Moves the view only if it stays at or to the right of
                                        // its original left edge, so the drag cannot push it past
                                        // its resting place.
                                        if(getLeft()+(int)(offsetX*RATIO) >= mRect.left)
                                            layout(getLeft() + (int)(offsetX*RATIO), getTop(), getRight() + (int)(offsetX*RATIO), getBottom());                                   
                                        if(mChangedListener != null){
                                            mChangedListener.onRangeChanged(mRect.left - getLeft());
                                        }
                                    }
                                }
                            }                     
                        }
                    }else {
                        // Mirror case for the last page: past mRightLimit, a leftward drag only
                        // keeps the edge-drag state.
                        if(mRightLimit > getLeft() && offsetX <  0){
                            //如果滑出右边界                       
                            handleCustom = true;
                        }else{
                            if(offsetX < (-SCROLL_WIDTH)){       
                                whetherConditionIsRight(offsetX);
                            }else{
                                if(handleCustom){
                                    if(Math.abs(offsetX) > OFFSET_PIX){
                                        // Moves only while the right edge stays at or to the left
                                        // of its original right edge.
                                        if(getRight()+(int)(offsetX*RATIO) <= mRect.right)
                                            layout(getLeft() + (int)(offsetX*RATIO), getTop(), getRight() + (int)(offsetX*RATIO), getBottom());
                                        
                                        if(mChangedListener != null){
                                            mChangedListener.onRangeChanged(mRect.left - getLeft());
                                        }
                                    }
                                }
                            }  
                        }
                        
                    }
                }else{
                    // Middle pages never take the custom drag, so ViewPager handles them normally.
                    handleCustom = false;
                }
                // Returning early keeps ViewPager from paging while the view itself is being
                // dragged.
                if(handleCustom)
                    return retValue;
                break;
            case MotionEvent.ACTION_UP:                 
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel restore the layout first and then still fall through to ViewPager
                // so it can finish its own gesture.
                onTouchActionUp();
                break;
            }
            
            retValue = super.onTouchEvent(ev);
        }
        
        return retValue;
    }
    
    private void whetherConditionIsRight(float offsetX) {
        // Saves the resting bounds only on the first shift of a drag, so later shifts are always
        // measured against the original position. Example: a resting left of 0 and an offset of 50
        // lay the view out at left 50 and report -50.
        if(mRect.isEmpty()){
            mRect.set(getLeft(), getTop(), getRight(), getBottom());
        }
        
        handleCustom = true;        
        layout(getLeft() + (int)(offsetX*RATIO), getTop(), getRight() + (int)(offsetX*RATIO), getBottom());
        if(mChangedListener != null){
            mChangedListener.onRangeChanged(mRect.left - getLeft());
        }
    }
    
    private void onTouchActionUp() {
        if(mRect.isEmpty() == false){
            recoveryPosition();
        }
    }
    
    private void recoveryPosition() {

        // Animates from the current left edge to the saved one over 300 ms and passes the same
        // values, with no interpolator, to the recovery listener. The layout then snaps back and
        // mRect is emptied so the next edge drag records fresh bounds.
        TranslateAnimation ta = new TranslateAnimation(getLeft(),mRect.left,0,0);
        ta.setDuration(300);
        setAnimation(ta);
        if(mRecoveryListener != null){
            mRecoveryListener.onRecovery(getLeft(), mRect.left, 300, null);
        }
        
        layout(mRect.left, mRect.top, mRect.right, mRect.bottom);
        mRect.setEmpty();
        
        handleCustom = false;  
    }

    public void setScrollable(boolean isScroll){
        isScrollable = isScroll;
    }
    
    public boolean isScrollable(){
        return isScrollable;
    }
   
}
