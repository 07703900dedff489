/*
 * Each single lookup builds a filter on one property key and asks the bundle context for matching
 * references under the interface name. It then returns the service behind the first reference. The
 * list methods pass a null filter and collect every registered service of a type. The keys must
 * match the entries objects carry in getProps(), since CRSExtension registers those tables as
 * service properties. A missing match gives null, and a filter syntax error is printed and then
 * gives null or an empty list, so callers must check results.
 */
package org.solvelin.mobile.libProjection.impl;

import java.util.ArrayList;

import org.cresques.cts.IProjection;
import org.solvelin.mobile.libProjection.interfaces.ICRS;
import org.solvelin.mobile.libProjection.interfaces.IEllipsoid;
import org.solvelin.mobile.libProjection.interfaces.IExtendedDatum;
import org.solvelin.mobile.libProjection.interfaces.IMapProjection;
import org.solvelin.mobile.libProjection.interfaces.ITransformationAlgorithm;
import org.solvelin.mobile.libProjection.util.StringConstructor;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * Looks up registered CRSs, datums, ellipsoids, projections and
 * transformation algorithms in the bundle context by their abbreviation.
 */
public class CRSResolutor {

    public static IMapProjection getProjection(String projectionAbrev, BundleContext bc) {

        // The five pieces form a filter of the shape (PROJECTION-ABREV=value), matching services
        // whose registered properties hold that value under that key.
        String filter = StringConstructor.Construct(new String[]{"(", "PROJECTION-ABREV", "=", projectionAbrev, ")"});

        try {
            ServiceReference ref[] = bc.getServiceReferences(IMapProjection.class.getName(), filter);

            // getServiceReferences gives null rather than an empty array when nothing matches.
            if (ref == null) {
                return null;
            }
            // Only the first reference is used and any other matches are ignored. getService gives
            // null if the service was unregistered after the lookup.
            return (IMapProjection) bc.getService(ref[0]);
        } catch (InvalidSyntaxException e) {
            // A malformed filter, for instance from an abbreviation containing filter syntax
            // characters, is printed and reported as a missing projection.
            e.printStackTrace();
            return null;
        }
    }

    public static IEllipsoid getEllipsoid(String ellipsoidAbrev, BundleContext bc) {

        String filter = StringConstructor.Construct(new String[]{"(", "ELLIPSOID-ABREV", "=", ellipsoidAbrev, ")"});

        try {
            ServiceReference ref[] = bc.getServiceReferences(IEllipsoid.class.getName(), filter);
            if (ref == null) {
                return null;
            }
            return (IEllipsoid) bc.getService(ref[0]);
        } catch (InvalidSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static IProjection getCRS(String cRSAbrev, BundleContext bc) {


        // For example, the abbreviation EPSG:4326 gives the filter (CRS-ABREV=EPSG:4326), the key
        // under which CRS stores its abbreviation.
        String filter = StringConstructor.Construct(new String[]{"(", "CRS-ABREV", "=", cRSAbrev, ")"});
        try {
            
            ServiceReference ref[]= bc.getServiceReferences(ICRS.class.getName(),filter);
            if (ref == null) {

                return null;
                
            }
            // The service is registered under ICRS but cast to IProjection, so the matched object
            // must also implement IProjection, as CRS does, or the cast throws ClassCastException.
            return (IProjection) bc.getService(ref[0]);
        } catch (InvalidSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ITransformationAlgorithm getTransformationAlgorithm(String transformationAbrev, BundleContext bc) {

        // A transformation algorithm is found only when its registered properties contain
        // TANSFORMATION-ABREV with the given value.
        String filter = StringConstructor.Construct(new String[]{"(", "TANSFORMATION-ABREV", "=", transformationAbrev, ")"});

        try {
            ServiceReference ref [] = bc.getServiceReferences(ITransformationAlgorithm.class.getName(), filter);
            
            if (ref == null) {
                return null;
            }
            return (ITransformationAlgorithm) bc.getService(ref[0]);
        } catch (InvalidSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static IExtendedDatum getDatum(String datumAbrev, BundleContext bc) {


        // Datums are matched on DATUM-ABREV in their registered properties, a different key from
        // the CRS-DATUM-ABREV entry a CRS keeps.
        String filter = StringConstructor.Construct(new String[]{"(", "DATUM-ABREV", "=", datumAbrev, ")"});
        try {
            ServiceReference ref [] = bc.getServiceReferences(IExtendedDatum.class.getName(), filter);
            if (ref == null) {
                
                return null;
            }
            return (IExtendedDatum) bc.getService(ref[0]);
        } catch (InvalidSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null filter matches every service under the interface name. The list follows the order of
     * the returned references and is empty, not null, when none exist.
     */
    public static ArrayList getCRSs(BundleContext bc) {
        ArrayList res = new ArrayList();
        try {
            ServiceReference ref[] = bc.getServiceReferences(ICRS.class.getName(), null);
            if (ref != null) {
                for (int i = 0; i < ref.length; i++) {
                    // An entry can be null if its service was unregistered between the two calls.
                    res.add((ICRS) bc.getService(ref[i]));
                }
            }
        } catch (InvalidSyntaxException e) {
            // With a null filter no syntax error arises in practice; the catch is there because
            // the exception is checked.
            e.printStackTrace();
        }
        return res;
    }

    public static ArrayList getDatums(BundleContext bc) {

        ArrayList res = new ArrayList();
        try {
            ServiceReference ref [] = bc.getServiceReferences(IExtendedDatum.class.getName(), null);
            if (ref != null) {
                for (int i = 0; i < ref.length; i++) {
                    res.add((IExtendedDatum) bc.getService(ref[i]));

                }
            }
        } catch (InvalidSyntaxException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static ArrayList getProjections(BundleContext bc) {
        ArrayList res = new ArrayList();
        try {
            ServiceReference ref[] = bc.getServiceReferences(IMapProjection.class.getName(), null);
            if (ref != null) {
                for (int i = 0; i < ref.length; i++) {
                    res.add((IMapProjection) bc.getService(ref[i]));

                }
            }
        } catch (InvalidSyntaxException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static ArrayList getEllipsoids(BundleContext bc) {

        ArrayList res = new ArrayList();
        try {
            ServiceReference ref[] = bc.getServiceReferences(IEllipsoid.class.getName(), null);
            if (ref != null) {
                for (int i = 0; i < ref.length; i++) {
                    res.add((IEllipsoid) bc.getService(ref[i]));

                }
            }
        } catch (InvalidSyntaxException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * The result is never null; it is empty when no algorithm is registered.
     */
    public static ArrayList getTransformationAlgorithms(BundleContext bc) {
        ArrayList res = new ArrayList();
        try {
            ServiceReference ref[] = bc.getServiceReferences(ITransformationAlgorithm.class.getName(), null);
            if (ref != null) {
                for (int i = 0; i < ref.length; i++) {
                    res.add((ITransformationAlgorithm) bc.getService(ref[i]));

                }
            }
        } catch (InvalidSyntaxException e) {
            e.printStackTrace();
        }
        return res;
    }
}
