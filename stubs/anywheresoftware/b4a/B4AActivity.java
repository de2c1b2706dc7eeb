// Stands in for the B4A runtime (anywheresoftware.b4a), which no registry serves: the type that marks
// a generated activity.
package anywheresoftware.b4a;

public interface B4AActivity {
}
