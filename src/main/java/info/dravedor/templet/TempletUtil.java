/*
 * Renders Apache configuration files from Velocity templates on the classpath, filling each
 * template with values read from Configuration. The static initializer configures Velocity once
 * when the class loads, before any generate method fetches a template. Each generate method builds
 * a context, loads one template under VM_PREFIX and passes both to writeFile. writeFile merges
 * them in memory and writes the result as UTF-8 under the base path's Apache/conf directory,
 * replacing any existing file.
 */
package info.dravedor.templet;

import info.dravedor.cfg.Configuration;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

public abstract class TempletUtil {

	private final static String APACHE_CONF_PREFIX = "Apache/conf/";
	private final static String VM_PREFIX = "/info/dravedor/templet/";

	static {
		Properties properties = new Properties();
		// Binds the classpath loader to the file loader key, so names such as VM_PREFIX +
		// "ApacheConfigure.vm" are resolved on the classpath, not the filesystem.
		properties.put("file.resource.loader.class", ClasspathResourceLoader.class.getName());
		properties.put("ISO-8859-1", "UTF-8");
		properties.put("input.encoding", "UTF-8");
		properties.put("output.encoding", "UTF-8");
		Velocity.init(properties);
	}

	public static void generateERPVirtualHost() throws IOException {
		// With a base path of /opt/d, the output is /opt/d/Apache/conf/Dravedor/DravedorERP.conf.
		final File file = new File(Configuration.getBasePath(), APACHE_CONF_PREFIX + "Dravedor/DravedorERP.conf");

		VelocityContext context = new VelocityContext();
		// Each key here must match a variable name in the template; a key the template never
		// references is simply ignored.
		context.put("ERPPort", Configuration.getApacheERPPort());
		context.put("Host", Configuration.getRemoteHost());
		context.put("BaseDir", Configuration.getBasePath());
		context.put("ServerPort", Configuration.getTomcatPort());

		Template template = Velocity.getTemplate(VM_PREFIX + "DravedorERPVirtualHost.vm");

		writeFile(context, template, file);
	}

	public static void generateDesignerVirtualHost() throws IOException {
		final File file = new File(Configuration.getBasePath(), APACHE_CONF_PREFIX + "Dravedor/DravedorDesigner.conf");

		VelocityContext context = new VelocityContext();
		context.put("DesignerPort", Configuration.getApacheDesignerPort());
		context.put("Host", Configuration.getRemoteHost());
		context.put("BaseDir", Configuration.getBasePath());
		context.put("ServerPort", Configuration.getTomcatPort());

		Template template = Velocity.getTemplate(VM_PREFIX + "DravedorDesignerVirtualHost.vm");

		writeFile(context, template, file);
	}

	public static void generateApacheConfigure() throws IOException {
		final File file = new File(Configuration.getBasePath(), APACHE_CONF_PREFIX + "httpd.conf");

		VelocityContext context = new VelocityContext();
		context.put("BaseDir", Configuration.getBasePath());
		context.put("ApachePort", Configuration.getApachePort());
		context.put("Host", Configuration.getRemoteHost());
		context.put("adminEmail", Configuration.getApacheAdminEmail());

		Template template = Velocity.getTemplate(VM_PREFIX + "ApacheConfigure.vm");

		writeFile(context, template, file);
	}

	private static void writeFile(VelocityContext context, Template template, File outFile) throws IOException {
		StringWriter writer = new StringWriter();
		// Rendering into memory first means that if the merge throws, the existing output file is
		// left untouched.
		template.merge(context, writer);
		FileUtils.write(outFile, writer.toString(), "UTF-8");
		IOUtils.closeQuietly(writer);
		writer.close();
	}
}
