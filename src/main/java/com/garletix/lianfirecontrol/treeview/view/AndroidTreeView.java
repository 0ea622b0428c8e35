/*
 * Builds a nested, collapsible view from a TreeNode tree. getView creates a ScrollView and
 * recurses through addChildren and createNodeView, so each node becomes a vertical layout holding
 * its text row above a hidden container of its children. Clicking a row toggles that container
 * when the node has children, then informs the click listener.
 */
package com.garletix.lianfirecontrol.treeview.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garletix.lianfirecontrol.treeview.model.TreeNode;

/**
 * 把 TreeNode 树显示为逐行的列表：每个节点一行（显示节点值的 toString），
 * 子节点放在父节点下方的容器里，点击有子节点的行展开或收起。
 */
public class AndroidTreeView {

    private Context mContext;
    private TreeNode mRoot;
    /**
     * The animation and style settings are read while views are built, so they take effect only if
     * set before getView; the two listeners are read at click time and can be set later.
     */
    private boolean mUseAnimation;
    private int mContainerStyle;
    private TreeNode.TreeNodeClickListener mNodeClickListener;
    private TreeNode.TreeNodeLongClickListener mNodeLongClickListener;

    public AndroidTreeView(Context context, TreeNode root) {
        mContext = context;
        mRoot = root;
    }

    public void setDefaultAnimation(boolean defaultAnimation) {
        mUseAnimation = defaultAnimation;
    }

    /** 子节点容器的样式（如缩进用的左内边距） */
    public void setDefaultContainerStyle(int style) {
        mContainerStyle = style;
    }

    public void setDefaultNodeClickListener(TreeNode.TreeNodeClickListener listener) {
        mNodeClickListener = listener;
    }

    public void setDefaultNodeLongClickListener(TreeNode.TreeNodeLongClickListener listener) {
        mNodeLongClickListener = listener;
    }

    /**
     * Builds every node at every depth each time it is called, while the root itself gets no row;
     * later changes to the TreeNode tree do not reach views already returned.
     */
    public View getView() {
        ScrollView scrollView = new ScrollView(mContext);
        LinearLayout rootContainer = new LinearLayout(mContext);
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        addChildren(rootContainer, mRoot);
        scrollView.addView(rootContainer);
        return scrollView;
    }

    /**
     * Recursion runs through createNodeView, which calls back here for each node's own children.
     */
    private void addChildren(LinearLayout container, TreeNode parent) {
        for (TreeNode child : parent.getChildren()) {
            container.addView(createNodeView(child));
        }
    }

    private View createNodeView(final TreeNode node) {
        LinearLayout nodeView = new LinearLayout(mContext);
        nodeView.setOrientation(LinearLayout.VERTICAL);
        // 12 dp converted to pixels; for example a density of 2.0 gives 24 px on each side.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        TextView rowView = new TextView(mContext);
        rowView.setText(String.valueOf(node.getValue()));
        rowView.setTextSize(15);
        rowView.setPadding(padding, padding, padding, padding);
        nodeView.addView(rowView);

        // A nonzero style is used both as the theme and as the default style resource of each
        // nested container; 0 gives a plain layout.
        final LinearLayout childContainer = mContainerStyle != 0
                ? new LinearLayout(new ContextThemeWrapper(mContext, mContainerStyle), null, 0, mContainerStyle)
                : new LinearLayout(mContext);
        childContainer.setOrientation(LinearLayout.VERTICAL);
        childContainer.setVisibility(View.GONE);
        if (mUseAnimation) {
            // The transition sits on the node's outer layout, so showing or hiding the child
            // container animates.
            nodeView.setLayoutTransition(new LayoutTransition());
        }
        addChildren(childContainer, node);
        nodeView.addView(childContainer);

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaf rows never toggle, but the click listener still fires for them.
                if (!node.getChildren().isEmpty()) {
                    childContainer.setVisibility(childContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                if (mNodeClickListener != null) {
                    mNodeClickListener.onClick(node, node.getValue());
                }
            }
        });
        rowView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener the long click is reported as unhandled.
                return mNodeLongClickListener != null && mNodeLongClickListener.onLongClick(node, node.getValue());
            }
        });
        return nodeView;
    }
}
