package com.taltarix.st;

import java.awt.Color;

/**
 * How one link is drawn. Null, 0 and -1 mean the painter's colour, style and thickness.
 */
public interface LinkData {

	Color getLinkColor();

	int getLinkStyle();

	int getLinkThickness();
}
