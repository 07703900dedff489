// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.event;

/**
 * Told when a button, list, group, slider or tree acts; data depends on the source.
 */
public interface LwActionListener {

	void actionPerformed(Object src, Object data);
}
