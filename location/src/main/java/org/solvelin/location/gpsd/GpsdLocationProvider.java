package org.solvelin.location.gpsd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.Vector;

import org.solvelin.location.LocationProvider;
import org.solvelin.location.nmea.SatelliteData;
import org.solvelin.location.utils.StringUtils;

/**
 * Reads the JSON reports of a gpsd daemon over its TCP socket. Each TPV report makes an epoch;
 * the last SKY report before it gives its satellites and DOPs.
 */
public class GpsdLocationProvider extends LocationProvider {

	protected BufferedReader in;
	private SatelliteData[] sky;
	private float skyPdop = Float.NaN, skyHdop = Float.NaN, skyVdop = Float.NaN;

	protected GpsdLocationProvider() {
	}

	/**
	 * @param host gpsd's host, null to keep the one set before (first localhost)
	 * @param port gpsd's port, -1 to keep the one set before (first 2947)
	 * @param options not used (callers pass null)
	 * @param device not used (callers pass null)
	 * @param open false only keeps the settings, true also connects and starts reading
	 */
	public GpsdLocationProvider(String host, int port, Object options, Object device, boolean open)
			throws IOException {
		Object[] kept = keep(host, port, 2947);
		if (open) {
			Socket socket = watch(kept, "\"json\":true");
			source = socket;
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			start();
		}
	}

	/**
	 * Connects to gpsd at the kept host (null for localhost) and port, and asks it for its
	 * reports in the format given, such as "json":true.
	 */
	public static Socket watch(Object[] kept, String format) throws IOException {
		Socket socket = new Socket(kept[0] == null ? "localhost" : (String) kept[0], ((Integer) kept[1]).intValue());
		OutputStream out = socket.getOutputStream();
		out.write(("?WATCH={\"enable\":true," + format + "};\n").getBytes("US-ASCII"));
		out.flush();
		return socket;
	}

	protected void read() throws IOException {
		String line;
		while (running && (line = in.readLine()) != null) {
			if (!line.startsWith("{"))
				continue;
			Hashtable report;
			try {
				report = (Hashtable) Json.parse(line);
			} catch (RuntimeException e) {
				continue; // a garbled report is dropped
			}
			if ("SKY".equals(report.get("class")))
				sky(report);
			else if ("TPV".equals(report.get("class")))
				tpv(report);
		}
	}

	private void sky(Hashtable r) {
		Vector list = (Vector) r.get("satellites");
		if (list != null) {
			sky = new SatelliteData[list.size()];
			for (int i = 0; i < sky.length; i++) {
				Hashtable s = (Hashtable) list.elementAt(i);
				sky[i] = new SatelliteData((int) number(s, "PRN"), number(s, "el"), number(s, "az"),
						number(s, "ss"), Boolean.TRUE.equals(s.get("used")));
			}
		}
		skyPdop = number(r, "pdop");
		skyHdop = number(r, "hdop");
		skyVdop = number(r, "vdop");
	}

	private void tpv(Hashtable r) throws IOException {
		valid = number(r, "mode") >= 2;
		latitude = r.get("lat") == null ? Double.NaN : ((Double) r.get("lat")).doubleValue();
		longitude = r.get("lon") == null ? Double.NaN : ((Double) r.get("lon")).doubleValue();
		altitude = number(r, r.get("altMSL") != null ? "altMSL" : "alt");
		speed = number(r, "speed");
		course = number(r, "track");
		float epx = number(r, "epx"), epy = number(r, "epy");
		horizontalAccuracy = r.get("eph") != null ? number(r, "eph") : (float) Math.sqrt(epx * epx + epy * epy);
		verticalAccuracy = number(r, "epv");
		Object time = r.get("time");
		if (time instanceof Double) {
			timestamp = Math.round(((Double) time).doubleValue() * 1000);
		} else if (time != null) {
			try {
				timestamp = StringUtils.parseTime((String) time);
			} catch (ParseException e) {
				timestamp = 0;
			}
		}
		satellites = sky;
		pdop = skyPdop;
		hdop = skyHdop;
		vdop = skyVdop;
		sky = null;
		skyPdop = skyHdop = skyVdop = Float.NaN;
		deliver();
	}

	private static float number(Hashtable r, String key) {
		Object v = r.get(key);
		return v instanceof Double ? ((Double) v).floatValue() : Float.NaN;
	}
}
