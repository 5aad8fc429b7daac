/*
 * Holds a link from a parent object to a child object together with its own colour, style and
 * thickness, so one object serves as both the link and its link data. The ends are fixed by the
 * constructor, and the display settings can change later.
 */
package com.taltarix.st;

import java.awt.Color;

/**
 * A link that stores its own link data.
 */
public class StdLink
	implements Link, LinkData {

	private Object parent;
	private Object child;
	private Color linkColor;
	private int linkStyle;
	/**
	 * Thickness starts at -1 and colour at null. In StarTreeTest a fresh link is drawn with the
	 * painter's settings, while a link set to blue and 3 is drawn with those.
	 */
	private int linkThickness = -1;

	public StdLink(Object parent, Object child) {
		this.parent = parent;
		this.child = child;
	}

	public Object getLinkParent() {
		return parent;
	}

	public Object getLinkChild() {
		return child;
	}

	public Color getLinkColor() {
		return linkColor;
	}

	public void setLinkColor(Color linkColor) {
		this.linkColor = linkColor;
	}

	public int getLinkStyle() {
		return linkStyle;
	}

	public void setLinkStyle(int linkStyle) {
		this.linkStyle = linkStyle;
	}

	public int getLinkThickness() {
		return linkThickness;
	}

	public void setLinkThickness(int linkThickness) {
		this.linkThickness = linkThickness;
	}
}
