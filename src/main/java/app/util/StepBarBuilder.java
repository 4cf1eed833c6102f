/*
 * Builds a horizontal step indicator in a LinearLayout from a list of titles. Each title gets one
 * inflated step item, numbered from 1, and a separate line view sits between neighbouring steps.
 * buildAll only adds views, so it should be called once on an empty container.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltaro.rentcard.R;

import java.util.List;

public class StepBarBuilder {

    private List<String> titles;
    private int count;
    private Context context;
    private LinearLayout container;

    public StepBarBuilder(Context context, LinearLayout llContainer, List<String> titles){
        this.context = context;
        this.container = llContainer;
        this.titles = titles;
        // count is fixed here; later changes to titles are not picked up.
        count = titles.size();
    }

    public void buildAll() {
        // For 3 titles the container gets: first step, line, middle step, line, last step.
        for (int i = 0; i < count; i++) {
            addStep(i);
        }
    }

    private void addStep(int index) {
        // With one title only this branch runs, so that item serves as both first and last step.
        if (index == 0) {
            container.addView(createFirstStep());
        } else if (index == count - 1) {
            container.addView(createLastStep());
        } else {
            container.addView(createMiddleStep(index));
        }
        addLine(index);
    }

    private void addLine(int index) {
        // No line follows the last step, so n steps get n-1 lines.
        if (index + 1 < count) {
            container.addView(createLine());
        }
    }

    private View createFirstStep() {
        View view = View.inflate(context, R.layout.item_step_bar, null);
        // The first step always hides line1; it also hides line2 when it is the only step.
        view.findViewById(R.id.line1).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.line2).setVisibility(count == 1 ? View.INVISIBLE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_num)).setText("1");
        ((TextView) view.findViewById(R.id.tv_content)).setText(titles.get(0));
        return view;
    }

    private View createMiddleStep(int index) {
        View view = View.inflate(context, R.layout.item_step_bar, null);
        ((TextView) view.findViewById(R.id.tv_num)).setText((index + 1) + "");
        ((TextView) view.findViewById(R.id.tv_content)).setText(titles.get(index));
        return view;
    }

    private View createLastStep() {
        View view = View.inflate(context, R.layout.item_step_bar, null);
        // The last step hides line2 and shows count as its number.
        view.findViewById(R.id.line2).setVisibility(View.INVISIBLE);
        ((TextView) view.findViewById(R.id.tv_num)).setText(count + "");
        ((TextView) view.findViewById(R.id.tv_content)).setText(titles.get(count - 1));
        return view;
    }

    private View createLine() {
        return View.inflate(context, R.layout.item_step_line, null);
    }

}
