/*
 * Drives main's controls under Robolectric and checks their effects on the streams, the labels,
 * the spoken text, the drawn bars and tkvdata.txt. These cover volume stepping, the ringer cycle,
 * profile taps, and pausing, resuming and closing.
 */
package com.ralsatix.volume.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class ControlsTest extends Harness {

	@Test
	public void volumeButtonsStepTheStreamAndSaveIt() throws Exception {
		// A full settings file is written so that launch does not take the first-run path.
		writeSettings();
		main activity = launch().get();
		// Buttons come in pairs per row, so index 7 is the second button of row 3 (music), which
		// raises it one step.
		activity._channelbuttons[7].getObject().performClick();
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// One step of the 15 that music has here is 6.7%, which is shown rounded as 7%.
		assertEquals("Music 7%", activity._channellabels[3].getText());
		assertEquals("Music 7%", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		// The red fill ends near 6.7% of the bar, so 5% is red and 8% is already yellow.
		assertEquals(Color.RED, barColor(activity, 3, 0.05));
		assertEquals(Color.YELLOW, barColor(activity, 3, 0.08));
		assertEquals("1", settings().get(3));
		activity._channelbuttons[6].getObject().performClick();
		// The second lower step starts at 0 and must leave it at 0.
		activity._channelbuttons[6].getObject().performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("Music 0%", activity._channellabels[3].getText());
		// At 0% no part of the bar is red.
		assertEquals(Color.YELLOW, barColor(activity, 3, 0.05));
		assertEquals("0", settings().get(3));
	}

	@Test
	public void ringerLabelCyclesSilentVibrateSound() {
		main activity = launch().get();
		String[] labels = {"Silent Ringer Mode", "Vibrate Ringer Mode", "Sound Ringer Mode"};
		// The first tap moves from sound to silent (mode 0), and each further tap advances one
		// mode.
		for (int mode = 0; mode < 3; mode++) {
			activity._ringerlabel.getObject().performClick();
			assertEquals(mode, audio.getRingerMode());
			assertEquals(labels[mode], activity._ringerlabel.getText());
		}
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// The vibrator's last request was 200 ms.
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void profileTapAppliesItsSavedVolumes() throws Exception {
		writeSettings(10, 1, 11, 2, 12, 3, 13, 4, 14, 5, 15, 6);
		main activity = launch().get();
		activity._profilelabels[1].getObject().performClick();
		String[] names = {"Main", "Quiet selected", "Loud", "Head"};
		for (int i = 0; i < 4; i++)
			assertEquals(names[i], activity._profilelabels[i].getText());
		assertEquals("Quiet sound Profile applied.", ShadowToast.getTextOfLatestToast());
		for (int channel = 0; channel < 6; channel++)
			assertEquals(channel + 1, audio.getStreamVolume(channel));
		activity._channelbuttons[7].getObject().performClick();
		activity._profilelabels[0].getObject().performClick();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity._profilelabels[1].getObject().performClick();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("5", settings().get(13));
	}

	@Test
	public void resumeSavesAndRefreshesAndCloseReleasesSpeech() throws Exception {
		writeSettings();
		ActivityController<main> controller = launch();
		main activity = controller.get();
		controller.pause();
		assertTrue(settingsFile().delete());
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Silent Ringer Mode", activity._ringerlabel.getText());
		assertEquals("Main selected", activity._profilelabels[0].getText());
		assertEquals("6", settings().get(100));
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertTrue(settingsFile().delete());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		controller.pause();
		assertTrue(settingsFile().exists());
		assertTrue(shadowOf(tts).isShutdown());
	}
}
