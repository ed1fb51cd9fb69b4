/*
 * Checks ReplaceUtil, which rewrites project files so that the paths in them point at BasePath.
 * The first test lays out a small project tree in a temporary folder and sets BasePath to it. It
 * then lists the files in a replace.xml of filePath/path entries relative to BasePath and checks
 * each rewritten file. The second test checks the plain-text replacement of old install roots in a
 * single file.
 */
package info.dravedor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.util.Dom4jUtil;
import core.util.file.FileUtil;

import info.dravedor.cfg.Configuration;
import info.dravedor.cfg.ConfigurationTest;

import java.io.File;
import java.util.Map;

import org.dom4j.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReplaceUtilTest {
	static final String DESIGNER = "Project/Server/DravedorDesigner/WEB-INF/";
	static final String ACTION_SCRIPT = "Project/Client/DravedorERP/.actionScriptProperties";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pointsListedFilesAtBasePath() throws Exception {
		String base = tmp.getRoot().getAbsolutePath();
		Map<String, String> settings = ConfigurationTest.settings("MySQL");
		settings.put("BasePath", base);
		// replacePaths takes BasePath from Configuration, so the map must point at the temporary
		// folder before it runs.
		Configuration.initConfiguration(settings);
		save(DESIGNER + "Config/TargetProject.xml", "<TargetProject><DravedorPath>E:/Dravedor</DravedorPath></TargetProject>");
		save(DESIGNER + "mxmlc/flex-config.xml", "<flex-config><compiler><source-path><path-element/></source-path></compiler>"
				+ "<runtime-shared-library-path><path-element/></runtime-shared-library-path></flex-config>");
		save(DESIGNER + "mxmlc/Form.bat", "old");
		save(DESIGNER + "mxmlc/DravedorERP.xml", "<report src=\"E:/Dravedor/Project\"/>");
		save(ACTION_SCRIPT, "<actionScriptProperties><compiler/></actionScriptProperties>");
		// mxmlc/DravedorERP.bat is listed but never created, to check that a missing listed file
		// is skipped rather than made.
		String[] listed = { "Config/TargetProject.xml", "mxmlc/flex-config.xml", "mxmlc/Form.bat", "mxmlc/DravedorERP.xml",
				"mxmlc/DravedorERP.bat" };
		StringBuilder replace = new StringBuilder("<replace>");
		for (String path : listed)
			replace.append("<filePath><path>").append(DESIGNER).append(path).append("</path></filePath>");
		replace.append("<filePath><path>").append(ACTION_SCRIPT).append("</path></filePath></replace>");
		File replaceFile = save("replace.xml", replace.toString());

		ReplaceUtil.getInstance().replacePaths(replaceFile);

		// In XML files specific elements are set; DravedorPath becomes BasePath itself.
		assertEquals(base, root(DESIGNER + "Config/TargetProject.xml").elementText("DravedorPath"));
		Element flex = root(DESIGNER + "mxmlc/flex-config.xml");
		// Both path-element values are rebuilt under BasePath/Project/Client/DravedorERP, one for
		// sources and one for the framework library.
		assertEquals(base + "/Project/Client/DravedorERP/src",
				flex.element("compiler").element("source-path").elementText("path-element"));
		assertEquals(base + "/Project/Client/DravedorERP/libs/DravedorERPFramework.swc",
				flex.element("runtime-shared-library-path").elementText("path-element"));
		// Form.bat is rewritten whole: its old content is gone, and it begins by changing into the
		// mxmlc directory under BasePath.
		assertTrue(load(DESIGNER + "mxmlc/Form.bat").startsWith("cd /d " + base + "/Project/Server/DravedorDesigner/WEB-INF/mxmlc"));
		assertTrue(load(DESIGNER + "mxmlc/Form.bat").contains(" \"" + base + "/Project/Client/DravedorERP/src/dravedor/erp/layers/%1/forms/%2/%3\" -output=\""
				+ base + "/Project/Client/DravedorERP/bin/dravedor/erp/layers/%1/forms/%2/%4.swf\""));
		// In DravedorERP.xml the old root E:/Dravedor is replaced as text, and FileUtil.load adds
		// the closing newline.
		assertEquals("<report src=\"" + base + "/Project\"/>\n", load(DESIGNER + "mxmlc/DravedorERP.xml"));
		// The compiler element gains an additionalCompilerArguments attribute whose -services path
		// points at the ERP services-config.xml.
		assertTrue(root(ACTION_SCRIPT).element("compiler").attributeValue("additionalCompilerArguments")
				.startsWith("-services " + base + "/Project/Server/DravedorERP/WEB-INF/flex/services-config.xml"));
		assertFalse(new File(base, DESIGNER + "mxmlc/DravedorERP.bat").exists());
	}

	@Test
	public void replacesOldPathInFile() throws Exception {
		File file = save("start.bat", "cd E:\\Dravedor\\bin\nset HOME=E:/Dravedor\ncopy E:\\GONGQI\\lib");
		// All three old roots are replaced, and each keeps its separator style: the backslash
		// forms get D:\erp and the slash form gets D:/erp.
		ReplaceUtil.getInstance().replacePath(file.getPath(), "D:/erp");
		assertEquals("cd D:\\erp\\bin\nset HOME=D:/erp\ncopy D:\\erp\\lib\n", FileUtil.load(file.getPath()));
		// A missing file stays missing, and no exception is thrown.
		ReplaceUtil.getInstance().replacePath(new File(tmp.getRoot(), "missing.bat").getPath(), "D:/erp");
		assertFalse(new File(tmp.getRoot(), "missing.bat").exists());
	}

	private File save(String path, String content) throws Exception {
		File file = new File(tmp.getRoot(), path);
		FileUtil.save(file.getPath(), content);
		return file;
	}

	private String load(String path) throws Exception {
		return FileUtil.load(new File(tmp.getRoot(), path).getPath());
	}

	private Element root(String path) throws Exception {
		return Dom4jUtil.loadDocument(new File(tmp.getRoot(), path)).getRootElement();
	}
}
