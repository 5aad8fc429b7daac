package com.taltarix.st;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The root link, then the links to the children of each node, graph links included.
 */
class LinkEnumeration
	implements Enumeration {

	private StdTreeDataModel model;
	private Enumeration nodes;
	private Vector pending = new Vector();

	LinkEnumeration(StdTreeDataModel model, Link rootLink) {
		this.model = model;
		nodes = new NodeEnumeration(model, (TreeDataNode) rootLink.getLinkChild());
		pending.addElement(rootLink);
	}

	public boolean hasMoreElements() {
		while (pending.isEmpty() && nodes.hasMoreElements()) {
			Object node = nodes.nextElement();
			for (int i = 0; i < model.getChildCount(node); ++i) {
				pending.addElement(model.getChildLink(node, i));
			}
		}
		return !pending.isEmpty();
	}

	public Object nextElement() {
		hasMoreElements();
		return pending.remove(0);
	}
}
