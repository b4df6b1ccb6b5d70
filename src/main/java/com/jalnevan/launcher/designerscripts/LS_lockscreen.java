/*
 * Lays out a lock screen after auto-scaling all views. A type label sits just under the toolbar,
 * and a PIN panel plus a button to its right are centred as one row, with gaps in multiples of
 * scale. The text field and the keyboard-block label overlap inside the panel, and a message label
 * fills the space below it to near the bottom. Later statements read earlier results, so the order
 * matters.
 */
package com.jalnevan.launcher.designerscripts;

import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_lockscreen {
    public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, LayoutValues lv, Map otherScriptsHeaders, 
    Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception { 
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
		views.get("lblpasswordtype").vw.setTop((int)((views.get("toolbar").vw.getTop()) + (views.get("toolbar").vw.getHeight()) + 5d * scale));

		views.get("lblpasswordtype").vw.setLeft((int)(((width * 1d) - (views.get("lblpasswordtype").vw.getWidth())) / 2));

		views.get("pnlpincode").vw.setTop((int)((((((((height)*1d)) - (views.get("toolbar").vw.getHeight()) - ((views.get("pnlpincode").vw.getHeight()) + (views.get("btnpassword").vw.getHeight()) + 5d * scale)) / 2)))));

		views.get("pnlpincode").vw.setWidth((int)(((((width)*1d)) * 0.6)));

		// Centres the panel, the 5*scale gap and the button as one row; with width 1000 and scale
		// 2, a 600-wide panel and a 100-wide button give left (1000-710)/2 = 145, and the button
		// starts at 755.
		views.get("pnlpincode").vw.setLeft((int)((((((((width)*1d)) - ((views.get("pnlpincode").vw.getWidth()) + (views.get("btnpassword").vw.getWidth()) + 5d * scale)) / 2)))));

		// This top is relative to the panel and centres the text field's height in it; the field
		// then copies this label's top and left, so the two overlap.
		views.get("lblblockkbd").vw.setTop((int)((((views.get("pnlpincode").vw.getHeight()) - (views.get("txtpassword").vw.getHeight())) / 2)));

		views.get("lblblockkbd").vw.setLeft((int)((10d * scale)));

		views.get("txtpassword").vw.setTop((int)((views.get("lblblockkbd").vw.getTop())));

		views.get("txtpassword").vw.setLeft((int)((views.get("lblblockkbd").vw.getLeft())));

		views.get("txtpassword").vw.setWidth((int)(((views.get("pnlpincode").vw.getWidth()) - (views.get("txtpassword").vw.getLeft()) * 2)));

		views.get("btnpassword").vw.setTop((int)(((views.get("pnlpincode").vw.getTop()) + ((views.get("pnlpincode").vw.getHeight()) - (views.get("btnpassword").vw.getHeight())) / 2d)));

		views.get("btnpassword").vw.setLeft((int)((views.get("pnlpincode").vw.getLeft()) + (views.get("pnlpincode").vw.getWidth()) + 5d * scale));

		views.get("lblmessage").vw.setTop((int)((views.get("pnlpincode").vw.getTop()) + (views.get("pnlpincode").vw.getHeight()) + 30d * scale));

		// Stretches the message label from 30*scale under the panel down to 10*scale above the
		// bottom of the height.
		views.get("lblmessage").vw.setHeight((int)(1 * (height) - 10d * scale - (views.get("lblmessage").vw.getTop())));

}
}
