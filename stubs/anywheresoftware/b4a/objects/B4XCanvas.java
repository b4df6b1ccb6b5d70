// Stand-in for the runtime's cross-platform canvas: draws into a bitmap that becomes the target
// view's background.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import anywheresoftware.b4a.BA;

public class B4XCanvas {
	private Canvas canvas;
	private View target;

	public static class B4XRect {
		public float left, top, right, bottom;

		public void Initialize(float left, float top, float right, float bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		public float getWidth() {
			return right - left;
		}

		public float getHeight() {
			return bottom - top;
		}
	}

	public void Initialize(B4XViewWrapper view) {
		target = view.getObject();
		int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bmp);
		Drawable old = target.getBackground();
		if (old != null) {
			old.setBounds(0, 0, w, h);
			old.draw(canvas);
		}
		target.setBackground(new BitmapDrawable(target.getResources(), bmp));
	}

	public void DrawBitmap(Bitmap bmp, B4XRect dest) {
		canvas.drawBitmap(bmp, null, new RectF(dest.left, dest.top, dest.right, dest.bottom), new Paint(Paint.FILTER_BITMAP_FLAG));
		// Each draw call invalidates the view at once, while B4A's B4XCanvas shows drawing only
		// after its Invalidate is called.
		target.invalidate();
	}

	private Paint paint(B4XViewWrapper.B4XFont font) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTypeface(font.typeface);
		p.setTextSize(font.size * target.getResources().getDisplayMetrics().density);
		return p;
	}

	public void DrawText(BA ba, String text, float x, float y, B4XViewWrapper.B4XFont font, int color, Paint.Align align) {
		Paint p = paint(font);
		p.setColor(color);
		p.setTextAlign(align);
		canvas.drawText(text, x, y, p);
		target.invalidate();
	}

	/** Text bounds; when the graphics backend reports no glyph sizes, estimated from the text size. */
	public B4XRect MeasureText(String text, B4XViewWrapper.B4XFont font) {
		Paint p = paint(font);
		Rect b = new Rect();
		p.getTextBounds(text, 0, text.length(), b);
		float w = b.width(), h = b.height();
		if (h <= 1) {
			h = 0.72f * p.getTextSize();
			w = Math.max(p.measureText(text), 0.55f * p.getTextSize() * text.length());
		}
		B4XRect r = new B4XRect();
		r.Initialize(0, -h, w, 0);
		return r;
	}
}
