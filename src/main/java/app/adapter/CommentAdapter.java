/*
 * Binds user comments into rows that show the author's avatar and name, an optional project name,
 * a star rating, a dot-formatted date, the text and up to three thumbnail images. Clicks are
 * forwarded to a CommentClickListener: the avatar reports the comment's position, and each
 * thumbnail reports the comment position plus the image index. The listener and the showProject
 * flag are read while binding. To affect rows already on screen, they must be set before binding
 * or followed by a refresh.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.ImageBean;
import com.taltaro.rentcard.bean.Entity.ZKUserComment;
import com.taltaro.rentcard.customview.CircleImageView;

import app.image.ImageLoader;
import app.util.CommonUtils;
import app.util.TextMeasure;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    private Context context;
    private List<ZKUserComment> comments;
    /**
     * Read only in onBindViewHolder. setShowProject does not refresh, so a change appears on rows
     * only as they are next bound.
     */
    private boolean showProject = true; //是否显示项目名称
    /**
     * May stay null; binding then attaches no click handlers.
     */
    private CommentClickListener listener;


    public CommentAdapter(Context context, List<ZKUserComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setListener(CommentClickListener listener) {
        this.listener = listener;
    }

    /**
     * 更新数据, update ui
     */
    public void setComments(List<ZKUserComment> comments) {
        // Stores the given list reference as it is and rebinds every row.
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setShowProject(boolean showProject) {
        this.showProject = showProject;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's own layout_width and layout_height attributes are
        // not applied as RecyclerView layout params.
        View view = View.inflate(context, R.layout.item_comment_list, null);
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, final int position) {
        ZKUserComment item = comments.get(position);

        //用户信息
        if (item.user != null) {
            ImageLoader.loadAvatar(holder.avatar, item.user.avatar);
            holder.userName.setText(item.user.name);
            if (listener != null) {
                // The position captured here is the one this row was bound at. After inserts or
                // removals, a rebind is needed for the reported index to match.
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCommentClick(position);
                    }
                });
            }
        } else {
            // A recycled row keeps no other comment's user.
            ImageLoader.loadAvatar(holder.avatar, null);
            holder.userName.setText("");
            holder.avatar.setOnClickListener(null);
        }

        //显示项目名称
        if (showProject && item.project != null) {
            holder.projectName.setVisibility(View.VISIBLE);
            holder.projectName.setText(item.project.name);
        } else {
            holder.projectName.setVisibility(View.GONE);
        }

        holder.rating.setRating(item.rank);
        // ctime is scaled by 1000L to milliseconds in long arithmetic, so a value such as
        // 1,700,000,000 becomes 1,700,000,000,000 without int overflow.
        holder.time.setText(CommonUtils.formatDotDate(item.ctime * 1000L));
        holder.content.setText(item.content);

        bindImages(holder, position);   //评价图片
    }

    /**
     * 自适应大小
     */
    private void fitTextView(TextView textView, String text) {
        int width = CommonUtils.dpToPx(context, 60.0F);
        RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        tvParams.width = width;
        textView.setGravity(Gravity.CENTER);

        int size = 15;// 字体大小
        int measured = TextMeasure.measureTextWidth(context, size, text);
        if (measured > width) {
            ((RelativeLayout.LayoutParams) textView.getLayoutParams()).width = measured + 10;
            textView.setGravity(Gravity.LEFT);
            textView.setText(text);
        }
        textView.setText(text);
    }

    private void bindImages(CommentHolder holder, final int position) {
        ZKUserComment item = comments.get(position);
        holder.imageContainer.setVisibility(View.GONE);
        if (item.images != null && item.images.size() > 0) {    //评价图片
            holder.imageContainer.setVisibility(View.VISIBLE);
            ArrayList<ImageBean> imageList = item.images;
            int size = imageList.size();
            // All three thumbnails are hidden first because a recycled row may still show images
            // from another comment. The show methods below then reveal only as many as this
            // comment has.
            holder.image1.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
            holder.image3.setVisibility(View.GONE);
            // The show methods chain, each calling the smaller one first. For two images,
            // showTwoImages runs showOneImage for image1 and then fills image2, while image3 stays
            // hidden.
            if (size <= 1) { //只有一张图片
                showOneImage(holder, imageList);
                bindImageClick(holder.image1, position, 0);
            } else if (size <= 2) { //有两张图片
                showTwoImages(holder, imageList);
                bindImageClick(holder.image1, position, 0);
                bindImageClick(holder.image2, position, 1);
            } else if (size <= 3) { //有三张图片
                showThreeImages(holder, imageList);
                bindImageClick(holder.image1, position, 0);
                bindImageClick(holder.image2, position, 1);
                bindImageClick(holder.image3, position, 2);
            }
        } else {
            holder.imageContainer.setVisibility(View.GONE);
        }
    }

    //只有一张图片
    private void showOneImage(CommentHolder holder, ArrayList<ImageBean> imageList) {
        holder.image1.setVisibility(View.VISIBLE);
        ImageLoader.loadSmallImage(holder.image1, imageList.get(0).s);
    }

    //有两张图片
    private void showTwoImages(CommentHolder holder, ArrayList<ImageBean> imageList) {
        showOneImage(holder, imageList);
        holder.image2.setVisibility(View.VISIBLE);
        ImageLoader.loadSmallImage(holder.image2, imageList.get(1).s);
    }

    //有三张图片
    private void showThreeImages(CommentHolder holder, ArrayList<ImageBean> imageList) {
        showTwoImages(holder, imageList);
        holder.image3.setVisibility(View.VISIBLE);
        ImageLoader.loadSmallImage(holder.image3, imageList.get(2).s);
    }

    /**
     * Attaches a handler only when a listener is set. The comment and image indexes are fixed when
     * the row is bound.
     */
    private void bindImageClick(ImageView imageView, final int commentPosition, final int imagePosition) {
        if (listener != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(commentPosition, imagePosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }


    /**
     * As an inner class, each holder keeps a reference to its adapter. It caches the row's views
     * once per inflation so binding does not look them up again.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {


        private CircleImageView avatar;
        private TextView projectName;
        private RatingBar rating;
        private TextView time;
        private TextView userName;
        private TextView content;

        //评价图片
        private View imageContainer;
        private ImageView image1, image2, image3;

        public CommentHolder(View itemView) {
            super(itemView);

            avatar = (CircleImageView) itemView.findViewById(R.id.cir_logo);
            projectName = (TextView) itemView.findViewById(R.id.tv_prj_name);
            rating = (RatingBar) itemView.findViewById(R.id.rb_bar);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            content = (TextView) itemView.findViewById(R.id.tv_comment);

            //评价图片
            imageContainer = itemView.findViewById(R.id.rl_imgs);
            image1 = (ImageView) itemView.findViewById(R.id.iv_comment1);
            image2 = (ImageView) itemView.findViewById(R.id.iv_comment2);
            image3 = (ImageView) itemView.findViewById(R.id.iv_comment3);
        }
    }

    /**
     * 评价item监听器
     */
    public interface CommentClickListener {
        /**
         * position is the comment's adapter position, and imagePosition is the thumbnail index,
         * from 0 to 2.
         */
        void onImageClick(int position, int imagePosition);

        /**
         * Called with the comment's adapter position when its author's avatar is tapped.
         */
        void onCommentClick(int position);
    }
}
