// Stand-in for the runtime's Panel wrapper: a FrameLayout whose children sit at absolute
// positions (leftMargin/topMargin) with exact sizes; LoadLayout fills it from a layout.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
	@Override
	protected View newView(Context context) {
		return new FrameLayout(context);
	}

	public void LoadLayout(String layoutName, BA ba) throws Exception {
		LayoutBuilder.loadLayout(layoutName, ba, getObject());
	}
}
