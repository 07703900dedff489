package org.solvelin.location.tsip;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Vector;

import org.solvelin.location.LocationProvider;
import org.solvelin.location.nmea.SatelliteData;

/**
 * Replays a file of Trimble TSIP packets (DLE id data DLE ETX, a DLE in the data doubled), one
 * epoch each interval milliseconds. It reads the position (0x84 double or 0x4A single precision
 * latitude, longitude in radians and altitude), the velocity (0x56, east/north/up), the
 * satellites used and their DOPs (0x6D) and the GPS time (0x41). An epoch ends where a packet
 * kind it already holds comes again.
 */
public class FileTsipLocationProvider extends LocationProvider {

	private static final int DLE = 0x10, ETX = 0x03;
	/** 1980-01-06, the start of GPS time, in UTC milliseconds. */
	private static final long GPS_EPOCH = 315964800000L;

	private InputStream in;
	private Vector seen = new Vector();
	private int week = -1;
	private float utcOffset;
	private float timeOfFix = Float.NaN;

	/**
	 * @param fileName the TSIP file, null to keep the one set before
	 * @param interval milliseconds between epochs, -1 to keep the one set before (first 1000)
	 * @param options not used (callers pass null)
	 * @param open false only keeps the settings, true also opens the file and starts reading
	 */
	public FileTsipLocationProvider(String fileName, int interval, Object options, boolean open)
			throws IOException {
		Object[] kept = keep(fileName, interval, 1000);
		if (open) {
			source = in = openFile(kept);
			start();
		}
	}

	protected void read() throws IOException {
		InputStream s = new BufferedInputStream(in);
		ByteArrayOutputStream data = null;
		int id = -1, b;
		while (running && (b = s.read()) >= 0) {
			if (b != DLE) {
				if (data != null)
					data.write(b);
				continue;
			}
			int next = s.read();
			if (next == DLE) {
				if (data != null)
					data.write(DLE);
			} else if (next == ETX) {
				if (data != null)
					packet(id, ByteBuffer.wrap(data.toByteArray()));
				data = null;
			} else if (next >= 0) {
				id = next;
				data = new ByteArrayOutputStream();
			}
		}
		if (running && !seen.isEmpty())
			deliverEpoch();
	}

	private void packet(int id, ByteBuffer p) throws IOException {
		int n = p.limit();
		boolean known = (id == 0x84 && n >= 36) || (id == 0x4A && n >= 20) || (id == 0x56 && n >= 20)
				|| (id == 0x6D && n >= 17) || (id == 0x41 && n >= 10);
		if (!known)
			return;
		Integer kind = new Integer(id == 0x4A ? 0x84 : id);
		if (seen.contains(kind))
			deliverEpoch();
		seen.addElement(kind);
		if (id == 0x84) {
			latitude = Math.toDegrees(p.getDouble(0));
			longitude = Math.toDegrees(p.getDouble(8));
			altitude = (float) p.getDouble(16);
			timeOfFix = p.getFloat(32);
			valid = true;
		} else if (id == 0x4A) {
			latitude = Math.toDegrees(p.getFloat(0));
			longitude = Math.toDegrees(p.getFloat(4));
			altitude = p.getFloat(8);
			timeOfFix = p.getFloat(16);
			valid = true;
		} else if (id == 0x56) {
			float east = p.getFloat(0), north = p.getFloat(4);
			speed = (float) Math.sqrt(east * east + north * north);
			course = (float) ((Math.toDegrees(Math.atan2(east, north)) + 360) % 360);
			timeOfFix = p.getFloat(16);
		} else if (id == 0x6D) {
			pdop = p.getFloat(1);
			hdop = p.getFloat(5);
			vdop = p.getFloat(9);
			int count = Math.min((p.get(0) & 0xFF) >> 4, n - 17);
			satellites = new SatelliteData[count];
			for (int i = 0; i < count; i++)
				satellites[i] = new SatelliteData(Math.abs(p.get(17 + i)), Float.NaN, Float.NaN, Float.NaN, true);
		} else {
			week = p.getShort(4);
			utcOffset = p.getFloat(6);
		}
	}

	private void deliverEpoch() throws IOException {
		if (week >= 0 && !Float.isNaN(timeOfFix))
			timestamp = GPS_EPOCH + week * 604800000L + Math.round((timeOfFix - utcOffset) * 1000d);
		seen.removeAllElements();
		timeOfFix = Float.NaN;
		deliver();
	}
}
