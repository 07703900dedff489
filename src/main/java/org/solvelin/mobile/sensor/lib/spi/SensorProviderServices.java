/*
 * Extends ProviderServices without adding any members, giving sensor services their own type.
 */
package org.solvelin.mobile.sensor.lib.spi;

import org.solvelin.tools.service.spi.ProviderServices;

public interface SensorProviderServices extends ProviderServices{
	
}
