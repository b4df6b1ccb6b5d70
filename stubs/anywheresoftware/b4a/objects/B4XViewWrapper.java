// Stand-in for the runtime's cross-platform view wrapper (any View), with its nested bitmap, font
// and XUI helper types.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class B4XViewWrapper extends ViewWrapper<View> {
	@Override
	protected View newView(Context context) {
		return new FrameLayout(context);
	}

	public String getText() {
		return ((TextView) getObject()).getText().toString();
	}

	public void setText(CharSequence text) {
		((TextView) getObject()).setText(text);
	}

	public B4XViewWrapper GetView(int index) {
		B4XViewWrapper w = new B4XViewWrapper();
		w.setObject(((ViewGroup) getObject()).getChildAt(index));
		return w;
	}

	public void LoadLayout(String layoutName, BA ba) throws Exception {
		LayoutBuilder.loadLayout(layoutName, ba, (ViewGroup) getObject());
	}

	public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
	}

	/** A typeface and a text size (sp). */
	public static class B4XFont {
		public Typeface typeface = Typeface.DEFAULT;
		public float size = 14;
	}

	public static class XUI {
		public B4XFont CreateDefaultFont(float size) {
			B4XFont f = new B4XFont();
			f.size = size;
			return f;
		}

		/** A new empty panel; eventName is the prefix of its click events. */
		public B4XViewWrapper CreatePanel(BA ba, String eventName) {
			B4XViewWrapper w = new B4XViewWrapper();
			w.Initialize(ba, eventName);
			return w;
		}
	}
}
