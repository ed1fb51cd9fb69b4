/*
 * Covers FileUtil's file handling inside a JUnit temporary folder, where path resolves names
 * against its root. Writers create missing parent directories and report success as a boolean.
 * Creating or copying onto something that already exists throws IOException, and so does treating
 * a file as a directory. Text is UTF-8, and load returns every line ending in a newline.
 */
package core.util.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	@Test
	public void savesLoadsAndAppendsUtf8() throws Exception {
		assertTrue(FileUtil.save(path("d/a.txt"), "中文\r\nb"));
		// The CRLF is read back as a plain newline and a final newline is added, so "中文\r\nb"
		// loads as "中文\nb\n".
		assertEquals("中文\nb\n", FileUtil.load(path("d/a.txt")));
		assertTrue(FileUtil.append(path("d/a.txt"), "c"));
		assertEquals("中文\nb\nc\n", FileUtil.load(path("d/a.txt")));
		// append does not create a missing file; it returns false instead.
		assertFalse(FileUtil.append(path("none.txt"), "c"));
	}

	@Test
	public void createsCopiesRenamesAndDeletes() throws Exception {
		assertTrue(FileUtil.createFile(path("src/sub/f.txt")));
		assertTrue(FileUtil.isFile(path("src/sub/f.txt")));
		// An empty path yields false rather than an exception.
		assertFalse(FileUtil.createFile(""));
		try {
			FileUtil.createFile(path("src/sub/f.txt"));
			fail();
		} catch (IOException expected) {
		}
		// createDirectory takes several paths at once. src/empty stays empty to show that
		// copyDirectory keeps empty folders.
		FileUtil.createDirectory(path("src/empty"), path("x"));
		assertTrue(FileUtil.isDirectory(path("x")));
		try {
			FileUtil.createDirectory(path("x"));
			fail();
		} catch (IOException expected) {
		}
		FileUtil.save(path("src/sub/f.txt"), "f");
		FileUtil.copyFile(new File(path("src/sub/f.txt")), new File(path("copy/g.txt")));
		assertEquals("f\n", FileUtil.load(path("copy/g.txt")));
		FileUtil.copyDirectory(new File(path("src")), new File(path("dst")));
		assertEquals("f\n", FileUtil.load(path("dst/sub/f.txt")));
		assertTrue(FileUtil.isDirectory(path("dst/empty")));
		try {
			// copyDirectory refuses an existing destination rather than merging into it.
			FileUtil.copyDirectory(new File(path("src")), new File(path("dst")));
			fail();
		} catch (IOException expected) {
		}
		assertTrue(FileUtil.rename(path("dst"), path("moved")));
		assertFalse(FileUtil.exists(path("dst")));
		assertFalse(FileUtil.exists(""));

		FileUtil.deleteFileOrDirectory(new File(path("copy/g.txt")));
		// deleteFileOrDirectory removes a non-empty directory tree as well as a single file, while
		// deleteDirectory on a missing path does nothing.
		FileUtil.deleteFileOrDirectory(new File(path("moved")));
		FileUtil.deleteDirectory(new File(path("missing")));
		assertFalse(FileUtil.exists(path("copy/g.txt")) || FileUtil.exists(path("moved")));
		try {
			FileUtil.deleteDirectory(new File(path("src/sub/f.txt")));
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void listsDirectories() throws Exception {
		FileUtil.save(path("a/b/c.txt"), "");
		FileUtil.save(path("a/b/d.log"), "");
		FileUtil.save(path("a/skip/e.txt"), "");
		File a = new File(path("a"));
		FilenameFilter noSkip = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return !name.equals("skip") && !name.endsWith(".log");
			}
		};
		// getFiles recurses and returns only files: c.txt, d.log and e.txt.
		assertEquals(3, FileUtil.getFiles(a).size());
		// The filter is applied to directory names too, so skip is pruned along with its e.txt,
		// and d.log is dropped.
		assertEquals(Arrays.asList(new File(path("a/b/c.txt"))), FileUtil.getFiles(a, noSkip));
		// getDirectory returns only subdirectories, here b and skip.
		assertEquals(2, FileUtil.getDirectory(a).size());
		assertEquals(Arrays.asList(new File(path("a/b"))), FileUtil.getDirectory(a, noSkip));
		List<File> all = FileUtil.getDirectoryFiles(new File(path("a/skip")));
		assertEquals(Arrays.asList(new File(path("a/skip/e.txt"))), all);
		all = FileUtil.getDirectoryFiles(a);
		// getDirectoryFiles lists a directory's contents before the directory itself.
		assertTrue(all.indexOf(new File(path("a/b/c.txt"))) < all.indexOf(new File(path("a/b"))));
		File[] sorted = FileUtil.sortByName(new File[] { new File("b"), new File("B"), new File("a") });
		// Names are ordered by character code, so uppercase B sorts ahead of both lowercase names.
		assertArrayEquals(new File[] { new File("B"), new File("a"), new File("b") }, sorted);
		try {
			FileUtil.getFiles(new File(path("a/b/c.txt")));
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void makesTemporaryFilesAndDirectories() throws Exception {
		File root = tmp.getRoot();
		File file = FileUtil.createTempFile("pre", ".bat", root);
		assertTrue(file.isFile() && file.getName().startsWith("pre") && file.getName().endsWith(".bat"));
		assertTrue(FileUtil.createTempFile(".sql", root).getName().endsWith(".sql"));
		assertTrue(FileUtil.createTempFile(root).isFile());
		assertTrue(FileUtil.createTempDirectory(root).isDirectory());
		assertTrue(FileUtil.canWrite(root));
		assertEquals(new File(System.getProperty("java.io.tmpdir")), FileUtil.getSystemTmpDir());
		try {
			// A regular file cannot serve as the parent of a temporary directory.
			FileUtil.createTempDirectory(file);
			fail();
		} catch (IOException expected) {
		}
	}
}
