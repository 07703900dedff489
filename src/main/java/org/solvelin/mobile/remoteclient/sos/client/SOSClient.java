package org.solvelin.mobile.remoteclient.sos.client;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Hashtable;

import org.solvelin.compat.net.ICancellable;
import org.solvelin.mobile.remoteclient.sos.exceptions.SOSException;
import org.solvelin.mobile.remoteclient.sos.protocol.SOSProtocolHandler;
import org.solvelin.mobile.remoteclient.sos.protocol.SOSProtocolHandlerFactory;
import org.solvelin.remoteclient.RemoteClient;

/**
 * Class that implements the client connection to an <b>SOS</b>.<br>
 * The constructor expects a String that is the host to which wants to
 * connect.
 * 
 * It gets the capabilities information of {@link RemoteClient} and then has
 * to retrieve the
 * SOS specific capabilities.
 * 
 */
public class SOSClient extends RemoteClient {

	private SOSProtocolHandler handler;
	private Hashtable sensors;

	

	/**
	 * The protocol version is negotiated here, so a failed negotiation leaves no client object.
	 */
	public SOSClient(String host) throws ConnectException, IOException {
		super.setHost(host);
		
		try {
			this.handler =SOSProtocolHandlerFactory.negotiate(host);
			handler.setHost(host);
		} catch (ConnectException conE) {
			throw conE;
		} catch (IOException ioE) {
			throw ioE;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}
	
	public void getCapabilities(SOSStatus status, boolean forcePost,
			ICancellable cancel) throws SOSException {
		handler.getCapabilities(status, forcePost, cancel);
		sensors = handler.getSensors();
	}
	
	public String registerSensor(SOSStatus status, boolean forcePost,ICancellable cancel) throws SOSException {
		return handler.RegisterSensor(status);
	}

	public String insertObservation(SOSStatus status, boolean forcePost,Object object) throws SOSException {
		return handler.InsertObservation(status);
	}	

	/**
	 * Negotiates only if no handler exists yet, and returns false for a blank host. Any failure is
	 * printed and reported as false rather than thrown.
	 */
	public boolean connect(boolean forcePost, ICancellable cancel) {
		try {
			if (handler == null) {
				if (this.getHost().trim().length() <= 0)
					return false;
				this.handler = SOSProtocolHandlerFactory.negotiate(getHost());
				handler.setHost(getHost());
			}
			// Capabilities are requested with a null status.
			this.getCapabilities(null, forcePost, cancel);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void close() {
	}

	/**
	 * Returns the version with which the client has been configured.
	 * 
	 * @return the version with which the client has been configured.
	 */
	public String getVersion() {
		// The constructor either sets the handler or throws, so it is present here.
		return this.handler.getVersion();
	}
	
	public SOSServiceInformation getServiceInformation() {
		return (SOSServiceInformation) this.handler.getServiceInformation();
	}


	public Hashtable getSensors() {
		return this.sensors;
	}

	public Hashtable getObservations() {
		return null;
	}

}
