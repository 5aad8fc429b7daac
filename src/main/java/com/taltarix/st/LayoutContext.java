package com.taltarix.st;

import java.util.Hashtable;

/**
 * What a layout keeps from one pass to the next.
 */
class LayoutContext {
	/** The last pass's views: for each link, a Vector of its views in the order they were made. */
	Hashtable views = new Hashtable();
	/** The display map, a Moebius map as a 2x2 complex matrix. */
	double[] map = { 1, 0, 0, 0, 0, 0, 1, 0 };
	double lowerLinkControl;
}
