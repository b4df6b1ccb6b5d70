// Stand-in for the runtime's ImageView wrapper (the app only sets its background).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
	@Override
	protected View newView(Context context) {
		return new ImageView(context);
	}
}
