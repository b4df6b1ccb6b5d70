package anywheresoftware.b4a.objects;

import android.util.Base64;

/** Stand-in for the runtime's StringUtils: Base64 encoding (no line breaks). */
public class StringUtils {
	public String EncodeBase64(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public byte[] DecodeBase64(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
