// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.misc;

/**
 * Marks a tree whose check items are toggled by its owner; the tree itself edits nothing.
 */
public class LwCustomTreeEditor {
}
