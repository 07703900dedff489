/*
 * read scans the bytes for the A0 A2 start, reads length, payload, checksum and end, and hands
 * each whole message to message, which decodes fields at fixed offsets (ByteBuffer reads
 * big-endian). A message 4 leaves its satellites in tracked; the next message 41 takes them, marks
 * the used ones and delivers.
 */
package org.solvelin.location.sirf;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

import org.solvelin.location.LocationProvider;
import org.solvelin.location.nmea.SatelliteData;

/**
 * Reads SiRF binary messages (A0 A2, length, payload, checksum, B0 B3) from a byte source. The
 * geodetic navigation data (message 41) makes an epoch; the measured tracker data (message 4)
 * before it gives its satellites. A message whose checksum is wrong is dropped.
 */
public abstract class SirfLocationProvider extends LocationProvider {

	protected InputStream in;
	private SatelliteData[] tracked;

	protected void read() throws IOException {
		DataInputStream d = new DataInputStream(new BufferedInputStream(in));
		try {
			int b, previous = -1;
			while (running && (b = d.read()) >= 0) {
				if (previous != 0xA0 || b != 0xA2) {
					previous = b;
					continue;
				}
				previous = -1;
				// Only the low 15 bits of the length field count.
				byte[] payload = new byte[d.readUnsignedShort() & 0x7FFF];
				d.readFully(payload);
				int checksum = d.readUnsignedShort();
				int sum = 0;
				// The checksum is the sum of the payload bytes, kept to 15 bits.
				for (int i = 0; i < payload.length; i++)
					sum = (sum + (payload[i] & 0xFF)) & 0x7FFF;
				if (d.readUnsignedShort() == 0xB0B3 && sum == checksum && payload.length > 0)
					message(ByteBuffer.wrap(payload));
			}
		} catch (EOFException e) {
			// the source ended inside a message
		}
	}

	private void message(ByteBuffer p) throws IOException {
		int id = p.get(0) & 0xFF;
		if (id == 4 && p.limit() >= 8) {
			// The channel count is capped by the 15-byte blocks that fit: a payload of 188 bytes
			// holds (188-8)/15 = 12.
			int channels = Math.min(p.get(7) & 0xFF, (p.limit() - 8) / 15);
			tracked = new SatelliteData[channels];
			for (int i = 0; i < channels; i++) {
				int at = 8 + 15 * i;
				int cn0 = 0;
				for (int j = 0; j < 10; j++)
					cn0 += p.get(at + 5 + j) & 0xFF;
				// SNR is the mean of ten C/N0 bytes; azimuth byte 120 gives 180 degrees and
				// elevation byte 90 gives 45.
				tracked[i] = new SatelliteData(p.get(at) & 0xFF, (p.get(at + 2) & 0xFF) / 2f,
						(p.get(at + 1) & 0xFF) * 1.5f, cn0 / 10f, false);
			}
		} else if (id == 41 && p.limit() >= 91) {
			valid = p.getShort(1) == 0;
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			c.clear();
			c.set(p.getShort(11), p.get(13) - 1, p.get(14), p.get(15), p.get(16), 0);
			// Seconds are set to 0 because the unsigned short at 17 holds the milliseconds of the
			// minute, so 30500 adds 30.5 s.
			timestamp = c.getTime().getTime() + (p.getShort(17) & 0xFFFF);
			int used = p.getInt(19);
			latitude = p.getInt(23) / 1e7;
			longitude = p.getInt(27) / 1e7;
			altitude = p.getInt(35) / 100f;
			speed = (p.getShort(40) & 0xFFFF) / 100f;
			course = (p.getShort(42) & 0xFFFF) / 100f;
			horizontalAccuracy = (p.getInt(50) & 0xFFFFFFFFL) / 100f;
			verticalAccuracy = (p.getInt(54) & 0xFFFFFFFFL) / 100f;
			hdop = (p.get(89) & 0xFF) / 5f;
			if (tracked != null) {
				for (int i = 0; i < tracked.length; i++) {
					int prn = tracked[i].getPrn();
					// Bit prn-1 of the mask marks a used satellite, so PRN 5 is bit 4; PRNs
					// outside 1 to 32 count as unused.
					tracked[i].setUsed(prn > 0 && prn <= 32 && (used >> (prn - 1) & 1) == 1);
				}
				satellites = tracked;
				// Clearing tracked means a message 41 without a fresh message 4 before it leaves
				// satellites unset.
				tracked = null;
			}
			deliver();
		}
	}
}
