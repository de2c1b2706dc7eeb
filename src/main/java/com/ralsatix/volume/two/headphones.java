/*
 * Listens, while the service runs, for headset plug broadcasts and hands each one to _headset_plug
 * through the BA event dispatch. onCreate builds processBA and loads its subs before it registers
 * the receiver, so that every broadcast finds the sub. On plug-in it selects profile 3 and either
 * lets the open main screen relabel and apply it, or reads tkvdata.txt itself and sets six
 * streams. mostCurrent is non-null only between onCreate and onDestroy, which is how
 * Common.IsPaused tells whether the service runs.
 */
package com.ralsatix.volume.two;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

/**
 * While it runs, plugging in headphones selects and applies the "Head" profile.
 */
public class headphones extends Service {
	public static headphones mostCurrent;
	public static BA processBA;
	public static BroadcastReceiver _headsetreceiver = null;

	public static Class<?> getObject() {
		return headphones.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
		// No parent BA is given, so the service gets its own SharedProcessBA, and its activity
		// field is null because the context is a Service; raiseEvent2 therefore never drops these
		// events as paused.
		processBA = new BA(this, null, null, "com.ralsatix.volume.two", "com.ralsatix.volume.two.headphones");
		// Must run before the receiver is registered: raiseEvent looks up "_headset_plug" in the
		// map that this call fills.
		processBA.loadHtSubs(this.getClass());
		main.initializeProcessGlobals();
		_headsetreceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast with no "state" extra gives 0 and is treated as unplugged.
				processBA.raiseEvent(null, "headset_plug", intent.getIntExtra("state", 0));
			}
		};
		registerReceiver(_headsetreceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(_headsetreceiver);
		mostCurrent = null;
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

public static String _process_globals() throws Exception {
    _headsetreceiver = null;
    return "";
}

/**
 * State 1 is plugged in. The Head profile is slot 3, its volumes at lines 30 to 35 of tkvdata.txt.
 */
public static String _headset_plug(int state) throws Exception {
    // Unplugging (0) or any other state changes nothing.
    if (state != 1) {
        return "";
    }
    main._selectedprofile = 3;
    if (main.mostCurrent != null && main.mostCurrent.activityBA != null) {
        main._updateprofilelabels();
        main._applyprofile(main._selectedprofile);
    } else {
        List saved = File.ReadList(File.getDirInternal(), "tkvdata.txt");
        for (int i = 0; i <= 5; i++) {
            Phone.SetVolume(i, (int) BA.ObjectToNumber(saved.Get(main._selectedprofile * 10 + i)), false);
        }
    }
    return "";
}
}
