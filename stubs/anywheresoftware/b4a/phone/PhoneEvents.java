// Stand-in for the runtime's phone-events object: a broadcast receiver on the application context that raises
// <event>_PackageAdded/_PackageRemoved(String, IntentWrapper), _BatteryChanged(level, scale, plugged, IntentWrapper),
// _ConnectivityChanged(type, state, IntentWrapper), _ScreenOn/_ScreenOff(IntentWrapper) and, with
// InitializeWithPhoneState, _PhoneStateChanged(state, incomingNumber, IntentWrapper).
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PhoneEvents {
	private BA ba;
	private String eventName;
	private BroadcastReceiver receiver;

	public void Initialize(BA ba, String eventName) {
		start(ba, eventName, false);
	}

	public void InitializeWithPhoneState(BA ba, String eventName, Phone.PhoneId phoneId) {
		start(ba, eventName, true);
	}

	public void StopListening() {
		if (receiver != null) {
			BA.applicationContext.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private void start(BA ba, String eventName, boolean phoneState) {
		StopListening();
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				dispatch(intent);
			}
		};
		// Only battery, connectivity, screen, phone-state and package broadcasts are handled here,
		// unlike the runtime's PhoneEvents, which also raises events such as AirplaneModeChanged,
		// UserPresent, Shutdown and DeviceStorageLow.
		IntentFilter f = new IntentFilter();
		f.addAction(Intent.ACTION_BATTERY_CHANGED);
		f.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		f.addAction(Intent.ACTION_SCREEN_ON);
		f.addAction(Intent.ACTION_SCREEN_OFF);
		if (phoneState)
			f.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		register(f);
		IntentFilter pf = new IntentFilter();
		pf.addAction(Intent.ACTION_PACKAGE_ADDED);
		pf.addAction(Intent.ACTION_PACKAGE_REMOVED);
		pf.addDataScheme("package");
		register(pf);
	}

	private void register(IntentFilter f) {
		if (Build.VERSION.SDK_INT >= 33)
			BA.applicationContext.registerReceiver(receiver, f, Context.RECEIVER_EXPORTED);
		else
			BA.applicationContext.registerReceiver(receiver, f);
	}

	@SuppressWarnings("deprecation")
	private void dispatch(Intent intent) {
		IntentWrapper iw = AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), intent);
		String a = String.valueOf(intent.getAction());
		if (a.equals(Intent.ACTION_PACKAGE_ADDED))
			raise("_packageadded", intent.getDataString(), iw);
		else if (a.equals(Intent.ACTION_PACKAGE_REMOVED))
			raise("_packageremoved", intent.getDataString(), iw);
		else if (a.equals(Intent.ACTION_BATTERY_CHANGED))
			raise("_batterychanged", intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0), intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100),
					intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0, iw);
		else if (a.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			NetworkInfo ni = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			String type = ni != null ? ni.getTypeName() : "UNKNOWN";
			String state = ni != null ? ni.getState().toString()
					: intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) ? "DISCONNECTED" : "UNKNOWN";
			raise("_connectivitychanged", type, state, iw);
		} else if (a.equals(Intent.ACTION_SCREEN_ON))
			raise("_screenon", iw);
		else if (a.equals(Intent.ACTION_SCREEN_OFF))
			raise("_screenoff", iw);
		else if (a.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
			String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			raise("_phonestatechanged", String.valueOf(intent.getStringExtra(TelephonyManager.EXTRA_STATE)), number == null ? "" : number, iw);
		}
	}

	private void raise(String event, Object... params) {
		ba.raiseEvent(this, eventName + event, params);
	}
}
