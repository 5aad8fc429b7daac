package com.taltarix.st;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Gives every link a view: a node with two parents shows twice.
 */
class LinkLayout
	extends GraphLayout {

	/** The distance of a child from its parent, in the parent's frame. */
	private static final double CHILD_DISTANCE = 0.5;

	TreeDataModel model;
	GraphDataModel parentModel;
	CrossLinkLayer crossLinkLayer;
	/** This pass's views: for each link, a Vector of its views. */
	private Hashtable views;
	/** The view whose cross links are being connected. */
	private LinkNodeView asking;

	void prepare(StarTree tree, LayoutContext layoutContext) {
		this.tree = tree;
		context = layoutContext;
		model = tree.getModel();
		parentModel = (model instanceof GraphDataModel) ? (GraphDataModel) model : null;
	}

	/**
	 * One layout pass from the root link.
	 */
	void layoutViews() {
		views = new Hashtable();
		order = new Vector();
		crossLinkLayer = new CrossLinkLayer();
		LinkNodeView root = takeView(model.getLink(model.getRoot()));
		root.wx = root.wy = root.angle = 0;
		root.wedge = Math.PI;
		show(root);
		walk(root);
		context.views = views;
	}

	private void walk(LinkNodeView view) {
		visitNode(view);
		if (isCrossLinkable() && parentModel != null) {
			asking = view;
			connectCrossLinks(view);
		}
	}

	/**
	 * Places the view's children over its wedge and visits them, unless its node shows above it.
	 */
	void visitNode(LinkNodeView view) {
		Object node = view.link.getLinkChild();
		for (LinkNodeView p = view.parent; p != null; p = p.parent) {
			if (p.link.getLinkChild() == node) {
				return;
			}
		}
		int count = countCrossLinkChildren(view.link);
		for (int i = 0; i < count; ++i) {
			LinkNodeView child = takeView(getCrossLinkChild(node, i));
			child.parent = view;
			double a = view.angle - view.wedge + (2 * i + 1) * view.wedge / count;
			place(child, view, CHILD_DISTANCE * Math.cos(a), CHILD_DISTANCE * Math.sin(a));
			child.wedge = Math.min(Math.PI / 2, view.wedge / count);
			walk(child);
		}
	}

	/**
	 * Puts the view at (x, y) of the frame of near, its wedge facing away from near.
	 */
	private void place(LinkNodeView view, LinkNodeView near, double x, double y) {
		PointPair p = new PointPair();
		GraphLayout.apply(translation(near.wx, near.wy), x, y, p);
		view.wx = p.x;
		view.wy = p.y;
		GraphLayout.apply(translation(-p.x, -p.y), near.wx, near.wy, p);
		view.angle = Math.atan2(-p.y, -p.x);
		show(view);
	}

	/**
	 * The next view for link: a view made for it by ensureNodeView, else the one the last pass
	 * made in the same turn, else a new one.
	 */
	private LinkNodeView takeView(Link link) {
		Vector now = (Vector) views.get(link);
		if (now == null) {
			now = new Vector();
			views.put(link, now);
		} else if (((LinkNodeView) now.firstElement()).parent == null) {
			return (LinkNodeView) now.firstElement();
		}
		Vector last = (Vector) context.views.get(link);
		LinkNodeView view = (last == null || last.isEmpty()) ? new LinkNodeView(link)
			: (LinkNodeView) last.remove(0);
		view.parent = null;
		now.addElement(view);
		order.addElement(view);
		return view;
	}

	boolean isTreeLink(Link link) {
		return model.getParent(link.getLinkChild()) == link.getLinkParent();
	}

	/**
	 * @return this pass's first view of link, or null.
	 */
	LinkNodeView findNodeView(Link link) {
		Vector now = (Vector) views.get(link);
		return (now == null) ? null : (LinkNodeView) now.firstElement();
	}

	/**
	 * @return this pass's view of link; one is made next to the asking view if there is none.
	 */
	LinkNodeView ensureNodeView(Link link) {
		LinkNodeView view = findNodeView(link);
		if (view == null) {
			view = takeView(link);
			place(view, asking, 0.3 * Math.cos(asking.angle), 0.3 * Math.sin(asking.angle));
		}
		return view;
	}

	int countCrossLinkChildren(Link link) {
		return model.getChildCount(link.getLinkChild());
	}

	Link getCrossLinkChild(Object node, int index) {
		return model.getChildLink(node, index);
	}

	int[] filterCrossLinkIndices(LinkNodeView view, int[] childIndices) {
		return childIndices;
	}

	void connectCrossLinks(LinkNodeView view) {
	}

	boolean isCrossLinkable() {
		return false;
	}

	void paintCrossLinks(Painter painter) {
		crossLinkLayer.paint(this, painter);
	}
}
