// Stand-in for the runtime's WebSocket client wrapper, handing on to the Java-WebSocket library.
// Raises <event>_Connected, <event>_TextMessage(String) and <event>_Closed(String reason) on the main looper.
package anywheresoftware.b4a.objects;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class WebSocketWrapper extends AbsObjectWrapper<WebSocketWrapper.Connection> {
	/** Settings read when connecting (reached by reflection as field "options" of the wrapped object). */
	public static class Options {
		int connectTimeout = 0;

		public void setSocketConnectTimeout(int ms) {
			connectTimeout = ms;
		}
	}

	/** The wrapped object: connection options and the current client. */
	public static class Connection {
		public Options options = new Options();
		Client client;
	}

	private class Client extends WebSocketClient {
		Client(URI uri, int timeout) {
			super(uri, new Draft_6455(), null, timeout);
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
			post(this, "_connected");
		}

		@Override
		public void onMessage(String message) {
			post(this, "_textmessage", message);
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
			post(this, "_closed", reason == null || reason.length() == 0 ? "closed (" + code + ")" : reason);
		}

		@Override
		public void onError(Exception ex) {
			BA.Log("WebSocket error: " + ex);
		}
	}

	private BA ba;
	private String eventName;

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		setObject(new Connection());
	}

	/** Opens the connection (ws:// or wss://) in the background; _Connected or _Closed follows. */
	public void Connect(String url) {
		Connection c = getObject();
		if (c.client != null)
			c.client.close();
		try {
			c.client = new Client(new URI(url), c.options.connectTimeout);
			c.client.connect();
		} catch (Exception e) {
			c.client = null;
			final String reason = String.valueOf(e.getMessage());
			BA.handler.post(new Runnable() {
				public void run() {
					ba.raiseEvent(WebSocketWrapper.this, eventName + "_closed", reason);
				}
			});
		}
	}

	public boolean getConnected() {
		Client c = getObject() == null ? null : getObject().client;
		return c != null && c.isOpen();
	}

	public void SendText(String text) {
		getObject().client.send(text);
	}

	public void Close() {
		Client c = getObject().client;
		if (c != null)
			c.close();
	}

	/** Raises the event on the main looper, unless the client was replaced by a newer Connect. */
	private void post(final Client from, final String event, final Object... params) {
		BA.handler.post(new Runnable() {
			public void run() {
				if (getObject().client == from)
					ba.raiseEvent(WebSocketWrapper.this, eventName + event, params);
			}
		});
	}
}
