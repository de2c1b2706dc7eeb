// Stands in for the B4A runtime (anywheresoftware.b4a), which no registry serves: volumes and ringer
// mode through AudioManager, vibration through Vibrator, and intents.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;

import anywheresoftware.b4a.BA;

public class Phone {

	private static AudioManager audio() {
		return (AudioManager) BA.applicationContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public static int GetVolume(int channel) {
		return audio().getStreamVolume(channel);
	}

	public static int GetMaxVolume(int channel) {
		return audio().getStreamMaxVolume(channel);
	}

	/** Android keeps the volume within 0 and the channel's maximum. */
	public static void SetVolume(int channel, int volume, boolean showUI) {
		audio().setStreamVolume(channel, volume, showUI ? AudioManager.FLAG_SHOW_UI : 0);
	}

	public static int GetRingerMode() {
		return audio().getRingerMode();
	}

	public static void SetRingerMode(int mode) {
		audio().setRingerMode(mode);
	}

	public static class PhoneVibrate {
		public static void Vibrate(BA ba, long milliseconds) {
			((Vibrator) ba.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
		}
	}

	public static class PhoneIntents {
		public static Intent OpenBrowser(String uri) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		}
	}
}
