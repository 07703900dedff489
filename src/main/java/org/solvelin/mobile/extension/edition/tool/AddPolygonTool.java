package org.solvelin.mobile.extension.edition.tool;

import org.solvelin.mobile.core.concepts.DefaultExclusiveTool;

/**
 * An exclusive tool that adds no members beyond those of DefaultExclusiveTool.
 */
public class AddPolygonTool extends DefaultExclusiveTool
{
}
