// Stands in for the B4A runtime (anywheresoftware.b4a), which no registry serves: the wrapper of a view.
// A tap raises eventName_click and a long press eventName_longclick; the size and place answer from the
// values that the view was added with.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.View;

import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> {
	public static int lastId;
	protected T object;

	protected void innerInitialize(final BA ba, String eventName, T view) {
		object = view;
		object.setId(++lastId);
		final String event = eventName.toLowerCase(BA.cul);
		object.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ba.raiseEvent(v, event + "_click");
			}
		});
		object.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				ba.raiseEvent(v, event + "_longclick");
				return true;
			}
		});
	}

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public Object getTag() {
		return object.getTag();
	}

	public void setTag(Object tag) {
		object.setTag(tag);
	}

	public void setBackground(Drawable drawable) {
		object.setBackground(drawable);
	}

	public void setColor(int color) {
		object.setBackgroundColor(color);
	}

	public int getWidth() {
		return object.getLayoutParams().width;
	}

	public int getHeight() {
		return object.getLayoutParams().height;
	}

	public int getTop() {
		return ((anywheresoftware.b4a.BALayout.LayoutParams) object.getLayoutParams()).top;
	}

	public void Invalidate() {
		object.invalidate();
	}

	public void BringToFront() {
		object.bringToFront();
	}
}
