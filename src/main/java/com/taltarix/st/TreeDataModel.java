package com.taltarix.st;

import javax.swing.event.TreeModelListener;

/**
 * A tree of nodes joined by links, as a view reads it.
 */
public interface TreeDataModel {

	Object getRoot();

	int getChildCount(Object parent);

	Object getChild(Object parent, int index);

	/**
	 * The link to getChild(parent, index). The tests expect it to be the same object as that
	 * child's getLink().
	 */
	Link getChildLink(Object parent, int index);

	Link getLink(Object node);

	Object getParent(Object node);

	void addTreeModelListener(TreeModelListener l);

	void removeTreeModelListener(TreeModelListener l);
}
