/*
 * Sensor exception for failures getting a sensor message; it wraps the cause with a fixed message
 * and key, using its own serialVersionUID as the code.
 */
package org.solvelin.mobile.sensor.exceptions;

public class SensorMessageException extends SensorException {

	private static final long serialVersionUID = -4051458353306878010L;
	private static final String MESSAGE = "An error has been produced getting the Sensor message";
	private static final String KEY = "_SensorMessageException";

	public SensorMessageException(Throwable cause) {
		super(MESSAGE, cause, KEY, serialVersionUID);
	}

}
