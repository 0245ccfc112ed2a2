/*
 * Base holder for row items: subclasses fill their views from an untyped item through bind, or
 * through bindGroup when the item belongs to a second-level group.
 */
package app.history.row;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.vod.model.VodMovieGroup;

public abstract class MovieViewHolder2 extends RecyclerView.ViewHolder {
    public MovieViewHolder2(@NonNull View itemView) {
        super(itemView);
    }

    // 一般布局绑定
    public abstract void bind(View view, Object item);

    // 二级菜单布局绑定
    public abstract void bindGroup(View view, Object item, VodMovieGroup group, int groupPosition);
}
