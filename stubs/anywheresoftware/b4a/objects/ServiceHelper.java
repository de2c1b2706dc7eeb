// Stands in for the B4A runtime (anywheresoftware.b4a), which no registry serves: the starter-service
// helper.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static class StarterHelper {
		/** This app has no starter service, so the activity goes on with its own start at once. */
		public static boolean startFromActivity(BA processBA, Runnable waitForLayout, boolean dontWait) {
			return true;
		}
	}
}
