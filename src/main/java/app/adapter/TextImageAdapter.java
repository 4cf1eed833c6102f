/*
 * Shows TextImageBean items in a RecyclerView, each row with a name and a thumbnail loaded through
 * ImageLoader.displayThumb. Taps are passed to an ItemClickListener along with the bound position.
 * onCreateViewHolder and onBindViewHolder delegate to the public createImageTextViewHolder and
 * bindItem, so every row uses the same layout.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.TextImageBean;

import app.image.ImageLoader;
import app.ui.ItemClickListener;

import java.util.List;

public class TextImageAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<TextImageBean> items;
    private ItemClickListener itemClickListener;

    public TextImageAdapter(Context context, List<TextImageBean> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Replaces the list reference and redraws every row. getItemCount then follows the new list.
     */
    public void setItems(List<TextImageBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ImageTextViewHolder createImageTextViewHolder(ViewGroup parent, int viewType) {
        return new ImageTextViewHolder(inflater.inflate(R.layout.item_text_image, parent, false));
    }

    public void bindItem(final ImageTextViewHolder viewHolder, final int position) {

        TextImageBean bean = items.get(position);
        // Logs each item's name at debug level on every bind, including rebinds of recycled rows.
        LogUtils.d("image_name:" + bean.name);
        viewHolder.imageName.setText(bean.name);

        // The thumbnail uses the image's s field. Without an image the placeholder shows, so a
        // recycled row keeps no other item's thumbnail.
        ImageLoader.displayThumb(viewHolder.image, bean.image != null ? bean.image.s : null);

        // The click handler is attached only when a listener is set before binding.
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time and passed with the row view.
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
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((ImageTextViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createImageTextViewHolder(viewGroup, i);
    }

    class ImageTextViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView imageName;

        public ImageTextViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_img);
            imageName = (TextView) view.findViewById(R.id.tv_img_name);
        }
    }
}
