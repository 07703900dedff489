package org.solvelin.stubs.mapserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Assume;

/**
 * Debian's MapServer, started by stubs/mapserver/start.sh on a free port once for all the tests;
 * a test that asks for it is skipped when mapserv is not installed.
 */
public class MapServer {

	private static String url;

	/**
	 * The URL to type in the dialogs, once the server listens.
	 */
	public static synchronized String start() throws Exception {
		Assume.assumeTrue("mapserv is not installed (Debian package cgi-mapserver)",
				new File("/usr/bin/mapserv").exists());
		if (url != null) return url;
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		final Process p = new ProcessBuilder("stubs/mapserver/start.sh", String.valueOf(port))
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				p.destroy();
			}
		});
		url = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
		for (int i = 0; i < 50; i++) {
			try {
				new Socket("localhost", port).close();
				break;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		return url;
	}
}
