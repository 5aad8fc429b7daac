package com.taltarix.st;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The nodes from start down, in pre-order, through tree links only.
 */
class NodeEnumeration
	implements Enumeration {

	private StdTreeDataModel model;
	private Vector stack = new Vector();

	NodeEnumeration(StdTreeDataModel model, TreeDataNode start) {
		this.model = model;
		stack.addElement(start);
	}

	public boolean hasMoreElements() {
		return !stack.isEmpty();
	}

	public Object nextElement() {
		Object node = stack.remove(stack.size() - 1);
		// A child is entered only from its tree parent, so each node comes once.
		for (int i = model.getChildCount(node) - 1; i >= 0; --i) {
			Object child = model.getChild(node, i);
			if (model.getParent(child) == node) {
				stack.addElement(child);
			}
		}
		return node;
	}
}
