// Stand-in for the runtime's socket library: only the server-socket helper that reports the device's Wi-Fi address.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.net.wifi.WifiManager;

import anywheresoftware.b4a.BA;

public class SocketWrapper {
	public static class ServerSocketWrapper {
		/** IPv4 address of the Wi-Fi connection, or "127.0.0.1" when there is none. */
		@SuppressWarnings("deprecation")
		public String GetMyWifiIP() {
			try {
				WifiManager wm = (WifiManager) BA.applicationContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				int ip = wm == null || wm.getConnectionInfo() == null ? 0 : wm.getConnectionInfo().getIpAddress();
				if (ip != 0)
					return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
			} catch (RuntimeException e) {
				BA.Log("GetMyWifiIP: " + e);
			}
			return "127.0.0.1";
		}
	}
}
