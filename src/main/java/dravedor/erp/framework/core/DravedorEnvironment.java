package dravedor.erp.framework.core;

import java.io.File;

/**
 * 系统环境
 * 
 */
public interface DravedorEnvironment {
	/**
	 * 获得基准目录
	 */
	File getBaseDir();

	/**
	 * 获得程序目录
	 */
	File getDravedorDir();

	/**
	 * 获得类文件路径
	 */
	File getLibDir();

	/**
	 * 获得资源目录
	 */
	File getResourceDir();

	/**
	 * 获得临时目录
	 */
	File getTmpDir();

	/**
	 * 是否开发模式
	 */
	boolean isDebug();
}
