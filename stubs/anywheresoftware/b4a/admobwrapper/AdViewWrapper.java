// Stand-in for the ad view of the B4A runtime's ad library, an ad service that isn't rebuilt here: a
// plain view that shows as an empty box where the ad would be. Its calls do nothing else.
package anywheresoftware.b4a.admobwrapper;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import anywheresoftware.b4a.BA;

public class AdViewWrapper {
	private View view;

	public void Initialize(BA ba, String eventName, String adUnitId) {
		view = new View(ba.context);
		GradientDrawable box = new GradientDrawable();
		box.setStroke(2, Color.GRAY);
		view.setBackground(box);
	}

	public View getObject() {
		return view;
	}

	public void LoadAd() {
	}

	public void Pause() {
	}

	public void Resume() {
	}
}
