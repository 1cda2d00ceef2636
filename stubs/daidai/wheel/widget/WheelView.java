/*
 * Stand-in for the wheel widget of the maker's daidai library, which can't be had here. It hands
 * the work on to the framework's NumberPicker: the user turns it to change the item, and each
 * change is told to the listeners added with addChangingListener.
 */
package daidai.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {

	/** Text size in pixels of the wheels created after it is set. */
	public static int TEXT_SIZE = 24;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextSize(TEXT_SIZE);
		setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				for (OnWheelChangedListener listener : changingListeners) {
					listener.onChanged(WheelView.this, oldVal, newVal);
				}
			}
		});
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(adapter.getItemsCount() - 1);
		setDisplayedValues(adapter.getItems());
	}

	public void setCurrentItem(int index) {
		setValue(index);
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}
}
