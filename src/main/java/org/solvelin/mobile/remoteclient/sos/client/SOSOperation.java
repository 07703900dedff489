/*
 * Holds one shared, static table of SOS operations keyed by operation name, filled once at class
 * load with twelve entries, each an SOSOperation built from its name alone. getOperations gives
 * every instance that same table, so a change made through one instance is seen by all.
 */
package org.solvelin.mobile.remoteclient.sos.client;

import java.util.Hashtable;

import org.solvelin.remoteclient.ogc.OGCClientOperation;

public class SOSOperation extends OGCClientOperation {

	private static Hashtable operations = new Hashtable();

	static {
		operations.put("GetCapabilities", new SOSOperation("GetCapabilities"));
		operations.put("DescribeSensor", new SOSOperation("DescribeSensor"));
		operations.put("GetObservation", new SOSOperation("GetObservation"));
		operations.put("InsertObservation", new SOSOperation("InsertObservation"));		
		operations.put("RegisterSensor", new SOSOperation("RegisterSensor"));
		operations.put("GetObservationById", new SOSOperation("GetObservationById"));
		operations.put("GetResult", new SOSOperation("GetResult"));
		operations.put("GetFeatureOfInterest", new SOSOperation("GetFeatureOfInterest"));
		operations.put("GetFeatureOfInterestTime", new SOSOperation("GetFeatureOfInterestTime"));
		operations.put("DescribeFeatureType", new SOSOperation("DescribeFeatureType"));
		operations.put("DescribeObservationType", new SOSOperation("DescribeObservationType"));
		operations.put("DescribeResultModel", new SOSOperation("DescribeResultModel"));
	}

	/**
	 * Constructor. <br>
	 * 
	 * @param operationName,
	 *            String with the name of the operation.
	 */
	protected SOSOperation(String operationName) {
		super(operationName);
	}

	/**
	 * SOSServiceInformation's two-argument createOperation calls this form to attach an online
	 * resource to the operation.
	 */
	protected SOSOperation(String operationName, String onlineResource) {
		super(operationName, onlineResource);
	}

	public Hashtable getOperations() {
		return operations;
	}

}
