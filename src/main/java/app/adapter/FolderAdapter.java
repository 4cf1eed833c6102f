/*
 * Shows photo albums in a RecyclerView, one row per AlbumInfo, with a thumbnail loaded from the
 * album's absolute path and a caption made of the album name and its picture count.
 * onCreateViewHolder inflates the row and onBindViewHolder fills it by index from the list given
 * to the constructor. Taps go to an optional ItemClickListener along with the row's position. The
 * listener must be set before rows are bound, because bindFolder attaches a click handler only
 * when one is present.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.album.AlbumInfo;

import app.image.ImageLoader;
import app.ui.ItemClickListener;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Passed to ImageLoader with each thumbnail load; the context used for inflating comes from
     * this fragment's activity.
     */
    private Fragment fragment;
    private List<AlbumInfo> albums;
    private ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FolderHolder holder = (FolderHolder) viewHolder;
        bindFolder(holder,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createFolderHolder(viewGroup,i);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class FolderHolder extends RecyclerView.ViewHolder {
        private ImageView folderPic;
        private TextView folderInfo;

        public FolderHolder(View view) {
            super(view);
            folderPic = (ImageView) view.findViewById(R.id.iv_folder_pic);
            folderInfo = (TextView) view.findViewById(R.id.tv_folder_info);
        }
    }

    public FolderAdapter(Fragment fragment,List<AlbumInfo> albums) {
        this.fragment = fragment;
        // getActivity() returns null while the fragment is detached, so the adapter must be built
        // while the fragment is attached, or inflating rows will fail.
        this.context = fragment.getActivity();
        this.albums = albums;
    }
    public FolderHolder createFolderHolder(ViewGroup viewGroup, int i) {
        return new FolderHolder(View.inflate(context, R.layout.item_folder,null));
    }
    public void bindFolder(final FolderHolder holder, final int i) {
        AlbumInfo albumInfo = albums.get(i);
        ImageLoader.loadLocalImage(fragment, holder.folderPic, albumInfo.getPath_absolute());
        // The caption is the name followed by the picture count in parentheses, for example
        // "Camera" with 12 pictures gives "Camera(12)".
        holder.folderInfo.setText(albumInfo.getName_album()+"("+albumInfo.getList().size()+")");

        if(itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound, not the holder's
                    // current adapter position.
                    itemClickListener.onItemClick(holder.itemView,i);
                }
            });;
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }
}
