/*
 * Runs a full-screen volume control screen with one row per audio channel. Each row has a minus
 * button on the left, a label with the channel name and percentage in the middle, and a plus
 * button on the right, with a red-on-yellow bar drawn along the bottom of the row on a transparent
 * panel. Below the rows are a ringer mode button, four profile labels, and either an ad or a
 * thank-you label. The lifecycle methods near the top create processBA, wait for the first layout,
 * and then name events such as activity_create, activity_resume and activity_pause, which match
 * the static underscored methods further down. Those methods reach every per-screen field through
 * mostCurrent, so they work only while an instance is current, and each volume change is written
 * to a list file that also keeps a use count and a rate flag.
 */
package com.ralsatix.volume.two;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.obejcts.TTS;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.phone.RingtoneManagerWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. The static underscored methods reach
	 * every per-screen field through it, so they hit a null pointer if called while no instance is
	 * current.
	 */
	public static main mostCurrent;
	/**
	 * False from onCreate until WaitForLayout sees a nonzero layout width. It stops
	 * afterFirstLayout from running twice for one instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create is raised in this process. onCreate uses it to
	 * build processBA once, and later instances instead finish the one held in previousOne.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so process-wide values are built once per process, even when
     * the activity is created again.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing, so a later onCreate can finish
     * it and leave only one live copy.
     */
    public static WeakReference<Activity> previousOne;
        public static TTS _tts = null;
public static int _usecount = 0;
public static int _rateprompted = 0;
public static anywheresoftware.b4a.phone.Phone _phone = null;
public static anywheresoftware.b4a.phone.Phone.PhoneVibrate _vibrator = null;
public static anywheresoftware.b4a.phone.Phone.PhoneIntents _phoneintents = null;
public static anywheresoftware.b4a.phone.RingtoneManagerWrapper _ringtonemanager = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
/**
 * Channel whose label was last long-pressed. _ringtone_pickerresult reads it because the picker
 * result arrives later than the press.
 */
public static int _lastchannel = 0;
/**
 * Eight rects: index row (0 to 5) is the red bar of that row, and index 7 is reused as the yellow
 * full-width background for whichever row is being drawn.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper[] _volumebars = null;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper _adview = null;
/**
 * Profile index 0 to 3, matching positions in _profilenames; it is also the first factor of the
 * _savedvolumes index.
 */
public static int _selectedprofile = 0;
public anywheresoftware.b4a.objects.collections.List _profilenames = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _profilelabels = null;
/**
 * Flat list of 101 numbers from tkvdata.txt. Position profile * 10 + channel holds a saved volume
 * (0 to 35 for four profiles and six channels), 99 holds the rate flag and 100 the use count.
 */
public anywheresoftware.b4a.objects.collections.List _savedvolumes = null;
public static int _channelcount = 0;
/**
 * Height of each channel row in pixels: the screen height minus the bottom 150dip, divided by six,
 * set in _globals.
 */
public static int _rowheight = 0;
public static int _buttonwidth = 0;
/**
 * Start and end colors for TOP_BOTTOM gradients; the same arrays are refilled and passed to every
 * gradient of that kind.
 */
public static int[] _channelcolors = null;
public static int[] _greencolors = null;
public static int[] _redcolors = null;
public anywheresoftware.b4a.objects.collections.List _channelnames = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _channellabels = null;
public anywheresoftware.b4a.objects.ButtonWrapper[] _channelbuttons = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable[] _buttonbackgrounds = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable[] _channelbackgrounds = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ringerbackground = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _canvas = null;
public anywheresoftware.b4a.objects.LabelWrapper _ringerlabel = null;
public static int[] _ringercolors = null;
public anywheresoftware.b4a.objects.LabelWrapper _bottomlabel = null;
public headphones _headphoneshelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first instance in a process builds processBA and sets the layout scale; later
		// ones reuse both.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.ralsatix.volume.two", "com.ralsatix.volume.two.main");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before setContentView below, or Android throws.
		this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mostCurrent = this;
        // Cleared here and set again in afterFirstLayout once the new activityBA exists.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The screen size is known only after layout, so the create work is deferred to
        // WaitForLayout; it is posted here only when startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Polls every 5 ms until the layout has a width, then copies the measured size into the layout
	 * params and runs afterFirstLayout once on the current instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops if the first layout was already handled or the activity paused meanwhile,
			// leaving mostCurrent null.
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-activity state, runs globals and activity_create, then activity_resume. It
	 * has to come after layout because _globals and _activity_create size the views from the
	 * screen size.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.ralsatix.volume.two", "com.ralsatix.volume.two.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.ralsatix.volume.two.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals come first so objects such as _tts exist before activity_create uses
        // them.
        initializeProcessGlobals();		
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first create so later activity_create calls receive false.
		isFirst = false;
		// activity_create may have started another activity or paused this one; in that case the
		// resume step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called by reflection on Honeycomb and later so the options menu is rebuilt and items
        // added during activity_create appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

/**
 * True while some instance is between onCreate or onResume and onPause.
 */
public static boolean isAnyActivityVisible() {
    return main.mostCurrent != null;
}
public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Cached answers to whether activity_keypress and activity_keyup handlers exist, looked up on
     * the first key event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hooks see the key first; a true result consumes it.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On Jelly Bean MR2 and later, Back is consumed at once and activity_keypress runs
            // afterwards from the handler, so any finish happens outside onKeyDown.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Raises activity_keypress for one key code. A null or true result consumes the key, a false
     * result for Back finishes the activity, and a false result for other keys leaves them to the
     * system.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
            	main.this.finish();
            	return true;
            }
            return false;
        }
    }
@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		// Same rule as key down: null or true consumes the key, and false passes it to the system.
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it instead of the one that started
		// the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Null when pause comes before afterFirstLayout ran, so no activity_pause is raised for a
        // screen that was never created.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // isFinishing is passed as UserClosed; _activity_pause saves settings and releases TTS
        // only when it is true.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // From here the static methods must not run for this instance.
        mostCurrent = null;
        // Only an instance that may come back is remembered, so that a new onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted from onResume. It raises activity_resume only if the instance it was made for is
     * still current when it runs, so a pause in between drops it.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, matching _globals, which builds the per-screen fields.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only the first permission is reported, with whether it was granted. An empty array
		// reports an empty name and false.
		if (permissions.length > 0)
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true,
                new Object[] {permissions[0], grantResults[0] == PackageManager.PERMISSION_GRANTED});
		else 
			processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true,
                new Object[] {"", false});
	}
	
/**
 * Collects items for onCreateOptionsMenu; nothing shows until the menu is built or rebuilt.
 */
public void addMenuItem(B4AMenuItem item) {
	if (menuItems == null)
		menuItems = new ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when an activity_actionbarhomeclick handler exists.
            // It is reached by reflection, so on API levels without ActionBar the exception is
            // just printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false with no items means Android shows no menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				java.lang.reflect.Method inv = MenuItem.class.getMethod("setShowAsAction", int.class);
				inv.invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				}
				catch (Exception e) {
					e.printStackTrace();
				}
            }
            // Each item raises its lowercased event name plus _click, with the item title as
            // sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button id becomes activity_actionbarhomeclick; other items go through their own
    // click listeners.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
	private final String eventName;
	public B4AMenuItemsClickListener(String eventName) {
		this.eventName = eventName;
	}
	public boolean onMenuItemClick(MenuItem item) {
		processBA.raiseEvent(item.getTitle(), eventName + "_click");
		return true;
	}
}

/**
 * Builds the whole screen once globals exist. It adds a full-screen transparent panel for the
 * bars, the ad or thank-you strip, the channel rows, the ringer button and the profile labels,
 * then fills every label and bar from the current device volumes. firstTime is not read.
 */
public static String _activity_create(boolean firstTime) throws Exception {
    mostCurrent._panel.Initialize(mostCurrent.activityBA, "");
    mostCurrent._panel.setColor(Colors.Transparent);
    mostCurrent._activity.AddView(mostCurrent._panel.getObject(), 0, 0,
            Common.PerXToCurrent(100f, mostCurrent.activityBA), Common.PerYToCurrent(100f, mostCurrent.activityBA));
    mostCurrent._canvas.Initialize(mostCurrent._panel.getObject());
    // _tts is process-wide, so it outlives a recreated activity and is set up only when not
    // already initialized.
    if (!_tts.IsInitialized()) {
        _tts.Initialize(processBA, "TTSEvent");
    }
    // The bottom 50dip strip holds the 320dip ad when the key check fails, or a full-width
    // thank-you label when it passes. _activity_pause and _activity_resume repeat the check before
    // touching the ad.
    if (!_iskeyinstalled()) {
        mostCurrent._adview.Initialize(mostCurrent.activityBA, "Ad", "ca-app-pub-0000000000000000/0000000000");
        mostCurrent._activity.AddView(mostCurrent._adview.getObject(), 0,
                Common.PerYToCurrent(100f, mostCurrent.activityBA) - Common.DipToCurrent(50),
                Common.DipToCurrent(320), Common.DipToCurrent(50));
        mostCurrent._adview.LoadAd();
    } else {
        mostCurrent._bottomlabel.Initialize(mostCurrent.activityBA, "bottomevent");
        mostCurrent._bottomlabel.setGravity(Gravity.CENTER);
        mostCurrent._bottomlabel.setText("Thank you from Example Studio.");
        mostCurrent._activity.AddView(mostCurrent._bottomlabel.getObject(), 0,
                Common.PerYToCurrent(100f, mostCurrent.activityBA) - Common.DipToCurrent(50),
                Common.PerXToCurrent(100f, mostCurrent.activityBA), Common.DipToCurrent(50));
    }
    if (!mostCurrent._savedvolumes.IsInitialized()) {
        mostCurrent._savedvolumes.Initialize();
    }
    // Settings load before the rows are built; on first run this shows the instructions and writes
    // a file of defaults.
    _loadsettings();
    // Starts the headphones service only when it is reported paused.
    if (Common.IsPaused(mostCurrent.activityBA, headphones.getObject())) {
        Common.StartService(mostCurrent.activityBA, "headphones");
    }
    // One label per volume channel
    for (int i = 0; i <= _channelcount - 1; i++) {
        mostCurrent._channellabels[i].Initialize(mostCurrent.activityBA, "VEvent");
        mostCurrent._channellabels[i].setGravity(Gravity.CENTER_HORIZONTAL);
        mostCurrent._channellabels[i].setTag(i);
        // The shared color pair is refilled on each pass. Every row label gets a blue-to-dark-blue
        // gradient with corners of half the row height, which gives it a pill shape.
        _channelcolors[0] = Colors.Blue;
        _channelcolors[1] = Colors.RGB(0, 0, 64);
        mostCurrent._channelbackgrounds[i].Initialize(BA.getEnumFromString(
                android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"), _channelcolors);
        mostCurrent._channelbackgrounds[i].setCornerRadius((float) (_rowheight / 2.0));
        mostCurrent._channellabels[i].setBackground(mostCurrent._channelbackgrounds[i].getObject());
        // Row i sits at y = rowheight * i between the two buttons: x starts at buttonwidth and the
        // width is 100%x minus two button widths.
        mostCurrent._activity.AddView(mostCurrent._channellabels[i].getObject(), _buttonwidth, _rowheight * i,
                Common.PerXToCurrent(100f, mostCurrent.activityBA) - _buttonwidth * 2, _rowheight);
        _updatechannellabel(i);
    }
    // Two buttons per channel: even index is "Minus" on the left, odd index is "Plus" on the right
    for (int i = 0; i <= _channelcount * 2 - 1; i++) {
        // Two buttons share a row. For example, i = 7 gives row 3, and because 7 is odd that
        // button is Music Plus.
        int row = i / 2;
        mostCurrent._channelbuttons[i].Initialize(mostCurrent.activityBA, "VconEvent");
        // Transparent text leaves only the colored pill visible, while the text still names the
        // channel and direction.
        mostCurrent._channelbuttons[i].setTextColor(Colors.Transparent);
        if (i % 2 == 0) {
            mostCurrent._channelbuttons[i].setText(BA.ObjectToString(mostCurrent._channelnames.Get(row)) + " Minus");
            _greencolors[0] = Colors.Green;
            _greencolors[1] = Colors.RGB(0, 64, 0);
            mostCurrent._buttonbackgrounds[i].Initialize(BA.getEnumFromString(
                    android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"), _greencolors);
            mostCurrent._buttonbackgrounds[i].setCornerRadius((float) (_rowheight / 2.0));
            mostCurrent._channelbuttons[i].setBackground(mostCurrent._buttonbackgrounds[i].getObject());
            // Minus buttons sit at x = 0; Plus buttons sit at 100%x minus buttonwidth.
            mostCurrent._activity.AddView(mostCurrent._channelbuttons[i].getObject(), 0, row * _rowheight,
                    _buttonwidth, _rowheight);
        } else {
            mostCurrent._channelbuttons[i].setText(BA.ObjectToString(mostCurrent._channelnames.Get(row)) + " Plus");
            _redcolors[0] = Colors.Red;
            _redcolors[1] = Colors.RGB(64, 0, 0);
            mostCurrent._buttonbackgrounds[i].Initialize(BA.getEnumFromString(
                    android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"), _redcolors);
            mostCurrent._buttonbackgrounds[i].setCornerRadius((float) (_rowheight / 2.0));
            mostCurrent._channelbuttons[i].setBackground(mostCurrent._buttonbackgrounds[i].getObject());
            mostCurrent._activity.AddView(mostCurrent._channelbuttons[i].getObject(),
                    Common.PerXToCurrent(100f, mostCurrent.activityBA) - _buttonwidth, row * _rowheight,
                    _buttonwidth, _rowheight);
        }
        // The tag is the button index, which _vconevent_click splits back into row and direction.
        mostCurrent._channelbuttons[i].setTag(i);
        mostCurrent._channelbuttons[i].setGravity(Gravity.CENTER);
    }
    _ringercolors[0] = -32768;
    _ringercolors[1] = Colors.RGB(64, 0, 0);
    mostCurrent._ringerbackground.Initialize(BA.getEnumFromString(
            android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"), _ringercolors);
    mostCurrent._ringerlabel.Initialize(mostCurrent.activityBA, "RingerEvent");
    // Sets the text from the current ringer mode before the label is added.
    _updateringerlabel();
    mostCurrent._ringerlabel.setBackground(mostCurrent._ringerbackground.getObject());
    mostCurrent._ringerlabel.setGravity(Gravity.CENTER);
    // The ringer button spans the full width, 150dip above the bottom. The profile labels take the
    // 50dip below it and the ad strip takes the last 50dip.
    mostCurrent._activity.AddView(mostCurrent._ringerlabel.getObject(), 0,
            Common.PerYToCurrent(100f, mostCurrent.activityBA) - Common.DipToCurrent(150),
            Common.PerXToCurrent(100f, mostCurrent.activityBA), Common.DipToCurrent(50));
    // Four profile labels, each 25%x wide, sit in a row directly under the ringer button; their
    // top is read from the ringer label after AddView placed it.
    for (int i = 0; i <= 3; i++) {
        mostCurrent._profilelabels[i].Initialize(mostCurrent.activityBA, "ProfileEvent");
        int width = Common.PerXToCurrent(25f, mostCurrent.activityBA);
        mostCurrent._profilelabels[i].setText(mostCurrent._profilenames.Get(i));
        mostCurrent._profilelabels[i].setTag(i);
        mostCurrent._profilelabels[i].setGravity(Gravity.CENTER);
        mostCurrent._activity.AddView(mostCurrent._profilelabels[i].getObject(), i * width,
                mostCurrent._ringerlabel.getTop() + mostCurrent._ringerlabel.getHeight(), width,
                Common.DipToCurrent(50));
        // _fittext reads the label size set by AddView, so it runs after the view is added.
        _fittext(mostCurrent._profilelabels[i]);
    }
    _updateprofilelabels();
    for (int i = 0; i <= _channelcount - 1; i++) {
        _updatechannellabel(i);
    }
    // Row r shows channel r; each call redraws one row's bar on the panel canvas.
    _drawvolumebar(0, 0);
    _drawvolumebar(1, 1);
    _drawvolumebar(2, 2);
    _drawvolumebar(3, 3);
    _drawvolumebar(4, 4);
    _drawvolumebar(5, 5);
    return "";
}

/**
 * Pauses the ad when one was created. When the user is closing the screen, the settings are
 * written, TTS is released and the activity is finished.
 */
public static String _activity_pause(boolean userClosed) throws Exception {
    if (!_iskeyinstalled()) {
        mostCurrent._adview.Pause();
    }
    if (userClosed) {
        _savesettings();
        _tts.Release();
        mostCurrent._activity.Finish();
    }
    return "";
}

/**
 * Settings are saved and the ringer and profile labels refreshed on every resume, because the
 * ringer mode can change while the screen is away.
 */
public static String _activity_resume() throws Exception {
    if (!_iskeyinstalled()) {
        mostCurrent._adview.Resume();
    }
    _savesettings();
    _updateringerlabel();
    _updateprofilelabels();
    return "";
}

/**
 * Ad load failures are ignored.
 */
public static String _ad_failedtoreceivead(String errorCode) throws Exception {
    return "";
}

/**
 * Sets each channel to the value stored for _selectedprofile, which the caller sets to profile
 * first. It then calls _changevolume with a zero step so the bar, label, speech and saved entry
 * follow the new volume. For example, Loud (2) reads entries 20 to 25. Each speech clears the
 * queue, so each channel's announcement cuts off the one before.
 */
public static String _applyprofile(int profile) throws Exception {
    Common.ToastMessageShow(BA.ObjectToString(mostCurrent._profilenames.Get(profile)) + " sound Profile applied.", false);
    for (int i = 0; i <= _channelcount - 1; i++) {
        // Saved volumes are stored at profile * 10 + channel
        Phone.SetVolume(i, (int) BA.ObjectToNumber(mostCurrent._savedvolumes.Get(_selectedprofile * 10 + i)), false);
        _changevolume(i, 0);
    }
    return "";
}

/**
 * Grows the text size one unit at a time until the text is at least 90% of the label width, then
 * shrinks it until its height is at most half the label height, so the height limit wins. For
 * example, a label 300 wide and 100 high stops growing at a text width of 270, then shrinks while
 * the text is taller than 50.
 */
public static String _fittext(LabelWrapper label) throws Exception {
    while (mostCurrent._canvas.MeasureStringWidth(label.getText(), label.getTypeface(), label.getTextSize())
            < 0.9 * label.getWidth()) {
        label.setTextSize(label.getTextSize() + 1f);
    }
    while (mostCurrent._canvas.MeasureStringHeight(label.getText(), label.getTypeface(), label.getTextSize())
            > 0.5 * label.getHeight()) {
        label.setTextSize(label.getTextSize() - 1f);
    }
    label.Invalidate();
    return "";
}

/**
 * Draws one row's bar in the bottom fifth of that row. The yellow background spans the space
 * between the buttons, then red covers a share that matches the volume. For example, at 1080 px
 * wide with 150 px buttons, a volume of 7 of 15 gives barWidth 780, percent 46.67 and a red right
 * edge at 150 + 364 = 514. Drawing the background first covers the bar drawn before.
 */
public static String _drawvolumebar(int row, int channel) throws Exception {
    double volume = Phone.GetVolume(channel);
    float percent = (float) (volume / Phone.GetMaxVolume(channel) * 100.0);
    float barWidth = Common.PerXToCurrent(100f, mostCurrent.activityBA) - mostCurrent._channelbuttons[0].getWidth() * 2;
    // Rect 7 is the full-width background of the bar
    mostCurrent._volumebars[7].Initialize(mostCurrent._channelbuttons[0].getWidth(),
            (int) (_rowheight * row + _rowheight * 0.8),
            Common.PerXToCurrent(100f, mostCurrent.activityBA) - mostCurrent._channelbuttons[0].getWidth(),
            _rowheight * row + _rowheight);
    mostCurrent._volumebars[row].Initialize(mostCurrent._channelbuttons[0].getWidth(),
            (int) (_rowheight * row + _rowheight * 0.8),
            (int) (barWidth * (percent / 100.0) + mostCurrent._channelbuttons[0].getWidth()),
            _rowheight * row + _rowheight);
    Rect background = mostCurrent._volumebars[7].getObject();
    mostCurrent._canvas.DrawRect(background, Colors.Yellow, true, 0f);
    Rect bar = mostCurrent._volumebars[row].getObject();
    mostCurrent._canvas.DrawRect(bar, Colors.Red, true, 0f);
    // The panel is brought forward each time so the canvas drawing stays above the labels and
    // buttons added after it.
    mostCurrent._panel.BringToFront();
    mostCurrent._panel.Invalidate();
    return "";
}

/**
 * Builds every per-screen field before activity_create. _rowheight needs activityBA, so this must
 * run after afterFirstLayout creates it. For example, a 1920 px screen height at density 3 leaves
 * (1920 - 450) / 6 = 245 px per row.
 */
public static String _globals() throws Exception {
    mostCurrent._panel = new PanelWrapper();
    mostCurrent._volumebars = new CanvasWrapper.RectWrapper[8];
    for (int i = 0; i < mostCurrent._volumebars.length; i++) {
        mostCurrent._volumebars[i] = new CanvasWrapper.RectWrapper();
    }
    _lastchannel = 0;
    mostCurrent._adview = new AdViewWrapper();
    mostCurrent._profilenames = Common.ArrayToList(new String[]{"Main", "Quiet", "Loud", "Head"});
    _selectedprofile = 0;
    mostCurrent._profilelabels = new LabelWrapper[5];
    for (int i = 0; i < mostCurrent._profilelabels.length; i++) {
        mostCurrent._profilelabels[i] = new LabelWrapper();
    }
    mostCurrent._savedvolumes = new List();
    mostCurrent._channelnames = Common.ArrayToList(new String[]{"Voice", "System", "Ringtone", "Music", "Alarm",
            "Notification"});
    // The channel count follows the names list and sizes the label, button and background arrays,
    // with two buttons and two backgrounds per channel.
    _channelcount = mostCurrent._channelnames.getSize();
    mostCurrent._channellabels = new LabelWrapper[_channelcount];
    for (int i = 0; i < mostCurrent._channellabels.length; i++) {
        mostCurrent._channellabels[i] = new LabelWrapper();
    }
    mostCurrent._channelbuttons = new ButtonWrapper[_channelcount * 2];
    for (int i = 0; i < mostCurrent._channelbuttons.length; i++) {
        mostCurrent._channelbuttons[i] = new ButtonWrapper();
    }
    mostCurrent._buttonbackgrounds = new GradientDrawable[_channelcount * 2];
    for (int i = 0; i < mostCurrent._buttonbackgrounds.length; i++) {
        mostCurrent._buttonbackgrounds[i] = new GradientDrawable();
    }
    _rowheight = (Common.PerYToCurrent(100f, mostCurrent.activityBA) - Common.DipToCurrent(150)) / 6;
    _buttonwidth = Common.DipToCurrent(50);
    mostCurrent._channelbackgrounds = new GradientDrawable[_channelcount];
    for (int i = 0; i < mostCurrent._channelbackgrounds.length; i++) {
        mostCurrent._channelbackgrounds[i] = new GradientDrawable();
    }
    _channelcolors = new int[2];
    _greencolors = new int[2];
    _redcolors = new int[2];
    mostCurrent._ringerbackground = new GradientDrawable();
    _ringercolors = new int[2];
    mostCurrent._canvas = new CanvasWrapper();
    mostCurrent._ringerlabel = new LabelWrapper();
    mostCurrent._bottomlabel = new LabelWrapper();
    return "";
}

/**
 * Reads the settings list. If that throws, for example when there is no file yet, the instructions
 * are shown, 101 defaults of 5 are written, and the use count is not incremented for this launch.
 */
public static String _loadsettings() throws Exception {
    try {
        mostCurrent._savedvolumes = File.ReadList(File.getDirInternal(), "tkvdata.txt");
        // Index 100 is the use count and 99 the rate flag, matching _savesettings.
        _usecount = (int) BA.ObjectToNumber(mostCurrent._savedvolumes.Get(100));
        _rateprompted = (int) BA.ObjectToNumber(mostCurrent._savedvolumes.Get(99));
        _usecount++;
    } catch (Exception e) {
        processBA.setLastException(e);
        // First run: show the instructions and create default settings
        Common.Msgbox("Increase / Decrease the volume of a channel by tapping the green and red buttons located at the left and right edges of the screen.\nCycle through the available ringer modes by tapping the ringer mode button.\nTap one of the profiles at the bottom of the screen to edit and or apply the volume settings.\nLong press on Alarm,Ringtone or Notification to set the channel sound.\nTo remove the advert please consider purchasing Example Studio Key from the play store, Thank You.",
                "Volume Control Tool 2 Instructions", mostCurrent.activityBA);
        mostCurrent._savedvolumes.Clear();
        // Indexes 0 to 100 give 101 entries, enough for _savesettings to set positions 99 and 100.
        for (int i = 0; i <= 100; i++) {
            mostCurrent._savedvolumes.Add(5);
        }
        _savesettings();
    }
    // The count is reset whether or not the user answers. Only "Rate Now" sets the flag and
    // opens the store page, so after any other answer the prompt comes back after another 20 uses.
    if (_usecount > 20 && _rateprompted == 0) {
        _usecount = 0;
        if (Common.Msgbox2("Please rate this App in the Play Store, Thank You.", "", "", "Rate Now", "No Thanks",
                (Bitmap) Common.Null, mostCurrent.activityBA) == DialogInterface.BUTTON_NEUTRAL) {
            _rateprompted = 1;
            Common.StartActivity(mostCurrent.activityBA,
                    Phone.PhoneIntents.OpenBrowser("https://play.google.com/store/apps/details?id=ralsatix.volume&hl=en"));
        }
    }
    return "";
}

/**
 * Runs _process_globals of this class and of headphones once per process; checked exceptions are
 * rethrown unchecked.
 */
public static void initializeProcessGlobals() {
    if (processGlobalsRun == false) {
        processGlobalsRun = true;
        try {
            main._process_globals();
            headphones._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

/**
 * Process-wide objects that outlive a single activity instance, such as the TTS engine and the
 * ringtone manager.
 */
public static String _process_globals() throws Exception {
    _tts = new TTS();
    _usecount = 0;
    _rateprompted = 0;
    _phone = new Phone();
    _vibrator = new Phone.PhoneVibrate();
    _phoneintents = new Phone.PhoneIntents();
    _ringtonemanager = new RingtoneManagerWrapper();
    return "";
}

/**
 * The sender's tag is the profile index 0 to 3 set in _activity_create. The labels are updated
 * before the profile's volumes are applied.
 */
public static String _profileevent_click() throws Exception {
    LabelWrapper label = new LabelWrapper();
    label.setObject((TextView) Common.Sender(mostCurrent.activityBA));
    _selectedprofile = (int) BA.ObjectToNumber(label.getTag());
    _updateprofilelabels();
    _applyprofile(_selectedprofile);
    return "";
}

/**
 * Picks the next mode with (mode + 1) % 3, using Android's ringer values 0 silent, 1 vibrate and 2
 * normal, so normal (2) wraps to 0, silent. Entering vibrate also vibrates for 200 ms.
 */
public static String _ringerevent_click() throws Exception {
    // Cycle silent -> vibrate -> sound
    switch ((Phone.GetRingerMode() + 1) % 3) {
        case AudioManager.RINGER_MODE_SILENT:
            Phone.SetRingerMode(AudioManager.RINGER_MODE_SILENT);
            break;
        case AudioManager.RINGER_MODE_VIBRATE:
            Phone.SetRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            Phone.PhoneVibrate.Vibrate(processBA, 200L);
            break;
        case AudioManager.RINGER_MODE_NORMAL:
            Phone.SetRingerMode(AudioManager.RINGER_MODE_NORMAL);
            break;
        default:
            break;
    }
    _updateringerlabel();
    return "";
}

/**
 * On success the chosen sound becomes the device's default of the kind that _lastchannel names.
 */
public static String _ringtone_pickerresult(boolean success, String uri) throws Exception {
    if (success) {
        _ringtonemanager.SetDefault(_ringtonetype(_lastchannel), uri);
    }
    return "";
}

/**
 * The kind of sound that a channel plays: Ringtone (2), Alarm (4) and Notification (5); 0 for the
 * others.
 */
public static int _ringtonetype(int channel) throws Exception {
    switch (channel) {
        case 2:
            return RingtoneManagerWrapper.TYPE_RINGTONE;
        case 4:
            return RingtoneManagerWrapper.TYPE_ALARM;
        case 5:
            return RingtoneManagerWrapper.TYPE_NOTIFICATION;
        default:
            return 0;
    }
}

/**
 * Writes the use count and rate flag into positions 100 and 99, then writes the whole list. The
 * list must already hold at least 101 entries, which _loadsettings ensures.
 */
public static String _savesettings() throws Exception {
    mostCurrent._savedvolumes.Set(100, _usecount);
    mostCurrent._savedvolumes.Set(99, _rateprompted);
    File.WriteList(File.getDirInternal(), "tkvdata.txt", mostCurrent._savedvolumes);
    return "";
}

// True when the key package is installed and its marker file exists; the ad is then hidden.
public static boolean _iskeyinstalled() throws Exception {
    // Runs the full package scan on every call, and it is called on create, pause and resume.
    PackageManagerWrapper pm = new PackageManagerWrapper();
    List packages = pm.GetInstalledPackages();
    for (int i = 0; i <= packages.getSize() - 1; i++) {
        if (packages.Get(i).equals("woodside.apps.key")) {
            if (File.Exists(File.getDirRootExternal(), ".wakey")) {
                return true;
            }
        }
    }
    return false;
}

/**
 * Moves one channel by delta steps: -1, +1, or 0 to only refresh. It redraws that row's bar,
 * rewrites and speaks the label, and stores the resulting volume for the selected profile before
 * saving the file. For example, Music (3) at 7 of 15 plus 1 gives 8, and 53.33 rounds to 53, so
 * the label reads Music 53% and entry profile * 10 + 3 becomes 8.
 */
public static String _changevolume(int channel, int delta) throws Exception {
    switch (channel) {
        case 0:
            Phone.SetVolume(0, Phone.GetVolume(0) + delta, false);
            _drawvolumebar(channel, 0);
            break;
        case 1:
            Phone.SetVolume(1, Phone.GetVolume(1) + delta, false);
            _drawvolumebar(channel, 1);
            break;
        case 2:
            Phone.SetVolume(2, Phone.GetVolume(2) + delta, false);
            _drawvolumebar(channel, 2);
            break;
        case 3:
            Phone.SetVolume(3, Phone.GetVolume(3) + delta, false);
            _drawvolumebar(channel, 3);
            break;
        case 4:
            Phone.SetVolume(4, Phone.GetVolume(4) + delta, false);
            _drawvolumebar(channel, 4);
            break;
        case 5:
            Phone.SetVolume(5, Phone.GetVolume(5) + delta, false);
            _drawvolumebar(channel, 5);
            break;
        default:
            break;
    }
    // The volume is read back after the change, so the label and saved entry show what the device
    // actually set.
    double volume = Phone.GetVolume(channel);
    float percent = Common.Round(volume / Phone.GetMaxVolume(channel) * 100.0);
    mostCurrent._channellabels[channel].setText(BA.ObjectToString(mostCurrent._channelnames.Get(channel)) + " "
            + BA.NumberToString(percent) + "%");
    _tts.Speak(mostCurrent._channellabels[channel].getText(), true);
    mostCurrent._channellabels[channel].Invalidate();
    // Saved on every step, so each button press rewrites the whole file.
    int index = _selectedprofile * 10 + channel;
    mostCurrent._savedvolumes.Set(index, Phone.GetVolume(channel));
    _savesettings();
    return "";
}

/**
 * Builds the same percentage text as _changevolume, but without speaking or saving, and refits the
 * text size.
 */
public static String _updatechannellabel(int channel) throws Exception {
    double volume = Phone.GetVolume(channel);
    float percent = Common.Round(volume / Phone.GetMaxVolume(channel) * 100.0);
    mostCurrent._channellabels[channel].setText(BA.ObjectToString(mostCurrent._channelnames.Get(channel)) + " "
            + BA.NumberToString(percent) + "%");
    _fittext(mostCurrent._channellabels[channel]);
    return "";
}

/**
 * The selected profile is white with " selected" appended; the other three are dark gray with the
 * plain name.
 */
public static String _updateprofilelabels() throws Exception {
    for (int i = 0; i <= 3; i++) {
        if (i == _selectedprofile) {
            mostCurrent._profilelabels[i].setTextColor(Colors.White);
            mostCurrent._profilelabels[i].setText(BA.ObjectToString(mostCurrent._profilenames.Get(i)) + " selected");
        } else {
            mostCurrent._profilelabels[i].setTextColor(Colors.DarkGray);
            mostCurrent._profilelabels[i].setText(mostCurrent._profilenames.Get(i));
        }
        mostCurrent._profilelabels[i].Invalidate();
    }
    return "";
}

/**
 * The list index is the ringer mode value itself, so 0, 1 and 2 map to Silent, Vibrate and Sound.
 */
public static String _updateringerlabel() throws Exception {
    int mode = Phone.GetRingerMode();
    List modes = Common.ArrayToList(new String[]{"Silent", "Vibrate", "Sound"});
    mostCurrent._ringerlabel.setText(BA.ObjectToString(modes.Get(mode)) + " Ringer Mode");
    return "";
}

/**
 * Splits the button tag back into channel and direction: tag 7 gives channel 3 and, being odd, a
 * +1 step, while tag 6 gives the same channel and -1.
 */
public static String _vconevent_click() throws Exception {
    ButtonWrapper button = new ButtonWrapper();
    button.setObject((Button) Common.Sender(mostCurrent.activityBA));
    int channel = (int) (BA.ObjectToNumber(button.getTag()) / 2.0);
    if (BA.ObjectToNumber(button.getTag()) % 2.0 == 0.0) {
        _changevolume(channel, -1);
    } else {
        _changevolume(channel, 1);
    }
    return "";
}
/**
 * The tag holds the channel set when the label was created. Ringtone, Alarm and Notification open
 * the ringtone picker for their kind of sound.
 */
public static String _vevent_longclick() throws Exception {
    LabelWrapper label = new LabelWrapper();
    label.setObject((TextView) Common.Sender(mostCurrent.activityBA));
    _lastchannel = (int) BA.ObjectToNumber(label.getTag());
    if (_ringtonetype(_lastchannel) != 0) {
        // The picker's event name is Ringtone, matching _ringtone_pickerresult, which applies the
        // chosen sound to the kind that _lastchannel names.
        _ringtonemanager.ShowRingtonePicker(mostCurrent.activityBA, "Ringtone", _ringtonetype(_lastchannel), false, "");
    }
    return "";
}
}
