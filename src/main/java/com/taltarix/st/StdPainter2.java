/*
 * Draws links with Java2D strokes chosen from painter-wide settings or from each link's LinkData,
 * and falls back to StdPainter drawing when the Graphics is not a Graphics2D. startPaint caches
 * graphics2D. doLine and doArc then merge link data with the painter's style and thickness, draw,
 * and put back the shared solid stroke. Highlight and outline strokes are set by the apply methods
 * and undone by restoreStroke, which the strokeApplied flag coordinates.
 */
package com.taltarix.st;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * StdPainter2 extends StdPainter to support multiple colored links
 * and selectable link line styles and thicknesses.
 */
public class StdPainter2
	extends StdPainter {

	/**
	 * Style codes for link strokes. Zero is not among them, and applyLinkStroke treats a link's
	 * style 0 as "use the painter's style".
	 */
	public static final int SOLID = 1;
	public static final int DOTTED = 2;
	public static final int CUSTOM = 3;

	private int linkThickness;
	private int linkStyle;
	private Stroke linkStroke;

	private Stroke waferOutlineStroke;
	private Stroke highlightStroke;
	private Stroke cloneHighlightStroke;

	/**
	 * This is set by every startPaint call. It is null when the Graphics is not a Graphics2D, and
	 * then doLine and doArc go to the superclass instead.
	 */
	transient Graphics2D graphics2D = null;
	/**
	 * This records whether a highlight or outline stroke was set, so restoreStroke resets the
	 * stroke only in that case.
	 */
	private transient boolean strokeApplied = false;
	/**
	 * One shared default stroke. It serves as SOLID at thickness 1 and is put back after each link
	 * is drawn.
	 */
	private static final BasicStroke solidStroke = new BasicStroke();
	/**
	 * These bounds are inclusive, 1 to 20. setLinkThickness throws outside them, and
	 * applyLinkStroke falls back to the painter's thickness instead.
	 */
	private static int minLinkThickness = 1;
	private static int maxLinkThickness = 20;
	/**
	 * A one-element dash array makes both the dashes and the gaps 5 units long.
	 */
	private static final float[] dashPattern = new float[] { 5f };

	public StdPainter2() {
		this(null);
	}

	public StdPainter2(SPClient client) {
		super(client);
		linkThickness = 1;
		linkStyle = SOLID;
	}

	/**
	 * Returns to a solid 1-wide stroke and clears the three optional strokes. With those cleared,
	 * paintHighlight defers to the superclass.
	 */
	public void resetProperties() {
		super.resetProperties();
		linkStroke = solidStroke;
		waferOutlineStroke = null;
		highlightStroke = null;
		cloneHighlightStroke = null;
		linkStyle = SOLID;
		linkThickness = 1;
	}

	/**
	 * graphics2D must have been set by startPaint before this is called.
	 */
	void drawShape(Shape shape) {
		graphics2D.draw(shape);
	}

	protected boolean contains(Shape shape, int x, int y) {
		return shape.contains(x, y);
	}

	//  Link style/thickness stuff.

	public int getLinkStyle() {
		return linkStyle;
	}

	/**
	 * The stroke is rebuilt only when the style changes. For example, DOTTED at thickness 3 gives
	 * a dashed stroke 3 wide. CUSTOM keeps the current stroke, resized to the thickness.
	 */
	public void setLinkStyle(int style) {
		if (style != linkStyle) {
			linkStyle = style;
			linkStroke = createLinkStroke(style, linkThickness);
		}
	}

	public int getLinkThickness() {
		return linkThickness;
	}

	/**
	 * The range is checked first, so an illegal value throws and leaves both the thickness and the
	 * stroke unchanged.
	 */
	public void setLinkThickness(int thickness) {
		if (thickness < minLinkThickness || thickness > maxLinkThickness) {
			throw new IllegalArgumentException("Illegal link thickness.");
		}
		if (thickness != linkThickness) {
			linkThickness = thickness;
			linkStroke = createLinkStroke(linkStyle, thickness);
		}
	}

	public Stroke getLinkStroke() {
		return linkStroke;
	}

	/**
	 * null resets to solid thickness 1. A BasicStroke's width is truncated into linkThickness, so
	 * 2.7 becomes 2. The style becomes CUSTOM, so later thickness changes keep this stroke's cap,
	 * join and dashes. A stroke that is not a BasicStroke keeps the previous thickness.
	 */
	public void setLinkStroke(Stroke stroke) {
		if (stroke == null) {
			linkThickness = 1;
			linkStyle = SOLID;
			linkStroke = solidStroke;
		} else {
			if (stroke instanceof BasicStroke) {
				linkThickness = (int) ((BasicStroke) stroke).getLineWidth();
			}
			linkStyle = CUSTOM;
			linkStroke = stroke;
		}
	}

	public Stroke getWaferOutlineStroke() {
		return waferOutlineStroke;
	}

	public void setWaferOutlineStroke(Stroke stroke) {
		waferOutlineStroke = stroke;
	}

	public Stroke getHighlightStroke() {
		return highlightStroke;
	}

	public void setHighlightStroke(Stroke stroke) {
		highlightStroke = stroke;
	}

	public Stroke getCloneHighlightStroke() {
		return cloneHighlightStroke;
	}

	public void setCloneHighlightStroke(Stroke stroke) {
		cloneHighlightStroke = stroke;
	}

	/**
	 * Must run before any link or highlight drawing, so that graphics2D matches the Graphics now
	 * in use.
	 */
	public void startPaint(Graphics graphics, boolean hilite, boolean fast) {
		super.startPaint(graphics, hilite, fast);
		graphics2D = (this.graphics instanceof Graphics2D)
			? (Graphics2D) this.graphics : null;
	}

	// We need to override doLine, doArc, and paintHighlight
	// in order to implement the multiple link color, style, and
	// thickness stuff.

	public void doLine(int x0, int y0, int x1, int y1,
		Link link, int edge) {
		// With Java2D available, the link is drawn only when style flag 16 is set. Otherwise this
		// draws nothing.
		if (graphics2D == null) {
			super.doLine(x0, y0, x1, y1, link, edge);
		} else if (getStyle(16)) {
			LinkData ld = client.getLinkData(link, graphics);
			applyLinkStroke(ld);
			graphics.setColor(linkColorOf(ld));
			graphics.drawLine(x0, y0, x1, y1);
			// The shared solid stroke is restored so that the next drawing does not inherit this
			// link's width or dashes.
			graphics2D.setStroke(solidStroke);
		}
	}

	public void doArc(int x, int y, int w, int h,
		int start, int arc, Link link, int edge) {
		if (graphics2D == null) {
			super.doArc(x, y, w, h, start, arc, link, edge);
		} else if (getStyle(16)) {
			LinkData ld = client.getLinkData(link, graphics);
			applyLinkStroke(ld);
			graphics.setColor(linkColorOf(ld));
			graphics.drawArc(x, y, w, h, start, arc);
			graphics2D.setStroke(solidStroke);
		}
	}

	/**
	 * A per-link color wins. Missing link data or a null color falls back to getLinkColor().
	 */
	private Color linkColorOf(LinkData ld) {
		Color color = ld == null ? null : ld.getLinkColor();
		if (color == null) {
			color = getLinkColor();
		}
		return color;
	}

	/**
	 * Any style other than SOLID or DOTTED takes the last branch. That branch copies the current
	 * linkStroke's cap, join, miter and dashes at the new width. A stroke that is not a
	 * BasicStroke is returned unchanged whatever the thickness.
	 */
	private Stroke createLinkStroke(int style, int thickness) {
		if (style == SOLID) {
			if (thickness == 1) {
				return solidStroke;
			} else {
				return new BasicStroke(thickness);
			}
		} else if (style == DOTTED) {
			return new BasicStroke(thickness, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER, 10f,
				dashPattern, 0f);
		} else {
			// Reset the thickness of the new link stroke.
			Stroke stroke = linkStroke;
			if (stroke instanceof BasicStroke) {
				BasicStroke basicStroke = (BasicStroke) stroke;
				if ((int) basicStroke.getLineWidth() != thickness) {
					stroke = new BasicStroke(thickness,
						basicStroke.getEndCap(),
						basicStroke.getLineJoin(),
						basicStroke.getMiterLimit(),
						basicStroke.getDashArray(),
						basicStroke.getDashPhase());
				}
			}
			return stroke;
		}
	}

	private void applyLinkStroke(LinkData linkData) {
		Stroke stroke = linkStroke;
		// Missing link data counts as style 0 and thickness -1, and both mean "inherit from the
		// painter".
		int style = (linkData == null) ? 0 : linkData.getLinkStyle();
		int thickness = (linkData == null) ? -1 : linkData.getLinkThickness();
		if (style == 0) {
			style = linkStyle;
		}
		if (thickness == -1 || thickness < minLinkThickness || thickness > maxLinkThickness) {
			thickness = linkThickness;
		}
		// A new stroke is built only when the link differs from the painter settings. For example,
		// with the painter at SOLID 1 and a link at DOTTED 25, the 25 is out of range and becomes
		// 1, and the different style builds a dotted 1-wide stroke.
		if (style != linkStyle || thickness != linkThickness) {
			stroke = createLinkStroke(style, thickness);
		}
		graphics2D.setStroke(stroke);
	}

	void applyHighlightStroke(boolean clone) {
		// clone true picks the clone highlight stroke. A null stroke leaves the current stroke in
		// place and strokeApplied false.
		Stroke stroke = clone ? cloneHighlightStroke : highlightStroke;
		if (stroke != null) {
			graphics2D.setStroke(stroke);
			strokeApplied = true;
		}
	}

	void applyWaferOutlineStroke() {
		if (waferOutlineStroke != null) {
			graphics2D.setStroke(waferOutlineStroke);
			strokeApplied = true;
		}
	}

	void restoreStroke() {
		if (strokeApplied) {
			graphics2D.setStroke(solidStroke);
		}
		strokeApplied = false;
	}

	protected void paintHighlight(PainterData pd) {
		// Flag bit 8 picks the first-level stroke. Only a BasicStroke is handled here, and
		// anything else, null included, goes to the superclass.
		boolean firstLevel = (pd.flags & 8) != 0;
		Stroke stroke = firstLevel ? highlightStroke : cloneHighlightStroke;
		if (stroke instanceof BasicStroke) {
			int thickness = (int) ((BasicStroke) stroke).getLineWidth();
			// The width is split around the outline. Thickness 5 gives outside 2 and inside 3, so
			// a rect at (10,10,20,20) is drawn as drawRect(6,6,27,27).
			int outside = thickness / 2;
			int inside = thickness - outside;

			applyHighlightStroke(!firstLevel);
			graphics.setColor(firstLevel ? highlightColor
				: getCloneHighlightColor());
			if (pd.shape == null) {
				Rectangle r = pd.rect;
				graphics.drawRect(r.x - 1 - inside, r.y - 1 - inside,
					r.width + 2 + thickness, r.height + 2 + thickness);
			} else {
				if (pd.shape instanceof Polygon) {
					// The polygon outline is offset by 1 + inside and 2 + outside, which is 4 and
					// 4 for thickness 5.
					boolean lolite = (pd.rect.width <= pd.thumbnail_w);
					drawPolygonOutline((Polygon) pd.shape, 1 + inside, 2 + outside, lolite);
				} else {
					drawShape(pd.shape);
				}
			}
			restoreStroke();
		} else {
			super.paintHighlight(pd);
		}
	}
}
