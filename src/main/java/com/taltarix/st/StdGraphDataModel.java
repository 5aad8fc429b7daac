package com.taltarix.st;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;

/**
 * Standard implementation of GraphDataModel.
 *
 */
public class StdGraphDataModel
	extends StdTreeDataModel
	implements GraphDataModel {

	/**
	 * Maps a node to a second parent that getParent returns instead of its tree parent. A node has
	 * an entry only when no tree-parent chain links it to the root, and it has at most one entry.
	 */
	private Hashtable parentOverrides = new Hashtable();

	/**
	 * Create a graph on which link data is stored.
	 */
	public StdGraphDataModel(GraphDataNode root) {
		super(root);
		parentOverrides.clear();
		// This must come after super(root), because considerParent and findRootParent compare
		// nodes against the root field that the superclass sets.
		rebuildParentOverrides(root);
	}

	/**
	 * Create a graph with no links.
	 */
	public StdGraphDataModel() {
		this(new StdGraphDataNode());
	}

	/**
	 * Set the root node of this model.
	 * This also rebuilds the table that keeps track
	 * of alternate parents to nodes.
	 */
	public void setRoot(TreeDataNode root) {
		super.setRoot(root);
		// The table is cleared before the rebuild because considerParent never replaces an
		// existing entry, so stale entries would block new ones.
		parentOverrides.clear();
		rebuildParentOverrides((GraphDataNode) root);
	}

	/**
	 * Set the root node of this model.
	 * This also rebuilds the table that keeps track
	 * of alternate parents to nodes. But It also keeps the ID's of the nodes!
	 */
	public void setRootLeaveIDs(TreeDataNode root) {
		super.setRootLeaveIDs(root);
		parentOverrides.clear();
		rebuildParentOverrides((GraphDataNode) root);
	}

	/**
	 * Fire a graph nodes inserted event.
	 */
	protected void fireTreeDataNodesInserted(TreeModelEvent e) {
		// Consider the parent as an alternate parent
		// for each inserted child.
		Object[] children = e.getChildren();
		// Get the parent of one of the children.
		Object parent = e.getTreePath().getLastPathComponent();
		// Each child gets a throwaway queue, so only this direct parent-child pair is considered.
		// The child's descendants are not revisited until the next full rebuild.
		for (int i = 0; i < children.length; ++i) {
			NodeQueue nodes = new NodeQueue();
			considerParent((GraphDataNode) parent, (GraphDataNode) children[i], nodes);
		}
		// The overrides are updated before listeners run, so a listener that calls getParent sees
		// the new parent.
		super.fireTreeDataNodesInserted(e);
	}

	/**
	 * Fire a graph nodes removed event.
	 */
	protected void fireTreeDataNodesRemoved(TreeModelEvent e) {
		// Rebuild the parent overrides from the root.
		parentOverrides.clear();
		// A removal can cut off a node that held an override or a node that supplied one.
		// Rebuilding from the root drops every entry that is no longer reachable.
		rebuildParentOverrides((GraphDataNode) root);
		super.fireTreeDataNodesRemoved(e);
	}

	/**
	 * Fire a graph structure changed event.
	 */
	protected void fireTreeStructureChanged(TreeModelEvent e) {
		// Rebuild the parent overrides from the root.
		parentOverrides.clear();
		rebuildParentOverrides((GraphDataNode) root);
		super.fireTreeStructureChanged(e);
	}

	// Rebuild the table of parent overrides.
	private void rebuildParentOverrides(GraphDataNode root) {
		// Traverse the tree rooted at root.
		NodeQueue nodes = new NodeQueue();
		// This is a breadth-first walk from the root. A node is enqueued only through its tree
		// parent or through its one accepted override, never both. So each node is expanded at
		// most once, and the walk ends even if graph links form cycles.
		nodes.enqueue(root);
		traverseParentOverrides(nodes);
	}

	// Take nodes from the queue until it is empty, considering
	// each one as a parent to each of its children.
	private void traverseParentOverrides(NodeQueue nodes) {
		GraphDataNode parent;
		while ((parent = (GraphDataNode) nodes.dequeue()) != null) {
			for (int i = 0; i < parent.getChildCount(); ++i) {
				GraphDataNode child = (GraphDataNode) parent.getChildAt(i);
				considerParent(parent, child, nodes);
			}
		}
	}

	// Test to see whether parent should be allowed as
	// a second parent to the child.  If so, add the node
	// to the table of parent overrides.  The child is enqueued
	// to be treated as a parent when the parent is its tree parent
	// or has been added as its override.
	private void considerParent(GraphDataNode parent, GraphDataNode child, NodeQueue nodes) {
		// The root can have no parent.
		if (root.equals(child)) {
			// The root never gets an override.
			return;
		}

		// Find the tree parent of the child, if the child is attached
		// to the root.
		GraphDataNode rootParent = findRootParent(child);

		// Tree links are followed only from the child's real tree parent, so each tree child is
		// enqueued once.
		if (parent.equals(rootParent)) {
			// The parent is the child's own tree parent,
			// so no override is needed.
			nodes.enqueue(child);
			return;
		}

		// The child already has a tree parent attached to the root.
		if (rootParent != null) {
			// A node that is already connected to the root through tree parents ignores extra
			// graph parents.
			return;
		}

		// If the child is already overriden, we do not allow
		// any more overrides.
		if (parentOverrides.containsKey(child)) {
			// The first parent the breadth-first walk reaches wins; later ones are ignored.
			return;
		}

		// The parent is allowed to be a second parent to this node.
		// Add it to the table of overrides.
		parentOverrides.put(child, parent);
		// The child is enqueued so that its own children can be reached through this override. One
		// graph link can therefore bring a whole detached subtree into view.
		nodes.enqueue(child);
	}

	// Return the tree parent of this node if the node
	// is connected to the root, else null.
	private GraphDataNode findRootParent(GraphDataNode node) {
		if (node == root) {
			return null;
		}
		// This walks up the tree parents until it reaches the root, then returns the immediate
		// parent. For example, root > A > node returns A, and a chain whose top is not the root
		// returns null.
		GraphDataNode rootParent = (GraphDataNode) node.getParent();
		for (GraphDataNode rootKid = rootParent; rootKid != null;
			rootKid = (GraphDataNode) rootKid.getParent()) {
			if (root.equals(rootKid)) {
				return rootParent;
			}
		}
		return null;
	}

	public Link getLink(Object child, Object parent) {
		if (parent == null) {
			// A null parent falls back to the node's tree link.
			return getLink(child);
		} else {
			return ((GraphDataNode) child).getLink((GraphDataNode) parent);
		}
	}

	public Link addLink(GraphDataNode child, GraphDataNode parent) {
		return insertLink(child, parent, parent.getChildCount());
	}

	public Link insertLink(GraphDataNode child, GraphDataNode parent, int index) {
		// The inserted-event fired here makes this parent a candidate override for the child.
		insertChildAt(parent, child, index, child.getParentCount());
		return child.getLink(parent);
	}

	public void removeLink(Link link) {
		removeChild((TreeDataNode) link.getLinkChild(),
			(TreeDataNode) link.getLinkParent());
	}

	public void removeChild(TreeDataNode childNode, TreeDataNode parentNode) {
		GraphDataNode child = (GraphDataNode) childNode;
		GraphDataNode parent = (GraphDataNode) parentNode;

		int index = parent.getIndex(child);
		if (index == -1) {
			throw new IllegalArgumentException("No such child.");
		}
		detachChild(parent, child, index);
		fireTreeDataNodesRemoved(createTreeModelEvent(parent, new int[] { index }, new Object[] { childNode }));
	}

	public void removeAllChildren(TreeDataNode parentNode) {
		GraphDataNode parent = (GraphDataNode) parentNode;
		int count = parent.getChildCount();
		int[] indices = new int[count];
		Object[] children = new Object[count];
		// The children are visited from last to first so that removing index i never shifts the
		// lower indices still to be visited. With no children, an event with empty arrays is still
		// fired.
		for (int i = count - 1; i >= 0; --i) {
			indices[i] = i;
			children[i] = parent.getChildAt(i);
			GraphDataNode child = (GraphDataNode) children[i];
			detachChild(parent, child, i);
		}
		fireTreeDataNodesRemoved(createTreeModelEvent(parent, indices, children));
	}

	public void removeNode(TreeDataNode nodeNode) {
		if (nodeNode == root) {
			throw new IllegalArgumentException("Cannot remove root.");
		}
		GraphDataNode node = (GraphDataNode) nodeNode;
		int count = node.getParentCount();
		// Extra parents are unlinked from the highest index down, and the loop stops at 1. The
		// last link is removed through the parent that getParent reports. Each index is read
		// before removal, so the event reports the old position.
		for (int i = count - 1; i >= 1; --i) {
			GraphDataNode parent = node.getParentAt(i);
			int index = parent.getIndex(nodeNode);
			parent.remove(node);
			nodesWereRemoved(parent, new int[] { index }, new Object[] { nodeNode });
		}
		GraphDataNode parent = (GraphDataNode) nodeNode.getParent();
		int index = parent.getIndex(nodeNode);
		detachChild(parent, node, index);
		nodesWereRemoved(parent, new int[] { index }, new Object[] { nodeNode });
	}

	private void detachChild(GraphDataNode parent, GraphDataNode child, int index) {
		// getParent here includes overrides. Subtree IDs are dropped only when the link being cut
		// is the node's current parent. Cutting any other link keeps the IDs, because the node
		// stays in the model.
		if (parent.equals(getParent(child))) {
			// The descendant walk is skipped when no IDs exist.
			if (getIDCount() > 0) {
				Vector ids = new Vector();
				Vector nodes = new Vector();
				StdGraphDataNode.collectDescendants(child, ids, nodes, new Vector(), false);
				int count = nodes.size();
				for (int i = 0; i < count; ++i) {
					removeID((TreeDataNode) nodes.elementAt(i));
				}
			}
		}
		parent.remove(index);
	}

	public void insertChildAt(GraphDataNode parent,
		GraphDataNode child, int index,
		int parentIndex) {
		parent.insertLink(child, index, parentIndex);
		fireTreeDataNodesInserted(createTreeModelEvent(parent, new int[] { index }, null));
	}

	public Enumeration getParents(Object node) {
		return ((GraphDataNode) node).getParents();
	}

	public Object getParent(Object node) {
		// An override takes precedence over the tree parent.
		Object o = parentOverrides.get(node);
		if (o != null) {
			return o;
		}
		return super.getParent(node);
	}

	public int getParentCount(Object node) {
		return ((GraphDataNode) node).getParentCount();
	}

	public Object getParentAt(Object node, int index) {
		return ((GraphDataNode) node).getParentAt(index);
	}

	public Link getParentLinkAt(Object node, int index) {
		return ((GraphDataNode) node).getParentLinkAt(index);
	}

	public int getIndexOfParent(Object node, Object parent) {
		return ((GraphDataNode) node).getParentIndex((GraphDataNode) parent);
	}

	public void moveParent(GraphDataNode node, GraphDataNode oldParent,
		int newParent) {
		node.moveParent(oldParent, newParent);
	}
}
