/*
 * Lays out a password screen around a PIN panel that is centred and 60% of the width. A cancel
 * button sits on its left and the password button on its right, each 5*scale away and centred on
 * it vertically. Only the scale rate is set; the views are not passed to scaleAll, so the sizes
 * read here are the ones they already have. Order matters because later statements read earlier
 * results.
 */
package com.jalnevan.launcher.designerscripts;

import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_password {
    public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, LayoutValues lv, Map otherScriptsHeaders, 
    Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception { 
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
		views.get("pnlpincode").vw.setTop((int)((((((((height)*1d)) - (views.get("toolbar").vw.getHeight()) - ((views.get("pnlpincode").vw.getHeight()) + (views.get("btnpassword").vw.getHeight()) + 5d * scale)) / 2)))));

		views.get("pnlpincode").vw.setWidth((int)(((((width)*1d)) * 0.6)));

		views.get("pnlpincode").vw.setLeft((int)((((((((width)*1d)) - (views.get("pnlpincode").vw.getWidth())) / 2)))));

		views.get("lblunlock").vw.setTop((int)((((views.get("pnlpincode").vw.getHeight()) - (views.get("txtpassword").vw.getHeight())) / 2)));

		views.get("lblunlock").vw.setLeft((int)((10d * scale)));

		views.get("txtpassword").vw.setTop((int)((views.get("lblunlock").vw.getTop())));

		views.get("txtpassword").vw.setLeft((int)((views.get("lblunlock").vw.getLeft())));

		// Leaves a 5*scale margin on the right instead of mirroring the left offset.
		views.get("txtpassword").vw.setWidth((int)(((views.get("pnlpincode").vw.getWidth()) - ((views.get("txtpassword").vw.getLeft()) + (5d * scale)))));

		// Uses the same vertical centring formula as the PIN panel, but with the lock label's own
		// height in place of the panel's.
		views.get("lbllock").vw.setTop((int)((((((((height)*1d)) - (views.get("toolbar").vw.getHeight()) - ((views.get("lbllock").vw.getHeight()) + (views.get("btnpassword").vw.getHeight()) + 5d * scale)) / 2)))));

		views.get("lbllock").vw.setLeft((int)((((((((width)*1d)) - (views.get("lbllock").vw.getWidth())) / 2)))));

		views.get("btnpwdcancel").vw.setTop((int)(((views.get("pnlpincode").vw.getTop()) + ((views.get("pnlpincode").vw.getHeight()) - (views.get("btnpwdcancel").vw.getHeight())) / 2d)));

		// With width 1000 the panel is 600 wide at left 200; for scale 2 and an 80-wide cancel
		// button this gives 200-90 = 110, and the password button starts at 810.
		views.get("btnpwdcancel").vw.setLeft((int)((views.get("pnlpincode").vw.getLeft()) - ((views.get("btnpwdcancel").vw.getWidth()) + (5d * scale))));

		// Copies the cancel button's top, so both buttons share the same vertical centring on the
		// panel.
		views.get("btnpassword").vw.setTop((int)((views.get("btnpwdcancel").vw.getTop())));

		views.get("btnpassword").vw.setLeft((int)((views.get("pnlpincode").vw.getLeft()) + (views.get("pnlpincode").vw.getWidth()) + 5d * scale));

		views.get("lblmessage").vw.setTop((int)((views.get("pnlpincode").vw.getTop()) + (views.get("pnlpincode").vw.getHeight()) + 30d * scale));

		views.get("lblmessage").vw.setHeight((int)(1 * (height) - 10d * scale - (views.get("lblmessage").vw.getTop())));

}
}
