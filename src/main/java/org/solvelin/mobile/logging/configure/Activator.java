/*
 * Sets up log4j logging when the bundle starts, by building timestamped paths in a folder under
 * the user's home directory and attaching a file appender and a console appender, which share one
 * layout, to the root logger.
 */
package org.solvelin.mobile.logging.configure;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	public static final String LOG_FILE_NAME = "solveLin.log";

	public static final String CONSOLE_LOG_FILE_NAME = "gvSIGconsole.log";


	public void start(BundleContext context) throws Exception {
		long curr = System.currentTimeMillis();

		String direct = System.getProperty("user.home") + File.separator + "solveLinMobile_logs";

		// One timestamp names both files, so each start gets a new pair that sorts together, e.g.
		// 1700000000000.solveLin.log and 1700000000000.gvSIGconsole.log.
		String outlogpath = direct + File.separator + curr + "." + LOG_FILE_NAME;

		String consolelogpath = direct + File.separator + curr + "." + CONSOLE_LOG_FILE_NAME;

		System.out.println("Log file: " + outlogpath);

		try
		{
		    // Pads the level to five characters, so a warning from thread main prints as " WARN
		    // [main] - text".
		    PatternLayout l = new PatternLayout("%5p [%t] - %m%n");
		    FileAppender fa = new org.apache.log4j.FileAppender(l,outlogpath,false);
		    // Only WARN, ERROR and FATAL events reach both appenders.
		    Logger.getRootLogger().setLevel(Level.WARN);
		    ConsoleAppender ca = new ConsoleAppender(l);
		    Logger.getRootLogger().addAppender(fa);
		    Logger.getRootLogger().addAppender(ca);
		    // creates the console log file; the stream is not used further
		    PrintStream ps = new PrintStream(
		        new BufferedOutputStream(
		            new FileOutputStream(consolelogpath)));
		    System.err.println("SYSTEM.ERR TEST...");
		    System.out.println("SYSTEM.OUT TEST...");
		}
		catch(Exception ex)
		{
		    // A failure here skips the later steps, but any appender already added stays attached.
		    System.err.println("Error while initializing logging: " + ex.getMessage());
		}		
		
	}

	/**
	 * Does nothing, so the appenders remain on the root logger after the bundle stops.
	 */
	public void stop(BundleContext context) throws Exception {
	}

}
