/*
 * Supplies item views for a RhythmLayout from the adapter's own copy of a ZKCardList list. Each
 * item is a card sized from a width that the caller sets, with a numbered badge coloured from the
 * palette, a rounded white background and the user's avatar. setItemWidth must be called before
 * views are requested, because getView derives every size from that width. notifyDataSetChanged
 * also calls rhythmLayout.refresh(), so replaceItems both swaps the contents and redraws the
 * layout.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.bean.Entity.ZKCardList;
import com.taltaro.rentcard.customview.ColorView;
import com.taltaro.rentcard.customview.RhythmLayout;

import app.image.ImageLoader;
import app.util.ColorPalette;

import java.util.ArrayList;
import java.util.List;

public class RhythmAdapter extends BaseAdapter {

    private Context context;
    private List<ZKCardList> items;
    private RhythmLayout rhythmLayout;
    /**
     * Width of one item in pixels, set through setItemWidth; it stays zero until then.
     */
    private float itemWidth;

    private LayoutInflater inflater;

    public RhythmAdapter(Context c, RhythmLayout rhythmLayout, List<ZKCardList> projectList) {
        this.context = c;
        this.rhythmLayout = rhythmLayout;
        // Copying means later changes to the caller's list do not reach the adapter until
        // replaceItems is called.
        this.items = new ArrayList<>();
        this.items.addAll(projectList);
        if (context != null) {
            // getView uses both inflater and context, so the adapter needs a non-null context to
            // produce views.
            inflater = LayoutInflater.from(context);
        }
    }

    public List<ZKCardList> getItems() {
        return items;
    }

    public void replaceItems(List<ZKCardList> replacement) {
        // Empties the list in place, so a list obtained earlier from getItems stays the same
        // object and sees the new contents.
        items.removeAll(items);
        items.addAll(replacement);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ZKCardList getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        // A new view is inflated on every call and convertView is not reused.
        RelativeLayout rowView = (RelativeLayout) inflater.inflate(R.layout.adapter_rhythm_icon, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) itemWidth, context.getResources().getDimensionPixelSize(R.dimen.rhythm_item_height));
        rowView.setLayoutParams(params);
        // Shifts each item down by half its width, for example itemWidth 120 gives a 60 px offset.
        rowView.setTranslationY(((int) itemWidth) / 2);

        RelativeLayout features = (RelativeLayout) rowView.getChildAt(0);
        // The frame is the item width less a margin on each side, for example itemWidth 120 and
        // margin 8 give a frame of 104.
        int frameSize = (int) itemWidth - (context.getResources().getDimensionPixelSize(R.dimen.rhythm_icon_margin) * 2);
        features.setLayoutParams(new RelativeLayout.LayoutParams(frameSize, context.getResources().getDimensionPixelSize(R.dimen.rhythm_item_height) - (context.getResources().getDimensionPixelSize(R.dimen.rhythm_icon_margin) * 2)));

        ImageView icon = (ImageView) rowView.findViewById(R.id.image_icon);
        // The icon is a square one more margin pair smaller, so the example gives 88 px, and the
        // badge and corner radius below use half of that, 44.
        frameSize = frameSize - (context.getResources().getDimensionPixelSize(R.dimen.rhythm_icon_margin) * 2);
        ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
        iconParams.width = frameSize;
        iconParams.height = frameSize;
        icon.setLayoutParams(iconParams);

        ColorView colorView = (ColorView) rowView.findViewById(R.id.cv_num);
        // The badge colour and the number shown both come from the item's position in the list.
        colorView.setColorAndNumber(ColorPalette.getPaletteColor(position), position);
        colorView.setWidthHeight(frameSize / 2);
        View shape = rowView.findViewById(R.id.shape_view);
        applyRoundedBackground(shape, frameSize / 2);

        ZKCardList data = getItemAt(position);
        if (data.user != null)
            ImageLoader.loadAvatar(icon, data.user.avatar);

        return rowView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        rhythmLayout.refresh();
    }

    /**
     * Swaps in the caller's list without copying it or notifying, so the caller must call
     * notifyDataSetChanged to redraw.
     */
    public void setItems(List<ZKCardList> currentItems) {
        this.items = currentItems;
    }

    public void setItemWidth(float itemWidth) {
        this.itemWidth = itemWidth;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel, for example 5 dp at density 1.5 gives (int)(7.5 + 0.5) = 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // Top-left corner uses the given radius, the other corners 5dp.
    public void applyRoundedBackground(View view, int radius) {
        int cornerRadius = dpToPx(MMApp.getAppContext(), 5);
        int bgColor = Color.parseColor("#FFFFFF");
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setColor(bgColor);
        bgShape.setCornerRadii(new float[]{radius,radius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius});
        view.setBackgroundDrawable(bgShape);
    }
}
