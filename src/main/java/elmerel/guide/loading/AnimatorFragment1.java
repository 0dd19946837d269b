/*
 * Builds the fragment_animator1 layout and starts four animations on views found by id as soon as
 * the view exists: a bouncing vertical shift, a fall by one screen height, a grow-and-move set,
 * and a half-turn rotation. onCreateView reads the screen size before calling startAnimator,
 * because the falling animation uses the height field as its end value. Each animation has its own
 * animator object, and they run in parallel without sharing state.
 */
package elmerel.guide.loading;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import elmerel.guide.R;
import elmerel.guide.util.Utils;

public class AnimatorFragment1 extends Fragment {

	/**
	 * Host activity captured in onCreateView and used as the inflation context and for the
	 * screen-size lookups.
	 */
	private Activity mActivity;

	private ImageView Image2, Image3, Image4;

	private ImageView Image6, Image7;

	private LinearLayout Image5;
	/**
	 * Filled in onCreateView before startAnimator runs; height is the end value of the downward
	 * translation in FallingFlowers.
	 */
	private int height,width;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.fragment_animator1, null);

		// screen size is needed by FallingFlowers, so read it before starting
		height = Utils.getScreenHeight(mActivity);
        width = Utils.getScreenWidth(mActivity);

		startAnimator(view);

		return view;
	}

	/**
	 * Binds the views by id, then starts four animations that all begin at once and run side by
	 * side.
	 */
	private void startAnimator(View view) {
		Image2 = (ImageView) view.findViewById(R.id.Image2);
		Image5 = (LinearLayout) view.findViewById(R.id.Image5);
		Image6 = (ImageView) view.findViewById(R.id.Image6);
		Image3 = (ImageView) view.findViewById(R.id.Image3);
		Image4 = (ImageView) view.findViewById(R.id.Image4);
		Image7 = (ImageView) view.findViewById(R.id.Image7);
		verticalRun(Image2);
		FallingFlowers(Image7);
		AnimatorSetForView(Image3);
		RotateText(Image4);

	}

	/**
	 * Animates translationY through five key frames taken from the view's visible rectangle, so
	 * the view rises 80, drops back, rises 30 and drops back over 1000 ms. For example, with
	 * outRect.bottom = 500 the offsets are 500, 420, 500, 470, 500. The value is applied as a
	 * translation offset from the laid-out position, not as an absolute position.
	 */
	private void verticalRun(final View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		Rect outRect = new Rect();
		view.getGlobalVisibleRect(outRect);
		ValueAnimator animator = ValueAnimator.ofFloat(
		// key frames

				outRect.bottom, outRect.bottom - 80, outRect.bottom, outRect.bottom - 30, outRect.bottom);
		// setTarget does not feed a ValueAnimator's values to the view; the update listener below
		// moves the view on each frame.
		animator.setTarget(view);
		animator.setDuration(1000).start();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				float value = (Float) animation.getAnimatedValue();
				view.setTranslationY(value);
			}
		});
	}
	
	  /**
	   * Slides the view down from translationY 0 to the screen height in 1000 ms, so with a height
	   * of 1920 it ends 1920 units below its laid-out position. It reads the height field, so it
	   * must run after onCreateView has set that field.
	   */
	  private void FallingFlowers(final View view){
	        Rect outRect = new Rect();                                                            
	        view.getGlobalVisibleRect(outRect);
	        ValueAnimator animator = ValueAnimator.ofFloat(
	        
	                            //key frames
	        					0,height);
	        animator.setTarget(view);
	        animator.setDuration(1000).start();
	        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	            
	            @Override
	            public void onAnimationUpdate(ValueAnimator animation) {
	                
	                float value = (Float) animation.getAnimatedValue();
	                view.setTranslationY(value);
	            }
	        });
	    }  

	/**
	 * Plays three ObjectAnimators together for 1500 ms: scaleX and scaleY grow from 0 to 1 while
	 * the absolute y property passes through offsets from the starting y. For example, a starting
	 * y of 100 gives 500, 550, 320, 220, 250.
	 */
	private void AnimatorSetForView(View view) {
		Rect outRect = new Rect();
		view.getGlobalVisibleRect(outRect);
		// Read once before animating, so every key frame is fixed relative to where the view sits
		// at this moment.
		float y = view.getY();

		ObjectAnimator fadeInAnimatorX, fadeInAnimatorY, fadeInAnimatorZ; // 1个属性获取一个ObjectAnimator
		fadeInAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
		fadeInAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
		fadeInAnimatorZ = ObjectAnimator.ofFloat(view, "y", y + 400f, y + 450f,
				y + 220f, y + 120f, y + 150f); // （动画View对象，改变属性名，属性值...）

		AnimatorSet animatorSet = new AnimatorSet();
		// Chaining X with Y and Y with Z puts all three animators in the same start group, so they
		// begin together.
		animatorSet.play(fadeInAnimatorX).with(fadeInAnimatorY);
		animatorSet.play(fadeInAnimatorY).with(fadeInAnimatorZ);
		animatorSet.play(fadeInAnimatorZ);
		// A duration set on the AnimatorSet overrides each child's own duration.
		animatorSet.setDuration(1500);
		animatorSet.start();

	}

	/**
	 * Uses the older view-animation API. The view is drawn rotated from -180 to 0 degrees about
	 * its centre (pivot at half its width and height) over 1000 ms, and its rotation property does
	 * not change.
	 */
	private void RotateText(View view) {

		RotateAnimation rotate = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(1000);

		view.startAnimation(rotate);
	}
}
