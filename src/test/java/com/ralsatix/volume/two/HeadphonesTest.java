package com.ralsatix.volume.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import anywheresoftware.b4a.keywords.Common;

public class HeadphonesTest extends Harness {

	@Test
	public void mainStartsTheServiceOnce() throws Exception {
		writeSettings();
		ActivityController<main> first = launch();
		runStartedService();
		assertFalse(Common.IsPaused(null, headphones.getObject()));
		// The second launch asks for no service because mostCurrent of the first is still set.
		first.pause().stop().destroy();
		launch();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void plugInAppliesTheHeadProfileOnTheScreen() throws Exception {
		writeSettings(30, 1, 31, 2, 32, 3, 33, 4, 34, 5, 35, 6);
		main activity = launch().get();
		runStartedService();
		// Unplugging leaves Main selected and every stream at 0.
		plug(0);
		assertEquals("Main selected", activity._profilelabels[0].getText());
		for (int channel = 0; channel < 6; channel++)
			assertEquals(0, audio.getStreamVolume(channel));
		plug(1);
		assertEquals("Head selected", activity._profilelabels[3].getText());
		assertEquals("Main", activity._profilelabels[0].getText());
		for (int channel = 0; channel < 6; channel++)
			assertEquals(channel + 1, audio.getStreamVolume(channel));
	}

	@Test
	public void plugInWithMainClosedSetsTheStreamsFromTheFile() throws Exception {
		writeSettings(30, 1, 31, 2, 32, 3, 33, 4, 34, 5, 35, 6);
		// With the activity destroyed, _headset_plug takes the file-reading branch.
		launch().pause().stop().destroy();
		runStartedService();
		plug(1);
		for (int channel = 0; channel < 6; channel++)
			assertEquals(channel + 1, audio.getStreamVolume(channel));
	}

	private void runStartedService() {
		// Takes the intent that main passed to startService and checks that it names this service.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(headphones.class.getName(), service.getComponent().getClassName());
		// create registers the receiver that plug broadcasts reach.
		Robolectric.buildService(headphones.class, service).create().startCommand(0, 1);
	}

	private void plug(int state) {
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
		// Idling delivers the queued broadcast, and the event runs before plug returns.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
