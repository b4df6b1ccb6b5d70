/*
 * Lays out the About screen as a single column of full-width labels stacked under the toolbar. It
 * first scales every view, then overrides each label's top, left, height and width explicitly.
 * Each label's top is read from the label placed just before it, so the statements must run in
 * this order. Labels come in groups: a caption row followed directly by its data row, with an
 * extra gap before each new group.
 */
package com.jalnevan.launcher.designerscripts;

import anywheresoftware.b4a.BA;

public class LS_about {
public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues lv, java.util.Map args, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception {
// Scaling runs before any explicit positioning, so the sets below replace whatever position and
// size scaleAll produced for these labels.
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);
// Label height, horizontal margin and the extra gap between label groups
String _rowheight = BA.NumberToString(25.0*scale);
String _margin = BA.NumberToString(10.0*scale);
String _spacing = BA.NumberToString(10.0*scale);
// The first row starts exactly at the toolbar's bottom edge, with no gap.
props.get("lblappversion").vw.setTop((int)((props.get("toolbar").vw.getTop()+props.get("toolbar").vw.getHeight())));
props.get("lblappversion").vw.setLeft((int)(Double.parseDouble(_margin)));
props.get("lblappversion").vw.setHeight((int)(Double.parseDouble(_rowheight)));
// Fills the parent minus a margin on both sides; at width 400 and scale 1 that is 400 - 2*10 =
// 380.
props.get("lblappversion").vw.setWidth((int)(width*1-Double.parseDouble(_margin)*2));
// A data row's top is its caption's bottom, so the two rows touch.
props.get("lblappversiondata").vw.setTop((int)((props.get("lblappversion").vw.getTop()+props.get("lblappversion").vw.getHeight())));
props.get("lblappversiondata").vw.setLeft((int)(Double.parseDouble(_margin)));
props.get("lblappversiondata").vw.setHeight((int)(Double.parseDouble(_rowheight)));
props.get("lblappversiondata").vw.setWidth((int)(width*1-Double.parseDouble(_margin)*2));
props.get("lblapppackage").vw.setTop((int)((props.get("lblappversiondata").vw.getTop()+props.get("lblappversiondata").vw.getHeight())));
props.get("lblapppackage").vw.setLeft((int)(Double.parseDouble(_margin)));
props.get("lblapppackage").vw.setHeight((int)(Double.parseDouble(_rowheight)));
props.get("lblapppackage").vw.setWidth((int)(width*1-Double.parseDouble(_margin)*2));
// Adding _spacing opens a new group; if lblapppackage has top 100 and height 25 at scale 1, lblapi
// gets top 135.
props.get("lblapi").vw.setTop((int)((props.get("lblapppackage").vw.getTop()+props.get("lblapppackage").vw.getHeight())+Double.parseDouble(_spacing)));
props.get("lblapi").vw.setLeft((int)(Double.parseDouble(_margin)));
props.get("lblapi").vw.setHeight((int)(Double.parseDouble(_rowheight)));
props.get("lblapi").vw.setWidth((int)(width*1-Double.parseDouble(_margin)*2));
props.get("lblapidata").vw.setTop((int)((props.get("lblapi").vw.getTop()+props.get("lblapi").vw.getHeight())));
props.get("lblapidata").vw.setLeft((int)(Double.parseDouble(_margin)));
props.get("lblapidata").vw.setHeight((int)(Double.parseDouble(_rowheight)));
props.get("lblapidata").vw.setWidth((int)(width*1-Double.parseDouble(_margin)*2));
// Starts the IMEI group; it also holds lbldatahost, which follows the IMEI data with no gap.
props.get("lbldeviceimei").vw.setTop((int)((props.get("lblapidata").vw.getTop()+props.get("lblapidata").vw.getHeight())+Double.parseDouble(_spacing)));
props.get("lbldeviceimei").vw.setLeft((int)(Double.parseDouble(_margin)));
props.get("lbldeviceimei").vw.setHeight((int)(Double.parseDouble(_rowheight)));
props.get("lbldeviceimei").vw.setWidth((int)(width*1-Double.parseDouble(_margin)*2));
props.get("lbldeviceimeidata").vw.setTop((int)((props.get("lbldeviceimei").vw.getTop()+props.get("lbldeviceimei").vw.getHeight())));
props.get("lbldeviceimeidata").vw.setLeft((int)(Double.parseDouble(_margin)));
props.get("lbldeviceimeidata").vw.setHeight((int)(Double.parseDouble(_rowheight)));
props.get("lbldeviceimeidata").vw.setWidth((int)(width*1-Double.parseDouble(_margin)*2));
// No _spacing is added here, so this row sits directly under the IMEI data as part of that group.
props.get("lbldatahost").vw.setTop((int)((props.get("lbldeviceimeidata").vw.getTop()+props.get("lbldeviceimeidata").vw.getHeight())));
props.get("lbldatahost").vw.setLeft((int)(Double.parseDouble(_margin)));
props.get("lbldatahost").vw.setHeight((int)(Double.parseDouble(_rowheight)));
props.get("lbldatahost").vw.setWidth((int)(width*1-Double.parseDouble(_margin)*2));
// Starts the last group, again after one _spacing gap.
props.get("lbldevicemodel").vw.setTop((int)((props.get("lbldatahost").vw.getTop()+props.get("lbldatahost").vw.getHeight())+Double.parseDouble(_spacing)));
props.get("lbldevicemodel").vw.setLeft((int)(Double.parseDouble(_margin)));
props.get("lbldevicemodel").vw.setHeight((int)(Double.parseDouble(_rowheight)));
props.get("lbldevicemodel").vw.setWidth((int)(width*1-Double.parseDouble(_margin)*2));
props.get("lbldevicemodeldata").vw.setTop((int)((props.get("lbldevicemodel").vw.getTop()+props.get("lbldevicemodel").vw.getHeight())));
props.get("lbldevicemodeldata").vw.setLeft((int)(Double.parseDouble(_margin)));
props.get("lbldevicemodeldata").vw.setHeight((int)(Double.parseDouble(_rowheight)));
props.get("lbldevicemodeldata").vw.setWidth((int)(width*1-Double.parseDouble(_margin)*2));
}
}
