/*
 * Long-pressing a channel label opens the ringtone picker for that channel's kind, and an OK
 * result makes the picked URI the default. The voice channel opens no picker, and a cancelled
 * result leaves the default as it was.
 */
package com.ralsatix.volume.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import org.junit.Test;

public class RingtonePickerTest extends Harness {

	@Test
	public void longPressPicksTheDefaultSoundOfThatKind() throws Exception {
		writeSettings();
		main activity = launch().get();
		// Each pair is a channel row and its ringtone type: 4 alarm, 5 notification.
		int[][] channelTypes = {{4, RingtoneManager.TYPE_ALARM}, {5, RingtoneManager.TYPE_NOTIFICATION}};
		for (int[] channelType : channelTypes) {
			Uri sound = Uri.parse("content://media/internal/audio/media/" + channelType[0]);
			activity._channellabels[channelType[0]].getObject().performLongClick();
			// The long press starts the picker for a result.
			Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
			assertEquals(channelType[1], picker.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
			// Delivering OK with the URI must make it the default sound of that type.
			shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
					new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
			assertEquals(sound, RingtoneManager.getActualDefaultRingtoneUri(activity, channelType[1]));
		}
	}

	@Test
	public void voiceOpensNoPickerAndCancelChangesNothing() throws Exception {
		writeSettings();
		main activity = launch().get();
		// Row 0 (voice) has no ringtone type, so nothing is started.
		activity._channellabels[0].getObject().performLongClick();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		Uri before = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
		activity._channellabels[2].getObject().performLongClick();
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A cancelled result carries a URI, but the default must stay unchanged.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, new Intent()
				.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/internal/audio/media/2")));
		assertEquals(before, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
	}
}
