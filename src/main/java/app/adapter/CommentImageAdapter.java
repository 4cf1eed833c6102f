/*
 * Backs a strip of picked comment images, each shown from a local path, followed by an add tile
 * while fewer than three paths exist. Item size comes from the hosting RecyclerView's measured
 * height, which is why the view itself is passed in. Taps go to an ImageActionListener: the add
 * tile calls onAddClick and an image calls onImageClick. A long press switches every image row
 * into delete mode, where a delete icon reports onImageDelete.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;

import app.image.ImageLoader;
import app.util.CommonUtils;

import java.util.List;

/**
 * 评价图片
 */
public class CommentImageAdapter extends RecyclerView.Adapter<CommentImageAdapter.ImageHolder> {

    private Context context;
    private List<String> paths;
    private RecyclerView recyclerView;

    private ImageActionListener listener;

    private boolean selectMode = false;
    /**
     * Starts true without checking paths and is recomputed only in updateAddButton. The caller
     * should call that after each change to paths so getItemCount and the add tile stay in step.
     */
    private boolean showAddButton = true;

    public CommentImageAdapter(Context context, List<String> paths, RecyclerView recyclerView) {
        this.context = context;
        this.paths = paths;
        this.recyclerView = recyclerView;
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void updateAddButton() {
        showAddButton = paths.size() < 3;
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_comment_image, null);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setItemWidth(holder.itemView);
        LogUtils.d("position:onbind:" + position);
        // Handlers and the delete icon are reset first because the holder may be recycled from an
        // add tile or from an image row bound in another mode.
        holder.deleteView.setOnClickListener(null);
        holder.imageView.setOnClickListener(null);
        holder.imageView.setOnLongClickListener(null);
        holder.deleteView.setVisibility(View.GONE);
        // With two paths and the add tile shown, the count is 3, so position 2 is the add tile.
        // With three paths no tile is shown, and every position is an image.
        if (position == getItemCount() - 1 && showAddButton) {  //添加按钮
            LogUtils.d("position:if" + position);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.imageView.setImageResource(R.mipmap.comment_add_image);
            if (listener != null) {
                LogUtils.d("position:itemnewclick" + position);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.d("position:" + position);
                        listener.onAddClick();
                    }
                });
            }
        } else {    //图片
            ImageLoader.loadImageFromPath(holder.imageView, paths.get(position));  //显示图片
            if (listener != null) {
                LogUtils.d("position:imagenewclick" + position);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onImageClick(position);
                    }
                });
                holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Enters select mode for the whole adapter and rebinds every row so each
                        // image shows its delete icon. Returning true consumes the long press, so
                        // no click follows it.
                        selectMode = true;
                        notifyDataSetChanged();
                        return true;
                    }
                });
                if (selectMode) {   //进入删除模式
                    holder.deleteView.setVisibility(View.VISIBLE);
                    holder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onImageDelete(position);
                        }
                    });
                }
            }
        }
    }

    /**
     * 设置每个itemView的宽度
     */
    public void setItemWidth(View itemView) {
        // Uses the list's height, minus 20 dp, as each item's width. For example, a list measured
        // at 300 px on a screen where 20 dp is 60 px gives items 240 px wide.
        int height = recyclerView.getMeasuredHeight() - CommonUtils.dpToPx(context, 20.0F);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(height, AbsListView.LayoutParams.MATCH_PARENT);
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        if (showAddButton) {
            return paths.size() + 1;
        } else {
            return paths.size();
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView deleteView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface ImageActionListener {
        void onAddClick();

        void onImageDelete(int position);

        void onImageClick(int position);
    }
}
