/*
 * Shows one page of a guide: a full-screen image chosen by resource id and, on the page at
 * position 4 only, a ripple view, a red circle and a tip text. Tapping the ripple view tells the
 * hosting GuideActivity that the guide is done, passing the page position.
 */
package app.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.AbsBaseFragment;
import com.taltaro.rentcard.customview.CircleImageView;
import com.taltaro.rentcard.ui.activity.GuideActivity;

public class GuideFragment extends AbsBaseFragment implements View.OnClickListener {

    private int imageResId;
    private int position;
    private ImageView imageView;
    private View rippleView;
    private CircleImageView circleImageView;
    private TextView tipsView;

    public static GuideFragment newInstance(int imageId, int position) {

        GuideFragment fragment = new GuideFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("imageID", imageId);
        bundle.putInt("position", position);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initActions(View view) {
        imageView = (ImageView) view.findViewById(R.id.iv_bg);
        rippleView = view.findViewById(R.id.ripple_view);
        circleImageView = (CircleImageView) view.findViewById(R.id.cir_red);
        tipsView = (TextView) view.findViewById(R.id.tv_tips);

        // imageResId and position are set by initData from the arguments; if initData had not run,
        // both would still be 0.
        imageView.setImageResource(imageResId);
        // All three extras start hidden, so every page except position 4 shows only the image.
        rippleView.setVisibility(View.GONE);
        circleImageView.setVisibility(View.GONE);
        tipsView.setVisibility(View.GONE);
        if (position == 4) {
            rippleView.setVisibility(View.VISIBLE);
            circleImageView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.VISIBLE);
        }

        // The listener is set on every page, but the ripple view is visible, and so tappable, only
        // at position 4.
        rippleView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        imageResId = getArguments().getInt("imageID");
        position = getArguments().getInt("position");
    }

    @Override
    protected View initViews(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_guide, null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ripple_view:
                ((GuideActivity) getActivity()).onGuideFinished(position);
                break;
        }
    }
}
