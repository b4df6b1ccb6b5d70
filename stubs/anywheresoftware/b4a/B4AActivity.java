package anywheresoftware.b4a;

// Stand-in for the runtime's activity interface: the runtime hands Activity.AddMenuItem items to the activity.
public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
