// Stands in for the B4A runtime (anywheresoftware.b4a), which no registry serves: a list.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

public class List {
	private ArrayList<Object> list;

	public void Initialize() {
		list = new ArrayList<Object>();
	}

	public boolean IsInitialized() {
		return list != null;
	}

	public Object Get(int index) {
		return list.get(index);
	}

	public void Set(int index, Object value) {
		list.set(index, value);
	}

	public void Add(Object value) {
		list.add(value);
	}

	public void Clear() {
		list.clear();
	}

	public int getSize() {
		return list.size();
	}
}
