package com.ralsatix.volume.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class RatePromptTest extends Harness {

	@Test
	public void rateNowOpensTheStorePageAndSetsTheFlag() throws Exception {
		main activity = launchAnswering(AlertDialog.BUTTON_NEUTRAL);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=ralsatix.volume&hl=en",
				browser.getDataString());
		assertEquals("1", settings().get(99));
		assertEquals("0", settings().get(100));
	}

	@Test
	public void noThanksAsksAgainLater() throws Exception {
		main activity = launchAnswering(AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The flag stays 0 while the count restarts, so the prompt can return after further uses.
		assertEquals("0", settings().get(99));
		assertEquals("0", settings().get(100));
	}

	/** Launches on the 21st use and taps the button of the prompt once it shows. */
	private main launchAnswering(final int button) throws Exception {
		writeSettings(100, 20, 99, 0);
		// Only create runs here, so the runnable is queued before the later lifecycle steps that
		// show the prompt.
		ActivityController<main> controller = Robolectric.buildActivity(main.class).create();
		// The activity polls for its layout every 5 ms; the tap, posted after it at the same pace,
		// comes through the prompt's wait.
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			public void run() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				if (dialog == null || !dialog.isShowing()) {
					// Not showing yet: the check is posted again every 5 ms. The prompt's loop
					// runs these messages while it waits.
					handler.postDelayed(this, 5);
					return;
				}
				assertEquals("Rate Now", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
				assertEquals("No Thanks", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
				// The prompt gives no positive text, so that button is hidden.
				assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
				dialog.getButton(button).performClick();
			}
		}, 5);
		// The prompt shows during these steps and blocks them until the tap above answers it.
		return controller.start().postCreate(null).resume().visible().get();
	}
}
