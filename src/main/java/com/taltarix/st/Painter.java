package com.taltarix.st;

import java.awt.Graphics;

/**
 * Draws the links and nodes that a layout places.
 */
public interface Painter {

	void startPaint(Graphics g, boolean hilite, boolean fast);

	/**
	 * Draws a link; edge is 0 for a tree link and 1 for a cross link.
	 */
	void doLine(int x0, int y0, int x1, int y1, Link link, int edge);

	void doArc(int x, int y, int w, int h, int start, int arc, Link link, int edge);

	void paintNode(PainterData pd);
}
