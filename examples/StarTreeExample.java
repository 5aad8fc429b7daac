import java.awt.Color;

import javax.swing.JFrame;

import com.taltarix.st.StarTree;
import com.taltarix.st.StdGraphDataModel;
import com.taltarix.st.StdGraphDataNode;
import com.taltarix.st.StdLink;
import com.taltarix.st.StdPainter2;

/**
 * Shows a small graph in a StarTree. Click a node to bring it to the centre.
 */
public class StarTreeExample {

	static StdGraphDataNode node(StdGraphDataNode parent, String label, Color color) {
		StdGraphDataNode node = new StdGraphDataNode(label);
		node.setNodeColor(color);
		node.setTooltipText("This is " + label);
		if (parent != null) {
			parent.add(node);
		}
		return node;
	}

	public static void main(String[] args) {
		Color sky = new Color(190, 220, 255), sand = new Color(255, 230, 170);
		StdGraphDataNode root = node(null, "Library", Color.white);
		StdGraphDataNode models = node(root, "Models", sky);
		StdGraphDataNode views = node(root, "Views", sand);
		StdGraphDataNode painting = node(root, "Painting", sky);
		node(models, "Nodes", sky);
		StdGraphDataNode links = node(models, "Links", sky);
		node(models, "Events", sky);
		node(views, "Layout", sand);
		StdGraphDataNode geometry = node(views, "Geometry", sand);
		node(views, "Animation", sand);
		node(painting, "Strokes", sky);
		node(painting, "Colours", sky);
		node(geometry, "Disk", sand);
		StdGraphDataModel model = new StdGraphDataModel(root);

		// Links is also reached from Painting: a second parent.
		StdLink link = (StdLink) model.addLink(links, painting);
		link.setLinkColor(Color.red);
		link.setLinkThickness(3);

		StarTree tree = new StarTree(model);
		// Show each node once; the second link of Links is drawn as a cross link.
		tree.setCrossLinkView(true);
		((StdPainter2) tree.getPainter()).setLinkStyle(StdPainter2.DOTTED);

		JFrame frame = new JFrame("StarTree example");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(tree);
		frame.setSize(600, 600);
		frame.setVisible(true);
	}
}
