/*
 * Works on the children the LinearLayoutManager currently has attached, reading their laid-out
 * edges and margins along its orientation. isContiguous and hasAnimatingChild answer their checks
 * independently, and shouldDisableScroll combines them. hasAnimatingChild applies the recursive
 * isLayoutChanging test to each child's subtree.
 */
package app.view.layout;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Checks whether the children of a {@link LinearLayoutManager} form one contiguous run along its
 * orientation and whether any of them is running a {@link LayoutTransition}.
 */
public final class ChildLayoutChecker {
    /**
     * Zero margins used when a child's layout params are not MarginLayoutParams, so that child's
     * range is just its own edges.
     */
    public static final ViewGroup.MarginLayoutParams DEFAULT_MARGINS = new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
    );

    static {
        DEFAULT_MARGINS.setMargins(0, 0, 0, 0);
    }

    public LinearLayoutManager layoutManager;

    public ChildLayoutChecker(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Depth-first over the subtree: returns true as soon as any ViewGroup in it, the view itself
     * included, has a LayoutTransition that is changing layout. A plain View never counts.
     */
    public static boolean isLayoutChanging(View child) {
        if (child instanceof ViewGroup) {
            ViewGroup cc = (ViewGroup) child;
            LayoutTransition lt = cc.getLayoutTransition();
            if (lt != null && lt.isChangingLayout()) {
                return true;
            }
            int childCount = cc.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View gcc = cc.getChildAt(i);
                if (isLayoutChanging(gcc)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a start and end per child including margins, sorts the ranges by start, and requires
     * each range to end exactly where the next one begins, so any gap or overlap returns false. No
     * children counts as contiguous.
     */
    public final boolean isContiguous() {
        final int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return true;
        }
        final boolean isHorizontal = layoutManager.getOrientation() == RecyclerView.HORIZONTAL;
        final int[][] childrenRanges = new int[childCount][2];
        // acquire child view's range
        for (int i = 0; i < childCount; ++i) {
            final View child = layoutManager.getChildAt(i);
            // A null child throws rather than being skipped.
            if (child == null) {
                throw new IllegalStateException(
                        "null view contained in the view hierarchy");
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            final ViewGroup.MarginLayoutParams mp = lp instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) lp : DEFAULT_MARGINS;
            int[] range = childrenRanges[i];
            range[0] = isHorizontal ? child.getLeft() - mp.leftMargin : child.getTop() - mp.topMargin;
            range[1] = isHorizontal ? child.getRight() + mp.rightMargin : child.getBottom() + mp.bottomMargin;
        }
        // sort by range's begin pos
        Arrays.sort(childrenRanges, new Comparator<int[]>() {
            @Override
            public int compare(int[] lhs, int[] rhs) {
                return lhs[0] - rhs[0];
            }
        });
        for (int i = 1; i < childCount; ++i) {
            int[] current = childrenRanges[i];
            int[] pre = childrenRanges[i - 1];
            if (pre[1] != current[0]) {
                return false;
            }
        }
        // Final check on the sorted run: the first range must start at or before 0, and the last
        // must end at or beyond the first child's own extent. Ranges 0-100 and 100-200 give minX
        // 0, maxX 100 and a last end of 200 >= 100, so the result is true. With 10-110 and
        // 110-210, minX is 10 > 0, so the result is false.
        final int[] root = childrenRanges[0];
        final int minX = root[0];
        final int maxX = root[1];
        return minX <= 0  && childrenRanges[childCount - 1][1] >= maxX - minX;
    }

    /**
     * Checks each attached child's whole subtree, not just the child.
     */
    public final boolean hasAnimatingChild() {
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = layoutManager.getChildAt(i);
            if (isLayoutChanging(child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A single child whose layout is changing disables scrolling. With no children
     * hasAnimatingChild is false, so the result is false.
     */
    public boolean shouldDisableScroll() {
        // true when the children are not one contiguous run of several views and a child is animating
        return (!isContiguous() || layoutManager.getChildCount() <= 1) && hasAnimatingChild();
    }
}
