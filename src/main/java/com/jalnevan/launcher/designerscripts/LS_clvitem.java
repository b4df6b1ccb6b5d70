/*
 * Lays out one list item: an icon at the left, a title label beside it, and an update label at the
 * right edge with a progress bar placed on the same spot. The panel height is fixed first, because
 * the vertical centering of both labels reads that height.
 */
package com.jalnevan.launcher.designerscripts;

import anywheresoftware.b4a.BA;

public class LS_clvitem {
public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues lv, java.util.Map args, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);
props.get("pnlitem").vw.setTop((int)(0));
props.get("pnlitem").vw.setLeft((int)(0));
// Sets the item height to 75*scale; the labels below are centered against this value.
props.get("pnlitem").vw.setHeight((int)(75.0*scale));
props.get("pnlitem").vw.setWidth((int)(width*1));
// Icon size and label height
String _ivs = BA.NumberToString(65.0*scale);
String _tvs = BA.NumberToString(30.0*scale);
props.get("ivclv").vw.setHeight((int)(Double.parseDouble(_ivs)));
props.get("ivclv").vw.setWidth((int)(Double.parseDouble(_ivs)));
props.get("ivclv").vw.setTop((int)(5.0*scale));
// Copying the top into left insets the icon by the same 5*scale on both sides.
props.get("ivclv").vw.setLeft((int)(props.get("ivclv").vw.getTop()));
// At scale 1: 5 + 65 + 2 = 72.
props.get("lblclv").vw.setLeft((int)(props.get("ivclv").vw.getLeft()+props.get("ivclv").vw.getWidth()+2.0*scale));
props.get("lblclv").vw.setHeight((int)(Double.parseDouble(_tvs)));
// The label stretches to 2*scale short of the right edge; at width 400 and scale 1 that is 400 -
// (72 + 2) = 326.
props.get("lblclv").vw.setWidth((int)(width*1-(props.get("lblclv").vw.getLeft()+2.0*scale)));
// Centers vertically with integer division: (75 - 30) / 2 = 22 at scale 1.
props.get("lblclv").vw.setTop((int)((props.get("pnlitem").vw.getHeight()-props.get("lblclv").vw.getHeight())/2));
// Keeps the width lblupdate already has after scaling and aligns its right edge with the parent's.
props.get("lblupdate").vw.setLeft((int)(width*1-props.get("lblupdate").vw.getWidth()));
props.get("lblupdate").vw.setTop((int)((props.get("pnlitem").vw.getHeight()-props.get("lblupdate").vw.getHeight())/2));
// The progress bar takes lblupdate's exact position, so the two overlap in the same spot.
props.get("pbinstalling").vw.setLeft((int)(props.get("lblupdate").vw.getLeft()));
props.get("pbinstalling").vw.setTop((int)(props.get("lblupdate").vw.getTop()));
}
}
