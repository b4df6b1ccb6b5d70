package anywheresoftware.b4a;

import android.content.Intent;

// Stand-in for the runtime's activity-result callback; proxies of it are passed to BA.startActivityForResult.
public interface IOnActivityResult {
	void ResultArrived(int resultCode, Intent intent);
}
