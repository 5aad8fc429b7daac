package com.taltarix.st;

/**
 * A point of the unit disk.
 */
class PointPair {
	double x, y;
}
