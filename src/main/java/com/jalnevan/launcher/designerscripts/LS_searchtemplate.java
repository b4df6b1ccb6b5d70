/*
 * Sets the auto-scale rate to 0.3 and scales every view in the map; no view gets an explicit
 * position or size.
 */
package com.jalnevan.launcher.designerscripts;

import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_searchtemplate {
    public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, LayoutValues lv, Map otherScriptsHeaders, 
    Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception { 
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
}
}
