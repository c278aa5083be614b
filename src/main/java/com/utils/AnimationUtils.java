/*
 * Static helpers that play view animations: slides, fades and scales on one view, and staggered
 * slides or scale animators over a list of views. Most single-view methods start an Animation and
 * then set the view's visibility at once, not when the animation ends. slideAnimationPositionToTop
 * is the exception and hides the view from its end callback. None of them sets fillAfter, so each
 * view returns to its laid-out place when its translation ends. sequenceAnimation differs from the
 * others: it builds property Animators and returns them without starting them.
 */
package com.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("NewApi")
public class AnimationUtils {
	/**
	 * Slides each view in from one parent-width to its left, with an overshoot. The counter is
	 * incremented before it is used, so the first view already waits one delay: with delay 100,
	 * three views start at 100, 200 and 300 ms.
	 */
	public static void SequenceLeftToPositionAnim(ArrayList<View> v, int duration,int delay) {
		int i = 0;
		for (Iterator<View> iterator = v.iterator(); iterator.hasNext();) {
			View view = iterator.next();
			TranslateAnimation translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, -1f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f);
			i++;
			translateAnimation.setStartOffset(i*delay);
			translateAnimation.setInterpolator(new OvershootInterpolator());
			translateAnimation.setDuration(duration);
			translateAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {

				}
			});
			view.startAnimation(translateAnimation);
		}
	}

	/**
	 * Same staggering as the left-hand version, but the offset is one of the view's own widths to
	 * the right. No interpolator is set, so the default one applies.
	 */
	public static void SequenceRightToPositionAnim(ArrayList<View> v,
			int duration, int delay) {
		int i = 0;
		for (Iterator<View> iterator = v.iterator(); iterator.hasNext();) {
			View view = iterator.next();
			TranslateAnimation translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 1f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f);
			i++;
			translateAnimation.setStartOffset(i * delay);
			translateAnimation.setDuration(duration);
			translateAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {

				}
			});
			view.startAnimation(translateAnimation);
		}
	}

	/**
	 * Moves each view from its place to one parent-width left with an overshoot, staggered by
	 * i*delay from the first view's delay onward. Because fillAfter is not set, each view jumps
	 * back to its place once its animation ends.
	 */
	public static void SequenceoPositionToLeftAnim(ArrayList<View> v,
			int duration, int delay) {
		int i = 0;
		for (Iterator<View> iterator = v.iterator(); iterator.hasNext();) {
			View view = iterator.next();
			TranslateAnimation translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT,
					-1f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0f);
			i++;
			translateAnimation.setStartOffset(i*delay);
			translateAnimation.setInterpolator(new OvershootInterpolator());
			translateAnimation.setDuration(duration);
			translateAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {

				}
			});
			view.startAnimation(translateAnimation);
		}
	}

	/**
	 * The set is built with shareInterpolator false, so the alpha animation keeps its own
	 * decelerate interpolator. The view is made VISIBLE right after the fade starts.
	 */
	public static void fadeInAnimationVisible(View v, int duration) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setInterpolator(new DecelerateInterpolator());
		alphaAnimation.setDuration(duration);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(alphaAnimation);
		v.setAnimation(animationSet);
		v.startAnimation(animationSet);
		v.setVisibility(View.VISIBLE);
	}

	/**
	 * The view is set to GONE straight after the fade starts, so it no longer takes up space in
	 * the layout while it fades.
	 */
	public static void fadeOutAnimationHide(View v, int duration) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setInterpolator(new AccelerateInterpolator());
		alphaAnimation.setDuration(duration);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(alphaAnimation);
		v.startAnimation(animationSet);
		v.setVisibility(View.GONE);
	}
	
	@SuppressLint("NewApi")
	private static Animator getAnimation(View view, float x, float y,float min,float max) {
		return ObjectAnimator.ofPropertyValuesHolder(view, 
				  PropertyValuesHolder.ofFloat("scaleX", min, max),
				  PropertyValuesHolder.ofFloat("scaleY", min, max));
		}

	/**
	 * Shrinks the view to nothing around its center, since both pivots are half the view's own
	 * size, then sets it GONE at once.
	 */
	public static void scaleAnimationHide(View v, int duration) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f,
				0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(duration);
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
			}
		});
		v.startAnimation(scaleAnimation);
		v.setVisibility(View.GONE);
	}

	/**
	 * Grows from 10 percent to full size around the view's center, not from zero.
	 */
	public static void scaleAnimationVisible(View v, int duration) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f,
				1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(duration);
		v.startAnimation(scaleAnimation);
		v.setVisibility(View.VISIBLE);
	}

	@SuppressLint("NewApi")
	public static ArrayList<Animator> sequenceAnimation(ArrayList<View> v, int duration,int delay,float min,float max) {
		ArrayList<Animator> alanimator = new ArrayList<Animator>();
		long dl = duration;
		for (Iterator<View> iterator = v.iterator(); iterator.hasNext();) {
			View view = iterator.next();
			Animator animator = getAnimation(view, view.getX(),
					view.getY(),min,max);
			animator.setDuration(dl);
			alanimator.add(animator);
			dl = dl + delay;
		}
		return alanimator;
	}
	
	/**
	 * Starts one parent-height below the view's place and moves up into it.
	 */
	public static void slideAnimationBottomToPosition(final View v,int duration) {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 1f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f);
		translateAnimation.setDuration(duration);
		v.startAnimation(translateAnimation);
		v.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Offsets are in units of the view's own width, so the view enters from exactly its own width
	 * to the left.
	 */
	public static void slideAnimationLeftToPosition(final View v,int duration) {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, -1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		translateAnimation.setDuration(duration);
		v.startAnimation(translateAnimation);
		v.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Moves down by one parent-height and sets the view GONE as soon as the animation starts.
	 */
	public static void slideAnimationPositionToBottom(View v,int duration) {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 1f);
		translateAnimation.setDuration(duration);
		v.startAnimation(translateAnimation);
		v.setVisibility(View.GONE);
	}
	
	public static void slideAnimationPositionToLeft(View v,int duration) {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		translateAnimation.setDuration(duration);
		v.startAnimation(translateAnimation);
		v.setVisibility(View.GONE);
	}
	
	public static void slideAnimationPositionToRight(View v,int duration) {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		translateAnimation.setDuration(duration);
		v.startAnimation(translateAnimation);
		v.setVisibility(View.GONE);
	}
	
	/**
	 * Slides up by one parent-height; unlike the other hide methods, the view stays visible until
	 * the slide ends.
	 */
	public static void slideAnimationPositionToTop(final View v,int duration) {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, -1f);
		translateAnimation.setDuration(duration);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hide only once the slide has finished
				v.setVisibility(View.GONE);
			}
		});
		v.startAnimation(translateAnimation);
	}
	
	public static void slideAnimationRightToPosition(View v,int duration) {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		translateAnimation.setDuration(duration);
		v.startAnimation(translateAnimation);
		v.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Enters from one parent-height above its place and is made VISIBLE as soon as the animation
	 * starts.
	 */
	public static void slideAnimationTopToPosition(final View v,int duration) {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, -1f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f);
		translateAnimation.setDuration(duration);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		v.startAnimation(translateAnimation);
		v.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The four-float constructor uses absolute pixels, so the view moves from its place by `to`
	 * pixels on Y. With to = 200 it ends 200 px lower, and with to = -200 it ends 200 px higher,
	 * then jumps back.
	 */
	public static void slideAnimationTopToPositionManual(final View v,int duration,float from,float to) {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				0f,
				0f,
				0f,
				to);
		translateAnimation.setDuration(duration);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		v.startAnimation(translateAnimation);
		v.setVisibility(View.VISIBLE);
	}
	
}
