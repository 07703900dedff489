/*
 * Holds the settings a WFSStoreProvider reads, and getProviderName ties them to that provider
 * through its NAME.
 */
package org.solvelin.mobile.wfs.dal.store;

import org.solvelin.fmap.dal.DataParameters;
import org.solvelin.fmap.dal.exception.ValidateDataParametersException;

/**
 * The WFS server (URL and version) and the name of the feature type whose features the store
 * reads.
 */
public class WFSStoreParameters implements DataParameters {

	private String url;
	private String version;
	private String featureType;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFeatureType() {
		return featureType;
	}

	public void setFeatureType(String featureType) {
		this.featureType = featureType;
	}

	public String getProviderName() {
		return WFSStoreProvider.NAME;
	}

	/**
	 * Only url and featureType are required, and only null is tested, so a null version and empty
	 * strings both pass.
	 */
	public void validate() throws ValidateDataParametersException {
		if (url == null) throw new ValidateDataParametersException("url");
		if (featureType == null) throw new ValidateDataParametersException("featureType");
	}
}
