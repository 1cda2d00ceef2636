/*
 * Stand-in for the animation helper of the maker's daidai library, which can't be had here.
 */
package daidai.android.mycorelib;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class Anime {

	/**
	 * Fades the view in from transparent over duration milliseconds, growing it from the given
	 * scale to its full size (1f, 1f keeps its size).
	 */
	public static void fadeInAnime(View view, int duration, float fromScaleX, float fromScaleY) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new AlphaAnimation(0f, 1f));
		set.addAnimation(new ScaleAnimation(fromScaleX, 1f, fromScaleY, 1f));
		set.setDuration(duration);
		view.startAnimation(set);
	}
}
