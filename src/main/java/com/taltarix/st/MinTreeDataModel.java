package com.taltarix.st;

import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeNode;

/**
 * A TreeDataModel of TreeDataNodes that tells its listeners of changes.
 */
public class MinTreeDataModel
	implements TreeDataModel {

	TreeDataNode root;
	Link rootLink;
	Vector listeners;

	public Object getRoot() {
		return root;
	}

	public void setRoot(TreeDataNode root) {
		this.root = root;
		rootLink = new StdLink(null, root);
		fireTreeStructureChanged(new TreeModelEvent(this, new Object[] { root }));
	}

	public int getChildCount(Object parent) {
		return ((TreeNode) parent).getChildCount();
	}

	public Object getChild(Object parent, int index) {
		return ((TreeNode) parent).getChildAt(index);
	}

	public Link getChildLink(Object parent, int index) {
		return getLink(getChild(parent, index), parent);
	}

	public Link getLink(Object node) {
		return (node == root) ? rootLink : ((TreeDataNode) node).getLink();
	}

	/**
	 * The link from parent to child.
	 */
	Link getLink(Object child, Object parent) {
		return getLink(child);
	}

	/**
	 * The node's tree parent; the root, whose link is rootLink, has none.
	 */
	public Object getParent(Object node) {
		return (node == root) ? null : ((TreeNode) node).getParent();
	}

	public void removeNode(TreeDataNode node) {
		TreeDataNode parent = (TreeDataNode) node.getParent();
		int index = parent.getIndex(node);
		parent.remove(index);
		nodesWereRemoved(parent, new int[] { index }, new Object[] { node });
	}

	public void nodesWereRemoved(TreeDataNode parent, int[] indices, Object[] removedChildren) {
		fireTreeDataNodesRemoved(createTreeModelEvent(parent, indices, removedChildren));
	}

	/**
	 * An event whose path runs from the root to parent. Null children are those at the indices.
	 */
	TreeModelEvent createTreeModelEvent(TreeDataNode parent, int[] indices, Object[] children) {
		Vector path = new Vector();
		for (Object node = parent; node != null; node = getParent(node)) {
			path.insertElementAt(node, 0);
		}
		if (children == null) {
			children = new Object[indices.length];
			for (int i = 0; i < indices.length; ++i) {
				children[i] = parent.getChildAt(indices[i]);
			}
		}
		return new TreeModelEvent(this, path.toArray(), indices, children);
	}

	public void addTreeModelListener(TreeModelListener l) {
		listeners.addElement(l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listeners.removeElement(l);
	}

	protected void fireTreeDataNodesInserted(TreeModelEvent e) {
		for (int i = 0; i < listeners.size(); ++i) {
			((TreeModelListener) listeners.elementAt(i)).treeNodesInserted(e);
		}
	}

	protected void fireTreeDataNodesRemoved(TreeModelEvent e) {
		for (int i = 0; i < listeners.size(); ++i) {
			((TreeModelListener) listeners.elementAt(i)).treeNodesRemoved(e);
		}
	}

	protected void fireTreeStructureChanged(TreeModelEvent e) {
		for (int i = 0; i < listeners.size(); ++i) {
			((TreeModelListener) listeners.elementAt(i)).treeStructureChanged(e);
		}
	}
}
