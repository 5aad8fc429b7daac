/*
 * Renders models into a 400 by 400 image through a StarTree whose painter records each node view
 * it paints. The tests then check pixels and view rectangles for the disk layout, link strokes and
 * styles, highlights of selected and cloned views, node display properties, the cross-link view,
 * click animation and lower link control. Each test runs on the Swing event thread through edt.
 * show builds the tree and painter and paints once. Tests drive animations by calling tick and
 * then repaint, so nothing waits on a timer.
 */
package com.taltarix.st;

import static org.junit.Assert.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class StarTreeTest {

	/** A StdPainter2 that also records the views it paints. */
	static class Recorder extends StdPainter2 {
		Vector painted = new Vector();

		Recorder(SPClient client) {
			super(client);
		}

		/**
		 * Clearing at the start of each pass keeps painted to the latest frame.
		 */
		public void startPaint(java.awt.Graphics g, boolean hilite, boolean fast) {
			painted.clear();
			super.startPaint(g, hilite, fast);
		}

		public void paintNode(PainterData pd) {
			// Recorded before painting, so the list follows paint order.
			painted.addElement(pd);
			super.paintNode(pd);
		}

		/** The views of the node labelled label, in paint order. */
		Vector views(String label) {
			Vector found = new Vector();
			for (int i = 0; i < painted.size(); ++i) {
				PainterData pd = (PainterData) painted.elementAt(i);
				if (label.equals(((TreeDataNode) pd.node).getLabel())) {
					found.addElement(pd.rect);
				}
			}
			return found;
		}

		/**
		 * The first view of the label; Vector.firstElement throws NoSuchElementException when the
		 * node has no view.
		 */
		Rectangle view(String label) {
			return (Rectangle) views(label).firstElement();
		}
	}

	StarTree tree;
	Recorder painter;
	BufferedImage image;

	StdGraphDataNode graph(String spec) {
		// spec: "parent>child ..." pairs; the first parent is the root.
		java.util.Hashtable nodes = new java.util.Hashtable();
		StdGraphDataNode root = null;
		for (String pair : spec.split(" ")) {
			String[] names = pair.split(">");
			for (String name : names) {
				// A name seen before reuses its node. In "r>a r>b a>c b>c", c is a child in two
				// pairs and later shows in two views.
				if (!nodes.containsKey(name)) {
					StdGraphDataNode n = new StdGraphDataNode(name);
					// Yellow fills stand out from the white background, the grey links and the
					// black outlines.
					n.setNodeColor(Color.yellow);
					nodes.put(name, n);
				}
			}
			// The parent in the first pair becomes the root.
			if (root == null) {
				root = (StdGraphDataNode) nodes.get(names[0]);
			}
			((StdGraphDataNode) nodes.get(names[0])).add((StdGraphDataNode) nodes.get(names[1]));
		}
		return root;
	}

	static StdGraphDataNode find(StdGraphDataNode root, String label) {
		// Breadth-first, so the match nearest the root wins; returns null if there is none.
		java.util.Enumeration e = root.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			StdGraphDataNode n = (StdGraphDataNode) e.nextElement();
			if (label.equals(n.getLabel())) {
				return n;
			}
		}
		return null;
	}

	void show(TreeDataModel model) {
		tree = new StarTree(model);
		// The same size as the image, so the centre the tests measure from is 200,200.
		tree.setSize(400, 400);
		painter = new Recorder(tree);
		tree.setPainter(painter);
		paint();
	}

	void paint() {
		// A new white image for each frame, so pixel checks see only the latest paint.
		image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 400, 400);
		tree.paint(g);
		g.dispose();
	}

	Color at(int x, int y) {
		return new Color(image.getRGB(x, y));
	}

	void press(Rectangle r) {
		// A press with no release, at the box centre rounded down to whole pixels, with a click
		// count of 1.
		tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0,
			(int) r.getCenterX(), (int) r.getCenterY(), 1, false));
	}

	/** Clicks the box and runs the animation that follows to its end. */
	void click(Rectangle r) {
		press(r);
		// The test takes 100 ticks as the end of any animation.
		for (int i = 0; i < 100; ++i) {
			tree.tick();
		}
		paint();
	}

	/** The display distance from the centre of the disk of a box's centre. */
	static double distance(Rectangle r) {
		// For example, a box centred at 290,200 is 90 pixels from the centre, which gives 90 / 180
		// = 0.5.
		return Math.hypot(r.getCenterX() - 200, r.getCenterY() - 200) / 180;
	}

	/** Runs a test on the event thread, where the animation timer runs too. */
	static void edt(Runnable test) throws Exception {
		try {
			// invokeAndWait wraps a failure in InvocationTargetException; unwrapping it rethrows
			// the assertion error or runtime exception so JUnit reports the real failure.
			SwingUtilities.invokeAndWait(test);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw (RuntimeException) e.getCause();
		}
	}

	/** Counts the pixels of colour c in the area. */
	int count(Color c, int x, int y, int w, int h) {
		int n = 0;
		// Row by row: i % w is the column and i / w the row, so w 1 and h 21 read one column of 21
		// pixels.
		for (int i = 0; i < w * h; ++i) {
			n += at(x + i % w, y + i / w).equals(c) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void showsTheModelAndFollowsItsChanges() throws Exception {
		edt(() -> {
			StdGraphDataNode root = graph("r>a r>b a>a1 a>a2");
			StdTreeDataModel model = new StdTreeDataModel(root);
			show(model);
			// In a tree model each of the five nodes is painted once.
			assertEquals(5, painter.painted.size());
			Rectangle r = painter.view("r");
			Rectangle a1 = painter.view("a1");
			assertTrue(r.contains(200, 200));
			assertTrue(r.width > a1.width && r.height > a1.height);
			// r.x + 2 lies inside the fill, past the black outline.
			assertEquals(Color.yellow, at(r.x + 2, (int) r.getCenterY()));
			// The link from r to b passes through the point halfway between their centres.
			Rectangle b = painter.view("b");
			assertEquals(Color.gray, at((int) (r.getCenterX() + b.getCenterX()) / 2,
				(int) (r.getCenterY() + b.getCenterY()) / 2));

			model.removeNode(find(root, "a"));
			paint();
			// Removing a takes a1 and a2 with it, leaving r and b.
			assertEquals(2, painter.painted.size());
			assertTrue(painter.views("a1").isEmpty());
		});
	}

	@Test
	public void drawsLinkStylesAndRestoresTheStroke() throws Exception {
		edt(() -> {
			show(new StdTreeDataModel());
			StdLink link = new StdLink(null, null);
			Graphics2D g = image.createGraphics();
			painter.startPaint(g, false, false);
			painter.setLinkThickness(5);
			painter.doLine(10, 20, 390, 20, link, 0);
			// Thickness 5 covers five grey pixels in column 100 between rows 10 and 30, and the
			// Graphics gets its default stroke back afterwards.
			assertEquals(5, count(Color.gray, 100, 10, 1, 21));
			assertEquals(new BasicStroke(), g.getStroke());

			painter.setLinkStyle(StdPainter2.DOTTED);
			painter.doLine(10, 40, 390, 40, link, 0);
			// Pixel 12 lies on a dash and pixel 17 in a gap.
			assertEquals(Color.gray, at(12, 40));
			assertEquals(Color.white, at(17, 40));

			// A stroke set after the thickness gives a width of 9.
			painter.setLinkStroke(new BasicStroke(9));
			painter.doLine(10, 60, 390, 60, link, 0);
			assertEquals(9, count(Color.gray, 100, 50, 1, 21));

			// The link's own colour, style and thickness win over the painter's. Blue at x 17,
			// which was a gap in the dotted line, shows the line is now solid.
			link.setLinkColor(Color.blue);
			link.setLinkStyle(StdPainter2.SOLID);
			link.setLinkThickness(3);
			painter.doLine(10, 80, 390, 80, link, 0);
			assertEquals(3, count(Color.blue, 17, 70, 1, 21));
			assertEquals(new BasicStroke(), g.getStroke());
			try {
				// A thickness of 21 is rejected.
				painter.setLinkThickness(21);
				fail("out of range");
			} catch (IllegalArgumentException expected) {
			}
		});
	}

	@Test
	public void outlinesTheSelectedViewAndItsClone() throws Exception {
		edt(() -> {
			StdGraphDataNode root = graph("r>a r>b a>c b>c");
			show(new StdGraphDataModel(root));
			// With 3-wide strokes, the highlight reaches three pixels left of a view.
			painter.setHighlightStroke(new BasicStroke(3));
			painter.setCloneHighlightStroke(new BasicStroke(3));
			painter.setWaferOutlineStroke(new BasicStroke(3));
			click(painter.view("c"));
			Vector views = painter.views("c");
			assertEquals(2, views.size());
			// The selected view is at the centre after the animation.
			Rectangle selected = (Rectangle) views.elementAt(1);
			Rectangle clone = (Rectangle) views.elementAt(0);
			assertTrue(selected.contains(200, 200));
			int y = (int) selected.getCenterY();
			// Red three pixels out is the highlight, black one pixel out is the outline, and
			// orange marks the clone.
			assertEquals(Color.red, at(selected.x - 3, y));
			assertEquals(Color.black, at(selected.x - 1, y));
			assertEquals(Color.orange, at(clone.x - 3, (int) clone.getCenterY()));
			// The links keep the painter's own stroke.
			Rectangle r = painter.view("r");
			Rectangle a = painter.view("a");
			int y0 = (int) (r.getCenterY() + a.getCenterY()) / 2;
			// One grey pixel in the row halfway between r and a shows that links are not drawn
			// with the wider highlight and outline strokes.
			assertEquals(1, count(Color.gray, 0, y0, 400, 1));
		});
	}

	@Test
	public void drawsNodeDisplayProperties() throws Exception {
		edt(() -> {
			// A chain of six nodes, so e lies far enough out to be drawn small.
			StdGraphDataNode root = graph("r>a a>b b>c c>d d>e");
			root.setQuantityColor(Color.blue);
			root.setQuantityValue(0.5f);
			root.setStatusColor(Color.green);
			find(root, "e").setTinyNodeColor(Color.magenta);
			show(new StdGraphDataModel(root));
			Rectangle r = painter.view("r");
			int bottom = r.y + r.height - 2;
			// Value 0.5 fills the left half of the bar, so a quarter of the way across is blue and
			// three quarters is the yellow fill.
			assertEquals(Color.blue, at(r.x + r.width / 4, bottom));
			assertEquals(Color.yellow, at(r.x + r.width * 3 / 4, bottom));
			assertEquals(Color.green, at(r.x + r.width - 2, r.y + 2));
			Rectangle e = painter.view("e");
			// A view at most 12 wide, drawn in its tiny colour.
			assertTrue(e.width <= 12);
			assertEquals(Color.magenta, at((int) e.getCenterX(), (int) e.getCenterY()));
		});
	}

	@Test
	public void crossLinkViewShowsANodeOnceAndTheOtherLinkAsACrossLink() throws Exception {
		edt(() -> {
			StdGraphDataNode root = graph("r>a r>b b>c b>d");
			StdGraphDataModel model = new StdGraphDataModel(root);
			// The blue link from a to c crosses the tree.
			StdGraphDataNode c = find(root, "c");
			((StdLink) model.addLink(c, find(root, "a"))).setLinkColor(Color.blue);
			// A cycle: the root's view under d is not expanded again.
			model.addLink(root, find(root, "d"));
			show(model);
			// Without the cross-link view, c shows under both a and b, and r shows again under d.
			assertEquals(2, painter.views("c").size());
			assertEquals(2, painter.views("r").size());
			// With it, each node shows once.
			tree.setCrossLinkView(true);
			paint();
			assertEquals(1, painter.views("c").size());
			assertEquals(1, painter.views("r").size());
			Rectangle a = painter.view("a");
			Rectangle cv = painter.view("c");
			int x = (int) (a.getCenterX() + cv.getCenterX()) / 2;
			int y = (int) (a.getCenterY() + cv.getCenterY()) / 2;
			// c shows further from the centre than the default radius, 0.7.
			assertEquals(Color.white, at(x, y));
			tree.setCrossLinkVisibilityRadius(0.9);
			paint();
			assertEquals(Color.blue, at(x, y));
			tree.setCrossLinkVisibilityRadius(0.7);
			paint();
			assertEquals(Color.white, at(x, y));
			// After c is pressed, its blue cross link is drawn at radius 0.7 as well.
			press(cv);
			paint();
			assertEquals(Color.blue, at(x, y));
			// No view counts as one at the disk's edge.
			CrossLinkView view = new CrossLinkView();
			view.setCrossLinkRadius(1.0);
			assertTrue(view.isWithinRadius(null));
		});
	}

	@Test
	public void clickAnimatesTheNodeToTheCentre() throws Exception {
		edt(() -> {
			StdGraphDataNode root = graph("r>a r>b a>c");
			show(new StdGraphDataModel(root));
			double start = distance(painter.view("a"));
			press(painter.view("a"));
			tree.tick();
			paint();
			// LayoutAnimation: speed 0.1 / d for a hyperbolic distance d from 0.1 to 2.
			double speed = 0.1 / Math.log((1 + start) / (1 - start));
			// For example, a start of 0.5 gives ln 3 ≈ 1.099 and a speed of about 0.091, so one
			// tick should leave a at about 0.909 of its start distance, within 0.025.
			assertEquals(1 - speed, distance(painter.view("a")) / start, 0.025);

			press(painter.view("b"));
			// Each tick must bring b strictly closer until it is within 0.01 of the centre. last
			// starts at 2, above any distance in the image (at most about 1.57).
			for (double last = 2; distance(painter.view("b")) > 0.01; ) {
				assertTrue(distance(painter.view("b")) < last);
				last = distance(painter.view("b"));
				tree.tick();
				paint();
			}
			// Centring b pushes r out beyond 0.3.
			assertTrue(distance(painter.view("r")) > 0.3);
			click(painter.view("a"));
			assertTrue(painter.view("a").contains(200, 200));
		});
	}

	@Test
	public void lowerLinkControlIsReachedInAnAnimationAndBendsLinks() throws Exception {
		edt(() -> {
			show(new StdGraphDataModel(graph("r>a")));
			Rectangle r = painter.view("r");
			Rectangle a = painter.view("a");
			int x = (int) (r.getCenterX() + a.getCenterX()) / 2;
			int y = (int) (r.getCenterY() + a.getCenterY()) / 2;
			assertEquals(Color.gray, at(x, y));
			// The control does not change at once: it reads 0 until a tick, then 0.5.
			tree.setLowerLinkControl(0.5);
			assertEquals(0, tree.getLowerLinkControl(), 0);
			tree.tick();
			paint();
			assertEquals(0.5, tree.getLowerLinkControl(), 0);
			// The midpoint turns white because the bent link has moved away from it, yet grey
			// still shows somewhere.
			assertEquals(Color.white, at(x, y));
			assertTrue(count(Color.gray, 0, 0, 400, 400) > 0);
		});
	}
}
