// Stand-in for the runtime's Activity wrapper: wraps the activity's root layout (the BALayout set as
// content view, which places children at their MarginLayoutParams left/top); LoadLayout fills it.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends ViewWrapper<ViewGroup> {
	public ActivityWrapper(BA activityBA, String eventName) {
		reinitializeForShell(activityBA, eventName);
	}

	public void reinitializeForShell(BA activityBA, String eventName) {
		View root = activityBA.getLayout();
		if (root == null) {
			ViewGroup content = activityBA.activity.findViewById(android.R.id.content);
			root = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : content;
		}
		setObject((ViewGroup) root);
		this.ba = activityBA;
		this.eventName = eventName.toLowerCase(java.util.Locale.ROOT);
	}

	/** The container views are placed in (by left/top margins): the root itself, or a full-size FrameLayout host inside it. */
	private ViewGroup container() {
		ViewGroup root = getObject();
		if (root instanceof FrameLayout || root instanceof BALayout)
			return root;
		for (int i = 0; i < root.getChildCount(); i++)
			if ("b4a_host".equals(root.getChildAt(i).getTag()))
				return (ViewGroup) root.getChildAt(i);
		FrameLayout host = new FrameLayout(root.getContext());
		host.setTag("b4a_host");
		root.addView(host, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return host;
	}

	public void LoadLayout(String layoutName, BA activityBA) throws Exception {
		LayoutBuilder.loadLayout(layoutName, activityBA, container());
	}

	public void Finish() {
		ba.activity.finish();
	}
}
