/*
 * Unit tests of the standard tree and graph data models: compact and full node properties, the ID
 * table, structural edits and the TreeModelEvents they fire, and graph links that give a node
 * several parents. The helpers node and gnode append each new node to its parent directly, before
 * any model wraps the tree, so those insertions are never recorded. Recorder turns each later
 * event into one string, so a whole sequence can be compared at once.
 */
package com.taltarix.st;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.Test;

public class DataModelTest {

	/** Records each event as "kind path indices children". */
	static class Recorder implements TreeModelListener {
		/**
		 * Keeps the events in the order they arrive.
		 */
		Vector events = new Vector();

		void add(String kind, TreeModelEvent e) {
			String s = kind + " " + labels(e.getPath());
			// Structure events carry no children here, so they record only the kind and path, as
			// in "structure [o]".
			if (e.getChildren() != null) {
				s += " " + java.util.Arrays.toString(e.getChildIndices())
					+ " " + labels(e.getChildren());
			}
			events.addElement(s);
		}

		public void treeNodesChanged(TreeModelEvent e) {
			add("changed", e);
		}

		public void treeNodesInserted(TreeModelEvent e) {
			add("inserted", e);
		}

		public void treeNodesRemoved(TreeModelEvent e) {
			add("removed", e);
		}

		public void treeStructureChanged(TreeModelEvent e) {
			add("structure", e);
		}
	}

	/**
	 * Builds a list string such as "[r, a]"; each element must be a TreeDataNode or the cast
	 * fails.
	 */
	static String labels(Object[] nodes) {
		Vector labels = new Vector();
		for (int i = 0; i < nodes.length; ++i) {
			labels.addElement(((TreeDataNode) nodes[i]).getLabel());
		}
		return labels.toString();
	}

	static StdTreeDataNode node(TreeDataNode parent, String label) {
		StdTreeDataNode n = new StdTreeDataNode(label);
		if (parent != null) {
			parent.insert(n, parent.getChildCount());
		}
		return n;
	}

	static StdGraphDataNode gnode(GraphDataNode parent, String label) {
		StdGraphDataNode n = new StdGraphDataNode(label);
		if (parent != null) {
			parent.insert(n, parent.getChildCount());
		}
		return n;
	}

	@Test
	public void nodeKeepsDisplayPropertiesAndUpgradesCompactOnes() {
		StdTreeDataNode n = new StdTreeDataNode("a", "about a", Color.red);
		n.setIconName("a.png");
		n.setQuantityValue(1f);
		n.setStatusColor(Color.green);
		assertEquals("a", n.getLabel());
		assertEquals("about a", n.getDescription());
		assertEquals(Color.red, n.getNodeColor());
		assertEquals("a.png", n.getIconName());
		assertEquals(1f, n.getQuantityValue(), 0);
		assertEquals(Color.green, n.getStatusColor());

		// A static flag that affects every node built afterwards, so the finally block must
		// restore it or later tests would get compact properties.
		StdTreeDataNode.useNewNodeProperties = false;
		try {
			StdTreeDataNode c = new StdTreeDataNode("b", "about b", Color.blue);
			assertFalse(c.properties instanceof NodeProperties);
			assertNull(c.getTooltipText());
			try {
				// A rejected quantity of 1.5 leaves the properties compact.
				c.setQuantityValue(1.5f);
				fail("out of range");
			} catch (IllegalArgumentException expected) {
			}
			assertFalse(c.properties instanceof NodeProperties);
			// Setting a tooltip upgrades them to NodeProperties, and the label, description and
			// colour given to the constructor survive the upgrade.
			c.setTooltipText("tip");
			assertTrue(c.properties instanceof NodeProperties);
			assertEquals("tip", c.getTooltipText());
			assertEquals("b", c.getLabel());
			assertEquals("about b", c.getDescription());
			assertEquals(Color.blue, c.getNodeColor());
		} finally {
			StdTreeDataNode.useNewNodeProperties = true;
		}
	}

	@Test
	public void nodeIDsBelongToOneNodeEach() {
		StdTreeDataModel model = new StdTreeDataModel();
		TreeDataNode root = (TreeDataNode) model.getRoot();
		StdTreeDataNode a = node(root, "a");
		StdTreeDataNode b = node(root, "b");
		// An ID belongs to one node at a time: giving b the x already held by a throws, while
		// giving a the new ID z frees x.
		model.putID(a, "x");
		model.putID(b, "y");
		try {
			model.putID(b, "x");
			fail("taken");
		} catch (IllegalArgumentException expected) {
		}
		model.putID(a, "z");
		assertNull(model.getNode("x"));
		assertSame(a, model.getNode("z"));
		assertEquals("z", model.getNodeID(a));
		// Sorted so the check does not depend on enumeration order.
		List ids = Collections.list(model.getNodeIDs());
		Collections.sort(ids);
		assertEquals("[y, z]", ids.toString());
		// removeID returns the ID the node held, which leaves only a's z.
		assertEquals("y", model.removeID(b));
		assertEquals(1, model.getIDCount());
		model.clearIDs();
		assertNull(model.getNode("z"));
		assertFalse(model.getNodeIDs().hasMoreElements());
	}

	@Test
	public void treeStructureChangesAreListedAndHeard() {
		// The tree is built before the model exists, so these insertions fire no events.
		StdTreeDataNode root = node(null, "r");
		StdTreeDataNode a = node(root, "a");
		StdTreeDataNode a1 = node(a, "a1");
		node(a, "a2");
		StdTreeDataNode b = node(root, "b");
		StdTreeDataModel model = new StdTreeDataModel(root);
		Recorder rec = new Recorder();
		model.addTreeModelListener(rec);
		// Nodes are listed parent before children, each subtree in full before the next sibling.
		assertEquals("[r, a, a1, a2, b]", labels(Collections.list(model.getNodes()).toArray()));
		List links = Collections.list(model.getLinks());
		// Five distinct links for five nodes, so the root has a link too.
		assertEquals(5, links.size());
		assertEquals(5, new java.util.HashSet(links).size());
		assertSame(b.getLink(), model.getChildLink(root, 1));

		model.putID(a1, "a1");
		model.putID(b, "b");
		// Removing a drops the IDs across its subtree, which is why a1's ID goes.
		model.removeNode(a);
		assertNull(model.getNode("a1"));
		model.removeAllChildren(root);
		assertNull(model.getNode("b"));
		// Each removal fires one event with the parent's path, index 0 and the removed node. The b
		// event shows index 0 because a was already gone; a's children fire none of their own.
		assertEquals("[removed [r] [0] [a], removed [r] [0] [b]]", rec.events.toString());
		try {
			// The root cannot be removed.
			model.removeNode(root);
			fail("root");
		} catch (IllegalArgumentException expected) {
		}

		StdTreeDataNode other = node(null, "o");
		model.putID(root, "r");
		// setRootLeaveIDs changes the root but keeps the ID table, while setRoot clears it. Each
		// fires a structure event on the new root, as events 2 and 3 show.
		model.setRootLeaveIDs(other);
		assertSame(root, model.getNode("r"));
		model.setRoot(root);
		assertEquals(0, model.getIDCount());
		assertEquals("structure [o]", rec.events.elementAt(2));
		assertEquals("structure [r]", rec.events.elementAt(3));
	}

	@Test
	public void graphLinksGiveANodeSeveralParents() {
		StdGraphDataNode root = gnode(null, "r");
		StdGraphDataNode a = gnode(root, "a");
		StdGraphDataNode b = gnode(root, "b");
		StdGraphDataNode c = gnode(a, "c");
		StdGraphDataModel model = new StdGraphDataModel(root);
		Recorder rec = new Recorder();
		model.addTreeModelListener(rec);

		// addLink(c, b) makes b a second parent of c, announced as c inserted at index 0 under b.
		Link link = model.addLink(c, b);
		assertEquals("[inserted [r, b] [0] [c]]", rec.events.toString());
		assertSame(link, model.getLink(c, b));
		// Parents are indexed in the order their links were made: a at 0, b at 1. getParent gives
		// index 0.
		assertEquals(2, model.getParentCount(c));
		assertSame(b, model.getParentAt(c, 1));
		assertSame(link, model.getParentLinkAt(c, 1));
		assertEquals(1, model.getIndexOfParent(c, b));
		assertEquals("[a, b]", labels(Collections.list(model.getParents(c)).toArray()));
		assertSame(a, model.getParent(c));
		// Four node links plus the extra link from b to c.
		assertEquals(5, Collections.list(model.getLinks()).size());
		// c is listed once, even though it has two parents.
		assertEquals("[r, a, c, b]", labels(Collections.list(model.getNodes()).toArray()));

		// Moving b to index 0 makes it the first parent, and c's own link becomes b's link.
		model.moveParent(c, b, 0);
		assertSame(b, model.getParent(c));
		assertSame(link, c.getLink());
		// Removing that link leaves a as c's only parent, and b has no children.
		model.removeLink(link);
		assertSame(a, model.getParent(c));
		assertEquals(0, b.getChildCount());
		assertEquals(1, a.getChildCount());

		model.insertLink(c, b, 0);
		// removeChild(c, a) drops a as a parent, so b becomes the first parent.
		model.removeChild(c, a);
		assertSame(b, model.getParent(c));
		model.addLink(c, root);
		// removeNode detaches c from every parent at once: root keeps a and b, and b loses c.
		model.removeNode(c);
		assertEquals(0, c.getParentCount());
		assertEquals(2, root.getChildCount());
		assertEquals(0, b.getChildCount());
	}

	@Test
	public void detachedSubtreeTakesItsGraphParent() {
		StdGraphDataNode root = gnode(null, "r");
		StdGraphDataNode a = gnode(root, "a");
		StdGraphDataNode top = gnode(null, "t");
		StdGraphDataNode leaf = gnode(top, "l");
		StdGraphDataModel model = new StdGraphDataModel(root);
		Recorder rec = new Recorder();
		model.addTreeModelListener(rec);

		// top and leaf lie outside the model until addLink hangs top under a, and that brings leaf
		// in with it.
		Link link = model.addLink(top, a);
		assertSame(top, model.getParent(leaf));
		assertSame(a, model.getParent(top));
		assertEquals("[r, a, t, l]", labels(Collections.list(model.getNodes()).toArray()));
		model.putID(leaf, "l");
		// Removing top's only link detaches it and drops the IDs in its subtree.
		model.removeLink(link);
		assertNull(model.getParent(top));
		assertNull(model.getNode("l"));

		model.addLink(top, a);
		// setRoot keeps the graph link, so top stays under a, and a structure event is fired on a.
		model.setRoot(a);
		assertSame(a, model.getParent(top));
		assertEquals("structure [a]", rec.events.lastElement());
	}
}
