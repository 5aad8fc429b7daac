package com.taltarix.st;

import java.awt.Rectangle;

/**
 * One view of a node, reached through one link.
 */
class LinkNodeView {
	Link link;
	/** 8: selected. */
	int flags;
	boolean animating;
	/** The view above this one, or null for the root and for a view placed beside another. */
	LinkNodeView parent;
	/** World position. */
	double wx, wy;
	/** Direction and half-width of the wedge its children spread over, in its own frame. */
	double angle, wedge;
	/** Display position in the unit disk. */
	double dx, dy;
	/** Box on the screen when last painted. */
	Rectangle rect;

	LinkNodeView(Link link) {
		this.link = link;
	}
}
