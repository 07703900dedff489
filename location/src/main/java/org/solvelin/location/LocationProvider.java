package org.solvelin.location;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.Hashtable;
import java.util.Vector;

import org.solvelin.location.nmea.SatelliteData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the location providers. A provider reads its source (a file, a socket or a device)
 * on its own thread; its parser fills the protected fields of the epoch being read and calls
 * {@link #deliver()}, which hands the epoch to every listener: first the state change, then one
 * property change event per known value (see {@link LocationProperties}), then
 * locationUpdated, then the movement listener.
 * <br/><br/>
 * The providers' constructors take the source settings and a boolean: false only keeps the
 * settings (per provider class) for a later open, true opens the source with the settings given
 * now or kept before (null and -1 keep the old ones).
 */
public abstract class LocationProvider {

	public static final int AVAILABLE = 1;
	public static final int TEMPORARILY_UNAVAILABLE = 2;
	public static final int OUT_OF_SERVICE = 3;

	private static final Logger logger = LoggerFactory.getLogger(LocationProvider.class);
	/** The kept settings of each provider class: {source, number}. */
	private static Hashtable keptSettings = new Hashtable();

	private Vector listeners = new Vector();
	private Vector propertyListeners = new Vector();
	private MovementListener movementListener;
	private double movementDistance, movementSpeed, movementCourse;
	private Location lastMoving;
	private Location lastLocation = new Location(null, Float.NaN, Float.NaN, 0, null);
	private int state = TEMPORARILY_UNAVAILABLE;
	private Thread thread;
	protected volatile boolean running;
	/** Milliseconds before each epoch of a recorded source; 0 for a live one. */
	protected int interval;
	/** What close() closes: the reader of a file, the socket of a daemon. */
	protected Closeable source;

	/* The epoch being read: the parser fills these, deliver() hands them on and clears them. */
	protected double latitude, longitude;
	/** Metres. */
	protected float altitude, horizontalAccuracy, verticalAccuracy;
	/** Metres per second and degrees. */
	protected float speed, course;
	protected float pdop, hdop, vdop;
	/** UTC milliseconds, 0 when unknown. */
	protected long timestamp;
	/** True when the source says the position is a fix. */
	protected boolean valid;
	protected SatelliteData[] satellites;
	/** The NMEA sentences of the epoch, null for other formats. */
	protected StringBuffer nmea;

	protected LocationProvider() {
		clearEpoch();
	}

	/**
	 * Adds a listener of the fixes. The provider sends every epoch of its source, so interval,
	 * timeout and maxAge are not used.
	 */
	public void addLocationListener(LocationListener listener, int interval, int timeout,
			int maxAge) {
		if (!listeners.contains(listener))
			listeners.addElement(listener);
	}

	public void removeLocationListener(LocationListener listener) {
		listeners.removeElement(listener);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (!propertyListeners.contains(listener))
			propertyListeners.addElement(listener);
	}

	/**
	 * Sets the one movement listener. A fix moves when it is at least distance metres from the
	 * last moving fix, or its course turned at least course degrees from that fix's; a fix slower
	 * than speed (m/s) never moves. The first valid fix always moves.
	 */
	public void setMovementListener(MovementListener listener, double distance, double speed,
			double course) {
		movementListener = listener;
		movementDistance = distance;
		movementSpeed = speed;
		movementCourse = course;
		lastMoving = null;
	}

	/**
	 * The last fix with a position; before the first one, a location without coordinates.
	 */
	public Location getLastLocation() {
		return lastLocation;
	}

	/**
	 * Stops reading and closes the source; nothing for a provider that only keeps settings.
	 */
	public void reset() {
		Thread t = thread;
		if (t == null)
			return;
		running = false;
		close();
		if (t != Thread.currentThread()) {
			t.interrupt();
			try {
				t.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Reads the source until its end, calling deliver() for each epoch.
	 */
	protected abstract void read() throws IOException;

	/**
	 * Closes the source; called from reset() and when reading ends.
	 */
	protected void close() {
		try {
			if (source != null)
				source.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/**
	 * Keeps the settings given for this provider class, and returns those it keeps.
	 * 
	 * @param source a file name, a host or an address; null keeps the one set before
	 * @param number an interval, a port or a baud rate; -1 keeps the one set before
	 * @param firstNumber the number before one is set
	 * @return {source, number (an Integer)}
	 */
	protected Object[] keep(Object source, int number, int firstNumber) {
		Object[] kept = (Object[]) keptSettings.get(getClass());
		if (kept == null)
			kept = new Object[] { null, new Integer(firstNumber) };
		if (source != null)
			kept[0] = source;
		if (number >= 0)
			kept[1] = new Integer(number);
		keptSettings.put(getClass(), kept);
		return kept;
	}

	/**
	 * Opens the kept file of a recorded source and takes its kept interval.
	 */
	protected InputStream openFile(Object[] kept) throws IOException {
		if (kept[0] == null)
			throw new FileNotFoundException("No file set for " + getClass().getName());
		interval = ((Integer) kept[1]).intValue();
		return new FileInputStream((String) kept[0]);
	}

	/**
	 * Starts the reading thread on the opened source.
	 */
	protected void start() {
		running = true;
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					read();
				} catch (IOException e) {
					if (running)
						logger.warn(new StringBuffer("Location source failed: ").append(e.getMessage()).toString());
				} finally {
					running = false;
					close();
					setState(OUT_OF_SERVICE);
				}
			}
		}, getClass().getName());
		thread.setDaemon(true);
		thread.start();
	}

	protected void clearEpoch() {
		latitude = longitude = Double.NaN;
		altitude = horizontalAccuracy = verticalAccuracy = Float.NaN;
		speed = course = pdop = hdop = vdop = Float.NaN;
		timestamp = 0;
		valid = false;
		satellites = null;
		nmea = null;
	}

	/**
	 * Waits the interval, then hands the epoch to the listeners and clears it.
	 * 
	 * @throws InterruptedIOException when the provider was reset
	 */
	protected void deliver() throws IOException {
		if (interval > 0) {
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				running = false;
			}
		}
		if (!running)
			throw new InterruptedIOException("Location provider reset");
		QualifiedCoordinates qc = null;
		if (valid && !Double.isNaN(latitude) && !Double.isNaN(longitude))
			qc = new QualifiedCoordinates(latitude, longitude, altitude, horizontalAccuracy,
					verticalAccuracy);
		Location location = new Location(qc, speed, course, timestamp,
				nmea == null ? null : nmea.toString());
		Vector events = new Vector();
		if (timestamp != 0)
			event(events, LocationProperties.TIMESTAMP, new Long(timestamp));
		if (qc != null) {
			event(events, LocationProperties.LATITUDE, new Double(latitude));
			event(events, LocationProperties.LONGITUDE, new Double(longitude));
			event(events, LocationProperties.ALTITUDE, altitude);
		}
		event(events, LocationProperties.SPEED, speed * 3.6f);
		if (!Float.isNaN(course))
			event(events, LocationProperties.COURSE, new Double(course));
		QualifiedCoordinates last = lastLocation.coordinates;
		if (qc != null && last != null && last.distance(qc) > 0)
			event(events, LocationProperties.COURSE_ESTIMATED, new Double(last.azimuthTo(qc)));
		if (satellites != null)
			event(events, LocationProperties.GNSS_SAT_DATA, satellites);
		event(events, LocationProperties.GNSS_PDOP, pdop);
		event(events, LocationProperties.GNSS_HDOP, hdop);
		event(events, LocationProperties.GNSS_VDOP, vdop);
		if (qc != null) {
			event(events, LocationProperties.ERROR_HPE, horizontalAccuracy);
			event(events, LocationProperties.ERROR_VPE, verticalAccuracy);
		}
		clearEpoch();
		if (qc != null)
			lastLocation = location;

		setState(qc != null ? AVAILABLE : TEMPORARILY_UNAVAILABLE);
		Object[] pl = propertyListeners.toArray();
		for (int i = 0; i < events.size(); i++) {
			for (int j = 0; j < pl.length; j++) {
				try {
					((PropertyChangeListener) pl[j]).propertyChange((PropertyChangeEvent) events.elementAt(i));
				} catch (RuntimeException e) {
					logger.error("Property change listener failed", e);
				}
			}
		}
		Object[] ll = listeners.toArray();
		for (int j = 0; j < ll.length; j++) {
			try {
				((LocationListener) ll[j]).locationUpdated(this, location);
			} catch (RuntimeException e) {
				logger.error("Location listener failed", e);
			}
		}
		move(location);
	}

	private void event(Vector events, String name, Object value) {
		events.addElement(new PropertyChangeEvent(this, name, null, value));
	}

	private void event(Vector events, String name, float value) {
		if (!Float.isNaN(value))
			event(events, name, new Float(value));
	}

	private void setState(int newState) {
		if (newState == state)
			return;
		state = newState;
		Object[] ll = listeners.toArray();
		for (int j = 0; j < ll.length; j++) {
			try {
				((LocationListener) ll[j]).providerStateChanged(this, newState);
			} catch (RuntimeException e) {
				logger.error("Location listener failed", e);
			}
		}
	}

	private void move(Location location) {
		MovementListener ml = movementListener;
		if (ml == null)
			return;
		QualifiedCoordinates qc = location.coordinates;
		if (qc == null) {
			ml.discardedLocation(location, 0);
			return;
		}
		if (lastMoving != null) {
			float turn = Math.abs(location.course - lastMoving.course) % 360;
			if (turn > 180)
				turn = 360 - turn;
			if (location.speed < movementSpeed) {
				ml.discardedLocation(location, 2);
				return;
			}
			if (lastMoving.coordinates.distance(qc) < movementDistance && !(turn >= movementCourse)) {
				ml.discardedLocation(location, 1);
				return;
			}
		}
		lastMoving = location;
		ml.movingLocation(location);
	}
}
