// Stands in for the B4A runtime (anywheresoftware.b4a), which no registry serves: the installed
// packages through PackageManager.
package anywheresoftware.b4a.phone;

import android.content.pm.PackageInfo;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class PackageManagerWrapper {

	/** The package names of the installed packages. */
	public List GetInstalledPackages() {
		List list = new List();
		list.Initialize();
		for (PackageInfo info : BA.applicationContext.getPackageManager().getInstalledPackages(0))
			list.Add(info.packageName);
		return list;
	}
}
