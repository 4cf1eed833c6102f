/*
 * Feeds a ListView one numbered row per benefit string: the NumberView shows position + 1 and the
 * TextView shows the string. Rows are reused through convertView, and their child views are found
 * with ViewFinder.findViewCached instead of a holder class.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.customview.NumberView;

import app.util.ViewFinder;

import java.util.List;

public class PrivilegeAdapter extends BaseAdapter {

    private List<String> benefits;
    private Context context;

    public PrivilegeAdapter(Context context, List<String> benefits) {
        this.context = context;
        this.benefits = benefits;
    }

    /**
     * Replaces the list reference and asks the list to rebuild. The count and rows then follow the
     * new list.
     */
    public void setBenefits(List<String> benefits) {
        this.benefits = benefits;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count follows the current list, so benefits must be set to a list before the
        // view asks for it.
        return benefits.size();
    }

    @Override
    public Object getItem(int position) {
        return getBenefitText(position);
    }

    public String getBenefitText(int position) {
        return benefits.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflates without a parent only when the list has no recycled row to offer. Otherwise
            // the given row is rebound in place.
            convertView = View.inflate(context, R.layout.item_privilege, null);
        }

        NumberView numberView = (NumberView) ViewFinder.findViewCached(convertView, R.id.nv_view);
        TextView benefitText = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_benefit);

        // Numbers start at one, so the benefit at position 0 shows 1 and the third shows 3.
        numberView.setNum(position + 1);
        benefitText.setText(benefits.get(position));

        return convertView;
    }
}
