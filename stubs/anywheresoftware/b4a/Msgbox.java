// Stands in for the B4A runtime (anywheresoftware.b4a), which no registry serves: keeps the message box
// that shows, so that a pause can close it.
package anywheresoftware.b4a;

import android.app.Dialog;

public class Msgbox {
	public static boolean isDismissing;
	static Dialog current;

	public static void show(Dialog dialog) {
		current = dialog;
		dialog.show();
	}

	public static void dismiss(boolean includeUserDialogs) {
		if (current != null)
			current.dismiss();
		current = null;
	}
}
