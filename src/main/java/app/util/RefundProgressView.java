/*
 * Drives a four-step refund progress indicator made of circles, connector lines and text labels.
 * The constructor looks these views up under a given root view and paints them gray and black.
 * showRefundProgress first rebuilds the step flags from the detail's step number and writes each
 * label's title and time, colouring reached labels red. It then matches the step against the
 * RefundDetail step constants and turns circles and lines red cumulatively, with each showStepN
 * calling the one before it. The steps list is rebuilt on every call, so flags never carry over
 * from one detail to the next.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.RefundDetail;

import java.util.ArrayList;
import java.util.List;

public class RefundProgressView  {

	public static boolean progressShown = false;
	public static boolean progressHidden = false;

	private Context context;
	/**
	 * Fixed at four to match the four circle and text views; updateSteps and createSteps loop up
	 * to this count, and bindRefundDetail reads indices 0 to 3.
	 */
	private final int stepCount = 4;

	private View circleStep1;
	private View lineStep1;
	private TextView stepText1;

	private View circleStep2;
	private View lineStep2;
	private TextView stepText2;

	private View circleStep3;
	private View lineStep3;
	private TextView stepText3;

	private View circleStep4;
	private TextView stepText4;


	private List<ProgressStep> steps = new ArrayList<ProgressStep>();

	public RefundProgressView(Context context,View root) {
		this.context = context;

		circleStep1=root.findViewById(R.id.circle1);
		lineStep1=root.findViewById(R.id.view_line1);
		stepText1=(TextView)root.findViewById(R.id.tv_step1);

		circleStep2=root.findViewById(R.id.circle2);
		lineStep2=root.findViewById(R.id.view_line2);
		stepText2=(TextView)root.findViewById(R.id.tv_step2);

		circleStep3=root.findViewById(R.id.circle3);
		lineStep3=root.findViewById(R.id.view_line3);
		stepText3=(TextView)root.findViewById(R.id.tv_step3);

		circleStep4=root.findViewById(R.id.circle4);
		stepText4=(TextView)root.findViewById(R.id.tv_step4);

		// Gives every circle, line and label its gray or black starting colour before any step is
		// shown.
		resetStepColors();
	}

	public void showRefundProgress(RefundDetail rd) {
		bindRefundDetail(rd);

		switch (rd.step) {
		case RefundDetail.STEP_COMMIT_APPLY:
			showStep1();
			break;
		case RefundDetail.STEP_MM_HANDLE_OVER:
			showStep2();
			break;
		case RefundDetail.STEP_PAY_HANDLE_OVER:
			showStep3();
			break;
		case RefundDetail.STEP_REFUND_SUCCESS:
			showStep4();
			break;
		// A step value matching none of the constants leaves circles and lines as they are,
		// although bindRefundDetail has already rewritten the labels.
		default:
			break;
		}
	}

	private void bindRefundDetail(RefundDetail rd) {
		updateSteps(rd.step);

		setStepText(stepText1, context.getString(R.string.commit_apply), formatStepTime(rd.submit_time, steps.get(0).isDone()), steps.get(0).isConfirmed());
		setStepText(stepText2, context.getString(R.string.mm_handle_over), formatStepTime(rd.deal_time, steps.get(1).isDone()),steps.get(1).isConfirmed());
		setStepText(stepText3, context.getString(R.string.pay_platform_handle_over), formatStepTime(rd.pay_time, steps.get(2).isDone()),steps.get(2).isConfirmed());
		// The last step gets an empty time string, so setStepText adds no second line for it.
		setStepText(stepText4, context.getString(R.string.refund_success), "",steps.get(3).isConfirmed());
	}
	private void showStep1() {
		circleStep1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_background_corner_refund_progress_red));
		lineStep1.setBackgroundColor(context.getResources().getColor(R.color.red_dark));
	}

	private void showStep2(){
		showStep1();
		circleStep2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_background_corner_refund_progress_red));
		lineStep2.setBackgroundColor(context.getResources().getColor(R.color.red_dark));
	}

	private void showStep3(){
		showStep2();
		circleStep3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_background_corner_refund_progress_red));
		lineStep3.setBackgroundColor(context.getResources().getColor(R.color.red_dark));
	}
	/**
	 * There is no line to colour here because the fourth step has no connector after it.
	 */
	private void showStep4(){
		showStep3();
		circleStep4.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_background_corner_refund_progress_red));
	}

	private void resetStepColors(){
		circleStep1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_background_corner_refund_progress_gray));
		circleStep2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_background_corner_refund_progress_gray));
		circleStep3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_background_corner_refund_progress_gray));
		circleStep4.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_background_corner_refund_progress_gray));
		lineStep1.setBackgroundColor(context.getResources().getColor(R.color.gray_light3));
		lineStep2.setBackgroundColor(context.getResources().getColor(R.color.gray_light3));
		lineStep3.setBackgroundColor(context.getResources().getColor(R.color.gray_light3));

		stepText1.setTextColor(context.getResources().getColor(R.color.black));
		stepText2.setTextColor(context.getResources().getColor(R.color.black));
		stepText3.setTextColor(context.getResources().getColor(R.color.black));
		stepText4.setTextColor(context.getResources().getColor(R.color.black));
	}

	/**
	 * Treats timestamp as seconds and multiplies it by 1000 for CommonUtils.formatDateMinute, so
	 * 1500000000 becomes 1500000000000 ms. A handled step shows the time followed by the
	 * has_handle text. An unhandled one shows the predict_handle_over text with its # replaced by
	 * the time.
	 */
	private String formatStepTime(long timestamp, boolean isHandled) {
		return isHandled ? CommonUtils.formatDateMinute(timestamp * 1000) + context.getString(R.string.has_handle) : context.getString(R.string.predict_handle_over).replace("#", CommonUtils.formatDateMinute(timestamp * 1000));
	}

	/**
	 * Puts des on the first line and time on a second line only when time is non-empty. The label
	 * turns red when isCurrent is true and black otherwise, so each call fully overrides the
	 * colour set by resetStepColors.
	 */
	private void setStepText(TextView stepText, String des, String time, boolean isCurrent){
		StringBuilder builder = new StringBuilder(des);
		if(!TextUtils.isEmpty(time)){
			builder.append("\n").append(time);
		}
		if(isCurrent){
			stepText.setTextColor(context.getResources().getColor(R.color.red_dark));
		}else{
			stepText.setTextColor(context.getResources().getColor(R.color.black));
		}
		stepText.setText(builder.toString());
	}

	private void updateSteps(int id) {
		createSteps();
		// A step of 0 is treated as 1, so the first step always shows as reached for a zero value.
		id = id == 0 ? 1 : id;
		for(int i = 0;i < stepCount;i++){
			// Marks indices 0 to id-1 as done and confirmed together: step 3 marks indices 0, 1
			// and 2, a value of 4 or more marks all four, and a negative value marks none.
			if(i <= id - 1){
				steps.get(i).setDone(true).setConfirmed(true);
			}
		}
	}

	private void createSteps() {
		// Clearing first keeps the list at exactly stepCount entries, each with both flags false,
		// before updateSteps sets them.
		steps.clear();
		for (int i = 0; i < stepCount; i++) {
			steps.add(new ProgressStep());
		}
	}

	private class ProgressStep {
		private boolean done = false;
		private boolean confirmed = false;

		public boolean isDone() {
			return done;
		}

		public ProgressStep setDone(boolean done) {
			this.done = done;
			return this;
		}

		public boolean isConfirmed() {
			return confirmed;
		}

		public ProgressStep setConfirmed(boolean confirmed) {
			this.confirmed = confirmed;
			return this;
		}
	}
}
