/*
 * Launches main, runs the headphone service if main started it, renders the window into a PNG and
 * prints the text of the layout's views. It is meant to be run by hand to see the screen without a
 * device.
 */
package com.ralsatix.volume.two;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches main as Android does, runs the service it asked for, writes the screen to
 * target/screen.png and prints the text of each view that shows. Run with
 * mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		main activity = Robolectric.buildActivity(main.class).setup().get();
		// Idling runs the work that was posted during the lifecycle before the screen is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		android.content.Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// There is no intent when main did not start the service.
		if (service != null)
			Robolectric.buildService(headphones.class, service).create().startCommand(0, 1);
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the size of the laid-out decor view.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		print(activity.layout);
	}

	/**
	 * Walks the tree depth first and prints each TextView, and so each Button too, in child order.
	 */
	private static void print(View view) {
		if (view instanceof TextView)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
