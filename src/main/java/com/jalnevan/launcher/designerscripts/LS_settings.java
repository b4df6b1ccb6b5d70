/*
 * Auto-scales the views, then places the settings list directly below the toolbar at full width,
 * giving it whatever height the toolbar leaves; with height 1280 and a 100-high toolbar the list
 * is 1180 high.
 */
package com.jalnevan.launcher.designerscripts;

import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_settings {
    public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, LayoutValues lv, Map otherScriptsHeaders, 
    Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception { 
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
		views.get("clvsettings").vw.setTop((int)((views.get("toolbar").vw.getHeight())));

		views.get("clvsettings").vw.setLeft((int)((0)));

		views.get("clvsettings").vw.setWidth((int)((((width*1d)))));

		views.get("clvsettings").vw.setHeight((int)((1 * (height) - (views.get("toolbar").vw.getHeight()))));

}
}
