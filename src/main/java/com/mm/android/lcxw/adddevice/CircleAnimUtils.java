package com.mm.android.lcxw.adddevice;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.mm.android.lcxw.R;

import java.util.ArrayList;

/**
 * Plays the expanding-circle transition. The given ImageView is made visible, given the circle
 * drawable, and scaled from 1x to 12x on both axes over 500 ms with ease-in-out timing. The
 * caller's listener is attached to the whole set, so it learns when both scales finish.
 */
public class CircleAnimUtils {
	private static final int durationTime = 500;
	private static final int cycleImageResId = R.drawable.add_pic_blue;//圆圈res
	/**
	 * 开始动画
	 * @param imageView 圆圈imageview
	 * @param animatorListener
	 */
	public static void startAnimator(ImageView imageView, Animator.AnimatorListener animatorListener) {
		// A GONE view takes no space and is not drawn, so it is made visible before it is
		// animated.
		if(imageView.getVisibility() == View.GONE){
			imageView.setVisibility(View.VISIBLE);
		}
		imageView.setImageResource(cycleImageResId);
		ArrayList<Animator> animatorList = new ArrayList<Animator>();
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.addListener(animatorListener);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

		ObjectAnimator mObjectAnimator_ScaleX = ObjectAnimator.ofFloat(imageView, "ScaleX",
				1.0f, 12.0f);
		// Zero repeats means each animator runs once, so the RESTART mode never takes effect.
		mObjectAnimator_ScaleX.setRepeatCount(0);
		mObjectAnimator_ScaleX.setRepeatMode(ValueAnimator.RESTART);
		mObjectAnimator_ScaleX.setDuration(durationTime);//500

		ObjectAnimator mObjectAnimator_ScaleY = ObjectAnimator.ofFloat(imageView, "ScaleY",
				1.0f, 12.0f);
		mObjectAnimator_ScaleY.setRepeatCount(0);
		mObjectAnimator_ScaleY.setRepeatMode(ValueAnimator.RESTART);
		mObjectAnimator_ScaleY.setDuration(durationTime);

		animatorList.add(mObjectAnimator_ScaleX);
		animatorList.add(mObjectAnimator_ScaleY);
		animatorSet.playTogether(animatorList);
		animatorSet.start();
	}

}
