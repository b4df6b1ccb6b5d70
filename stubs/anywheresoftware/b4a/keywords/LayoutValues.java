// Stand-in for the runtime's screen metrics record (designer scripts and Common.GetDeviceLayoutValues).
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;

import anywheresoftware.b4a.BA;

public class LayoutValues {
	public int Width;
	public int Height;
	public float Scale = 1f;

	/** Filled from the application's display metrics. */
	public LayoutValues() {
		if (BA.applicationContext != null) {
			DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
			Width = dm.widthPixels;
			Height = dm.heightPixels;
			Scale = dm.density;
		}
	}

	/** Diagonal in inches (160 px per inch at scale 1). */
	public double getApproximateScreenSize() {
		return Math.sqrt((double) Width * Width + (double) Height * Height) / (160 * Scale);
	}
}
