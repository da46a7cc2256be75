/*
 * Shows any TreeStructure read-only in a Swing JTree. translate copies the structure recursively
 * into DefaultMutableTreeNode objects, each labelled with its node's expression string. show puts
 * that copy in a single frame: the first call creates the frame and the tree, and later calls
 * replace the tree model. Closing the frame ends the JVM.
 */
package jp.gr.java_conf.ccs2.comp.swing;

import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import jp.gr.java_conf.ccs2.util.BTree;
import jp.gr.java_conf.ccs2.util.ComparableClass;
import jp.gr.java_conf.ccs2.util.TreeStructure;

/**
 * TreeStructureを表示するだけのviewer。
 *
 */
public class TreeStructureSwingViewer {

    JFrame frame;

    JTree tree;

    public TreeStructureSwingViewer(TreeStructure target) {
        super();
        this.setTree(target);
    }

    public void setTree(TreeStructure target) {
        DefaultMutableTreeNode node = this.translate(target);
        this.show(node);
    }

    protected DefaultMutableTreeNode translate(TreeStructure target) {
        DefaultMutableTreeNode result;
        String expression = target.getTreeNodeExpression();
        result = new DefaultMutableTreeNode(expression);
        TreeStructure[] children = target.getTreeNodes();
        // A null or empty child array makes the node a leaf.
        if (children != null && children.length > 0) {
            for (int i = 0; i < children.length; i++) {
                DefaultMutableTreeNode node = this.translate(children[i]);
                result.add(node);
            }
        }
        return result;
    }

    protected void show(DefaultMutableTreeNode rootNode) {
        if (this.frame == null) {
            this.frame = new JFrame("Tree Viewer");
            // Disposing on close lets windowClosed below be called.
            this.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            this.frame.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent we) {
                    System.exit(0);
                }
            });
            this.frame.setSize(500, 600);
        }
        // Later setTree calls reuse the tree and the frame and only swap in a new model.
        if (this.tree == null) {
            this.tree = new JTree(rootNode);
            Container contentPane = frame.getContentPane();
            contentPane.add(new JScrollPane(tree));
        } else {
            DefaultTreeModel model = new DefaultTreeModel(rootNode);
            this.tree.setModel(model);
        }
        this.frame.show();
    }

    public static void main(String[] args) {
        // Demo that inserts six values into a BTree and shows the resulting shape.
        BTree btree = new BTree();
        btree.addElement(n(2));
        btree.addElement(n(3));
        btree.addElement(n(1));
        btree.addElement(n(5));
        btree.addElement(n(4));
        btree.addElement(n(6));
        new TreeStructureSwingViewer(btree);
    }

    /**
     * Wraps a double as the library's Comparable; toString gives the number's text, so n(2) gives
     * "2.0".
     */
    static jp.gr.java_conf.ccs2.util.Comparable n(final double value) {
        return new ComparableClass() {
            double num = value;

            public double getValue() {
                return num;
            }

            public String toString() {
                return "" + this.getValue();
            }
        };
    }
}
