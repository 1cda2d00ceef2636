/*
 * Stand-in for the ad view of the maker's daidai library and the ad service behind it, which
 * can't be had here: it shows a plain box where the ad would be, and loads nothing.
 */
package daidai.android.mycorelib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import belletra.android.jcal.R;

public class AdManager extends TextView {

	public AdManager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText(R.string.ad_text);
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.color.ad_box);
	}

	/** Stops showing the ad box. */
	public void closeAllAd() {
		setText(null);
		setBackground(null);
	}
}
