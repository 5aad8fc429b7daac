package com.taltarix.st;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Standard implementation of GraphDataNode. The children hold every child link; each node keeps
 * the links to its parents, and the first is the link to its tree parent.
 */
public class StdGraphDataNode
	extends StdTreeDataNode
	implements GraphDataNode {

	private Vector parentLinks = new Vector();

	public StdGraphDataNode() {
	}

	public StdGraphDataNode(String label) {
		super(label);
	}

	public TreeNode getParent() {
		return parentLinks.isEmpty() ? null : getParentAt(0);
	}

	public Link getLink() {
		return parentLinks.isEmpty() ? super.getLink() : getParentLinkAt(0);
	}

	public Link getLink(GraphDataNode parent) {
		int index = getParentIndex(parent);
		return (index < 0) ? null : getParentLinkAt(index);
	}

	public int getParentCount() {
		return parentLinks.size();
	}

	public GraphDataNode getParentAt(int index) {
		return (GraphDataNode) getParentLinkAt(index).getLinkParent();
	}

	public Link getParentLinkAt(int index) {
		return (Link) parentLinks.elementAt(index);
	}

	public int getParentIndex(GraphDataNode parent) {
		for (int i = 0; i < parentLinks.size(); ++i) {
			if (getParentAt(i) == parent) {
				return i;
			}
		}
		return -1;
	}

	public Enumeration getParents() {
		Vector parents = new Vector();
		for (int i = 0; i < parentLinks.size(); ++i) {
			parents.addElement(getParentAt(i));
		}
		return parents.elements();
	}

	public void insertLink(GraphDataNode child, int index, int parentIndex) {
		if (children == null) {
			children = new Vector();
		}
		children.insertElementAt(child, index);
		((StdGraphDataNode) child).parentLinks.insertElementAt(new StdLink(this, child), parentIndex);
	}

	/**
	 * Adds a link to child; its other parents keep theirs.
	 */
	public void insert(MutableTreeNode child, int index) {
		insertLink((GraphDataNode) child, index, ((GraphDataNode) child).getParentCount());
	}

	/**
	 * Cuts only the link to the child at index.
	 */
	public void remove(int index) {
		StdGraphDataNode child = (StdGraphDataNode) children.remove(index);
		child.parentLinks.removeElement(child.getLink(this));
	}

	public void remove(MutableTreeNode child) {
		int index = getIndex(child);
		if (index < 0) {
			throw new IllegalArgumentException("argument is not a child");
		}
		remove(index);
	}

	public int getIndex(TreeNode child) {
		return (children == null) ? -1 : children.indexOf(child);
	}

	public void moveParent(GraphDataNode oldParent, int newIndex) {
		Link link = getLink(oldParent);
		parentLinks.removeElement(link);
		parentLinks.insertElementAt(link, newIndex);
	}

	/**
	 * Collects node and every node below it through tree links, each once, in nodes, and the
	 * links from each collected node to its children: tree links in links, the others in
	 * graphLinks. With followGraphLinks, the children reached through graph links are collected
	 * too.
	 */
	public static void collectDescendants(GraphDataNode node, Vector links, Vector nodes,
		Vector graphLinks, boolean followGraphLinks) {
		nodes.addElement(node);
		for (int i = 0; i < node.getChildCount(); ++i) {
			GraphDataNode child = (GraphDataNode) node.getChildAt(i);
			boolean treeLink = child.getParent() == node;
			(treeLink ? links : graphLinks).addElement(child.getLink(node));
			if ((treeLink || followGraphLinks) && !nodes.contains(child)) {
				collectDescendants(child, links, nodes, graphLinks, followGraphLinks);
			}
		}
	}
}
