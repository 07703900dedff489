/*
 * Base exception for the sensor library, carrying a message, a key and a numeric code through
 * BaseException.
 */
package org.solvelin.mobile.sensor.exceptions;

import org.solvelin.tools.exception.BaseException;

public class SensorException extends BaseException {

	private static final long serialVersionUID = 6756475060924237176L;

	private static final String MESSAGE = "An error has been produced in the Sensor library";
	private static final String KEY = "_SensorException";
    
    /**
     * The default constructor uses the class's serialVersionUID as its error code.
     */
    public SensorException() {
        super(MESSAGE, KEY, serialVersionUID);
    }
    
    /**
     * Protected so subclasses can supply their own message, key and code.
     */
    protected SensorException(String message, String key, long code) {
        super(message, key, code);
    }
    
    public SensorException(String message, Throwable cause, String key, long code) {
        super(message, cause, key, code);
    }
}
