/*
 * Stand-in for the array adapter of the maker's daidai wheel widget, which can't be had here: it
 * holds the items that the wheel shows.
 */
package daidai.wheel.widget;

public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String[] getItems() {
		String[] texts = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			texts[i] = String.valueOf(items[i]);
		}
		return texts;
	}
}
