/*
 * A Surface that also declares getCenter and getRadious.
 */
package org.solvelin.fmap.geom.primitive;

public interface Circle extends Surface {

	public Point getCenter();

	public double getRadious();
}
