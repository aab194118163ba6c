// Stand-in for AndroidX's LinearLayoutManager: a RecyclerView's items in one vertical or horizontal line.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int orientation;
    private final int spanCount;

    /**
     * reverseLayout is not supported: the app always passes false.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this(orientation, 1);
    }

    LinearLayoutManager(int orientation, int spanCount) {
        this.orientation = orientation;
        this.spanCount = spanCount;
    }

    @Override
    boolean isVertical() {
        return orientation == VERTICAL;
    }

    /**
     * Lays the items in lines across the scroll axis, spanCount items to a line: with one span an
     * item gets the list's cross size, with more each gets an equal cell. Along the scroll axis an
     * item takes its own size (match_parent means the list's size), a line the largest of its items.
     */
    @Override
    int[] measure(RecyclerView view, int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPadding = vertical ? view.getPaddingLeft() + view.getPaddingRight() : view.getPaddingTop() + view.getPaddingBottom();
        int crossStart = vertical ? view.getPaddingLeft() : view.getPaddingTop();
        int mainPadding = vertical ? view.getPaddingTop() + view.getPaddingBottom() : view.getPaddingLeft() + view.getPaddingRight();
        int cell = Math.max(0, View.MeasureSpec.getSize(crossSpec) - crossPadding) / spanCount;

        int lineStart = vertical ? view.getPaddingTop() : view.getPaddingLeft();
        int lineLength = 0;
        int crossExtent = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int column = i % spanCount;
            if (column == 0 && i > 0) {
                lineStart += lineLength;
                lineLength = 0;
            }
            int crossMargins = vertical ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
            int mainMargins = vertical ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
            int childCrossSpec = spanCount == 1
                    ? ViewGroup.getChildMeasureSpec(crossSpec, crossPadding + crossMargins, vertical ? lp.width : lp.height)
                    : ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(cell, View.MeasureSpec.EXACTLY),
                    crossMargins, vertical ? lp.width : lp.height);
            int childMainSpec = scrollingSpec(mainSpec, mainPadding + mainMargins, vertical ? lp.height : lp.width);
            if (vertical) {
                child.measure(childCrossSpec, childMainSpec);
            } else {
                child.measure(childMainSpec, childCrossSpec);
            }
            int childMain = (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth()) + mainMargins;
            int childCross = (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + crossMargins;
            lineLength = Math.max(lineLength, childMain);
            crossExtent = Math.max(crossExtent, spanCount == 1 ? childCross : cell * spanCount);

            int cross = crossStart + column * cell;
            if (vertical) {
                lp.left = cross + lp.leftMargin;
                lp.top = lineStart + lp.topMargin;
            } else {
                lp.left = lineStart + lp.leftMargin;
                lp.top = cross + lp.topMargin;
            }
        }
        int mainExtent = lineStart + lineLength + (vertical ? view.getPaddingBottom() : view.getPaddingRight());
        crossExtent += crossPadding;
        return vertical ? new int[]{crossExtent, mainExtent} : new int[]{mainExtent, crossExtent};
    }

    /**
     * The spec of an item along the scroll axis: its own size, the list's for match_parent,
     * unbounded for wrap_content.
     */
    private static int scrollingSpec(int parentSpec, int padding, int childDimension) {
        if (childDimension >= 0) {
            return View.MeasureSpec.makeMeasureSpec(childDimension, View.MeasureSpec.EXACTLY);
        }
        int mode = View.MeasureSpec.getMode(parentSpec);
        if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT && mode != View.MeasureSpec.UNSPECIFIED) {
            int size = Math.max(0, View.MeasureSpec.getSize(parentSpec) - padding);
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
