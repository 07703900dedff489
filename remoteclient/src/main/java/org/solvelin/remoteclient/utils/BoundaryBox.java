package org.solvelin.remoteclient.utils;

/**
 * The bounding box of a feature, as a feature keeps it.
 */
public class BoundaryBox {
}
