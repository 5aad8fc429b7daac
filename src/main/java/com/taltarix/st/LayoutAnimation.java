/*
 * Moves one node view from its current coordinates to the target that the GraphLayout gives for
 * it, and can also slide the layout's lower link control toward a requested value along the way.
 * The constructor records the start point, the target point and the starting control value, picks
 * a speed from the distance, and sets the node's animating flag. advance moves the node for each
 * progress value, and paintStep moves and also paints. The flag is cleared at progress 1.0 or by
 * release.
 */
package com.taltarix.st;

import java.awt.Graphics;

// An Animation that moves one node view from where it was to
// its layout target.

class LayoutAnimation
	extends Animation {

	/**
	 * This is the largest double below 1.0. It is written to the inherited position when a step
	 * lands close to the target.
	 */
	private static final double NEARLYRESULT = 0.9999999999999999;

	private GraphLayout layout;
	private LinkNodeView node;
	private double startY, startX;
	private double targetX, targetY;
	private double offsetDelta;
	private double baseOffset;
	private boolean automatic;

	LayoutAnimation(GraphLayout layout,
		LinkNodeView node,
		boolean automatic,
		double curx, double cury,
		double lowerLinkControl) {
		super(0.125);
		// Set speed based on distance to result.
		double distanceToTarget = layout.distanceToTarget(node, curx, cury);
		// A larger distance gives a slower speed. Over 2 the speed is 0.05, under 0.1 it is 1.0,
		// and in between it is 0.1/d, so d = 0.5 gives 0.2. The two limits meet the formula at d =
		// 2 and d = 0.1. A NaN distance keeps whatever speed the superclass constructor left.
		if (!Double.isNaN(distanceToTarget)) {
			if (distanceToTarget > 2) {
				speed = 0.05;
			} else if (distanceToTarget < 0.1) {
				speed = 1.0;
			} else {
				speed = 0.1 / distanceToTarget;
			}
		}

		this.layout = layout;
		this.node = node;
		startX = curx;
		startY = cury;

		PointPair targetPair = new PointPair();
		layout.getTarget(node, targetPair);
		targetX = targetPair.x;
		targetY = targetPair.y;

		this.automatic = automatic;
		baseOffset = layout.getLowerLinkControl();
		// A requested value of exactly 0.0 means the lower link control is left alone for the
		// whole animation.
		if (lowerLinkControl == 0.0) {
			offsetDelta = 0.0;
		} else {
			offsetDelta = lowerLinkControl - baseOffset;
		}

		node.animating = true;
	}

	void release() {
		node.animating = false;
	}

	void advance(double progress) {
		double oldDist = layout.getLastDistance();

		// The control moves linearly with progress. With base 1.0, requested 3.0 and progress 0.5,
		// it is set to 2.0.
		if (offsetDelta != 0) {
			layout.setLowerLinkControl(baseOffset + progress * offsetDelta);
		}

		PointPair point = new PointPair();
		layout.interpolate(targetX, targetY, startX, startY, progress, point);
		double dist = layout.moveDistance(node, point.x, point.y);
		layout.moveNode(node, point.x, point.y);
		// If the node moved closer than on the last step and is within 0.2, position jumps to just
		// under 1. The start point is also reset to the current point, so the remaining
		// interpolation starts from there.
		if (dist < oldDist && dist < 0.2) {
			position = NEARLYRESULT;
			startX = point.x;
			startY = point.y;
		}

		if (progress == 1.0) {
			node.animating = false;
		}
    }

	void paintStep(Painter p, Graphics g, int step, double progress) {
		// The final frame writes the exact end control value instead of an interpolated one. It
		// then repaints the whole layout rather than using the incremental moveAndPaint.
		if (progress == 1.0) {
			node.animating = false;
			if (offsetDelta != 0) {
				layout.setLowerLinkControl(baseOffset + offsetDelta);
			}
			PointPair point = new PointPair();
			layout.interpolate(targetX, targetY, startX, startY, progress, point);
			layout.moveNode(node, point.x, point.y);
			layout.paint(p, g, false, false);
		} else {
			double oldDist = layout.getLastDistance();

			if (offsetDelta != 0) {
				layout.setLowerLinkControl(baseOffset + progress * offsetDelta);
			}

			PointPair point = new PointPair();
			layout.interpolate(targetX, targetY, startX, startY, progress, point);
			double dist = layout.moveDistance(node, point.x, point.y);
			layout.moveAndPaint(node, point.x, point.y,
				p, g, step);

			if (dist < oldDist && dist < 0.2) {
				position = NEARLYRESULT;
				startX = point.x;
				startY = point.y;
			}
		}
	}
}
