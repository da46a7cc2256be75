package jp.gr.java_conf.ccs2.util;

/**
 * 木構造として見せられるもの。
 */
public interface TreeStructure {
	/** この節の表示文字列 */
	public String getTreeNodeExpression();
	/** 子の節。なければnullか空 */
	public TreeStructure[] getTreeNodes();
}
