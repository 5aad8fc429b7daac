package com.taltarix.st;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.Vector;

/**
 * Places node views in the Poincare disk and paints them. A view's world position is fixed by the
 * layout; the display map, a Moebius map kept in the layout context, moves the whole world.
 */
abstract class GraphLayout {
	StarTree tree;
	LayoutContext context;
	/** The views of the last pass, in the order they were made. */
	Vector order = new Vector();
	private double lastDistance;

	/**
	 * The map T_p(z) = (z + p) / (1 + conj(p) z), which takes 0 to p.
	 */
	static double[] translation(double px, double py) {
		return new double[] { 1, 0, px, py, px, -py, 1, 0 };
	}

	static double[] multiply(double[] a, double[] b) {
		double[] c = new double[8];
		for (int i = 0; i < 8; i += 2) {
			for (int k = 0; k < 4; k += 2) {
				double ar = a[(i & 4) + k], ai = a[(i & 4) + k + 1];
				double br = b[2 * k + (i & 2)], bi = b[2 * k + (i & 2) + 1];
				c[i] += ar * br - ai * bi;
				c[i + 1] += ar * bi + ai * br;
			}
		}
		return c;
	}

	/**
	 * Applies the map m to (x, y).
	 */
	static void apply(double[] m, double x, double y, PointPair out) {
		double nr = m[0] * x - m[1] * y + m[2], ni = m[0] * y + m[1] * x + m[3];
		double dr = m[4] * x - m[5] * y + m[6], di = m[4] * y + m[5] * x + m[7];
		double d = dr * dr + di * di;
		out.x = (nr * dr + ni * di) / d;
		out.y = (ni * dr - nr * di) / d;
	}

	/**
	 * Sets the view's display position from its world position.
	 */
	void show(LinkNodeView view) {
		PointPair p = new PointPair();
		apply(context.map, view.wx, view.wy, p);
		view.dx = p.x;
		view.dy = p.y;
	}

	double getLowerLinkControl() {
		return context.lowerLinkControl;
	}

	void setLowerLinkControl(double lowerLinkControl) {
		context.lowerLinkControl = lowerLinkControl;
	}

	/**
	 * The centre of the disk, where a focused view goes.
	 */
	void getTarget(LinkNodeView view, PointPair target) {
		target.x = 0;
		target.y = 0;
	}

	/**
	 * The hyperbolic distance d(z, w) = 2 artanh(|z - w| / |1 - conj(w) z|) from (x, y) to the
	 * view's target.
	 */
	double distanceToTarget(LinkNodeView view, double x, double y) {
		PointPair w = new PointPair();
		getTarget(view, w);
		double r = Math.hypot(x - w.x, y - w.y)
			/ Math.hypot(1 - w.x * x - w.y * y, w.y * x - w.x * y);
		return Math.log((1 + r) / (1 - r));
	}

	double moveDistance(LinkNodeView view, double x, double y) {
		lastDistance = distanceToTarget(view, x, y);
		return lastDistance;
	}

	double getLastDistance() {
		return lastDistance;
	}

	void interpolate(double tx, double ty, double sx, double sy, double progress, PointPair out) {
		out.x = sx + (tx - sx) * progress;
		out.y = sy + (ty - sy) * progress;
	}

	/**
	 * Moves the display so that the view shows at (x, y): M = T_(x,y) T_-M(w) M.
	 */
	void moveNode(LinkNodeView view, double x, double y) {
		PointPair q = new PointPair();
		apply(context.map, view.wx, view.wy, q);
		double[] m = multiply(translation(x, y), multiply(translation(-q.x, -q.y), context.map));
		// Scale to determinant 1 so that many moves keep the numbers in range.
		double dr = m[0] * m[6] - m[1] * m[7] - m[2] * m[4] + m[3] * m[5];
		double di = m[0] * m[7] + m[1] * m[6] - m[2] * m[5] - m[3] * m[4];
		double scale = 1 / Math.sqrt(Math.hypot(dr, di));
		for (int i = 0; i < 8; ++i) {
			m[i] *= scale;
		}
		context.map = m;
		for (int i = 0; i < order.size(); ++i) {
			show((LinkNodeView) order.elementAt(i));
		}
	}

	void moveAndPaint(LinkNodeView view, double x, double y, Painter painter, Graphics g, int step) {
		moveNode(view, x, y);
		paint(painter, g, false, step != 0);
	}

	abstract void paintCrossLinks(Painter painter);

	/**
	 * Paints the links, then the nodes from the rim inwards, so that nearer nodes show on top.
	 */
	void paint(Painter painter, Graphics g, boolean hilite, boolean fast) {
		painter.startPaint(g, hilite, fast);
		double cx = tree.getWidth() / 2.0, cy = tree.getHeight() / 2.0;
		double radius = 0.45 * Math.min(tree.getWidth(), tree.getHeight());
		FontMetrics fm = tree.getFontMetrics(tree.getFont());
		Object selected = null;
		for (int i = 0; i < order.size(); ++i) {
			LinkNodeView v = (LinkNodeView) order.elementAt(i);
			double s = 1 - v.dx * v.dx - v.dy * v.dy;
			String label = ((TreeDataNode) v.link.getLinkChild()).getLabel();
			int w = 2 + (int) ((fm.stringWidth(label == null ? "" : label) + 10) * s);
			int h = 2 + (int) ((fm.getHeight() + 4) * s);
			v.rect = new Rectangle((int) (cx + radius * v.dx) - w / 2, (int) (cy + radius * v.dy) - h / 2, w, h);
			if ((v.flags & 8) != 0) {
				selected = v.link.getLinkChild();
			}
		}
		for (int i = 0; i < order.size(); ++i) {
			LinkNodeView v = (LinkNodeView) order.elementAt(i);
			if (v.parent != null) {
				paintLink(painter, v.parent, v, v.link, 0);
			}
		}
		paintCrossLinks(painter);
		Vector views = new Vector(order);
		Collections.sort(views, (a, b) -> Double.compare(distance(b), distance(a)));
		for (int i = 0; i < views.size(); ++i) {
			LinkNodeView v = (LinkNodeView) views.elementAt(i);
			PainterData pd = new PainterData();
			pd.node = v.link.getLinkChild();
			pd.rect = v.rect;
			pd.flags = v.flags & 8;
			if (pd.flags == 0 && pd.node == selected) {
				pd.flags = 4;
			}
			pd.thumbnail_w = 12;
			painter.paintNode(pd);
		}
	}

	/**
	 * Draws a link between the centres of two painted views: straight, or bent as an arc by the
	 * lower link control.
	 */
	void paintLink(Painter painter, LinkNodeView from, LinkNodeView to, Link link, int edge) {
		int x0 = (int) from.rect.getCenterX(), y0 = (int) from.rect.getCenterY();
		int x1 = (int) to.rect.getCenterX(), y1 = (int) to.rect.getCenterY();
		double half = Math.hypot(x1 - x0, y1 - y0) / 2;
		double sagitta = getLowerLinkControl() * half;
		if (sagitta < 1) {
			painter.doLine(x0, y0, x1, y1, link, edge);
			return;
		}
		double r = (half * half + sagitta * sagitta) / (2 * sagitta);
		// The centre lies on the normal through the chord's midpoint, r - sagitta from it.
		double cx = (x0 + x1) / 2.0 - (y1 - y0) / (2 * half) * (r - sagitta);
		double cy = (y0 + y1) / 2.0 + (x1 - x0) / (2 * half) * (r - sagitta);
		double start = Math.toDegrees(Math.atan2(cy - y0, x0 - cx));
		double arc = Math.toDegrees(Math.atan2(cy - y1, x1 - cx)) - start;
		arc -= 360 * Math.round(arc / 360);
		painter.doArc((int) Math.round(cx - r), (int) Math.round(cy - r), (int) Math.round(2 * r),
			(int) Math.round(2 * r), (int) Math.round(start), (int) Math.round(arc), link, edge);
	}

	/**
	 * @return the view shown nearest the centre.
	 */
	LinkNodeView centreView() {
		return (LinkNodeView) Collections.min(order, (a, b) -> Double.compare(distance(a), distance(b)));
	}

	private static double distance(Object view) {
		return Math.hypot(((LinkNodeView) view).dx, ((LinkNodeView) view).dy);
	}

	/**
	 * @return the view painted on top at (x, y), or null.
	 */
	LinkNodeView findView(int x, int y) {
		LinkNodeView found = null;
		double best = 2;
		for (int i = 0; i < order.size(); ++i) {
			LinkNodeView v = (LinkNodeView) order.elementAt(i);
			if (v.rect != null && v.rect.contains(x, y) && distance(v) < best) {
				found = v;
				best = distance(v);
			}
		}
		return found;
	}
}
