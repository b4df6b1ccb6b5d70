// Stand-in for the runtime's ProgressBar wrapper.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

public class ProgressBarWrapper extends ViewWrapper<ProgressBar> {
	@Override
	protected View newView(Context context) {
		return new ProgressBar(context);
	}
}
