package com.taltarix.st;

import java.awt.Color;

import javax.swing.tree.MutableTreeNode;

/**
 * A node of a TreeDataModel.
 */
public interface TreeDataNode
	extends MutableTreeNode {

	void removeAllChildren();

	String getLabel();

	/**
	 * May be null; StdPainter then fills the node white.
	 */
	Color getNodeColor();

	/**
	 * The link to this node's tree parent.
	 */
	Link getLink();
}
