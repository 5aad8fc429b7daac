package com.taltarix.st;

import java.awt.Graphics;

/**
 * What a StdPainter asks of the component it paints for.
 */
public interface SPClient {

	LinkData getLinkData(Link link, Graphics g);
}
