/*
 * Unbalanced binary tree in which an empty node holds a null element, shown as the text "null",
 * and equal values go right. getTreeNodes returns null for a leaf and otherwise only the existing
 * children, left first.
 */
package jp.gr.java_conf.ccs2.util;

/**
 * 二分木。小さいものは左、それ以外は右に入る。
 */
public class BTree implements TreeStructure {
	Comparable element;
	BTree left;
	BTree right;

	public void addElement(Comparable c) {
		if (element == null) {
			element = c;
		} else if (c.compareTo(element) < 0) {
			if (left == null) left = new BTree();
			left.addElement(c);
		} else {
			if (right == null) right = new BTree();
			right.addElement(c);
		}
	}

	public String getTreeNodeExpression() {
		return String.valueOf(element);
	}

	public TreeStructure[] getTreeNodes() {
		if (left == null && right == null) return null;
		if (left == null) return new TreeStructure[] { right };
		if (right == null) return new TreeStructure[] { left };
		return new TreeStructure[] { left, right };
	}
}
