package com.taltarix.st;

import java.util.Enumeration;

/**
 * A node with an ordered list of parents; the first is its tree parent.
 */
public interface GraphDataNode
	extends TreeDataNode {

	Link getLink(GraphDataNode parent);

	int getParentCount();

	GraphDataNode getParentAt(int index);

	Link getParentLinkAt(int index);

	int getParentIndex(GraphDataNode parent);

	Enumeration getParents();

	void insertLink(GraphDataNode child, int index, int parentIndex);

	void moveParent(GraphDataNode oldParent, int newIndex);
}
