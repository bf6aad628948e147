package de.welvelia.trap.models.regExp.visualmodel;

import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.models.AbstractVisualModel;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.utilities.interfaces.ICharTokenSet;
import de.welvelia.trap.views.TestArea;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Shows the node tree of a regex as a fully expanded JTree inside the painting area.
 */
public class VisualRegEx extends AbstractVisualModel {

	private final IRegEx mathModel;
	private JTree tree;

	public VisualRegEx(String title, IRegEx regEx) {
		super(title);
		mathModel = regEx;
		testArea = new TestArea(this);
		MainFrame.getInstance().openNewMultiDockable(title, this);
		createTree(regEx);
	}

	/**
	 * creates a JTree that displays the RegEx
	 * 
	 * @param regEx
	 *            the one to display
	 */
	private void createTree(IRegEx regEx) {

		IRegExNode regExTree = regEx.getRoot();
		// Every JTree node is labelled with its token's char. The root is made here, and addNode
		// adds all nodes below it.
		DefaultMutableTreeNode top = new DefaultMutableTreeNode(regExTree.getToken().getCh());
		tree = new JTree(top);

		paintingArea.setLayout(new FlowLayout(FlowLayout.LEFT));
		paintingArea.add(tree);

		paintingArea.setBackground(Color.WHITE);

		addNode(regExTree, top);
		// Expansion runs after the whole tree is built, because expandWholePath only descends into
		// nodes that already have children.
		expandPath();

	}

	/**
	 * adds a node to a JTree. Note that this method is recursive and starts in
	 * the root
	 * 
	 * @param regExTree
	 *            the tree that displays the RegEx and which nodes are added to
	 *            the JTree
	 * @param node
	 *            the actual node, where the method adds the children from the
	 *            regExTree
	 */
	private void addNode(IRegExNode regExTree, DefaultMutableTreeNode node) {
		DefaultMutableTreeNode child;

		for (int i = 0; i < regExTree.getNumberOfChilds(); i++) {
			// The child's subtree is filled before it is attached. Children keep the order of
			// getChild indices.
			child = new DefaultMutableTreeNode(regExTree.getChild(i).getToken().getCh());
			addNode(regExTree.getChild(i), child);
			node.add(child);
		}
	}

	/**
	 * expands the path from the root to the every leaf to display the whole
	 * JTree
	 */
	private void expandPath() {
		// Ends any cell edit in progress before the tree is expanded.
		tree.cancelEditing();
		TreeModel tm = tree.getModel();
		TreeNode root = (TreeNode) tm.getRoot();
		if (root != null) {
			TreePath path = new TreePath(root);
			expandWholePath(path, tm);
		}
	}

	/**
	 * Expands this path, then recurses only into children that have children of their own. Leaves
	 * become visible once their parent is expanded.
	 */
	private void expandWholePath(TreePath path, TreeModel tm) {
		tree.expandPath(path);
		TreeNode node = (TreeNode) path.getLastPathComponent();
		for (int i = 0; i < tm.getChildCount(node); i++) {
			TreeNode n = (TreeNode) tm.getChild(node, i);
			if (tm.getChildCount(n) > 0) {
				expandWholePath(path.pathByAddingChild(n), tm);
			}
		}

	}

	@Override
	public Rectangle getViewBounds() {
		return paintingArea.getBounds();
	}

	@Override
	public Object getMathModel() {
		return mathModel;
	}

	@Override
	public ICharTokenSet getSigma() {
		return mathModel.getSigma();
	}
}
