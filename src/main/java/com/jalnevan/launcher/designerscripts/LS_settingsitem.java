/*
 * Lays out the views of a settings-item screen from the available width, height and density scale.
 * After scaling every view, it fills the area with a panel and puts a close label at its top
 * right. It centers a box below that label with the area's height-to-width ratio, lines up the
 * text fields after their labels, and spaces four buttons evenly in one row. Later steps read
 * positions set by earlier ones, so the order of the steps matters.
 */
package com.jalnevan.launcher.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_settingsitem {

    public static void LS_general(BA ba, View view, anywheresoftware.b4a.keywords.LayoutValues layoutValues,
                                  Map otherLayoutValues, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception {

        // The scale rate is set before scaleAll so that the scaling of every view uses it.
        LayoutBuilder.setScaleRate(0.3);
        anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
        views.get("pnlqrsettings").vw.setTop(0);
        views.get("pnlqrsettings").vw.setLeft(0);
        views.get("pnlqrsettings").vw.setWidth((int)(((width)*1d)));
        // The panel leaves a strip 56*scale high free at the bottom.
        views.get("pnlqrsettings").vw.setHeight((int)(((height)*1d) - (scale*56)));

        views.get("lblqrclose").vw.setTop((int)(scale*2));
        views.get("lblqrclose").vw.setWidth((int)(((width)*1d)*0.1));
        views.get("lblqrclose").vw.setHeight(views.get("lblqrclose").vw.getWidth());
        // The label overhangs the panel by a tenth of its width, less 5*scale: with width 1000 and
        // scale 1, it is 100 wide and its left is 1000-90-5=905.
        views.get("lblqrclose").vw.setLeft((int)((views.get("pnlqrsettings").vw.getWidth()) - ((views.get("lblqrclose").vw.getWidth())*0.9) -(5*scale)));

        views.get("qrcr").vw.setTop(views.get("lblqrclose").vw.getTop() + views.get("lblqrclose").vw.getHeight());
        views.get("qrcr").vw.setLeft((int)((20*scale)));
        // Height-to-width ratio of the full layout area
        double targetRatio = ((height)*1d) / ((width)*1d);

        views.get("qrcr").vw.setWidth((int)((views.get("pnlqrsettings").vw.getWidth() - ((views.get("qrcr").vw.getLeft())*4))));
        views.get("qrcr").vw.setHeight((int)(((views.get("qrcr").vw.getWidth())*1d) * targetRatio));
        views.get("qrcr").vw.setLeft( (int)((((views.get("pnlqrsettings").vw.getWidth())*1d) - ((views.get("qrcr").vw.getWidth())*1d)) / (Double.parseDouble("2"))));

        views.get("clvsettingsitemhost").vw.setTop(0);
        views.get("clvsettingsitemhost").vw.setLeft(0);
        views.get("clvsettingsitemhost").vw.setHeight((int)(((height)*1d) - (scale*0)));
        views.get("clvsettingsitemhost").vw.setWidth((int)(((width)*1d) - (scale*0)));

        // Each field starts 10*scale past its label's right edge and ends 20*scale short of the
        // area width plus the label's left.
        views.get("txthost").vw.setLeft((int)(((views.get("lblhost").vw.getLeft() + views.get("lblhost").vw.getWidth())*1d) + (scale*10)));
        views.get("txthost").vw.setWidth((int)((width)*1d - ((views.get("lblhost").vw.getWidth())*1d + (scale*10) + (scale*20))));

        views.get("txtport").vw.setLeft(views.get("txthost").vw.getLeft());
        views.get("txtport").vw.setWidth(views.get("txthost").vw.getWidth());

        views.get("txtpin").vw.setLeft(views.get("txthost").vw.getLeft());
        views.get("txtpin").vw.setWidth(views.get("txthost").vw.getWidth());

        views.get("txtimei").vw.setLeft((int)(((views.get("lblimei").vw.getLeft() + views.get("lblimei").vw.getWidth())*1d) + (scale*10)));
        views.get("txtimei").vw.setWidth((int)((width)*1d - ((views.get("lblimei").vw.getWidth())*1d + (scale*10) + (scale*20))));

        views.get("lblmessage").vw.setTop((int)(((views.get("lblimei").vw.getTop() + views.get("lblimei").vw.getHeight())*1d)  + (scale*5)));
        views.get("lblmessage").vw.setLeft(views.get("lblimei").vw.getLeft());
        // The right margin matches the left margin, which is copied from lblimei.
        views.get("lblmessage").vw.setWidth((int)((width)*1d - (((views.get("lblmessage").vw.getLeft())*1d)*2)));

        // The gap is (width - 4*btnregister width)/5, giving five equal gaps around four buttons:
        // with width 1000 and buttons 200 wide, the gap is 40.
        String btnregisterleft = BA.NumberToString(((((width)*1d) - (((views.get("btnregister").vw.getWidth())*1d)*(Double.parseDouble("4")))) / ((Double.parseDouble("4"))+1d)));
        views.get("btnregister").vw.setTop((int)(((views.get("lblmessage").vw.getTop() + views.get("lblmessage").vw.getHeight())*1d)  + (scale*5)));
        views.get("btnregister").vw.setLeft((int)(Double.parseDouble(btnregisterleft)));

        views.get("btnserverless").vw.setTop(views.get("btnregister").vw.getTop());
        // Each button starts one gap after the previous button's right edge. The row only ends one
        // gap from the edge if the other buttons are as wide as btnregister.
        views.get("btnserverless").vw.setLeft((int)(((views.get("btnregister").vw.getLeft() + views.get("btnregister").vw.getWidth())*1d) + (Double.parseDouble(btnregisterleft))));

        views.get("btnforcelock").vw.setTop(views.get("btnregister").vw.getTop());
        views.get("btnforcelock").vw.setLeft((int)(((views.get("btnserverless").vw.getLeft() + views.get("btnserverless").vw.getWidth())*1d) + (Double.parseDouble(btnregisterleft))));

        views.get("btncancel").vw.setTop(views.get("btnregister").vw.getTop());
        views.get("btncancel").vw.setLeft((int)(((views.get("btnforcelock").vw.getLeft() + views.get("btnforcelock").vw.getWidth())*1d) + (Double.parseDouble(btnregisterleft))));

    }
}
