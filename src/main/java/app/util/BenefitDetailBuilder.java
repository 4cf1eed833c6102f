/*
 * Collects the detail screen's arguments through chained setters and starts the screen on show.
 * start and build do the same as show, and the Benefit and Uid setters only forward to the Project
 * and User ones. The builder keeps its values, so each further show starts another screen with the
 * same extras.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

import com.taltaro.rentcard.ui.activity.ProjectDetailsActivity;

/**
 * Opens a project's detail (ProjectDetailsActivity) with the project id, the owner whose card it is
 * rented through and the card, each only when set.
 */
public class BenefitDetailBuilder {
    private final Activity activity;
    private int projectId;
    private String projectName;
    private int userId;
    private int cardId;

    public BenefitDetailBuilder(Activity activity) {
        this.activity = activity;
    }

    public BenefitDetailBuilder setProjectId(int projectId) {
        this.projectId = projectId;
        return this;
    }

    public BenefitDetailBuilder setBenefitId(int benefitId) {
        return setProjectId(benefitId);
    }

    public BenefitDetailBuilder setProjectName(String projectName) {
        this.projectName = projectName;
        return this;
    }

    public BenefitDetailBuilder setBenefitName(String benefitName) {
        return setProjectName(benefitName);
    }

    public BenefitDetailBuilder setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public BenefitDetailBuilder setUid(int uid) {
        return setUserId(uid);
    }

    public BenefitDetailBuilder setCardId(int cardId) {
        this.cardId = cardId;
        return this;
    }

    public void show() {
        Intent intent = new Intent(activity, ProjectDetailsActivity.class);
        intent.putExtra("prj_id", projectId);
        intent.putExtra("project_name", projectName);
        // 0 means unset for the owner and the card, so those extras are left out, while prj_id and
        // project_name are always put, even as 0 or null. For example,
        // setBenefitId(7).setCardId(3).show() sends prj_id 7, a null project_name and card_id 3,
        // and no user_id.
        if (userId != 0) {
            intent.putExtra("user_id", userId);
        }
        if (cardId != 0) {
            intent.putExtra("card_id", cardId);
        }
        activity.startActivity(intent);
    }

    public void start() {
        show();
    }

    public void build() {
        show();
    }
}
