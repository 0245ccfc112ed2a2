/*
 * Gives every list item the same bottom gap and splits the side gap evenly between its left and
 * right edges.
 */
package app.history.row;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public int bottomSpace;
    public int sideSpace;

    public SpacingDecoration(int bottomSpace,int sideSpace) {
        this.bottomSpace = bottomSpace;
        this.sideSpace= sideSpace;

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

            outRect.bottom = bottomSpace;
        // Integer halving drops an odd pixel: sideSpace 15 gives 7 on each side, so neighbours sit
        // 14 apart.
        outRect.left = sideSpace/2;
        outRect.right = sideSpace/2;
}
}
