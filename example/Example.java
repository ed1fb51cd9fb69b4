/*
 * Runs the whole configuration flow once against example/environment.cfg. The static Configuration
 * is loaded first, because every getter and generator below reads its settings, and then the
 * derived database and port values are printed. The BasePath setting roots a
 * DravedorEnvironmentImpl, whose directories sit under Project/Server. TempletUtil then writes
 * httpd.conf and the two virtual host files into ApacheHome/conf. Last, saveConfiguration writes
 * the settings back as conf/environment.cfg beneath BasePath.
 */
import dravedor.erp.framework.core.DravedorEnvironment;
import info.dravedor.cfg.Configuration;
import info.dravedor.cfg.DravedorEnvironmentImpl;
import info.dravedor.templet.TempletUtil;

import java.io.File;

/**
 * Loads example/environment.cfg, prints what it describes, writes Apache's files and saves the
 * settings under its BasePath.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		Configuration.initConfiguration(new File("example/environment.cfg"));
		System.out.println("database URL:   " + Configuration.getDatabaseURL());
		System.out.println("driver class:   " + Configuration.getDatabaseDriveClass());
		// Each port is the configured PortPrefix followed by its own two digits, so prefix 80
		// gives Tomcat 8001 through RMI 8009.
		System.out.println("Tomcat ports:   " + Configuration.getTomcatPort() + ", debug " + Configuration.getTomcatDebugPort()
				+ ", server " + Configuration.getTomcatServerPort() + ", AJP " + Configuration.getTomcatAJPPort()
				+ ", redirect " + Configuration.getTomcatRedirectPort());
		System.out.println("Apache ports:   " + Configuration.getApachePort() + ", designer " + Configuration.getApacheDesignerPort()
				+ ", ERP " + Configuration.getApacheERPPort() + "; RMI " + Configuration.getRMIPort());

		DravedorEnvironment environment = new DravedorEnvironmentImpl(new File(Configuration.getBasePath()));
		System.out.println("base dir:       " + environment.getBaseDir());
		System.out.println("lib dir:        " + environment.getLibDir());
		System.out.println("resource dir:   " + environment.getResourceDir());
		System.out.println("tmp dir:        " + environment.getTmpDir());

		TempletUtil.generateApacheConfigure();
		TempletUtil.generateERPVirtualHost();
		TempletUtil.generateDesignerVirtualHost();
		System.out.println("Apache conf in: " + new File(Configuration.getApacheHome(), "conf"));

		Configuration.saveConfiguration();
		System.out.println("saved:          " + new File(Configuration.getConfDirectory(), "environment.cfg"));
	}
}
