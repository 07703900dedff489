package org.solvelin.mobile.core.concepts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * An embedded framework for the tests, set up as the program sets up its own: every bundle loads
 * its classes from the application class path.
 */
public class TestFramework {

	public static Framework start(File dir) throws Exception {
		HashMap config = new HashMap();
		config.put(Constants.FRAMEWORK_STORAGE, new File(dir, "cache").getPath());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		config.put(Constants.FRAMEWORK_BUNDLE_PARENT, Constants.FRAMEWORK_BUNDLE_PARENT_APP);
		config.put(Constants.FRAMEWORK_BOOTDELEGATION, "*");
		Framework fw = new FrameworkFactory().newFramework(config);
		fw.start();
		return fw;
	}

	/**
	 * Installs and starts a bundle made of a manifest, with its config.xml (if any) where
	 * BaseActivator reads it: beside the jar, in a folder named as the jar.
	 */
	public static Bundle install(BundleContext bc, File dir, String name,
			String activator, String configXml) throws Exception {
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		a.putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
		a.putValue(Constants.BUNDLE_SYMBOLICNAME, name);
		a.putValue(Constants.BUNDLE_VERSION, "1.0.0");
		a.putValue(Constants.BUNDLE_ACTIVATOR, activator);
		File jar = new File(dir, name + "-1.0.0.jar");
		new JarOutputStream(new FileOutputStream(jar), mf).close();
		if (configXml != null) {
			File conf = new File(dir, name + "-1.0.0");
			conf.mkdirs();
			FileWriter w = new FileWriter(new File(conf, "config.xml"));
			w.write(configXml);
			w.close();
		}
		Bundle b = bc.installBundle(jar.toURI().toString());
		b.start();
		return b;
	}
}
