/*
 * Shows photos for picking and loads each thumbnail from its absolute path. In multiple-image mode
 * it also shows a check mark and an overlay for chosen photos. A photo counts as chosen when its
 * flag is already set or its path is in selectedPaths, which markSelected checks on each bind. Row
 * height is recomputed from the RecyclerView's measured width on every bind, and taps go to the
 * item click listener.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import app.image.ImageLoader;
import app.ui.ItemClickListener;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.album.PhotoInfo;
import com.taltaro.rentcard.bean.Entity.album.PickerMode;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerAdapter extends RecyclerView.Adapter<PhotoPickerAdapter.PhotoViewHolder> {

    private Fragment fragment;
    private Context context;
    private RecyclerView recyclerView;

    private List<PhotoInfo> photos;

    private ItemClickListener selectListener;

    /**
     * The constructor replaces this default with the caller's list, so the two share it and paths
     * added elsewhere are seen on the next bind.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    private PickerMode pickerMode;

    public PhotoPickerAdapter(Fragment fragment, RecyclerView recyclerView, List<PhotoInfo> photos, ArrayList<String> selectedPaths, PickerMode pickerMode) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.recyclerView = recyclerView;
        this.photos = photos;
        this.selectedPaths = selectedPaths;
        this.pickerMode = pickerMode;
    }

    public void setOnItemClickListener(ItemClickListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(View.inflate(context, R.layout.item_album_photo, null));
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        // markSelected may set the PhotoInfo's choose flag, so binding writes back into the shared
        // photo objects.
        PhotoInfo photoInfo = markSelected(photos.get(position));
        setItemSize(holder.itemView);
        ImageLoader.loadLocalImage(this.fragment, holder.thumbnailView, photoInfo.getPath_absolute());
        // In other modes the check and overlay views are left as the layout defines them.
        if (pickerMode == PickerMode.MULTIPLE_IMAGES) {
            //mode checkbox
            holder.checkView.setVisibility(View.VISIBLE);
            // A chosen photo gets the selected icon and the visible overlay, and any other photo
            // gets both reverted, so recycled rows show the right state.
            if (photoInfo.isChoose()) {
                //check select to user
                holder.checkView.setImageResource(R.mipmap.pick_select);
                holder.transView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setImageResource(R.mipmap.pick_unselect);
                holder.transView.setVisibility(View.GONE);
            }
        }
        if (selectListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    /**
     * set view height to a third of the list width
     */
    public void setItemSize(View view) {
        // Integer division of the measured width by three gives the row height, with the width set
        // to match the parent. For example, a list 1080 pixels wide gives rows 360 pixels tall.
        int width = (recyclerView.getMeasuredWidth() / 3);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, width));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailView;
        private ImageView checkView;
        private View transView;

        public PhotoViewHolder(View view) {
            super(view);
            thumbnailView = (ImageView) view.findViewById(R.id.image_thumbnail);
            checkView = (ImageView) view.findViewById(R.id.image_check);
            transView = view.findViewById(R.id.view_trans);
        }
    }

    /**
     * Only ever sets the flag to true. A photo whose path is not in selectedPaths keeps whatever
     * flag it already had.
     */
    private PhotoInfo markSelected(PhotoInfo photoInfo) {
        if (selectedPaths.contains(photoInfo.getPath_absolute())) {
            photoInfo.setChoose(true);
        }
        return photoInfo;
    }
}
