package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the runtime's File keyword: static helpers over the app's folders. DirAssets is a
 * marker folder name whose files are read from the APK assets.
 */
public class File {
	public static final String ASSETS_DIR = "AssetsDir";

	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().toString();
	}

	public static String getDirAssets() {
		return ASSETS_DIR;
	}

	public static String getDirDefaultExternal() {
		java.io.File f = BA.applicationContext.getExternalFilesDir(null);
		return f == null ? getDirInternal() : f.toString();
	}

	public static boolean getExternalWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String Combine(String dir, String name) {
		return new java.io.File(dir, name).toString();
	}

	public static boolean Exists(String dir, String name) {
		if (ASSETS_DIR.equals(dir)) {
			try {
				OpenInput(dir, name).Close();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
		return new java.io.File(dir, name).exists();
	}

	public static boolean Delete(String dir, String name) {
		return new java.io.File(dir, name).delete();
	}

	public static long Size(String dir, String name) {
		return new java.io.File(dir, name).length();
	}

	public static InputStreamWrapper OpenInput(String dir, String name) throws IOException {
		InputStreamWrapper w = new InputStreamWrapper();
		w.setObject(ASSETS_DIR.equals(dir) ? BA.applicationContext.getAssets().open(name)
				: new FileInputStream(new java.io.File(dir, name)));
		return w;
	}

	public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
		OutputStreamWrapper w = new OutputStreamWrapper();
		w.setObject(new FileOutputStream(new java.io.File(dir, name), append));
		return w;
	}

	/**
	 * Unlike the runtime's File.Copy2, which closes the input stream once all data is copied, this
	 * stub leaves both streams open. Copy and ReadBytes close theirs through try-with-resources,
	 * but any other caller must close the input itself.
	 */
	public static void Copy2(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		out.flush();
	}

	public static void Copy(String dirSrc, String nameSrc, String dirDst, String nameDst) throws IOException {
		try (InputStream in = OpenInput(dirSrc, nameSrc).getObject();
				OutputStream out = OpenOutput(dirDst, nameDst, false).getObject()) {
			Copy2(in, out);
		}
	}

	public static byte[] ReadBytes(String dir, String name) throws IOException {
		try (InputStream in = OpenInput(dir, name).getObject()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Copy2(in, out);
			return out.toByteArray();
		}
	}

	public static void WriteBytes(String dir, String name, byte[] data) throws IOException {
		try (OutputStream out = OpenOutput(dir, name, false).getObject()) {
			out.write(data);
		}
	}

	public static String ReadString(String dir, String name) throws IOException {
		return new String(ReadBytes(dir, name), StandardCharsets.UTF_8);
	}

	public static void WriteString(String dir, String name, String text) throws IOException {
		WriteBytes(dir, name, text.getBytes(StandardCharsets.UTF_8));
	}

	/** Writes the map as key=value text lines (properties escaping); values are stored as text. */
	public static void WriteMap(String dir, String name, Map map) throws IOException {
		Properties p = new Properties();
		for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) map.getObject()).entrySet())
			p.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
		try (Writer w = new OutputStreamWriter(OpenOutput(dir, name, false).getObject(), StandardCharsets.UTF_8)) {
			p.store(w, null);
		}
	}

	/** Reads a file written by WriteMap; keys and values come back as Strings. */
	public static Map ReadMap(String dir, String name) throws IOException {
		Properties p = new Properties();
		try (Reader r = new InputStreamReader(OpenInput(dir, name).getObject(), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		Map m = new Map();
		m.Initialize();
		for (String k : p.stringPropertyNames())
			m.Put(k, p.getProperty(k));
		return m;
	}

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
		public void WriteBytes(byte[] buf, int start, int length) throws IOException {
			getObject().write(buf, start, length);
		}

		public void Flush() throws IOException {
			getObject().flush();
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}

	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
		public void Close() throws IOException {
			getObject().close();
		}
	}
}
