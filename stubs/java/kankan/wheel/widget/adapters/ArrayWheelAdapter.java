// Stand-in for the kankan wheel library's ArrayWheelAdapter (no registry serves the library as a jar):
// the items a WheelView shows, each as its toString() text.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		// An index out of range throws here; the library returns null.
		return items[index].toString();
	}
}
