// Stand-in for the runtime's notification wrapper: holds an android.app.Notification.
package anywheresoftware.b4a.objects;

import android.app.Notification;

import anywheresoftware.b4a.AbsObjectWrapper;

public class NotificationWrapper extends AbsObjectWrapper<Notification> {
}
