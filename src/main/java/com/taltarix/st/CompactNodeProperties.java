package com.taltarix.st;

import java.awt.Color;

/**
 * The base display properties of a node.
 */
class CompactNodeProperties {
	String label;
	String description;
	Color nodeColor;

	CompactNodeProperties() {
	}
}
