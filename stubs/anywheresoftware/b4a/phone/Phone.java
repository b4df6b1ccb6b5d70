// Stand-in for the runtime's phone library object: device facts, network type, browser intent and wake locks.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;

public class Phone {
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getProduct() {
		return Build.PRODUCT;
	}

	public boolean IsAirplaneModeOn() {
		return Settings.Global.getInt(BA.applicationContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	private static final String[] NETWORK_TYPES = {"UNKNOWN", "GPRS", "EDGE", "UMTS", "CDMA", "EVDO_0", "EVDO_A", "1xRTT",
			"HSDPA", "HSUPA", "HSPA", "IDEN", "EVDO_B", "LTE", "EHRPD", "HSPAP", "GSM", "TD_SCDMA", "IWLAN", "LTE_CA", "NR"};

	/** Name of the mobile network type ("LTE", "HSPA", ... or "UNKNOWN"). */
	@SuppressWarnings("deprecation")
	public static String GetNetworkType() {
		int t = 0;
		try {
			TelephonyManager tm = (TelephonyManager) BA.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
			t = tm == null ? 0 : tm.getNetworkType();
		} catch (SecurityException e) {
			BA.Log("GetNetworkType: " + e);
		}
		return t >= 0 && t < NETWORK_TYPES.length ? NETWORK_TYPES[t] : "UNKNOWN";
	}

	/** Device identity helper; only handed to PhoneEvents.InitializeWithPhoneState. */
	public static class PhoneId {
	}

	public static class PhoneIntents {
		/** ACTION_VIEW intent for the URL. */
		public static Intent OpenBrowser(String url) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
	}

	/** Process-wide wake locks: one keeping the screen on, one keeping the CPU running. */
	public static class PhoneWakeState {
		private static PowerManager.WakeLock screenLock, partialLock;

		private static PowerManager pm() {
			return (PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE);
		}

		/** Keeps the screen on (bright or dimmed) and turns it on now. */
		@SuppressWarnings("deprecation")
		public static void KeepAlive(BA ba, boolean brightScreen) {
			ReleaseKeepAlive();
			int level = brightScreen ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK;
			screenLock = pm().newWakeLock(level | PowerManager.ACQUIRE_CAUSES_WAKEUP, "b4a:KeepAlive");
			screenLock.acquire();
		}

		public static void PartialLock(BA ba) {
			ReleasePartialLock();
			partialLock = pm().newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "b4a:PartialLock");
			partialLock.acquire();
		}

		public static void ReleaseKeepAlive() {
			if (screenLock != null && screenLock.isHeld())
				screenLock.release();
			screenLock = null;
		}

		public static void ReleasePartialLock() {
			if (partialLock != null && partialLock.isHeld())
				partialLock.release();
			partialLock = null;
		}
	}
}
