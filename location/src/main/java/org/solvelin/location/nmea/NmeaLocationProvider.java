/*
 * Turns each line into a sentence call, which checks the checksum, closes the epoch when the type
 * repeats, appends the raw text to nmea and sets the inherited fix fields; deliverEpoch then
 * builds the satellite list and timestamp, clears the per-epoch state and calls deliver. The RMC
 * date survives epochs, while the time of day, seen types, satellites in view and used PRNs start
 * over each epoch.
 */
package org.solvelin.location.nmea;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import org.solvelin.location.LocationProvider;
import org.solvelin.location.utils.StringUtils;

/**
 * Reads NMEA 0183 text (GGA, RMC, GSA, GSV, VTG and GST sentences) from a line source. A
 * sentence whose checksum is wrong is dropped. An epoch ends where a sentence type it already
 * holds comes again (the parts of a GSV set count as one), so each epoch holds one cycle of the
 * receiver; the last one is delivered at the end of the source.
 */
public abstract class NmeaLocationProvider extends LocationProvider {

	protected BufferedReader in;
	private Vector seen = new Vector();
	private Vector sky = new Vector();
	private Vector used = new Vector();
	/** UTC midnight of the last RMC date, -1 before one. */
	private long date = -1;
	/** Milliseconds since midnight of the epoch, -1 when unknown. */
	private long dayTime = -1;

	protected void read() throws IOException {
		String line;
		while (running && (line = in.readLine()) != null) {
			try {
				// parseInt and parseDouble throw here on bad digits; fields set before the failure
				// stay, and the type is already in seen.
				sentence(line.trim());
			} catch (NumberFormatException e) {
				// a garbled sentence is dropped
			}
		}
		if (running && !seen.isEmpty())
			deliverEpoch();
	}

	private void sentence(String s) throws IOException {
		if (!s.startsWith("$"))
			return;
		int star = s.lastIndexOf('*');
		if (star > 0) {
			int sum = 0;
			// The checksum is the XOR of all characters between '$' and '*', compared with the hex
			// digits after '*'; a sentence without '*' is taken unchecked.
			for (int i = 1; i < star; i++)
				sum ^= s.charAt(i);
			try {
				if (Integer.parseInt(s.substring(star + 1, Math.min(star + 3, s.length())), 16) != sum)
					return;
			} catch (NumberFormatException e) {
				return;
			}
		}
		String[] f = StringUtils.splitString(s.substring(1, star > 0 ? star : s.length()), ",");
		if (f.length == 0 || f[0].length() < 5)
			return;
		// The last three characters of the address drop the talker, so GPGGA and GNGGA both give
		// GGA.
		String type = f[0].substring(f[0].length() - 3);
		// Only part 1 of a GSV set (field 2 holds the part number) can close an epoch, so its
		// later parts join the same one.
		if ((!type.equals("GSV") || "1".equals(field(f, 2))) && seen.contains(type))
			deliverEpoch();
		seen.addElement(type);
		if (nmea == null)
			nmea = new StringBuffer();
		nmea.append(s).append("\r\n");

		if (type.equals("GGA")) {
			time(field(f, 1));
			String quality = field(f, 6);
			if (quality.length() > 0 && !quality.equals("0")) {
				position(f, 2);
				valid = true;
			}
			hdop = number(field(f, 8));
			altitude = number(field(f, 9));
		} else if (type.equals("RMC")) {
			time(field(f, 1));
			if (field(f, 2).equals("A")) {
				position(f, 3);
				valid = true;
			}
			// Knots to metres per second: 10 knots give 5.14444.
			speed = number(field(f, 7)) * 0.514444f;
			course = number(field(f, 8));
			String d = field(f, 9);
			if (d.length() == 6) {
				Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				c.clear();
				c.set(2000 + Integer.parseInt(d.substring(4)), Integer.parseInt(d.substring(2, 4)) - 1,
						Integer.parseInt(d.substring(0, 2)));
				date = c.getTime().getTime();
			}
		} else if (type.equals("GSA")) {
			for (int i = 3; i < 15; i++)
				if (field(f, i).length() > 0)
					used.addElement(new Integer(Integer.parseInt(field(f, i))));
			pdop = number(field(f, 15));
			hdop = number(field(f, 16));
			vdop = number(field(f, 17));
		} else if (type.equals("GSV")) {
			if ("1".equals(field(f, 2)))
				sky.removeAllElements();
			// Each satellite takes four fields from field 4 on (PRN, elevation, azimuth, SNR), and
			// an empty PRN field stops the loop.
			for (int i = 4; i < f.length && f[i].length() > 0; i += 4)
				sky.addElement(new SatelliteData(Integer.parseInt(field(f, i)), number(field(f, i + 1)),
						number(field(f, i + 2)), number(field(f, i + 3)), false));
		} else if (type.equals("VTG")) {
			// Course and speed are taken from VTG only while still NaN; field 7 is km/h, so 36
			// gives 10 m/s.
			if (Float.isNaN(course))
				course = number(field(f, 1));
			if (Float.isNaN(speed))
				speed = number(field(f, 7)) / 3.6f;
		} else if (type.equals("GST")) {
			float lat = number(field(f, 6)), lon = number(field(f, 7));
			// Fields 6 and 7 are the latitude and longitude errors, joined as a root sum of
			// squares: 3 and 4 give 5.
			horizontalAccuracy = (float) Math.sqrt(lat * lat + lon * lon);
			verticalAccuracy = number(field(f, 8));
		}
	}

	private void deliverEpoch() throws IOException {
		if (!sky.isEmpty()) {
			satellites = new SatelliteData[sky.size()];
			sky.copyInto(satellites);
			for (int i = 0; i < satellites.length; i++)
				satellites[i].setUsed(used.contains(new Integer(satellites[i].getPrn())));
		}
		// The timestamp is set only when an RMC date has been seen and this epoch carried a time
		// of day.
		if (date >= 0 && dayTime >= 0)
			timestamp = date + dayTime;
		seen.removeAllElements();
		sky = new Vector();
		used.removeAllElements();
		dayTime = -1;
		deliver();
	}

	private void time(String hhmmss) {
		if (hhmmss.length() >= 6)
			dayTime = (Integer.parseInt(hhmmss.substring(0, 2)) * 3600L
					+ Integer.parseInt(hhmmss.substring(2, 4)) * 60L) * 1000
					+ Math.round(Double.parseDouble(hhmmss.substring(4)) * 1000);
	}

	/** Reads latitude and longitude from fields i to i+3 (ddmm.mm,N,dddmm.mm,E). */
	private void position(String[] f, int i) {
		latitude = degrees(field(f, i), field(f, i + 1));
		longitude = degrees(field(f, i + 2), field(f, i + 3));
	}

	private static double degrees(String value, String hemisphere) {
		if (value.length() == 0)
			return Double.NaN;
		int dot = value.indexOf('.');
		// The minutes start two digits before the dot: "4807.038" gives 48 + 7.038/60, and
		// "01131.000" gives 11 + 31/60.
		int minutes = (dot < 0 ? value.length() : dot) - 2;
		double d = Integer.parseInt(value.substring(0, minutes))
				+ Double.parseDouble(value.substring(minutes)) / 60;
		return hemisphere.equals("S") || hemisphere.equals("W") ? -d : d;
	}

	private static String field(String[] f, int i) {
		return i < f.length ? f[i] : "";
	}

	private static float number(String s) {
		try {
			return s.length() == 0 ? Float.NaN : Float.parseFloat(s);
		} catch (NumberFormatException e) {
			return Float.NaN;
		}
	}
}
