package org.solvelin.mobile.sensor.impl.spi;

import org.solvelin.mobile.sensor.lib.spi.SensorProviderServices;
import org.solvelin.tools.service.spi.AbstractProviderServices;

/**
 * Implementation class for SensorProviderServices interface.
 */
public class DefaultSensorProviderServices extends AbstractProviderServices implements SensorProviderServices {}
