/*
 * Static file-system helpers over java.io.File: existence checks, creating files and directories,
 * whole-file UTF-8 text reads and writes, channel-based copying, recursive listing, recursive
 * deletion and unique temporary files. Each recursive listing has a public method that checks its
 * argument is a directory and a private method that walks listFiles depth-first, filling one
 * shared list and throwing IOException when a listing comes back null. append is built on load and
 * save, and copyDirectory on copyFile and canWrite.
 */
package core.util.file;

import core.util.StringUtil;
import core.util.stream.StreamUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileUtil {
	/**
	 * Charset name used by save and load here and by PropertiesUtil when reading properties files.
	 */
	public static final String ENCODE_UTF8 = "UTF-8";
	
	private FileUtil(){
	}
	
	/**
	 * 按照File文件的文件名排序
	 */
	public static File[] sortByName(File[] files) {
		// In-place bubble sort that returns the same array: pass i carries the largest remaining
		// name to index length-1-i. String.compareTo is case-sensitive, so "B.txt" sorts before
		// "a.txt".
		for (int i = 0; i < files.length; i++) {
			for (int j = 0; j < files.length - i -1; j++) {
				if (files[j].getName().compareTo(files[j + 1].getName()) > 0) {
					File tmp = files[j];
					files[j] = files[j + 1];
					files[j + 1] = tmp;
				}
			}
		}
		return files;
	}
	
	/**
	 * 文件或目录是否存在<br>
	 * @param path 文件或目录路径
	 * @return true表示文件或目录存在
	 */
	public static boolean exists(String path) {
		// A path that StringUtil.isEmpty reports as empty answers false without touching the file
		// system.
		if (StringUtil.isEmpty(path))
			return false;
		return new File(path).exists();
	}
	
	/**
	 * 路径是否是一个目录<br>
	 * @param path 目录路径
	 * @return true表示文件或目录存在且该路径是一个目录
	 */
	public static boolean isDirectory(String path) {
		if (StringUtil.isEmpty(path))
			return false;
		if(exists(path)){
			return new File(path).isDirectory();
		}
		return false;
	}
	
	/**
	 * 路径是否是一个文件<br>
	 * @param path 文件路径
	 * @return true表示文件或目录存在且该路径是一个文件
	 */
	public static boolean isFile(String path) {
		if (StringUtil.isEmpty(path))
			return false;
		if(exists(path)){
			return new File(path).isFile();
		}
		return false;
	}
	/**
	 * 指定路径创建文件<br>
	 * @param path 文件路径
	 * @throws IOException 文件已经存在时抛出异常
	 */
	public static boolean createFile(String path) throws IOException {
		if (StringUtil.isEmpty(path))
			return false;
		// An existing regular file throws. An existing directory falls through, and createNewFile
		// then returns false. A failed mkdirs of the parents is not reported here and surfaces
		// through createNewFile.
		if (exists(path) && isFile(path)){
			throw new IOException("文件已经存在:" + path);
		}else{
			File file = new File(path);
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
			return new File(path).createNewFile();
		}
	}
	
	/**
	 * 指定路径创建目录<br>
	 * @param paths 目录路径列表
	 * @throws IOException 目录已经存在或创建失败时抛出异常
	 */
	public static void createDirectory(String ...paths) throws IOException {
		// Paths are handled in order, so a throw on the second path leaves the first one already
		// created. mkdirs also returns false when the path exists as a regular file, which throws
		// the creation-failure message.
		for (String path : paths) {
			File file = new File(path);
			if (exists(path) && isDirectory(path)){
				throw new IOException("目录已经存在：" + file.getAbsolutePath());
			}else{
				if (!file.mkdirs()) {
					throw new IOException("目录创建失败：" + file.getAbsolutePath());
				}
			}
		}
	}
	
	/**
	 * 指定路径追加字符串<br>
	 * @param path 文件路径
	 * @param content 字符串
	 */
	public static boolean append(String path, String content) throws Exception{
		File file = new File(path);
		// Only an existing regular file is appended to; otherwise nothing is created and false is
		// returned. The file is rebuilt from load, so its line endings become line.separator: a
		// file holding "a" appended with "b" becomes "a\nb" where the separator is \n.
		if(file.exists()&&file.isFile()){
			String _content = load(path);
			return save(path, _content.concat(content));
		}else{
			return false;
		}
	}
	
	/**
	 * 指定路径保存字符串<br>
	 * @param path 文件路径
	 * @param content 字符串
	 */
	public static boolean save(String path,String content) throws Exception{
		File file = new File(path);
		// The FileOutputStream below truncates existing content, so this replaces rather than
		// appends. True comes back whenever no exception escapes.
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
		if (!file.exists()) {
			file.createNewFile();
		}
		OutputStreamWriter outputStream = new OutputStreamWriter(new FileOutputStream(file),ENCODE_UTF8);
		try {
			outputStream.write(content);
			outputStream.flush();
		} finally {
			outputStream.close();
		}
		return true;
    }
	
	/**
	 * 指定路径读取字符串<br>
	 * @param path 文件路径
	 */
	public static String load(String path) throws Exception{
		BufferedReader bufferedReader = null;
		try {
			InputStreamReader inputStream = new InputStreamReader(new FileInputStream(path), ENCODE_UTF8);
			bufferedReader = new BufferedReader(inputStream);
			String tmp;
			StringBuffer stringBuffer = new StringBuffer();
			// readLine drops each terminator, and one line.separator is added after every line,
			// the last included. A file without a trailing newline therefore gains one, and an
			// empty file yields an empty string.
			while ((tmp = bufferedReader.readLine()) != null){
				stringBuffer.append(tmp + System.getProperty("line.separator"));
			}
			bufferedReader.close();
			inputStream.close();
			return stringBuffer.toString();
		} catch (Exception e) {
			throw e;
		} finally {
			StreamUtil.safeClose(bufferedReader);
		}
	}
	
	/**
	 * 复制文件<br>
	 * 1.目的路径不存在将自动创建;<br>
	 * 2.目标路径文件已经存在将被覆盖原文件;<br>
	 * @param sourceFile 源文件
	 * @param destFile 目标文件
	 * @throws IOException
	 */
	public static void copyFile(File sourceFile, File destFile) throws IOException {
		// The destination is created up front if missing. Opening its FileOutputStream then
		// truncates any old content, so an existing file is overwritten.
		if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
	        destFile.getParentFile().mkdirs();
	    }
		if (!destFile.exists()) {
	        destFile.createNewFile();
	    }
		FileChannel source = null;
		FileChannel destination = null;
		try {
			source = new FileInputStream(sourceFile).getChannel();
			destination = new FileOutputStream(destFile).getChannel();
			destination.transferFrom(source, 0, source.size());
		} finally {
			StreamUtil.safeClose(source);
			StreamUtil.safeClose(destination);
		}
	}
	
	/**
	 * 复制目录
	 * 1.目的目录不存在将自动创建;<br>
	 * @param sourceDirectory 源目录
	 * @param destDirerctory 目标目录
	 * @throws IOException
	 */
	public static void copyDirectory(File sourceDirectory, File destDirerctory) throws IOException {
		if (!sourceDirectory.exists()){
			throw new FileNotFoundException("源目录 ：" + sourceDirectory + "不存在");
		}
		if (!sourceDirectory.isDirectory()){
			throw new IOException("源目录 ："+sourceDirectory+"不是一个目录");
		}
		// mkdirs returns false when the directory already exists, so the destination must not
		// exist yet; copying into an existing directory throws here, and each nested copy is
		// likewise created fresh.
		if (!destDirerctory.mkdirs()){
			throw new IOException("目标目录："+destDirerctory+"创建失败");
		}
		if (!canWrite(destDirerctory))
			throw new IOException("目标目录："+destDirerctory+"不可写");
		File[] files = sourceDirectory.listFiles();
		if (files == null){
			throw new IOException("获得源目录文件列表失败："+sourceDirectory);
		}
		File copiedFile;
		// Subdirectories recurse into this method and plain files go through copyFile, so a
		// subdirectory's whole tree is written before its own modified time is set.
		for (File file : files) {
			copiedFile = new File(destDirerctory, file.getName());
			if (file.isDirectory())
				copyDirectory(file, copiedFile);
			else
				copyFile(file, copiedFile);
		}
		// Set last, because creating the children changes the directory's time.
		destDirerctory.setLastModified(sourceDirectory.lastModified());
		files = null;
	}
	
	/**
	 * 目录可写的
	 * @param directory 需要检验的目录
	 * @return 可写
	 * @throws IOException 不是一个目录
	 */
	public static boolean canWrite(File directory) throws IOException {
		// Writability is probed by actually creating and then deleting a temporary file in the
		// directory. A non-directory throws instead of returning false, and any IOException from
		// the probe yields false.
		if (!directory.isDirectory()) {
			throw new IOException(directory.getPath() + " 不是一个目录");
		}
		File tmp = null;
		try {
			tmp = File.createTempFile("tmp", null, directory);
		} catch (IOException e) {
			return false;
		} finally {
			if (tmp != null) {
				tmp.delete();
			}
		}
		return true;
	}
	
	/**
	 * 获得目录下所有文件<br>
	 * @param directory 目录
	 * @return files 返回的文件列表
	 * @throws IOException 不是目录
	 */
	public static List<File> getFiles(File directory) throws IOException{
		return getFiles(directory, null);
	}
	
	/**
	 * 获得目录下所有文件<br>
	 * @param directory 目录
	 * @param filenameFilter 文件名过滤
	 * @return files 返回的文件列表
	 * @throws IOException 不是目录
	 */
	public static List<File> getFiles(File directory,FilenameFilter filenameFilter) throws IOException{
		// Only regular files are collected. The filter is passed to every listFiles call, so it
		// also decides which subdirectories are entered: a filter that accepts only names ending
		// in .txt skips every subdirectory not so named.
		List<File> files = new ArrayList<File>();
		if(!directory.isDirectory()){
			throw new IOException(directory + "不是目录");
		}
		return getFiles(directory, files, filenameFilter);
	}
	
	private static List<File> getFiles(File directory,List<File> files,FilenameFilter filenameFilter) throws IOException{
		// listFiles returns null on an I/O error or for a non-directory; that case becomes an
		// IOException here.
		File[] children = directory.listFiles(filenameFilter);
		if (children == null)
            throw new IOException("获得目录文件数组失败： " + directory);
		for (File child : children) {
            if (child.isDirectory()) {
                getFiles(child,files,filenameFilter);
            }else if(child.isFile()){
            	files.add(child);
            }
        }
		return files;
	}
	
	/**
	 * 根据目录，获得它(子)所有子目录，不包含文件<br>
	 * @param directory 目录
	 * @return 它(子)所有子目录,不包含文件
	 * @throws IOException 不是目录
	 */
	public static List<File> getDirectory(File directory) throws IOException{
		return getDirectory(directory, null);
	}
	
	/**
	 * 根据目录，获得它(子)所有子目录，不包含文件<br>
	 * @param directory 目录
	 * @param fileter 文件名过滤
	 * @return 它(子)所有子目录,不包含文件
	 * @throws IOException 不是目录
	 */
	public static List<File> getDirectory(File directory,FilenameFilter fileter) throws IOException{
		List<File> files = new ArrayList<File>();
		if(!directory.isDirectory()){
			throw new IOException(directory + "不是目录");
		}
		return getDirectorys(directory, files, fileter);
	}
	
	/**
	 * Pre-order: each directory is added before its own subdirectories, so root a holding a/b/c
	 * yields [a/b, a/b/c]. The root itself is not included, and the filter also limits descent.
	 */
	private static List<File> getDirectorys(File directory,List<File> files,FilenameFilter fileter) throws IOException{
		File[] children = directory.listFiles(fileter);
		if (children == null)
            throw new IOException("获得目录文件数组失败： " + directory);
		for (File child : children) {
            if (child.isDirectory()) {
            	files.add(child);
            	getDirectorys(child,files,fileter);
            }
        }
		return files;
	}
	
	/**
	 * 根据目录，获得它(子)所有文件和所有子目录都<br>
	 * @param directory 目录
	 * @return 它(子)所有文件和所有子目录
	 * @throws IOException 不是目录
	 */
	public static List<File> getDirectoryFiles(File directory) throws IOException{
		List<File> files = new ArrayList<File>();
		if(!directory.isDirectory()){
			throw new IOException(directory + "不是目录");
		}
		getDirectoryFiles(directory, files);
		return files;
	}
	
	private static void getDirectoryFiles(File directory,List<File> files) throws IOException{
		File[] children = directory.listFiles();
		if (children == null)
            throw new IOException("获得目录文件数组失败： " + directory);
		for (File child : children) {
            // Post-order: a subdirectory's contents go in before the subdirectory itself, so a
            // root r holding x/y.txt yields [r/x/y.txt, r/x]. The root is left out, which is why
            // ZipUtil adds it separately.
            if (child.isDirectory()) {
                getDirectoryFiles(child,files);
            }
            files.add(child);
        }
	}
	
	/**
	 * 根据目录,递归删除目录下的所有文件<br>
	 * @param file 文件或目录
	 */
	public static void deleteFileOrDirectory(File file) throws IOException{
		// A missing path returns quietly. The result of a file's delete is ignored, so a failed
		// delete leaves the file in place without an exception.
		if (!file.exists()) {
			return;
		}
		if (file.isFile()) {
			file.delete();
		}else{
			deleteDirectory(file);
		}
	}
	
	/**
	 * 根据目录,递归删除目录下的所有文件<br>
	 * @param directory 目录 
	 * @throws IOException 不是目录
	 */
	public static void deleteDirectory(File directory) throws IOException{
		if(!directory.exists()){
			return;
		}
		if(!directory.isDirectory()){
			throw new IOException(directory + "不是目录");
		}
		// The contents go first because File.delete fails on a non-empty directory. The
		// directory's own delete result is not checked.
		deleteDirectoryFiles(directory);
		directory.delete();
	}
	
	private static void deleteDirectoryFiles(File directory) throws IOException{
		File[] children = directory.listFiles();
		if (children == null)
            throw new IOException("获得目录文件数组失败： " + directory);
		for (File child : children) {
            if (child.isDirectory()) {
            	deleteDirectory(child);
            }
            child.delete();
        }
	}
	
	/**
	 * 根据自建名称旧名称重命名文件<br>
	 * @param sourcePath 原名称
	 * @param destPath 新名称
	 */
	public static boolean rename(String sourcePath, String destPath) {
        File fileFrom = new File(sourcePath);
        File fileTo = new File(destPath);
        // Failure comes back as false, not as an exception, and renameTo's handling of cases such
        // as moves across file systems depends on the platform.
        return fileFrom.renameTo(fileTo);
    }
	
	public static File createTempFile(File parentDirectory) throws IOException{
		// A random UUID prefix keeps the names distinct. An empty suffix, unlike null, stops
		// File.createTempFile from adding ".tmp".
		return createTempFile(UUID.randomUUID().toString(),"",parentDirectory);
	}
	
	public static File createTempFile(String suffix,File parentDirectory) throws IOException{
		return createTempFile(UUID.randomUUID().toString(),suffix,parentDirectory);
	}
	
	public static File createTempFile(String prefix,String suffix,File parentDirectory) throws IOException{
		if(!parentDirectory.isDirectory()){
			throw new IOException("不是一个目录目录 ["+parentDirectory+"]");
		}
		File tmpFile = File.createTempFile(prefix, suffix, parentDirectory);
		// File.createTempFile has already created the file; it is deleted and then created again
		// empty, and both steps must succeed or an IOException is thrown.
		boolean deleteOk = tmpFile.delete();
		boolean createNewFileOk = tmpFile.createNewFile();
		if(deleteOk && createNewFileOk)
			return tmpFile;
		else
			throw new IOException("创建临时文件失败 ["+tmpFile+"]");
	}
	
	public static File createTempDirectory(File parentDirectory) throws IOException{
		return createTempDirectory(UUID.randomUUID().toString(),"",parentDirectory);
	}
	
	public static File createTempDirectory(String prefix,String suffix,File parentDirectory) throws IOException{
		if(!parentDirectory.isDirectory()){
			throw new IOException("不是一个目录目录 ["+parentDirectory+"]");
		}
		// The unique name is reserved by creating a temporary file, which is then deleted and
		// replaced by a directory of the same name. Both steps must succeed.
		File tmpDir = File.createTempFile(prefix, suffix, parentDirectory);
		boolean deleteOk = tmpDir.delete();
		boolean mkdirsOk = tmpDir.mkdirs();
		if(deleteOk && mkdirsOk)
			return tmpDir;
		else
			throw new IOException("创建临时目录失败 ["+tmpDir+"]");
	}
	
	public static File getSystemTmpDir(){
		// The java.io.tmpdir property is wrapped as is, without checking that the directory
		// exists.
		String tmpdir = System.getProperty("java.io.tmpdir");
		return new File(tmpdir);
	}
}
