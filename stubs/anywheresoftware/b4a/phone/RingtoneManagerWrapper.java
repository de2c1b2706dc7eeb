// Stands in for the B4A runtime (anywheresoftware.b4a), which no registry serves: Android's ringtone
// picker and the device's default sounds through RingtoneManager.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import anywheresoftware.b4a.BA;

public class RingtoneManagerWrapper {
	public static final int TYPE_RINGTONE = RingtoneManager.TYPE_RINGTONE;
	public static final int TYPE_NOTIFICATION = RingtoneManager.TYPE_NOTIFICATION;
	public static final int TYPE_ALARM = RingtoneManager.TYPE_ALARM;

	/** Opens the picker for sounds of that type; eventName_PickerResult (Success, Uri) gets the answer. */
	public void ShowRingtonePicker(final BA ba, final String eventName, int type, boolean includeSilence,
			String chosenRingtone) {
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, type);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, includeSilence);
		if (chosenRingtone.length() > 0)
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(chosenRingtone));
		ba.startActivityForResult(new BA.IOnActivityResult() {
			public void ResultArrived(int resultCode, Intent result) {
				Uri uri = result == null ? null
						: (Uri) result.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				boolean success = resultCode == Activity.RESULT_OK && uri != null;
				ba.raiseEvent2(null, true, eventName + "_pickerresult", false, success,
						success ? uri.toString() : "");
			}
		}, intent);
	}

	public void SetDefault(int type, String uri) {
		RingtoneManager.setActualDefaultRingtoneUri(BA.applicationContext, type, Uri.parse(uri));
	}
}
