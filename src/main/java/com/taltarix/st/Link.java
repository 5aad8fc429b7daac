package com.taltarix.st;

/**
 * A link from a parent node to a child node.
 */
public interface Link {

	Object getLinkParent();

	Object getLinkChild();
}
