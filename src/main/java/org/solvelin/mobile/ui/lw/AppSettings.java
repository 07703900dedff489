package org.solvelin.mobile.ui.lw;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The user's settings: the servers offered by the WMS, WFS and SOS screens and the last path
 * chosen in a file chooser. They are kept in .solvelinMobile/settings.properties in the user's
 * home, each server list as one line of addresses separated by spaces.
 */
public class AppSettings {

	public static String[] wmsServers;

	public static String[] wfsServers;

	public static String[] sosServers;

	public static String lastPath;

	private static File getFile() {
		return new File(System.getProperty("user.home"), ".solvelinMobile" + File.separator
				+ "settings.properties");
	}

	/**
	 * Reads the settings; with no file they stay as they are.
	 */
	public static void load() throws IOException {
		File f = getFile();
		if (!f.exists())
			return;
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(f);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		wmsServers = split(p.getProperty("wmsServers"));
		wfsServers = split(p.getProperty("wfsServers"));
		sosServers = split(p.getProperty("sosServers"));
		lastPath = p.getProperty("lastPath");
	}

	public static void save() throws IOException {
		Properties p = new Properties();
		p.setProperty("wmsServers", join(wmsServers));
		p.setProperty("wfsServers", join(wfsServers));
		p.setProperty("sosServers", join(sosServers));
		if (lastPath != null)
			p.setProperty("lastPath", lastPath);
		File f = getFile();
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		try {
			p.store(out, null);
		} finally {
			out.close();
		}
	}

	/**
	 * The addresses of a line; none for null.
	 */
	public static String[] split(String line) {
		if (line == null)
			return null;
		StringTokenizer st = new StringTokenizer(line);
		String[] res = new String[st.countTokens()];
		for (int i = 0; i < res.length; i++)
			res[i] = st.nextToken();
		return res;
	}

	/**
	 * The addresses in one line, the empty ones left out.
	 */
	public static String join(String[] servers) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; servers != null && i < servers.length; i++) {
			if (servers[i].length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append(' ');
			sb.append(servers[i]);
		}
		return sb.toString();
	}
}
