package org.solvelin.location;

/**
 * An area the store queries take as a filter. Nothing builds one yet: the callers pass null,
 * and the stores do not filter by it.
 */
public class GeographicArea {
}
