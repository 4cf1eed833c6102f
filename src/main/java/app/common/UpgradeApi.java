/*
 * Checks the server for a newer app version. checkUpgrade sends a platform name and returns
 * UpdateInfo to any callback, while checkAppUpgrade fixes the platform to "android" and passes a
 * non-null result to UpdateHelper to prompt from the given activity.
 */
package app.common;

import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.UpdateInfo;

import app.net.ApiClient;
import app.net.RequestParamFactory;
import app.net.ResultCallback;
import app.util.UpdateHelper;

public class UpgradeApi {

	private static UpgradeApi instance = new UpgradeApi();

	private UpgradeApi() {

	}

	public static UpgradeApi getInstance() {
		return instance;
	}

	public void checkUpgrade(String platform, ResultCallback<UpdateInfo> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/user/check_upgrade", RequestParamFactory.platformParams(platform), UpdateInfo.class, callback);
	}

	public void checkAppUpgrade(final BaseActivity activity) {
		ResultCallback<UpdateInfo> callback = new ResultCallback<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo result, int rawCode, String rawResult) {
                // A null UpdateInfo produces no prompt, and the activity is used only if a result
                // arrives.
                if (result != null) {
                    UpdateHelper.checkAndPrompt(activity, result);
                }
            }
        };
		checkUpgrade("android", callback);
	}
}
