package com.taltarix.st;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Standard implementation of TreeDataModel.
 *
 */
public class StdTreeDataModel
	extends MinTreeDataModel {

	/**
	 * The two maps are kept in step, and each ID belongs to one node. Both are null until the
	 * first putID and again after clearIDs.
	 */
	private Hashtable idToNode;
	private Hashtable nodeToID;

	/**
	 * Create a tree on which link data is stored.
	 */
	public StdTreeDataModel() {
		this(new StdTreeDataNode());
	}

	public StdTreeDataModel(TreeDataNode root) {
		this.root = root;
		rootLink = new StdLink(null, root);
		listeners = new Vector();
	}

	/**
	 * Clear the ID's of all nodes in this model.
	 */
	public void clearIDs() {
		nodeToID = null;
		idToNode = null;
	}

	/**
	 * Get the ID associated with a given node, or null if none.
	 */
	public String getNodeID(TreeDataNode node) {
		return (String) ((nodeToID == null) ? null : nodeToID.get(node));
	}

	/**
	 * Get the set of ID's used in this model.
	 */
	public Enumeration getNodeIDs() {
		if (idToNode == null) {
			// This returns an empty enumeration rather than null when no IDs exist.
			return (new Hashtable()).keys();
		} else {
			return idToNode.keys();
		}
	}

	/**
	 * Associate an ID with a particular node.
	 */
	public void putID(TreeDataNode node, String nodeID) {

		// Associate the user's ID with this node.
		if (idToNode == null) {
			idToNode = new Hashtable();
			nodeToID = new Hashtable();
		}
		// A node may change its ID or re-put its own ID. An ID held by another node throws. The
		// node's old ID is removed so that it keeps only one. A null ID throws from Hashtable.
		Object other = idToNode.get(nodeID);
		Object oldID = nodeToID.get(node);
		if (oldID != null) {	// Reusing same node
			if (other != null) { // And reusing ID for different node.
				if (!node.equals(other)) {
					throw new IllegalArgumentException("The ID is already taken.");
				}
			}
			idToNode.remove(oldID);
		} else if (other != null) {
			throw new IllegalArgumentException("The ID is already taken.");
		}

		idToNode.put(nodeID, node);
		nodeToID.put(node, nodeID);
	}

	/**
	 * Remove the ID associated with a given node, if any.
	 */
	public String removeID(TreeDataNode node) {
		if (idToNode == null) {
			return null;
		}

		// Remove its ID.
		String nodeID = (String) nodeToID.get(node);
		if (nodeID == null) {
			return null;
		}

		idToNode.remove(nodeID);
		nodeToID.remove(node);
		return nodeID;
	}

	/**
	 * Get a count of the number of IDs assigned in this model.
	 */
	public int getIDCount() {
		return (idToNode == null) ? 0 : idToNode.size();
	}

	/**
	 * Get the node associated with a given ID, or null if no such node.
	 */
	public TreeDataNode getNode(String nodeID) {
		return (TreeDataNode) ((idToNode == null) ? null : idToNode.get(nodeID));
	}

	/**
	 * Set the root of the entire tree.
	 * This will clear the ID's of all nodes.
	 */
	public void setRoot(TreeDataNode root) {
		super.setRoot(root);
		clearIDs();
	}

	/**
	 * Set the root of the entire tree.
	 * This will not clear the ID's of all nodes.
	 */
	public void setRootLeaveIDs(TreeDataNode root) {
		// This calls super.setRoot rather than this.setRoot so that clearIDs is skipped.
		super.setRoot(root);
	}

	/**
	 * Get the link to the child; the parent is ignored in a tree.
	 */
	Link getLink(Object child, Object parent) {
		return getLink(child);
	}

	/**
	 * @return Enumeration containing Link objects.
	 */
	public Enumeration getLinks() {
		return new LinkEnumeration(this, rootLink);
	}

	/**
	 * @return Enumeration containing TreeDataNode objects.
	 */
	public Enumeration getNodes() {
		return new NodeEnumeration(this, root);
	}

	public void removeNode(TreeDataNode node) {
		if (node == root) {
			throw new IllegalArgumentException("Cannot remove root.");
		}

		// Forget the IDs entirely.
		removeDescendantIDs(node);

		super.removeNode(node);
	}

	public void removeAllChildren(TreeDataNode node) {
		int count = node.getChildCount();
		// No event is fired when there are no children.
		if (count > 0) {
			int[] childIndices = new int[count];
			Object[] removedChildren = new Object[count];
			for (int i = childIndices.length - 1; i >= 0; --i) {
				TreeDataNode child = (TreeDataNode) node.getChildAt(i);
				childIndices[i] = i;
				removedChildren[i] = child;
				removeDescendantIDs(child);
			}
			node.removeAllChildren();
			fireTreeDataNodesRemoved(createTreeModelEvent(node, childIndices, removedChildren));
		}
	}

	/**
	 * Remove the ID's of the nodes in the subtree rooted at <I>node</I>.
	 */
	public void removeDescendantIDs(TreeDataNode node) {
		if (idToNode == null) {
			return;
		}
		Enumeration descendants = new NodeEnumeration(this, node);
		while (descendants.hasMoreElements()) {
			TreeDataNode child = (TreeDataNode) descendants.nextElement();
			removeID(child);
		}
	}

	// Also forget the IDs of the removed subtrees.
	public void nodesWereRemoved(TreeDataNode parent, int[] indices,
		Object[] removedChildren) {
		// Without this, getNode would still return nodes from removed subtrees.
		for (int i = 0; i < removedChildren.length; ++i) {
			removeDescendantIDs((TreeDataNode) removedChildren[i]);
		}
		super.nodesWereRemoved(parent, indices, removedChildren);
	}
}
