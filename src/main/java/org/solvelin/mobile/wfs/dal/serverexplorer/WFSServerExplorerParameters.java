/*
 * Holds the one setting an explorer needs, and getProviderName ties these parameters to
 * WFSServerExplorer through its NAME.
 */
package org.solvelin.mobile.wfs.dal.serverexplorer;

import org.solvelin.fmap.dal.DataParameters;
import org.solvelin.fmap.dal.exception.ValidateDataParametersException;

/**
 * The URL of the WFS server to explore.
 */
public class WFSServerExplorerParameters implements DataParameters {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getProviderName() {
		return WFSServerExplorer.NAME;
	}

	/**
	 * Only null is rejected, so an empty url passes.
	 */
	public void validate() throws ValidateDataParametersException {
		if (url == null) throw new ValidateDataParametersException("url");
	}
}
