package org.solvelin.location;

/**
 * One fix of a location provider. Its qualified coordinates are null when the source gave no
 * valid position for that epoch.
 */
public class Location {

	/** MIME type of the extra info that holds the NMEA sentences of the fix. */
	static final String MIME_NMEA = "application/X-jsr179-location-nmea";

	QualifiedCoordinates coordinates;
	/** Metres per second, NaN when unknown. */
	float speed = Float.NaN;
	/** Degrees from true north, NaN when unknown. */
	float course = Float.NaN;
	/** UTC milliseconds, 0 when unknown. */
	long timestamp;
	String nmea;

	Location(QualifiedCoordinates coordinates, float speed, float course, long timestamp,
			String nmea) {
		this.coordinates = coordinates;
		this.speed = speed;
		this.course = course;
		this.timestamp = timestamp;
		this.nmea = nmea;
	}

	public QualifiedCoordinates getQualifiedCoordinates() {
		return coordinates;
	}

	/**
	 * UTC milliseconds of the fix, 0 when unknown.
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * The extra information of the given MIME type: the NMEA sentences of the fix for
	 * {@link #MIME_NMEA}, or null when the source sent none or the type is another.
	 */
	public String getExtraInfo(String mimeType) {
		if (MIME_NMEA.equals(mimeType))
			return nmea;
		return null;
	}
}
