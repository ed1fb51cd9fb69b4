package core.util;

import core.util.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

/**
 * Static helpers over zip4j's ZipFile, using deflate at normal level.
 */
public class ZipUtil {
	private ZipUtil() {
	}
	
	/**
	 * 将指定的文件或目录压缩到指定的目的文件
	 * @param sourceFile 指定文件或目录
	 * @param destFile 目的zip文件
	 * @throws Exception 
	 */
	public static void zip(File sourceFile , File destFile) throws Exception{
		ArrayList<File> list = new ArrayList<File>();
		list.add(sourceFile);
		zip(list, destFile, null);
	}
	
	/**
	 * 将指定的文件或目录压缩到指定的目的文件
	 * @param sourceFile 指定文件或目录列表
	 * @param destFile 目的文件
	 * @throws Exception 
	 */
	public static void zip(ArrayList<File> sourceFile, File destFile) throws Exception{
		zip(sourceFile, destFile, null);
	}
	
	/**
	 * 将指定的文件或目录压缩到指定的目的文件（排除指定的文件或目录）
	 * @param sourceFile 指定文件或目录
	 * @param destFile 目的zip文件
	 * @param removeFiles 排除的文件或目录列表
	 * @throws Exception 
	 */
	public static void zip(File sourceFile, File destFile, ArrayList<File> removeFiles) throws Exception{
		ArrayList<File> sourceFiles = new ArrayList<File>();
		sourceFiles.add(sourceFile);
		zip(sourceFiles, destFile, removeFiles);
	}
	
	/**
	 * 将指定的文件或目录列表压缩到指定的目的文件（排除指定的文件或目录列表）
	 * @param sourceFile 指定文件或目录列表
	 * @param destFile 目的zip文件
	 * @param removeFiles 排除的文件或目录列表
	 * @throws Exception 
	 */
	public static void zip(ArrayList<File> sourceFile, File destFile, ArrayList<File> removeFiles) throws Exception{
		ZipParameters parameters = new ZipParameters();
		parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
		parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
		ZipFile zipFile = new ZipFile(destFile);
		ArrayList<File> files = new ArrayList<File>();
		// Excluded directories are expanded to all their descendants, so everything beneath them
		// is left out too.
		if (removeFiles != null) {
			for (File file : removeFiles) {
				files.add(file);
				if (file.isDirectory()){
					files.addAll(FileUtil.getDirectoryFiles(file));
				}
			}
		}
		// From here removeFiles is the expanded list, which is empty when none was given.
		removeFiles = files;
		for (File file : sourceFile) {
			if (file.isDirectory()) {
				// Entry names are taken relative to the directory's parent, so they start with the
				// directory's own name. Example: /data/logs gives entries "logs/...".
				parameters.setDefaultFolderPath(file.getAbsoluteFile().getParentFile().getAbsolutePath());
				files = new ArrayList<File>();
				files.add(file);
				files.addAll(FileUtil.getDirectoryFiles(file));
				// Matching is by absolute path, and each excluded path removes at most one entry.
				for (File removeFile : removeFiles) {
					int index = findFileIndex(removeFile,files);
					if (index >=0)
						files.remove(index);
				}
				zipFile.addFiles(files, parameters);
			} else {
				// parameters is shared across iterations, so a default folder path set for an
				// earlier directory still applies here.
				zipFile.addFile(file, parameters);
			}
		}
	}
	
	/**
	 * 将指定的压缩文件解压到指定的目录
	 * @param zipFile 压缩文件
	 * @param destPath 解压目录
	 * @throws Exception
	 */
	public static void extractAllFiles(String zipFile, String destPath) throws Exception{
		extractAllFiles(new File(zipFile), new File(destPath));
	}
	
	/**
	 * 将指定的压缩文件解压到指定的目录
	 * @param zipFile 压缩文件
	 * @param destPath 解压目录
	 * @throws Exception
	 */
	public static void extractAllFiles(File zipFile, File destPath) throws Exception{
		ZipFile zip = new ZipFile(zipFile);
		zip.extractAll(destPath.getAbsolutePath());
	}
	
	/**
	 * Returns the first index whose absolute path equals file's, or -1. Paths are not normalised,
	 * so "a/../b" and "b" do not match.
	 */
	private static int findFileIndex(File file, List<File> files) {
		for (int i = 0; i < files.size(); i++) {
			if (files.get(i).getAbsolutePath().equals(file.getAbsolutePath())) {
				return i;
			}
		}
		return -1;
	}
}
