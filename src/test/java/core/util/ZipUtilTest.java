/*
 * Round-trips a directory and a single file through ZipUtil and reads the extracted files with
 * FileUtil, whose load ends each line with a newline.
 */
package core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import core.util.file.FileUtil;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void zipsAndExtracts() throws Exception {
		File dir = tmp.newFolder("data");
		FileUtil.save(new File(dir, "a.txt").getPath(), "a");
		FileUtil.save(new File(dir, "sub/b.txt").getPath(), "b");
		FileUtil.save(new File(dir, "skip/c.txt").getPath(), "c");
		File single = tmp.newFile("single.txt");
		FileUtil.save(single.getPath(), "s");

		ArrayList<File> removeFiles = new ArrayList<File>();
		removeFiles.add(new File(dir, "skip"));
		File dirZip = new File(tmp.getRoot(), "dir.zip");
		// Entries listed in removeFiles are left out, together with everything under them.
		ZipUtil.zip(dir, dirZip, removeFiles);
		File out = new File(tmp.getRoot(), "out");
		ZipUtil.extractAllFiles(dirZip.getPath(), out.getPath());
		// Entries keep the zipped directory's own name, so the files come out under out/data.
		assertEquals("a\n", FileUtil.load(new File(out, "data/a.txt").getPath()));
		assertEquals("b\n", FileUtil.load(new File(out, "data/sub/b.txt").getPath()));
		assertFalse(new File(out, "data/skip").exists());

		File singleZip = new File(tmp.getRoot(), "single.zip");
		ZipUtil.zip(single, singleZip);
		// A single file is stored at the archive root, and the File overload extracts it the same
		// way as the String one.
		ZipUtil.extractAllFiles(singleZip, out);
		assertEquals("s\n", FileUtil.load(new File(out, "single.txt").getPath()));
	}
}
