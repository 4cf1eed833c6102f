/*
 * Shows a fixed, twelve-image how-to-use guide from bundled resources: a banner image followed by
 * eleven numbered step images. Position 0 gets its own view type and layout, and every other
 * position shares the step layout. Binding is the same for both: it sets the resource id at that
 * position into the iv_step image.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltaro.rentcard.R;

import java.util.ArrayList;
import java.util.List;

public class HowToUseAdapter extends RecyclerView.Adapter<HowToUseAdapter.HowToUseHolder> {

    /**
     * Order matters: index 0 must stay the banner, because getItemViewType gives position 0 the
     * banner layout.
     */
    private List<Integer> imageIds = new ArrayList<>();

    public HowToUseAdapter() {
        imageIds.add(R.mipmap.how_to_use_banner);
        imageIds.add(R.mipmap.how_to_use_01);
        imageIds.add(R.mipmap.how_to_use_02);
        imageIds.add(R.mipmap.how_to_use_03);
        imageIds.add(R.mipmap.how_to_use_04);
        imageIds.add(R.mipmap.how_to_use_05);
        imageIds.add(R.mipmap.how_to_use_06);
        imageIds.add(R.mipmap.how_to_use_07);
        imageIds.add(R.mipmap.how_to_use_08);
        imageIds.add(R.mipmap.how_to_use_09);
        imageIds.add(R.mipmap.how_to_use_10);
        imageIds.add(R.mipmap.how_to_use_11);
    }

    @Override
    public HowToUseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Both layouts must contain an ImageView with id iv_step, since the shared holder looks it
        // up the same way for either type.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_how_to_use_banner, parent, false);

        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_how_to_use, parent, false);

        }
        return new HowToUseHolder(v);

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(HowToUseHolder holder, int position) {
        holder.stepImage.setImageResource(imageIds.get(position));
    }

    @Override
    public int getItemCount() {
        return imageIds.size();
    }

    public static class HowToUseHolder extends RecyclerView.ViewHolder {
        public ImageView stepImage;
        private final View rootView;

        public HowToUseHolder(View v) {
            super(v);
            stepImage = (ImageView) v.findViewById(R.id.iv_step);
            rootView = v;
        }

        public View getRootView() {
            return rootView;
        }
    }
}
