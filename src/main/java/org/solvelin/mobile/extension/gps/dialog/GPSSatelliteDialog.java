package org.solvelin.mobile.extension.gps.dialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.solvelin.i18n.Messages;
import org.solvelin.location.LocationProperties;
import org.solvelin.location.nmea.SatelliteData;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;

/**
 * The satellites tab of the GPS activity: one line for each satellite in view of the
 * receiver, with its number, elevation, azimuth, signal to noise ratio and whether it is used
 * in the fix.
 */
public class GPSSatelliteDialog extends LwPanel implements PropertyChangeListener {

	private LwLabel satellitesLabel;

	public GPSSatelliteDialog() {
		setLwLayout(new LwBorderLayout());
		satellitesLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSSatelliteDialog.none"));
		add(LwBorderLayout.NORTH, satellitesLabel);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (!LocationProperties.GNSS_SAT_DATA.equals(evt.getPropertyName()))
			return;
		SatelliteData[] sats = (SatelliteData[]) evt.getNewValue();
		StringBuffer text = new StringBuffer(Messages.getText("GPSSatelliteDialog.header"));
		for (int i = 0; i < sats.length; i++) {
			text.append('\n').append(sats[i].getPrn()).append("   ").append(sats[i].getElevation())
					.append("\u00ba   ").append(sats[i].getAzimuth()).append("\u00ba   ").append(sats[i].getSnr())
					.append("   ").append(Messages.getText(sats[i].isUsed() ? "GPSSatelliteDialog.used" : "GPSSatelliteDialog.unused"));
		}
		satellitesLabel.setText(text.toString());
	}
}
