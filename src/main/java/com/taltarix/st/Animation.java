package com.taltarix.st;

import java.awt.Graphics;

/**
 * A change shown in steps while position goes from 0 to 1 by speed.
 */
abstract class Animation {
	double speed;
	double position;

	Animation(double speed) {
		this.speed = speed;
	}

	/**
	 * Ends the animation early.
	 */
	abstract void release();

	/**
	 * Takes the step to progress without painting.
	 */
	abstract void advance(double progress);

	/**
	 * Takes the step to progress and paints it; step is the number of the step.
	 */
	abstract void paintStep(Painter painter, Graphics g, int step, double progress);
}
