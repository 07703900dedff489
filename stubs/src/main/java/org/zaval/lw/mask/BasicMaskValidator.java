// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.mask;

/**
 * Keeps a number within [min, max].
 */
public class BasicMaskValidator {

	private int min, max;

	public BasicMaskValidator(int min, int max) {
		this.min = min;
		this.max = max;
	}

	/** True when v may still grow into the range by typing more digits: v is not above max. */
	public boolean accepts(int v) {
		return v <= max;
	}

	/** v moved into the range. */
	public int check(int v) {
		return Math.max(min, Math.min(max, v));
	}
}
