package com.taltarix.st;

import java.awt.Color;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * A TreeDataNode with a label, a description and a node colour.
 */
public class MinTreeDataNode
	extends DefaultMutableTreeNode
	implements TreeDataNode {

	CompactNodeProperties properties = new CompactNodeProperties();

	/**
	 * The link to the tree parent, made anew only when the parent is set.
	 */
	private Link link;

	public String getLabel() {
		return properties.label;
	}

	public void setLabel(String label) {
		properties.label = label;
	}

	public String getDescription() {
		return properties.description;
	}

	public void setDescription(String description) {
		properties.description = description;
	}

	public Color getNodeColor() {
		return properties.nodeColor;
	}

	public void setNodeColor(Color nodeColor) {
		properties.nodeColor = nodeColor;
	}

	public void setParent(MutableTreeNode newParent) {
		super.setParent(newParent);
		link = new StdLink(newParent, this);
	}

	public Link getLink() {
		if (link == null) {
			link = new StdLink(null, this);
		}
		return link;
	}
}
