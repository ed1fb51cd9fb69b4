package core.util;

import core.util.file.FileUtil;

import java.io.File;
import java.io.StringWriter;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * Static helpers that read XML documents with dom4j's SAXReader and write them as UTF-8.
 */
public class Dom4jUtil {
	private Dom4jUtil() {
	}

	/**
	 * 读取XML文档
	 * @param file XML文件
	 */
	public static Document loadDocument(File file) throws Exception {
		return new SAXReader().read(file);
	}

	/**
	 * 读取XML文档
	 * @param path XML文件路径
	 */
	public static Document loadDocument(String path) throws Exception {
		return loadDocument(new File(path));
	}

	/**
	 * 保存XML文档(格式化输出)
	 * @param path 文件路径
	 * @param document XML文档
	 */
	public static void saveDocument(String path, Document document) throws Exception {
		saveDocument(path, document, true);
	}

	/**
	 * 保存XML文档<br>
	 * 目的路径不存在将自动创建(见FileUtil.save)
	 * @param path 文件路径
	 * @param document XML文档
	 * @param pretty 是否格式化输出
	 */
	public static void saveDocument(String path, Document document, boolean pretty) throws Exception {
		OutputFormat format = pretty ? OutputFormat.createPrettyPrint() : new OutputFormat();
		format.setEncoding(FileUtil.ENCODE_UTF8);
		StringWriter out = new StringWriter();
		XMLWriter writer = new XMLWriter(out, format);
		writer.write(document);
		writer.close();
		FileUtil.save(path, out.toString());
	}
}
