/*
 * Shows shop images in a RecyclerView. Each ImageBean's s field is loaded into the row's ImageView
 * through ImageLoader.displayImage, and taps go to an ItemClickListener with the bound position.
 * onCreateViewHolder and onBindViewHolder only delegate to the public createImageViewHolder and
 * bindImage, casting to ImageViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.ImageBean;

import app.image.ImageLoader;
import app.ui.ItemClickListener;

import java.util.List;

public class ShopEnvironmentAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<ImageBean> images;
    /**
     * Read while binding, so a listener set later reaches only rows bound after that point.
     */
    private ItemClickListener itemClickListener;

    public ShopEnvironmentAdapter(Context context, List<ImageBean> images) {
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the list reference and redraws every row. The count then follows the new list.
     */
    public void setImages(List<ImageBean> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.item_shop_environment, parent, false));
    }

    public void bindImage(final ImageViewHolder viewHolder, final int position) {

        ImageBean bean = images.get(position);

        // The bean's s field is handed to ImageLoader unchanged.
        ImageLoader.displayImage(viewHolder.image, bean.s);

        // A click handler is attached only when a listener exists at bind time.
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position the row was bound with, together with the row view.
                    itemClickListener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindImage((ImageViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createImageViewHolder(viewGroup, i);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ImageViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_img);
        }
    }
}
