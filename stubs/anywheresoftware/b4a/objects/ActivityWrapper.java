// Stands in for the B4A runtime (anywheresoftware.b4a), which no registry serves: the activity's layout.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper {
	private final BA ba;

	public ActivityWrapper(BA ba, String eventName) {
		this.ba = ba;
	}

	/** Not reached: this runtime has no shell mode. */
	public void reinitializeForShell(BA ba, String eventName) {
	}

	/** Places the view at left, top, width and height, in pixels. */
	public void AddView(View view, int left, int top, int width, int height) {
		ba.vg.addView(view, new BALayout.LayoutParams(left, top, width, height));
	}

	public void Finish() {
		ba.activity.finish();
	}
}
