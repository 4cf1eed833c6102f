/*
 * Each row's own type field is returned as its view type, which picks one of three layouts: owner
 * info, debit header, or one project layout shared by count and debit projects. onBindViewHolder
 * then branches on the row's class, not on its type number, and fills RowHolder's four views.
 * Project rows get a click handler that opens BenefitDetailBuilder with the project and the
 * owner's uid. setProjects replaces the list and refreshes every row.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.ZKProjectListItem_1_1;
import com.taltaro.rentcard.bean.Entity.project.BaseProjectDetail;
import com.taltaro.rentcard.bean.Entity.project.ProjectCardInfo;
import com.taltaro.rentcard.bean.Entity.project.ProjectDebit;
import com.taltaro.rentcard.bean.Entity.project.ProjectDebitHeader;
import com.taltaro.rentcard.bean.Entity.project.ProjectTime;

import java.util.List;

import app.image.ImageLoader;
import app.util.BenefitDetailBuilder;
import app.util.MoneyFormatter;
import app.util.PriceSpans;
import app.util.TimeUtils;

/**
 * The rows of an owner's card (ShopDataCache.buildOwnerCardList): the owner (type 1), the count
 * card's projects (2), the debit card's header (3) and its projects (4). A project row opens the
 * project, rented through this owner's card.
 */
public class OwnerProjectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private List<BaseProjectDetail> projects;

    public OwnerProjectListAdapter(Activity activity, List<BaseProjectDetail> projects) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.projects = projects;
    }

    public void setProjects(List<BaseProjectDetail> projects) {
        this.projects = projects;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type field must agree with the row's class, because the layout is chosen by type
        // while the binding is chosen by class. For example, a ProjectTime row carrying the
        // debit-header type would get the debit header layout but be bound as a project.
        return projects.get(position).type;
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the card-info and debit-header constants, including both project
        // kinds, gets item_owner_card_project.
        int layout = viewType == BaseProjectDetail.TYPE_CARD_INFO ? R.layout.item_owner_card_info
                : viewType == BaseProjectDetail.TYPE_DEBIT_CARD_HEADER ? R.layout.item_owner_card_debit
                : R.layout.item_owner_card_project;
        return new RowHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RowHolder holder = (RowHolder) viewHolder;
        BaseProjectDetail row = projects.get(position);
        if (row instanceof ProjectCardInfo) {
            ProjectCardInfo info = (ProjectCardInfo) row;
            ImageLoader.loadAvatar(holder.imageView, info.avatar);
            holder.nameView.setText(info.name);
            holder.infoView.setText(activity.getString(R.string.passtime_header) + TimeUtils.formatChineseDate(info.pass_time));
        } else if (row instanceof ProjectDebitHeader) {
            ProjectDebitHeader header = (ProjectDebitHeader) row;
            // Each string holds a # that replace fills with the amount from
            // MoneyFormatter.formatPrice. For example, if formatPrice gives "120", every # in
            // owner_card_total becomes 120.
            holder.nameView.setText(activity.getString(R.string.owner_card_total).replace("#", MoneyFormatter.formatPrice(header.total_money)));
            holder.infoView.setText(activity.getString(R.string.owner_card_left).replace("#", MoneyFormatter.formatPrice(header.money_left)));
            holder.priceView.setText(activity.getString(R.string.discount_num).replace("#", String.valueOf(header.discount)));
        } else if (row instanceof ProjectTime) {
            ZKProjectListItem_1_1 project = ((ProjectTime) row).project;
            bindProject(holder, project);
            // Two strings are joined: the remaining count goes into left_num_now and the total
            // into total_num. For example, 3 left of 10 puts 3 in the first and 10 in the second.
            holder.infoView.setText(activity.getString(R.string.left_num_now).replace("#", String.valueOf(project.left_num))
                    + activity.getString(R.string.total_num).replace("#", String.valueOf(project.total_num)));
            PriceSpans.setPerVisitPrice(activity, holder.priceView, MoneyFormatter.formatPrice(project.price));
        } else if (row instanceof ProjectDebit) {
            ZKProjectListItem_1_1 project = ((ProjectDebit) row).project;
            bindProject(holder, project);
            // project.discount goes to replace directly, so it is already a string here, unlike
            // the header row, which converts its discount with String.valueOf.
            holder.infoView.setText(activity.getString(R.string.discount_num).replace("#", project.discount));
            PriceSpans.setYuanPriceText(activity, holder.priceView, MoneyFormatter.formatPrice(project.total_price));
        }
    }

    private void bindProject(RowHolder holder, final ZKProjectListItem_1_1 project) {
        ImageLoader.loadSmallImage(holder.imageView, project.image);
        holder.nameView.setText(project.name);
        // Project rows share one layout type, so they are only recycled into other project rows.
        // Setting the listener on every bind keeps each row opening the project it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ownerId is read when the row is tapped, so it uses the list that is current at
                // that moment.
                new BenefitDetailBuilder(activity).setProjectId(project.id).setProjectName(project.name)
                        .setUserId(ownerId()).show();
            }
        });
    }

    /**
     * The owner's uid, from the owner row at the top.
     */
    private int ownerId() {
        // Scans from the top and returns the first owner row's uid. If the list has no owner row,
        // 0 is returned and passed on as the user id.
        for (BaseProjectDetail row : projects) {
            if (row instanceof ProjectCardInfo) {
                return ((ProjectCardInfo) row).uid;
            }
        }
        return 0;
    }

    class RowHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView infoView;
        TextView priceView;

        RowHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_image);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            infoView = (TextView) view.findViewById(R.id.tv_info);
            priceView = (TextView) view.findViewById(R.id.tv_price);
        }
    }
}
