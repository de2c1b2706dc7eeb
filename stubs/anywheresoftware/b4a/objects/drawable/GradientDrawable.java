// Stands in for the B4A runtime (anywheresoftware.b4a), which no registry serves: a gradient drawable.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;

public class GradientDrawable {
	private android.graphics.drawable.GradientDrawable drawable;

	public void Initialize(android.graphics.drawable.GradientDrawable.Orientation orientation, int[] colors) {
		drawable = new android.graphics.drawable.GradientDrawable(orientation, colors);
	}

	public void setCornerRadius(float radius) {
		drawable.setCornerRadius(radius);
	}

	public Drawable getObject() {
		return drawable;
	}
}
