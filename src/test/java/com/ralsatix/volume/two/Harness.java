/*
 * Gives each test a fresh process: it resets the static state that Robolectric keeps between tests
 * and fetches the new application and its AudioManager. The helpers launch main through its full
 * lifecycle, read and write tkvdata.txt in the app's files directory, and sample the colour of a
 * row's bar from the panel's background bitmap.
 */
package com.ralsatix.volume.two;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Each test is a new process: Robolectric gives it a new application, but keeps static fields. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Harness {
	protected Application app;
	protected AudioManager audio;

	@Before
	public void newProcess() throws Exception {
		// Without these resets, main would skip its once-per-process setup, and a service left
		// from an earlier test would look as if it still ran.
		main.isFirst = true;
		// processGlobalsRun is private, so it is reset through reflection.
		Field globalsRun = main.class.getDeclaredField("processGlobalsRun");
		globalsRun.setAccessible(true);
		globalsRun.set(null, false);
		headphones.mostCurrent = null;
		app = RuntimeEnvironment.getApplication();
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	}

	protected ActivityController<main> launch() {
		// setup runs create, start, postCreate, resume and visible in order.
		return Robolectric.buildActivity(main.class).setup();
	}

	protected File settingsFile() {
		return new File(app.getFilesDir(), "tkvdata.txt");
	}

	protected List<String> settings() throws Exception {
		return Files.readAllLines(settingsFile().toPath());
	}

	/** Writes 101 lines of 5, then the given line, value pairs. */
	protected void writeSettings(int... lineValues) throws Exception {
		List<String> lines = new ArrayList<>(Collections.nCopies(101, "5"));
		for (int i = 0; i < lineValues.length; i += 2)
			lines.set(lineValues[i], String.valueOf(lineValues[i + 1]));
		Files.write(settingsFile().toPath(), lines);
	}

	/** The colour drawn in a row's bar at a fraction of its width. */
	protected int barColor(main activity, int row, double fraction) {
		// The bar lies between a row's two buttons: it starts one button width in and is the
		// layout width minus two buttons wide.
		int width = activity._channelbuttons[0].getWidth();
		int barWidth = activity.layout.getWidth() - 2 * width;
		// For row 3, y is 3.9 row heights. At fraction 0.05, x is one button width plus 5% of the
		// bar.
		return ((BitmapDrawable) activity._panel.getObject().getBackground()).getBitmap()
				.getPixel((int) (width + barWidth * fraction), (int) (main._rowheight * (row + 0.9)));
	}
}
