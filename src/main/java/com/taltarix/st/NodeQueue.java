package com.taltarix.st;

import java.util.Vector;

/**
 * A first-in first-out queue of nodes.
 */
class NodeQueue {
	private Vector items = new Vector();

	void enqueue(Object o) {
		items.addElement(o);
	}

	/**
	 * @return the oldest item, or null when the queue is empty.
	 */
	Object dequeue() {
		return items.isEmpty() ? null : items.remove(0);
	}
}
