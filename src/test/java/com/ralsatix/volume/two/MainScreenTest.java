/*
 * Checks what a launch shows: the labels and bars built from the stream volumes, twelve buttons,
 * the ringer and profile labels, and the ad view at the bottom edge. Further tests cover the first
 * run, which shows instructions and writes a 101-line file with a use count that later launches
 * raise, and the bottom slot, which changes only when both the key package and the marker file
 * exist.
 */
package com.ralsatix.volume.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainScreenTest extends Harness {

	@Test
	public void launchBuildsTheScreenFromTheStreams() {
		// Music 7 of 15 shows as 47%. Alarm 7 shows as 100%, so 7 is its whole range here.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 7, 0);
		main activity = launch().get();
		assertEquals("com.ralsatix.volume.two", activity.getPackageName());
		String[] expected = {"Voice 0%", "System 0%", "Ringtone 0%", "Music 47%", "Alarm 100%", "Notification 0%"};
		for (int i = 0; i < 6; i++)
			assertEquals(expected[i], activity._channellabels[i].getText());
		int buttons = 0;
		for (int i = 0; i < activity.layout.getChildCount(); i++)
			if (activity.layout.getChildAt(i) instanceof Button)
				buttons++;
		// Two buttons per row for six rows.
		assertEquals(12, buttons);
		// The red fill ends near 47% of the music bar, so 45% is red and 49% is yellow.
		assertEquals(Color.RED, barColor(activity, 3, 0.45));
		assertEquals(Color.YELLOW, barColor(activity, 3, 0.49));
		assertEquals(Color.RED, barColor(activity, 4, 0.99));
		assertEquals(Color.YELLOW, barColor(activity, 0, 0.01));
		assertEquals("Sound Ringer Mode", activity._ringerlabel.getText());
		assertEquals("Main selected", activity._profilelabels[0].getText());
		View bottom = activity._adview.getObject();
		assertEquals(activity.layout, bottom.getParent());
		assertEquals(activity.layout.getHeight(), bottom.getBottom());
	}

	@Test
	public void firstRunShowsInstructionsAndWritesSettingsThenCountsUses() throws Exception {
		// With no settings file, launch takes the first-run path.
		assertFalse(settingsFile().exists());
		launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Volume Control Tool 2 Instructions", shadowOf(dialog).getTitle().toString());
		List<String> lines = settings();
		assertEquals(101, lines.size());
		assertEquals("0", lines.get(100));
		launch();
		assertEquals("1", settings().get(100));
	}

	@Test
	public void keyNeedsThePackageAndTheMarkerFile() throws Exception {
		writeSettings();
		// The package alone, and no key, both leave the ad in place. The marker file in external
		// storage is also needed.
		assertEquals(List.of("ad"), bottomOfScreen());
		PackageInfo key = new PackageInfo();
		key.packageName = "woodside.apps.key";
		shadowOf(app.getPackageManager()).installPackage(key);
		assertEquals(List.of("ad"), bottomOfScreen());
		assertTrue(new File(Environment.getExternalStorageDirectory(), ".wakey").createNewFile());
		assertEquals(List.of("Thank you from Example Studio."), bottomOfScreen());
	}

	/** What a new launch shows in the bottom slot. */
	private List<String> bottomOfScreen() {
		main activity = launch().get();
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < activity.layout.getChildCount(); i++) {
			View view = activity.layout.getChildAt(i);
			// The panel also reaches the bottom edge and is skipped. A view that is not a TextView
			// is reported as "ad".
			if (view.getBottom() == activity.layout.getHeight() && view != activity._panel.getObject())
				shown.add(view instanceof TextView ? ((TextView) view).getText().toString() : "ad");
		}
		return shown;
	}
}
