package com.taltarix.st;

import java.awt.Color;
import java.awt.Image;

/**
 * The base display properties of a node and the extended ones.
 */
class NodeProperties
	extends CompactNodeProperties {
	Image expandedIcon, icon, selectedIcon;
	String expandedIconName, iconName, selectedIconName, tooltipText;
	float quantityValue;
	Color quantityColor, tinyNodeColor, statusColor, cueColor, cueBackgroundColor;

	NodeProperties() {
	}

	NodeProperties(CompactNodeProperties compact) {
		label = compact.label;
		description = compact.description;
		nodeColor = compact.nodeColor;
	}
}
