package com.taltarix.st;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * One node view as the layout hands it to the painter.
 */
public class PainterData {
	public Object node;
	/** The box on the screen. */
	public Rectangle rect;
	/** The outline, or null for the box. */
	public Shape shape;
	/** 8: the selected view; 4: another view of the selected node. */
	public int flags;
	/** A box this narrow or less is a thumbnail, drawn without a label. */
	public int thumbnail_w;
}
