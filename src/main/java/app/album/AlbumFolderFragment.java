/*
 * Shows the album folders passed to selectPostList as a vertical list with dividers. When a folder
 * is tapped, it asks the hosting AlbumActivity to show that folder's photos under the folder's
 * name. The fragment only works inside AlbumActivity, because both initData and the click handler
 * cast the activity to that type.
 */
package app.album;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.AbsBaseFragment;
import com.taltaro.rentcard.bean.Entity.album.AlbumInfo;
import com.taltaro.rentcard.bean.Entity.album.PickerBuilder;
import android.support.v7.widget.DividerItemDecoration;
import com.taltaro.rentcard.ui.activity.album.AlbumActivity;

import app.adapter.FolderAdapter;
import app.ui.ItemClickListener;

import java.util.List;

public class AlbumFolderFragment extends AbsBaseFragment<AlbumInfo> {

    private RecyclerView recyclerView;
    /**
     * This is the same list the adapter is built with, so a click position indexes straight into
     * it.
     */
    private List<AlbumInfo> albumList;
    private PickerBuilder pickerBuilder;
    private FolderAdapter adapter;

    @Override
    protected void initActions(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_view);
    }

    @Override
    protected void initData() {
        // The cast throws ClassCastException if the host activity is not an AlbumActivity.
        pickerBuilder = ((AlbumActivity) getActivity()).getPickerBuilder();
    }

    @Override
    protected View initViews(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_album_folder, null);
    }

    @Override
    public void selectPostList(List<AlbumInfo> list) {

        albumList = list;
        // Each call builds a new adapter and click listener, which replace those from any earlier
        // list.
        adapter = new FolderAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        bindItemClick();
    }
    private void bindItemClick() {

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The adapter position matches the index in albumList because both hold the same
                // items in the same order.
                AlbumInfo albumInfo = albumList.get(pos);
                ((AlbumActivity) getActivity()).showPhotoList(albumInfo.getList(),albumInfo.getName_album());
            }

            @Override
            public void onItemLongClick(View view, int pos) {

            }
        });
    }
}
