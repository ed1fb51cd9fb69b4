package info.dravedor.cfg;

import dravedor.erp.framework.core.DravedorEnvironment;

import java.io.File;

/**
 * Sphere环境实现
 * 
 */
public class DravedorEnvironmentImpl implements DravedorEnvironment {
	private File dravedorDir;

	public DravedorEnvironmentImpl(File dravedorDir) {
		this.dravedorDir = dravedorDir;
	}

	/**
	 * 获得基准目录
	 * 
	 * @return 基准目录
	 */
	public File getBaseDir() {
		// The base is dravedorDir/Project/Server/DravedorERP/WEB-INF; lib is Project/Server/lib, while
		// resource and tmp sit beside WEB-INF.
		return new File(getDravedorDir(), "Project/Server/DravedorERP/WEB-INF");
	}

	/**
	 * 获得GONGQI程序目录
	 */
	public File getDravedorDir() {
		return dravedorDir;
	}

	/**
	 * 获得类文件路径
	 */
	public File getLibDir() {
		return new File(getBaseDir().getParentFile().getParentFile(), "lib");
	}

	/**
	 * 获得资源目录
	 */
	public File getResourceDir() {
		return new File(getBaseDir().getParentFile(), "resource");
	}

	public File getTmpDir() {
		return new File(getBaseDir().getParentFile(), "tmp");
	}

	/**
	 * 是否开发模式
	 */
	public boolean isDebug() {
		// Always false.
		return false;
	}


}
