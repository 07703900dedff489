/*
 * Gives ICRSFactory callers an IProjection for an abbreviation. With a bundle context it asks
 * CRSResolutor for the registered CRS service. Without one it ignores the abbreviation and builds
 * a new geographic WGS84 CRS.
 */
package org.solvelin.mobile.libProjection.factory;

import org.cresques.cts.ICRSFactory;
import org.cresques.cts.IProjection;
import org.solvelin.mobile.libProjection.impl.CRS;
import org.solvelin.mobile.libProjection.impl.CRSResolutor;
import org.solvelin.mobile.libProjection.impl.Datum;
import org.osgi.framework.BundleContext;

public class MEProjectionFactory implements ICRSFactory {
    private BundleContext bc;
    
    public MEProjectionFactory(BundleContext context) {
        this.bc = context;
    }

    /**
     * @return <b>true</b> if IProjection objects use rigorous
     * transformation algorithms, <b>false</b> otherwise.
     */
    public boolean doesRigurousTransformations() {
        return false;
    }
    public IProjection get(String abrev) {
        if (bc == null) {
            return new CRS(null, Datum.WGS84, "EPSG:4326", null);
        } else {
            // Returns null when no CRS service carries this abbreviation.
            return CRSResolutor.getCRS(abrev, bc);
        }    }


}
