/*
 * Generates the three Apache files from the shared environment.cfg and checks that each picks up
 * the derived values: ports, remote host and BasePath.
 */
package info.dravedor.templet;

import static org.junit.Assert.assertTrue;

import core.util.file.FileUtil;

import info.dravedor.cfg.Configuration;

import java.io.File;

import org.junit.Test;

public class TempletUtilTest {

	@Test
	public void writesApacheFilesFromSettings() throws Exception {
		Configuration.initConfiguration(new File("src/test/resources/environment.cfg"));
		String base = Configuration.getBasePath();
		TempletUtil.generateApacheConfigure();
		TempletUtil.generateERPVirtualHost();
		TempletUtil.generateDesignerVirtualHost();

		String httpd = FileUtil.load(new File(base, "Apache/conf/httpd.conf").getPath());
		// ServerRoot is BasePath/Apache and Listen is the Apache port. The Include line pulls in
		// the two virtual host files written under conf/Dravedor.
		assertTrue(httpd.contains("ServerRoot \"" + base + "/Apache\""));
		assertTrue(httpd.contains("Listen 8006"));
		assertTrue(httpd.contains("ServerName erp.local"));
		assertTrue(httpd.contains("ServerAdmin admin@erp.local"));
		assertTrue(httpd.contains("Include conf/Dravedor/*.conf"));

		String erp = FileUtil.load(new File(base, "Apache/conf/Dravedor/DravedorERP.conf").getPath());
		assertTrue(erp.contains("<VirtualHost *:8008>"));
		assertTrue(erp.contains("ServerName erp.local"));
		// Each virtual host listens on its own Apache port and forwards to the web app of the same
		// name on Tomcat's port 8001.
		assertTrue(erp.contains(":8001/DravedorERP"));
		assertTrue(erp.contains(base + "/Project/Server/DravedorERP"));

		String designer = FileUtil.load(new File(base, "Apache/conf/Dravedor/DravedorDesigner.conf").getPath());
		assertTrue(designer.contains("<VirtualHost *:8007>"));
		assertTrue(designer.contains(":8001/DravedorDesigner"));
		assertTrue(designer.contains(base + "/Project/Server/DravedorDesigner"));
	}
}
