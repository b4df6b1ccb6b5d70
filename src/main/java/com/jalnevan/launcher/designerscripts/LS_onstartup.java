/*
 * Auto-scales the views, then places panel1 directly below the toolbar at full width with the
 * remaining height; with height 1280 and a 100-high toolbar it is 1180 high.
 */
package com.jalnevan.launcher.designerscripts;

import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_onstartup {
    public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, LayoutValues lv, Map otherScriptsHeaders, 
    Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception { 
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
		views.get("panel1").vw.setTop((int)((views.get("toolbar").vw.getHeight())));

		views.get("panel1").vw.setLeft((int)((0)));

		views.get("panel1").vw.setWidth((int)((((width*1d)))));

		views.get("panel1").vw.setHeight((int)((1 * (height) - (views.get("toolbar").vw.getHeight()))));

}
}
