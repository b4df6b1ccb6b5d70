/*
 * Lays out a dimmer screen below the toolbar. All views are auto-scaled first, then the panel
 * fills the space under the toolbar. A seek bar, a label and a pair of accept/cancel buttons are
 * stacked and centred inside the panel, and a networks button is pinned to its bottom. Each
 * statement reads sizes or positions set by earlier ones, so the order of the assignments matters.
 */
package com.jalnevan.launcher.designerscripts;

import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_dimmer {
    public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, LayoutValues lv, Map otherScriptsHeaders, 
    Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception { 
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
// Scaling runs before any explicit placement, so every size read below is already scaled.
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
		views.get("pnldimmer").vw.setTop((int)((views.get("toolbar").vw.getHeight())));

		views.get("pnldimmer").vw.setLeft((int)((0)));

		views.get("pnldimmer").vw.setWidth((int)((((width*1d)))));

		views.get("pnldimmer").vw.setHeight((int)((1 * (height) - (views.get("toolbar").vw.getHeight()))));

		// Centres the stack of seek bar, 20 gap, label, 20 gap and buttons vertically in the
		// panel; with panel 1000, bar 60, buttons 100 and label 40, the top is
		// (1000-60-100-40-40)/2 = 380.
		views.get("sbdimmer").vw.setTop((int)((((((views.get("pnldimmer").vw.getHeight()) - (views.get("sbdimmer").vw.getHeight()) - (views.get("btndimaccept").vw.getHeight()) - (views.get("label1").vw.getHeight())) - 20 - 20) / 2))));

		views.get("sbdimmer").vw.setLeft((int)((20)));

		views.get("sbdimmer").vw.setWidth((int)((((views.get("pnldimmer").vw.getWidth()) - (views.get("sbdimmer").vw.getLeft()) * 2))));

		views.get("label1").vw.setTop((int)((((views.get("sbdimmer").vw.getTop()) + (views.get("sbdimmer").vw.getHeight()) + 20))));

		views.get("label1").vw.setLeft((int)((((views.get("pnldimmer").vw.getWidth()) - (views.get("label1").vw.getWidth())) / 2)));

		views.get("btndimaccept").vw.setTop((int)((((views.get("label1").vw.getTop()) + (views.get("label1").vw.getHeight()) + 20))));

		views.get("btndimcancel").vw.setTop((int)((views.get("btndimaccept").vw.getTop())));

		// Accept ends 10 left of the panel's centre and cancel starts 10 right of it; for width
		// 720 and accept width 150 they start at 200 and 370.
		views.get("btndimaccept").vw.setLeft((int)((((views.get("pnldimmer").vw.getWidth()) / 2d - 10) - (views.get("btndimaccept").vw.getWidth()))));

		views.get("btndimcancel").vw.setLeft((int)(((views.get("pnldimmer").vw.getWidth()) / 2d + 10)));

		views.get("btnnetworks").vw.setLeft((int)((((views.get("pnldimmer").vw.getWidth()) / 2d - (views.get("btnnetworks").vw.getWidth()) / 2d))));

		views.get("btnnetworks").vw.setTop((int)((((views.get("pnldimmer").vw.getHeight()) - 20 - (views.get("btnnetworks").vw.getHeight())))));

}
}
