/*
 * A Gallery that passes its XML attributes to the parent constructor and adds no behaviour of its
 * own.
 */
package belletra.android.jcal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 月ページを並べるギャラリー(main レイアウトの gallery_cal)
 */
public class ExtendGallery extends Gallery {

	public ExtendGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
