// Stand-in for the runtime's generic view wrapper: a View placed by absolute position
// (MarginLayoutParams leftMargin/topMargin = left/top, width/height in px), as designer scripts use it.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;
	/** BA and lower-case event prefix events of this view are raised with. */
	public BA ba;
	public String eventName = "";

	/** Creates the underlying view for Initialize; subclasses that support Initialize override it. */
	protected View newView(Context context) {
		return new View(context);
	}

	@SuppressWarnings("unchecked")
	public void Initialize(BA ba, String eventName) {
		setObject((T) newView(ba.context != null ? ba.context : BA.applicationContext));
		bind(ba, eventName);
	}

	/** Points the wrapper at BA/event prefix and wires the click events the module handles. */
	public void bind(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName == null ? "" : eventName.toLowerCase(java.util.Locale.ROOT);
		final View v = getObject();
		if (v == null || ba == null || this.eventName.length() == 0)
			return;
		final Object sender = this;
		if (has(ba, this.eventName + "_click"))
			v.setOnClickListener(x -> raise(ba, sender, this.eventName + "_click"));
		if (has(ba, this.eventName + "_longclick"))
			v.setOnLongClickListener(x -> { raise(ba, sender, this.eventName + "_longclick"); return true; });
	}

	/** True when the sub exists on ba or on its process BA. */
	public static boolean has(BA ba, String sub) {
		return ba != null && (ba.subExists(sub) || (ba.processBA != null && ba.processBA.subExists(sub)));
	}

	/** Raises the event on ba, or on its process BA when only that one knows the sub. */
	public static Object raise(BA ba, Object sender, String event, Object... params) {
		BA t = ba;
		if (!ba.subExists(event) && ba.processBA != null && ba.processBA.subExists(event))
			t = ba.processBA;
		return t.raiseEvent(sender, event, params);
	}

	protected static ViewGroup.MarginLayoutParams lp(View v) {
		ViewGroup.LayoutParams p = v.getLayoutParams();
		if (p instanceof ViewGroup.MarginLayoutParams)
			return (ViewGroup.MarginLayoutParams) p;
		ViewGroup.MarginLayoutParams m = p == null ? new ViewGroup.MarginLayoutParams(0, 0) : new ViewGroup.MarginLayoutParams(p);
		v.setLayoutParams(m);
		return m;
	}

	private void changed() {
		getObject().requestLayout();
	}

	public int getLeft() {
		return lp(getObject()).leftMargin;
	}

	public int getTop() {
		return lp(getObject()).topMargin;
	}

	public int getWidth() {
		int w = lp(getObject()).width;
		return w >= 0 ? w : getObject().getWidth();
	}

	public int getHeight() {
		int h = lp(getObject()).height;
		return h >= 0 ? h : getObject().getHeight();
	}

	public void setLeft(int left) {
		lp(getObject()).leftMargin = left;
		changed();
	}

	public void setTop(int top) {
		lp(getObject()).topMargin = top;
		changed();
	}

	public void setWidth(int width) {
		lp(getObject()).width = width;
		changed();
	}

	public void setHeight(int height) {
		lp(getObject()).height = height;
		changed();
	}

	public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
		ViewGroup.MarginLayoutParams p = lp(getObject());
		p.leftMargin = left;
		p.topMargin = top;
		p.width = width;
		p.height = height;
		changed();
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}

	public boolean getEnabled() {
		return getObject().isEnabled();
	}

	public void BringToFront() {
		getObject().bringToFront();
		if (getObject().getParent() instanceof View)
			((View) getObject().getParent()).invalidate();
	}

	public void SendToBack() {
		View v = getObject();
		if (v.getParent() instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v.getParent();
			ViewGroup.LayoutParams p = v.getLayoutParams();
			g.removeView(v);
			g.addView(v, 0, p);
		}
	}

	public void setColor(int color) {
		getObject().setBackground(new ColorDrawable(color));
	}

	/** Background colour, 0 when the background is not a plain colour. */
	public int getColor() {
		Drawable d = getObject().getBackground();
		return d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : 0;
	}

	public void setBackground(Drawable d) {
		getObject().setBackground(d);
	}

	public Drawable getBackground() {
		return getObject().getBackground();
	}

	public void Invalidate() {
		getObject().invalidate();
	}
}
