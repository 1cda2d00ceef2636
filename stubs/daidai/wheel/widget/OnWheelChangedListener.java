/*
 * Stand-in for the listener of the maker's daidai wheel widget, which can't be had here.
 */
package daidai.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
