/*
 * A tree node holding a label, description and color in a properties object. It starts as
 * NodeProperties or CompactNodeProperties, depending on a static switch. The first setter for an
 * icon, color, tooltip or quantity upgrades a compact object to NodeProperties. Until then, the
 * getters return null, or 0f for the quantity. Optional surrogate data holds an action, an
 * automatic flag and a URL, and its getters return defaults while it is absent.
 */
package com.taltarix.st;

import java.awt.Color;
import java.awt.Image;

/**
 * Standard implementation of TreeDataNode.
 *
 */
public class StdTreeDataNode
	extends MinTreeDataNode {

	/**
	 * Read only in the constructor, so changing it affects nodes created afterwards.
	 */
	static boolean useNewNodeProperties = true;

	/**
	 * null means the node is not a surrogate.
	 */
	private SurrogateData surrogateData;

	private static class SurrogateData {
		int action;
		boolean automatic;
		String url;
	}

	/**
	 * Action codes. setSurrogateData does not check its action against them.
	 */
	public static final int SHOW_EMBED = 0;
	public static final int SHOW_NEW = 1;
	public static final int SHOW_REPLACE = 2;

	/**
	 * Empty label, with null description and color.
	 */
	public StdTreeDataNode() {
		this("");
	}

	public StdTreeDataNode(String label) {
		this(label, null, null);
	}

	public StdTreeDataNode(String label, String description, Color nodeColor) {
		properties = useNewNodeProperties ? new NodeProperties()
			: new CompactNodeProperties();
		properties.label = label;
		properties.description = description;
		properties.nodeColor = nodeColor;
	}

	/**
	 * The upgrade happens once. A NodeProperties is built from the compact object and replaces it,
	 * so later getters see the extended fields. Every setter calls this, so even setting null
	 * upgrades the node.
	 */
	private NodeProperties ensureNodeProperties() {
		NodeProperties np;
		if (properties instanceof NodeProperties) {
			np = (NodeProperties) properties;
		} else {
			np = new NodeProperties(properties);
			properties = np;
		}
		return np;
	}

	public Image getExpandedIcon() {
		return properties instanceof NodeProperties
			? ((NodeProperties) properties).expandedIcon : null;
	}

	public void setExpandedIcon(Image expandedIcon) {
		ensureNodeProperties().expandedIcon = expandedIcon;
	}

	public String getExpandedIconName() {
		return properties instanceof NodeProperties
			? ((NodeProperties) properties).expandedIconName : null;
	}

	public void setExpandedIconName(String expandedIconName) {
		ensureNodeProperties().expandedIconName = expandedIconName;
	}

	public Image getIcon() {
		return properties instanceof NodeProperties
			? ((NodeProperties) properties).icon : null;
	}

	public void setIcon(Image icon) {
		ensureNodeProperties().icon = icon;
	}

	public String getIconName() {
		return properties instanceof NodeProperties
			? ((NodeProperties) properties).iconName : null;
	}

	public void setIconName(String iconName) {
		ensureNodeProperties().iconName = iconName;
	}

	public Color getQuantityColor() {
		return properties instanceof NodeProperties
			? ((NodeProperties) properties).quantityColor : null;
	}

	public void setQuantityColor(Color quantityColor) {
		ensureNodeProperties().quantityColor = quantityColor;
	}

	public Image getSelectedIcon() {
		return properties instanceof NodeProperties
			? ((NodeProperties) properties).selectedIcon : null;
	}

	public void setSelectedIcon(Image selectedIcon) {
		ensureNodeProperties().selectedIcon = selectedIcon;
	}

	public String getSelectedIconName() {
		return properties instanceof NodeProperties
			? ((NodeProperties) properties).selectedIconName : null;
	}

	public void setSelectedIconName(String selectedIconName) {
		ensureNodeProperties().selectedIconName = selectedIconName;
	}

	public String getTooltipText() {
		return properties instanceof NodeProperties
			? ((NodeProperties) properties).tooltipText : null;
	}

	public void setTooltipText(String tooltipText) {
		ensureNodeProperties().tooltipText = tooltipText;
	}

	public float getQuantityValue() {
		return properties instanceof NodeProperties
			? ((NodeProperties) properties).quantityValue : 0f;
	}

	/**
	 * Accepts 0 to 1 inclusive. NaN fails both tests and throws, as does 1.5, and the stored value
	 * is untouched. A valid value such as 0.5 also upgrades a compact node.
	 */
	public void setQuantityValue(float quantityValue) {
		if (quantityValue >= 0 && quantityValue <= 1) {
			ensureNodeProperties().quantityValue = quantityValue;
			return;
		}
		throw new IllegalArgumentException("Quantity value out of range.");
	}

	public Color getTinyNodeColor() {
		return properties instanceof NodeProperties
			? ((NodeProperties) properties).tinyNodeColor : null;
	}

	public void setTinyNodeColor(Color tinyNodeColor) {
		ensureNodeProperties().tinyNodeColor = tinyNodeColor;
	}

	public Color getStatusColor() {
		return properties instanceof NodeProperties
			? ((NodeProperties) properties).statusColor : null;
	}

	public void setStatusColor(Color statusColor) {
		ensureNodeProperties().statusColor = statusColor;
	}

	public Color getCueColor() {
		return properties instanceof NodeProperties
			? ((NodeProperties) properties).cueColor : null;
	}

	public void setCueColor(Color cueColor) {
		ensureNodeProperties().cueColor = cueColor;
	}

	public Color getCueBackgroundColor() {
		return properties instanceof NodeProperties
			? ((NodeProperties) properties).cueBackgroundColor : null;
	}

	public void setCueBackgroundColor(Color cueBackgroundColor) {
		ensureNodeProperties().cueBackgroundColor = cueBackgroundColor;
	}

	public boolean isSurrogate() {
		return surrogateData != null;
	}

	/**
	 * Replaces any previous surrogate data as a whole. A null URL still makes the node a
	 * surrogate.
	 */
	public void setSurrogateData(int action, boolean automatic, String url) {
		surrogateData = new SurrogateData();
		surrogateData.action = action;
		surrogateData.automatic = automatic;
		surrogateData.url = url;
	}

	/**
	 * Returns -1 when the node is not a surrogate, which differs from the SHOW_ codes 0 to 2.
	 */
	public int getSurrogateAction() {
		return (surrogateData == null) ? -1 : surrogateData.action;
	}

	public String getSurrogateURL() {
		return (surrogateData == null) ? null : surrogateData.url;
	}

	public boolean isSurrogateAutomatic() {
		return (surrogateData == null) ? false : surrogateData.automatic;
	}

	/**
	 * Afterwards isSurrogate is false and the three getters return -1, null and false.
	 */
	public void clearSurrogateData() {
		surrogateData = null;
	}
}
