// Stands in for the B4A runtime (anywheresoftware.b4a), which no registry serves: colour constants.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
	public static final int Transparent = Color.TRANSPARENT;
	public static final int Yellow = Color.YELLOW;
	public static final int Red = Color.RED;
	public static final int Blue = Color.BLUE;
	public static final int Green = Color.GREEN;
	public static final int White = Color.WHITE;
	public static final int DarkGray = Color.DKGRAY;

	public static int RGB(int r, int g, int b) {
		return Color.rgb(r, g, b);
	}
}
