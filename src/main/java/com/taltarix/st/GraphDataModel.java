package com.taltarix.st;

/**
 * A TreeDataModel whose nodes may have several parents.
 */
public interface GraphDataModel
	extends TreeDataModel {

	int getParentCount(Object node);

	Link getParentLinkAt(Object node, int index);
}
