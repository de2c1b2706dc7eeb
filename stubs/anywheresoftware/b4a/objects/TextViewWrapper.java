// Stands in for the B4A runtime (anywheresoftware.b4a), which no registry serves: the text members of
// labels and buttons. Text sizes are in dip, the unit that CanvasWrapper measures in.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {

	public String getText() {
		return object.getText().toString();
	}

	public void setText(Object text) {
		object.setText(BA.ObjectToString(text));
	}

	public void setTextColor(int color) {
		object.setTextColor(color);
	}

	public void setGravity(int gravity) {
		object.setGravity(gravity);
	}

	public Typeface getTypeface() {
		return object.getTypeface();
	}

	public float getTextSize() {
		return object.getTextSize() / Common.Density;
	}

	public void setTextSize(float size) {
		object.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}
}
