package com.taltarix.st;

import java.util.Vector;

/**
 * The cross links of one layout pass: links drawn between views that no tree link joins.
 */
class CrossLinkLayer {
	private Vector from = new Vector();
	private Vector to = new Vector();
	private Vector links = new Vector();

	/**
	 * Records a cross link, once per link.
	 */
	void connect(LinkNodeView fromView, LinkNodeView toView, Link link) {
		if (!links.contains(link)) {
			from.addElement(fromView);
			to.addElement(toView);
			links.addElement(link);
		}
	}

	/**
	 * @return the view's display distance from the centre of the disk, 0 to 1.
	 */
	double getDistance(LinkNodeView view) {
		return Math.hypot(view.dx, view.dy);
	}

	void paint(GraphLayout layout, Painter painter) {
		for (int i = 0; i < links.size(); ++i) {
			layout.paintLink(painter, (LinkNodeView) from.elementAt(i),
				(LinkNodeView) to.elementAt(i), (Link) links.elementAt(i), 1);
		}
	}
}
