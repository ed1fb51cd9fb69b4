package core.util;

import core.util.file.FileUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Static helpers that read and write .properties files by path, treating stored values as raw
 * UTF-8.
 */
public class PropertiesUtil {
		
	public static String getValue(String path, String key) throws Exception{
		String value = null;
		Properties pt = null;
		try {
			pt = new Properties();
			pt.load(new FileInputStream(path));
			value = pt.getProperty(key);
			if (value != null) {
				// load reads bytes as ISO-8859-1, so re-encoding the chars that way and decoding
				// as UTF-8 recovers raw UTF-8 text. Example: "é" is stored as bytes C3 A9, loads
				// as "Ã©", and comes back as "é".
				value = new String(pt.getProperty(key).getBytes("ISO-8859-1"),"UTF-8");
			}
			return value;
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Keys absent from the file are left out, so the map can hold fewer entries than keys.
	 */
	public static Map<String, String> getValue(String path, String ...keys) throws Exception{
		Map<String,String> map = new HashMap<String, String>();
		String value = null;
		Properties pt = null;
		try {
			pt = new Properties();
			pt.load(new FileInputStream(path));
			for (String key : keys) {
				value = pt.getProperty(key);
				if (value != null) {
					value = new String(pt.getProperty(key).getBytes("ISO-8859-1"),"UTF-8");
					map.put(key, value);
				}
			}
			return map;
		} catch (Exception e) {
			throw e;
		}
	}
	
	public static Map<String, String> getValues(String path) throws Exception{
		Map<String,String> map = new HashMap<String, String>();
		Properties pt = null;
		try {
			pt = new Properties();
			List<String> list = new ArrayList<String>();
			pt.load(new FileInputStream(path));
			Enumeration<String> enumKey= (Enumeration<String>) pt.propertyNames();
			while (enumKey.hasMoreElements()) {
				list.add(enumKey.nextElement());
			}
			for (String key : list) {
				String value = pt.getProperty(key);
				if (value != null) {
					map.put(key,new String(pt.getProperty(key).getBytes("ISO-8859-1"),"UTF-8"));
				}
			}
			return map;
		} catch (Exception e) {
			throw e;
		}
	}
	
	public static void setValue(String path, Map<String,String> map) throws Exception{
		// A missing file is created first so the load below has something to read; if creation
		// fails, nothing is written.
		if (!FileUtil.exists(path)) {
			if (!FileUtil.createFile(path)) {
				System.out.println(path+"文件创建失败");
				return;
			}
		}
		List<String> keys = new ArrayList<String>();
		Iterator<String> it = map.keySet().iterator();
		// Keys are trimmed before lookup, so keys in the map are expected without surrounding
		// spaces.
		while (it.hasNext())
			keys.add(it.next().trim());
		try {
			OrderedProperties pt = new OrderedProperties();
			FileInputStream fis = new FileInputStream(path);
			pt.load(fis);
			fis.close();
			for (String key : keys) {
				pt.setProperty(key, map.get(key));
			}
			// The file is reopened for writing only after loading, because FileOutputStream
			// truncates it; earlier entries survive only through pt.
			FileOutputStream fos = new FileOutputStream(path);
			pt.store(fos, null);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setValue(String path, String key, String value) throws Exception{
		Map<String,String> values = new HashMap<String, String>();
		values.put(key, value);
		setValue(path, values);
	}
	
}
