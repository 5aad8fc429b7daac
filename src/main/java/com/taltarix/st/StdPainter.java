/*
 * Paints a star tree's views. startPaint stores the Graphics and the highlight and fast flags for
 * one pass, after which doLine and doArc draw links and paintNode draws each node view. Links are
 * drawn in a single colour, and only while style bit 16 is set. A node view is filled with its
 * colour and outlined in black. Unless the pass is fast or the view is a thumbnail, it also gets
 * its icon, quantity bar, corner cues and label. A selected or cloned view is outlined again in a
 * highlight colour.
 */
package com.taltarix.st;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * Standard painter: links in one colour, nodes as wafers with their label and display properties.
 */
public class StdPainter
	implements Painter {

	SPClient client;
	/**
	 * Set by startPaint, and every drawing method writes to it, so none of them may run before
	 * startPaint.
	 */
	Graphics graphics;
	Color highlightColor;
	private Color linkColor;
	private Color cloneHighlightColor;
	private int style;
	private boolean hilite;
	private boolean fast;

	public StdPainter(SPClient client) {
		this.client = client;
		resetProperties();
	}

	public void resetProperties() {
		linkColor = Color.gray;
		highlightColor = Color.red;
		cloneHighlightColor = Color.orange;
		// 16 sets only the link bit, so links are drawn by default.
		style = 16;
	}

	/**
	 * Tests a bit of the style; 16 draws links.
	 */
	public boolean getStyle(int bit) {
		// A mask of several bits is true when any one of them is set.
		return (style & bit) != 0;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public Color getLinkColor() {
		return linkColor;
	}

	public void setLinkColor(Color linkColor) {
		this.linkColor = linkColor;
	}

	public Color getHighlightColor() {
		return highlightColor;
	}

	public void setHighlightColor(Color highlightColor) {
		this.highlightColor = highlightColor;
	}

	public Color getCloneHighlightColor() {
		return cloneHighlightColor;
	}

	public void setCloneHighlightColor(Color cloneHighlightColor) {
		this.cloneHighlightColor = cloneHighlightColor;
	}

	public void startPaint(Graphics g, boolean hilite, boolean fast) {
		graphics = g;
		this.hilite = hilite;
		this.fast = fast;
	}

	public void doLine(int x0, int y0, int x1, int y1, Link link, int edge) {
		if (getStyle(16)) {
			graphics.setColor(linkColor);
			graphics.drawLine(x0, y0, x1, y1);
		}
	}

	public void doArc(int x, int y, int w, int h, int start, int arc, Link link, int edge) {
		if (getStyle(16)) {
			graphics.setColor(linkColor);
			graphics.drawArc(x, y, w, h, start, arc);
		}
	}

	public void paintNode(PainterData pd) {
		Rectangle r = pd.rect;
		TreeDataNode node = (TreeDataNode) pd.node;
		StdTreeDataNode std = (node instanceof StdTreeDataNode) ? (StdTreeDataNode) node : null;
		// For example, if thumbnail_w is 12, a view 10 pixels wide is a thumbnail: it uses the
		// tiny node colour when one is set, and its contents are skipped.
		boolean thumbnail = r.width <= pd.thumbnail_w;
		Color color = node.getNodeColor();
		if (thumbnail && std != null && std.getTinyNodeColor() != null) {
			color = std.getTinyNodeColor();
		}
		Polygon polygon = (pd.shape instanceof Polygon) ? (Polygon) pd.shape : null;
		// A node with no colour is filled white.
		graphics.setColor(color == null ? Color.white : color);
		if (polygon == null) {
			graphics.fillRect(r.x, r.y, r.width, r.height);
		} else {
			graphics.fillPolygon(polygon);
		}
		// The outline is drawn after the fill so the black border stays on top; the stroke hooks
		// bracket only the outline.
		applyWaferOutlineStroke();
		graphics.setColor(Color.black);
		if (polygon == null) {
			graphics.drawRect(r.x, r.y, r.width, r.height);
		} else {
			graphics.drawPolygon(polygon);
		}
		restoreStroke();
		if (!fast && !thumbnail) {
			paintContents(pd, node, std);
		}
		// Mask 12 tests bits 4 and 8, so either one triggers a highlight; paintHighlight picks the
		// selection colour for bit 8 and the clone colour for bit 4 alone.
		if (hilite && (pd.flags & 12) != 0) {
			paintHighlight(pd);
		}
	}

	private void paintContents(PainterData pd, TreeDataNode node, StdTreeDataNode std) {
		Rectangle r = pd.rect;
		int x = r.x + 2;
		if (std != null) {
			// With flag 8 set, the selected icon replaces the normal icon when it exists.
			Image icon = ((pd.flags & 8) != 0 && std.getSelectedIcon() != null)
				? std.getSelectedIcon() : std.getIcon();
			if (icon != null) {
				// For example, a 20-high view draws a 19 by 19 icon at r.x+2, and the label may
				// then start no further left than r.x+22.
				graphics.drawImage(icon, x, r.y + 1, r.height - 1, r.height - 1, null);
				x += r.height;
			}
			if (std.getQuantityColor() != null) {
				graphics.setColor(std.getQuantityColor());
				// The bar fills the bottom quarter; value 0.5 on a 41-wide view gives
				// Math.round(0.5 * 40) = 20 pixels.
				graphics.fillRect(r.x + 1, r.y + r.height - r.height / 4,
					Math.round(std.getQuantityValue() * (r.width - 1)), r.height / 4);
			}
			// For a 30-high view, cue is 10: a 10-pixel background square at top left, an 8-pixel
			// cue square one pixel inside it, and a 10-pixel status square at top right.
			int cue = r.height / 3;
			paintCorner(std.getCueBackgroundColor(), r.x + 1, r.y + 1, cue);
			paintCorner(std.getCueColor(), r.x + 2, r.y + 2, cue - 2);
			paintCorner(std.getStatusColor(), r.x + r.width - cue, r.y + 1, cue);
		}
		if (node.getLabel() != null) {
			// The font is 60% of the view height, for example 12 points for a 20-high view,
			// derived from whatever font the Graphics holds.
			graphics.setFont(graphics.getFont().deriveFont(r.height * 0.6f));
			FontMetrics fm = graphics.getFontMetrics();
			graphics.setColor(Color.black);
			// The label is centred, but never placed left of x, so it does not cover the icon; the
			// baseline puts the middle between ascent and descent at the view's vertical centre.
			graphics.drawString(node.getLabel(),
				Math.max(x, r.x + (r.width - fm.stringWidth(node.getLabel())) / 2),
				r.y + (r.height + fm.getAscent() - fm.getDescent()) / 2);
		}
	}

	private void paintCorner(Color color, int x, int y, int size) {
		if (color != null) {
			graphics.setColor(color);
			graphics.fillRect(x, y, size, size);
		}
	}

	/**
	 * Outlines the selected view (flag 8) or a clone of it.
	 */
	protected void paintHighlight(PainterData pd) {
		graphics.setColor(((pd.flags & 8) != 0) ? highlightColor : cloneHighlightColor);
		if (pd.shape instanceof Polygon) {
			// A polygon view is outlined 2 pixels outward, or 1 pixel inward for a thumbnail.
			drawPolygonOutline((Polygon) pd.shape, 1, 2, pd.rect.width <= pd.thumbnail_w);
		} else {
			Rectangle r = pd.rect;
			// The outline runs from two pixels left of and above the black outline to one pixel
			// right of and below its far edge.
			graphics.drawRect(r.x - 2, r.y - 2, r.width + 3, r.height + 3);
		}
	}

	/**
	 * Draws an outline around polygon: each point moved outside pixels away from the centre of its
	 * bounds, or, for a thumbnail (lolite), inside pixels towards it.
	 */
	void drawPolygonOutline(Polygon polygon, int inside, int outside, boolean lolite) {
		Rectangle b = polygon.getBounds();
		// For bounds x 0 and width 10, the centre is 5. A point at x 0 has signum -1, so an
		// outward shift of 2 moves it to -2, while a point at x 5 does not move.
		int shift = lolite ? -inside : outside;
		Polygon outline = new Polygon();
		for (int i = 0; i < polygon.npoints; ++i) {
			int x = polygon.xpoints[i];
			int y = polygon.ypoints[i];
			outline.addPoint(x + shift * Integer.signum(x - b.x - b.width / 2),
				y + shift * Integer.signum(y - b.y - b.height / 2));
		}
		graphics.drawPolygon(outline);
	}

	/**
	 * paintNode calls this hook just before the black outline and restoreStroke just after it;
	 * here both change nothing.
	 */
	void applyWaferOutlineStroke() {
	}

	void restoreStroke() {
	}
}
