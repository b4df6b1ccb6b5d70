// DEVICE stand-in for the QR-code reader view library: the camera is a device, so the view is a
// plain FrameLayout and a run hands it the decoded text through deliverDecodedText, which raises
// <name>_result_found(String text, Object points) while a scan is running.
package qrcodereaderviewwrapper;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;

import anywheresoftware.b4a.objects.ViewWrapper;

public class qrCodeReaderViewWrapper extends ViewWrapper<View> {
	public final int CAMERA_BACK = 0;
	public final int CAMERA_FRONT = 1;
	private int cameraId = CAMERA_BACK;
	private boolean scanning, scanNow, driverOpen;

	@Override
	protected View newView(Context context) {
		return new FrameLayout(context);
	}

	public int getBackFacingCamera() {
		return CAMERA_BACK;
	}

	public int getFrontFacingCamera() {
		return CAMERA_FRONT;
	}

	public void setCameraId(int id) {
		cameraId = id;
	}

	public void startScan() {
		driverOpen = true;
		scanning = true;
	}

	public void stopScan() {
		scanning = false;
	}

	public void setScanNow(boolean now) {
		scanNow = now;
	}

	public void closeDriver() {
		scanning = false;
		driverOpen = false;
	}

	/** The camera decoded text: raises <name>_result_found when scanning; false when nothing was raised. */
	public boolean deliverDecodedText(String text) {
		if (!driverOpen || !scanning || !scanNow || getObject().getVisibility() != View.VISIBLE)
			return false;
		raise(ba, this, eventName + "_result_found", text, new PointF[0]);
		return true;
	}

}
