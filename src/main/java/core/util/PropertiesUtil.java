/*
 * Reads .properties files into a single value or a String map, and rewrites them with new entries,
 * opening the file by path on every call. The readers load the whole file into a Properties and
 * look keys up. setValue loads the existing entries into an OrderedProperties, overlays the given
 * ones and stores the result over the same path, so keys not passed in keep their values.
 */
package core.util;

import core.util.file.FileUtil;
import core.util.stream.StreamUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Static helpers that read and write .properties files by path. Files are read as UTF-8, so raw
 * UTF-8 values and the unicode escapes that setValue writes both come back as written.
 */
public class PropertiesUtil {
		
	/**
	 * Returns null when the key is absent. The catch only rethrows, so the finally block still
	 * closes the stream.
	 */
	public static String getValue(String path, String key) throws Exception{
		Properties pt = null;
		FileInputStream fis = null;
		try {
			pt = new Properties();
			fis = new FileInputStream(path);
			pt.load(new InputStreamReader(fis, FileUtil.ENCODE_UTF8));
			return pt.getProperty(key);
		} catch (Exception e) {
			throw e;
		} finally {
			StreamUtil.safeClose(fis);
		}
	}
	
	/**
	 * Keys absent from the file are left out of the map rather than stored as null, so passing no
	 * keys gives an empty map. A call with exactly one key binds to the single-key overload above,
	 * which returns a String.
	 */
	public static Map<String, String> getValue(String path, String ...keys) throws Exception{
		Map<String,String> map = new HashMap<String, String>();
		String value = null;
		Properties pt = null;
		FileInputStream fis = null;
		try {
			pt = new Properties();
			fis = new FileInputStream(path);
			pt.load(new InputStreamReader(fis, FileUtil.ENCODE_UTF8));
			for (String key : keys) {
				value = pt.getProperty(key);
				if (value != null) {
					map.put(key, value);
				}
			}
			return map;
		} catch (Exception e) {
			throw e;
		} finally {
			StreamUtil.safeClose(fis);
		}
	}
	
	public static Map<String, String> getValues(String path) throws Exception{
		Map<String,String> map = new HashMap<String, String>();
		Properties pt = null;
		FileInputStream fis = null;
		try {
			pt = new Properties();
			List<String> list = new ArrayList<String>();
			fis = new FileInputStream(path);
			pt.load(new InputStreamReader(fis, FileUtil.ENCODE_UTF8));
			// Names are copied into a list first and then looked up one by one. Every loaded value
			// is a String, so each name ends up in the map.
			Enumeration<String> enumKey= (Enumeration<String>) pt.propertyNames();
			while (enumKey.hasMoreElements()) {
				list.add(enumKey.nextElement());
			}
			for (String key : list) {
				String value = pt.getProperty(key);
				if (value != null) {
					map.put(key,value);
				}
			}
			return map;
		} catch (Exception e) {
			throw e;
		} finally {
			StreamUtil.safeClose(fis);
		}
	}
	
	public static void setValue(String path, Map<String,String> map) throws Exception{
		// A missing file is created first, so the load below has something to read. If creation
		// reports failure, the method prints a message and returns without throwing.
		if (!FileUtil.exists(path)) {
			if (!FileUtil.createFile(path)) {
				System.out.println(path+"文件创建失败");
				return;
			}
		}
		List<String> keys = new ArrayList<String>();
		Iterator<String> it = map.keySet().iterator();
		while (it.hasNext())
			keys.add(it.next().trim());
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			OrderedProperties pt = new OrderedProperties();
			fis = new FileInputStream(path);
			pt.load(new InputStreamReader(fis, FileUtil.ENCODE_UTF8));
			// This stream is closed before the output stream opens, because opening a
			// FileOutputStream on the same path truncates the file; the existing entries must
			// already be in memory.
			fis.close();
			for (String key : keys) {
				pt.setProperty(key, map.get(key));
			}
			fos = new FileOutputStream(path);
			pt.store(fos, null);
			fos.close();
		} catch (Exception e) {
			throw e;
		} finally {
			StreamUtil.safeClose(fis);
			StreamUtil.safeClose(fos);
		}
	}
	
	public static void setValue(String path, String key, String value) throws Exception{
		Map<String,String> values = new HashMap<String, String>();
		values.put(key, value);
		setValue(path, values);
	}
	
}
