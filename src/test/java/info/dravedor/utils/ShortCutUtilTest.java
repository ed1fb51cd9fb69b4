/*
 * Checks that ShortCutUtil saves a link file that names its target by absolute path.
 */
package info.dravedor.utils;

import static org.junit.Assert.assertEquals;

import core.util.file.FileUtil;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShortCutUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createsShortcutWithAbsoluteTarget() throws Exception {
		File link = new File(tmp.getRoot(), "ERP.lnk");
		// The relative target is resolved against the working directory.
		ShortCutUtil.createShortCut("bin/start.bat", link.getPath());
		assertEquals("path=" + new File("bin/start.bat").getAbsolutePath() + "\n", FileUtil.load(link.getPath()));

		// Blank arguments are dropped, leaving only the path and icon lines.
		ShortCutUtil.createShortCut("bin/start.bat", link.getPath(), "  ", "erp.ico");
		assertEquals("path=" + new File("bin/start.bat").getAbsolutePath() + "\nicon=erp.ico\n", FileUtil.load(link.getPath()));
	}
}
