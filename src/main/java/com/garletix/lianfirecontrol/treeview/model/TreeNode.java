/*
 * Tree node with an arbitrary value and an ordered, mutable child list; addChildren returns the
 * node itself so calls can be chained, and root() gives a node whose value is null.
 */
package com.garletix.lianfirecontrol.treeview.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的节点：一个值和它的子节点。
 */
public class TreeNode {

    private Object mValue;
    private final List<TreeNode> children = new ArrayList<>();

    public TreeNode(Object value) {
        mValue = value;
    }

    /** 不显示的根节点 */
    public static TreeNode root() {
        return new TreeNode(null);
    }

    public TreeNode addChildren(TreeNode child) {
        children.add(child);
        return this;
    }

    public List<TreeNode> getChildren() {
        // The live list is returned, so a caller's changes alter the tree.
        return children;
    }

    public Object getValue() {
        return mValue;
    }

    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    public interface TreeNodeLongClickListener {
        boolean onLongClick(TreeNode node, Object value);
    }
}
