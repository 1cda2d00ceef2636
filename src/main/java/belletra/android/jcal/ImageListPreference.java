/*
 * A ListPreference that passes its XML attributes straight to the parent and adds no behaviour of
 * its own.
 */
package belletra.android.jcal;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * テーマ選択リスト(setting.xml)
 */
public class ImageListPreference extends ListPreference {

	public ImageListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
