/*
 * Exercises PropertiesUtil against files in a JUnit temporary folder, with FileUtil writing the
 * raw input and reading back the stored text.
 */
package core.util;

import static org.junit.Assert.assertEquals;

import core.util.file.FileUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsRawUtf8Values() throws Exception {
		String path = new File(tmp.getRoot(), "a.properties").getPath();
		FileUtil.save(path, "name=café\nport=8080\n");
		// café comes back intact, so values are read as UTF-8 text rather than as the ISO-8859-1
		// that Properties.load(InputStream) assumes.
		assertEquals("café", PropertiesUtil.getValue(path, "name"));
		assertEquals(null, PropertiesUtil.getValue(path, "missing"));
		// The multi-key form returns only the keys the file has, so missing is left out instead of
		// being mapped to null.
		Map<String, String> values = PropertiesUtil.getValue(path, "port", "missing");
		assertEquals("{port=8080}", values.toString());
		assertEquals(2, PropertiesUtil.getValues(path).size());
		assertEquals("café", PropertiesUtil.getValues(path).get("name"));
		PropertiesUtil.setValue(path, "city", "Zürich");
		assertEquals("café", PropertiesUtil.getValue(path, "name"));
		assertEquals("Zürich", PropertiesUtil.getValue(path, "city"));
	}

	@Test
	public void writesKeepingOrder() throws Exception {
		String path = new File(tmp.getRoot(), "dir/b.properties").getPath();
		// Neither the file nor its dir parent exists yet, and setValue creates both.
		PropertiesUtil.setValue(path, "z", "1");
		FileUtil.append(path, "b=2\na=3\n");
		PropertiesUtil.setValue(path, "b", "20");
		Map<String, String> values = new LinkedHashMap<String, String>();
		values.put("c", "4");
		values.put("a", "30");
		PropertiesUtil.setValue(path, values);
		// Existing keys keep their place and new ones follow in map order. The regex strips the #
		// comment lines that store writes, whose text changes between runs.
		assertEquals("z=1\nb=20\na=30\nc=4\n", FileUtil.load(path).replaceAll("(?m)^#.*\n", ""));
	}
}
