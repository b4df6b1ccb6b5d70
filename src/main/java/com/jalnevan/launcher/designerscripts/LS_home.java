/*
 * Places the main panel under the toolbar at full width, then splits its height between the app
 * list and a label at the bottom.
 */
package com.jalnevan.launcher.designerscripts;

import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_home {
    public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, LayoutValues lv, Map otherScriptsHeaders, 
    Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception { 
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
		views.get("pnlmain").vw.setTop((int)((views.get("toolbar").vw.getHeight())));

		views.get("pnlmain").vw.setLeft((int)((0)));

		views.get("pnlmain").vw.setHeight((int)((1 * (height) - (views.get("toolbar").vw.getHeight()))));

		views.get("pnlmain").vw.setWidth((int)((((width*1d)))));

		views.get("clvapps").vw.setTop((int)((0)));

		views.get("clvapps").vw.setLeft((int)((0)));

		views.get("clvapps").vw.setWidth((int)((width*1d)));

		// The list gets the panel height minus the label's, and the label's top is then set to
		// that height so it sits right under the list; with height 1280, toolbar 100 and label 60,
		// the panel is 1180 and the list is 1120.
		views.get("clvapps").vw.setHeight((int)(((views.get("pnlmain").vw.getHeight()) - (views.get("lblwhoami").vw.getHeight()))));

		views.get("lblwhoami").vw.setWidth((int)((width*1d)));

		views.get("lblwhoami").vw.setTop((int)((views.get("clvapps").vw.getHeight())));

}
}
