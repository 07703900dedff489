package org.solvelin.mobile.extension.edition.tool;

import org.solvelin.mobile.core.concepts.SwitcherTool;

/**
 * A switcher tool that adds no members beyond those of SwitcherTool.
 */
public class AddGPSAutoVertexTool extends SwitcherTool
{
}
