/*
 * Rewrites machine-specific paths in installed project files so that they point at the configured
 * base path. replacePaths reads a list of relative file paths from an XML replace file and
 * resolves each against Configuration.getBasePath(). It then applies an edit chosen by exact path
 * match: setting XML element text or an attribute, regenerating a build script, or substituting a
 * fixed old root in plain text. replacePath does a similar text substitution on one arbitrary file
 * with a target given by the caller, and all edits are written back to the same files.
 */
package info.dravedor.utils;

import core.util.Dom4jUtil;
import core.util.file.FileUtil;

import info.dravedor.cfg.Configuration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;

public class ReplaceUtil {
	private static Logger log = Logger.getLogger(ReplaceUtil.class);
	/**
	 * Single shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static ReplaceUtil instance = null;

	private ReplaceUtil() {
	}

	/**
	 * 获得替换类
	 * 
	 * @return
	 */
	public static ReplaceUtil getInstance() {
		if (instance == null) {
			instance = new ReplaceUtil();
		}
		return instance;
	}

	/**
	 * 进行路径替换（更改系统属）
	 * 
	 * @param replace
	 *            替换配置文件
	 * @throws Exception
	 */
	public void replacePaths(File replace) throws Exception {
		// 替换全局配置
		for (String path : getReplaceFilePath(replace)) {
			// E.g. base path D:/App and entry Project/Client/DravedorERP/.actionScriptProperties
			// resolve to D:/App/Project/Client/DravedorERP/.actionScriptProperties.
			String filePath = new StringBuilder().append(Configuration.getBasePath()).append("/").append(path).toString();
			// Listed files that are absent on disk are skipped without error.
			if (!FileUtil.exists(filePath))
				continue;
			// Matching uses the exact relative string from the replace file, so an entry spelled
			// differently, such as with backslashes, matches no branch and its file is left
			// unchanged.
			if ("Project/Server/DravedorDesigner/WEB-INF/Config/TargetProject.xml".equals(path)) {// 工契设计器全局设置
				Document doc = Dom4jUtil.loadDocument(filePath);
				Element root = doc.getRootElement();
				// The root needs a DravedorPath child, or element() returns null and the exception
				// aborts the remaining files.
				root.element("DravedorPath").setText(Configuration.getBasePath());
				// 保存文档
				Dom4jUtil.saveDocument(filePath, doc);
			} else if ("Project/Server/DravedorDesigner/WEB-INF/mxmlc/flex-config.xml".equals(path)) {
				Document doc = Dom4jUtil.loadDocument(filePath);
				Element root = doc.getRootElement();
				// Each element() in the chain must find its child (compiler, then source-path,
				// then path-element); otherwise the resulting exception stops the whole loop.
				root.element("compiler").element("source-path").element("path-element").setText(new StringBuilder().append(Configuration.getBasePath()).append("/Project/Client/DravedorERP/src").toString());
				root.element("runtime-shared-library-path").element("path-element").setText(new StringBuilder().append(Configuration.getBasePath()).append("/Project/Client/DravedorERP/libs/DravedorERPFramework.swc").toString());
				// 保存文档
				Dom4jUtil.saveDocument(filePath, doc);
			} else if ("Project/Server/DravedorDesigner/WEB-INF/mxmlc/flex-config_Form.xml".equals(path)) {
				// Same two edits as for flex-config.xml, applied to the Form variant.
				Document doc = Dom4jUtil.loadDocument(filePath);
				Element root = doc.getRootElement();
				root.element("compiler").element("source-path").element("path-element").setText(new StringBuilder().append(Configuration.getBasePath()).append("/Project/Client/DravedorERP/src").toString());
				root.element("runtime-shared-library-path").element("path-element").setText(new StringBuilder().append(Configuration.getBasePath()).append("/Project/Client/DravedorERP/libs/DravedorERPFramework.swc").toString());
				// 保存文档
				Dom4jUtil.saveDocument(filePath, doc);
			} else if ("Project/Server/DravedorDesigner/WEB-INF/mxmlc/Form.bat".equals(path)) {
				// The script is regenerated in full: it changes into the mxmlc folder and compiles
				// with flex-config_Form.xml. The batch arguments %1 to %3 build the source path,
				// and %1, %2 and %4 build the output .swf path.
				String formbatContent = new StringBuilder().append("cd /d ").append(Configuration.getBasePath()).append("/Project/Server/DravedorDesigner/WEB-INF/mxmlc").append(System.getProperty("line.separator")).append("\"").append(Configuration.getBasePath()).append("/FlashBuilder/Adobe Flash Builder 4.5/sdks/4.5.1/bin/mxmlc.exe\" ").append("-load-config flex-config_Form.xml +flexlib=\"").append(Configuration.getBasePath()).append("/FlashBuilder/Adobe Flash Builder 4.5/sdks/4.5.1/frameworks\" +")
						.append("targetPlayerMajorVersion=\"10\"  +targetPlayerMinorVersion=\"2\" -load-externs=DravedorERP.xml ").append("\"").append(Configuration.getBasePath()).append("/Project/Client/DravedorERP/src/dravedor/erp/layers/%1/forms/%2/%3\" ").append("-output=\"").append(Configuration.getBasePath()).append("/Project/Client/DravedorERP/bin/dravedor/erp/layers/%1/forms/%2/%4.swf\"").toString();
				// Overwrites the whole file with the generated text.
				FileUtil.save(filePath, formbatContent);
			} else if ("Project/Server/DravedorDesigner/WEB-INF/mxmlc/DravedorERP.bat".equals(path)) {
				// Compiles Main.mxml into Main.swf and writes a link report to DravedorERP.xml,
				// the file that Form.bat later reads through -load-externs.
				String content = new StringBuilder().append("\"").append(Configuration.getBasePath()).append("/FlashBuilder/Adobe Flash Builder 4.5/sdks/4.5.1/bin/mxmlc.exe\" ").append("-load-config flex-config.xml +flexlib=\"").append(Configuration.getBasePath()).append("/FlashBuilder/Adobe Flash Builder 4.5/sdks/4.5.1/frameworks\" +")
						.append("targetPlayerMajorVersion=\"10\"  +targetPlayerMinorVersion=\"2\" -link-report=DravedorERP.xml ").append("\"").append(Configuration.getBasePath()).append("/Project/Client/DravedorERP/src/Main.mxml\" ").append("-output=\"").append(Configuration.getBasePath()).append("/Project/Client/DravedorERP/bin/Main.swf\"").toString();
				FileUtil.save(filePath, content);
			} else if ("Project/Server/DravedorDesigner/WEB-INF/mxmlc/DravedorERP.xml".equals(path)) {
				// 读取文档替换掉E:/Gongqi目录
				FileUtil.save(filePath, FileUtil.load(filePath).replace("E:/Dravedor", Configuration.getBasePath()));
			} else if ("Project/Client/DravedorERP/.actionScriptProperties".equals(path)) {
				// addAttribute replaces any existing additionalCompilerArguments value on the
				// compiler element rather than adding a second one.
				Document doc = Dom4jUtil.loadDocument(filePath);
				Element root = doc.getRootElement();
				root.element("compiler").addAttribute("additionalCompilerArguments", new StringBuilder().append("-services ").append(Configuration.getBasePath()).append("/Project/Server/DravedorERP/WEB-INF/flex/services-config.xml -locale en_US -swf-version=16").toString());
				Dom4jUtil.saveDocument(filePath, doc, false);
			}
		}
	}

	/**
	 * 进行路径替换
	 * 
	 * @param path
	 *            目标文件
	 * @param targetPath
	 *            欲替换的路径
	 */
	public void replacePath(String path, String targetPath) {
		// A null or blank path returns without doing anything.
		if (path == null || "".equals(path.trim()))
			return;
		if (FileUtil.exists(path)) {
			try {
				// Three case-sensitive substitutions. The backslash roots receive the target with
				// backslashes and the forward-slash root receives it with forward slashes, e.g.
				// target D:/App turns E:\Dravedor\bin into D:\App\bin and E:/Dravedor/x into
				// D:/App/x.
				String fileContent = FileUtil.load(path);
				// 如果包含路径替换之
				if (fileContent.indexOf("E:\\Dravedor") != -1)
					fileContent = fileContent.replace("E:\\Dravedor", targetPath.replace("/", "\\"));
				if (fileContent.indexOf("E:/Dravedor") != -1)
					fileContent = fileContent.replace("E:/Dravedor", targetPath.replace("\\", "/"));
				if (fileContent.indexOf("E:\\GONGQI") != -1)
					fileContent = fileContent.replace("E:\\GONGQI", targetPath.replace("/", "\\"));

				// The file is saved even when no root was found and the content is unchanged.
				FileUtil.save(path, fileContent);
			} catch (Exception e) {
				// Failures are only printed, so the caller gets no signal that the file was left
				// unchanged.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获得替换文件信息
	 * 
	 * @param replace
	 * @return
	 */
	private List<String> getReplaceFilePath(File replace) {
		List<String> paths = new ArrayList<String>();
		try {
			// If loading or parsing fails, the error is logged and the list built so far is
			// returned, so replacePaths processes no files.
			Document doc = Dom4jUtil.loadDocument(replace);
			Element root = doc.getRootElement();
			// 添加文档路径
			List<Element> filePaths = root.elements("filePath");
			for (Element filePath : filePaths) {
				// elementTextTrim gives null when a filePath entry has no path child. Such entries
				// and blank ones are dropped, while duplicates are kept and processed twice.
				String path = filePath.elementTextTrim("path");
				if (path != null && !"".equals(path)) {
					paths.add(path);
				}
			}
		} catch (Exception e) {
			log.error(new StringBuilder("获得替换文件失败【").append(replace.getAbsolutePath()).append("】").toString(), e);
		}
		return paths;
	}
}
