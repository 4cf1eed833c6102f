/*
 * Reacts to chat-server traffic for the card app. loginChat signs in to the chat SDK and reports
 * the outcome to a Handler, and onMessageReceived parses each text message as a JSON TCMessage and
 * dispatches on its type. Card messages go through CardRepository.refreshCard, which calls back
 * into handleCardDetail. That method stores the card and user status and, when the server sets
 * has_window, either posts a notification if the app is not in front or shows one of two dialogs
 * on the top activity. Dialog buttons report the user's choice back through
 * CardRepository.handleCardMessage, and order messages become a notification that opens the order
 * detail.
 */
package app.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.TCMessage;
import com.taltaro.rentcard.bean.Entity.UserCardDetail;
import com.taltaro.rentcard.bean.Entity.ZKOrderListItem;
import com.taltaro.rentcard.bean.Entity.ZkUserDetail;
import com.taltaro.rentcard.ui.activity.CompleteInfoActivity;
import com.taltaro.rentcard.ui.activity.MainActivity;
import com.taltaro.rentcard.ui.activity.OrderDetailActivity;
import com.taltaro.rentcard.ui.activity.OwnerActivity;
import com.taltaro.rentcard.ui.activity.registcard.RegistCardActivity;

import app.net.ResultCallback;
import app.notify.NotifyHelper;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.util.JsonUtils;
import app.util.MoneyFormatter;
import app.util.ToastUtil;

/**
 * 接收到消息的处理逻辑
 *
 */
public class MessageManager {

	public static final int TYPE_CARD = 1;// 办卡的推送消息类型
	public static final int TYPE_ORDER = 2;// 订单推送消息类型

	/**
	 * What values are sent to the Handler passed to loginChat.
	 */
	public static final int MSG_LOGIN_OK = 500;
	public static final int MSG_LOGIN_FAILED = 501;

	/**
	 * Values compared with UserCardDetail.status; only STATUS_NONE is tested here, where it
	 * selects the registration dialog over the confirm dialog.
	 */
	public static final int STATUS_NONE = 0;
	public static final int STATUS_PENDING = 1;
	public static final int STATUS_DONE = 2;
	public static final int STATUS_FAILED = 3;

	private static MessageManager instance = new MessageManager();
	private static Context appContext = MMApp.getAppContext();

	/**
	 * Static flag shared by all callers; while true, loginChat reports MSG_LOGIN_OK without
	 * contacting the server, and resetLogin clears it.
	 */
	public static boolean loggedIn = false;

	private MessageManager() {

	}

	public static MessageManager getInstance() {
		return instance;
	}

	public void loginChat(final Handler handler) {

		// The chat username is the user id as text and the password is the user's empwd; with no
		// user the password stays empty and the method returns without sending any message to
		// handler.
		String username = String.valueOf(UserPrefs.getUserId());
		ZkUserDetail user = UserManager.getInstance().getUser();
		String password = "";
		if (user != null) {
			password = user.empwd;
		}
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			LogUtils.d("username = " + username);
			if (loggedIn) {
				handler.sendEmptyMessage(MSG_LOGIN_OK);
			} else {
				LogUtils.d(username);
				EMChatManager.getInstance().login(username, password,
						new EMCallBack() {

							@Override
							public void onSuccess() {
								// Conversations are loaded before success is reported. If loading
								// throws, the handler receives MSG_LOGIN_FAILED.
								try {
									EMChatManager.getInstance()
											.loadAllConversations();
									handler.sendEmptyMessage(MSG_LOGIN_OK);
									loggedIn = true;
								} catch (Exception e) {
									loggedIn = false;
									e.printStackTrace();
									handler.sendEmptyMessage(MSG_LOGIN_FAILED);
								}

							}

							@Override
							public void onProgress(int progress, String status) {

							}

							@Override
							public void onError(int code, String error) {
								// The handler gets MSG_LOGIN_FAILED and loggedIn is cleared, so
								// the next loginChat tries the server again.
								LogUtils.d(code + " --- " + error);
								handler.sendEmptyMessage(MSG_LOGIN_FAILED);
								loggedIn = false;
							}
						});
			}
		}
	}

	public void onMessageReceived(EMMessage message, Context context) {
		// Only text bodies carry content; other message types yield an empty string before
		// parsing.
		String text = extractText(message, context);
		LogUtils.d(text);
		TCMessage msg = JsonUtils.fromJson(text, TCMessage.class);
		// A message that does not parse to a TCMessage is ignored, and types other than TYPE_CARD
		// and TYPE_ORDER fall through the switch with no action.
		if (msg != null) {
			switch (msg.type) {
			case TYPE_CARD:
				// The message text is not used for cards; the current card is fetched from the
				// server instead and handled in handleCardDetail.
				CardRepository.getInstance().refreshCard(context);
				break;
			case TYPE_ORDER:
				showOrderMessage(context, msg);
				break;
			}
		}
	}

	public void handleCardDetail(Context context, UserCardDetail detail) {
		// The window flag and the local card are stored first, whether or not a prompt follows, so
		// later code sees the server's latest state.
		setHasWindow(detail.has_window);
		updateLocalCard(detail);
		if (detail.has_window) {
			// When the app is not on top, a notification that opens MainActivity is posted and an
			// alert is played; no dialog is shown from this path.
			if (!CommonUtils.isAppOnTop(MMApp.getAppContext())) {
				Intent intent = new Intent(context, MainActivity.class);
				PendingIntent pendingIntent = PendingIntent.getActivity(
						MMApp.getAppContext(), 1000, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				String tickerText = context.getString(R.string.have_new_message);
				NotifyHelper.getInstance(MMApp.getAppContext())
						.showNotificationWithIntent(tickerText, pendingIntent,
								"");
				CommonUtils.playAlert(context);
			} else {
				// STATUS_NONE leads to the registration-failed dialog that offers editing; any
				// other status leads to the confirm dialog.
				if (detail.status == STATUS_NONE) {
					showRegistDialog(context, detail);
				} else {
					showConfirmDialog(context, detail);
				}
			}
		}
	}

	private void updateLocalCard(UserCardDetail detail) {
		ZkUserDetail localUser = UserManager.getInstance().getUser();
		// The user's status is copied from the card so both records agree; with no local user,
		// only the card is saved.
		if (localUser != null) {
			localUser.status = detail.status;
			UserManager.getInstance().saveUser(localUser);
		}
		CardRepository.getInstance().saveCard(detail);
	}

	public void showRegistDialog(final Context context,
			final UserCardDetail card) {
		// In the string resource, each '@' is replaced by the shop name and each '#' by the phone
		// number.
		String message = context.getString(R.string.card_status_change_alert_failed)
				.replace("@", card.shop_name)
				.replace("#", card.tel);
		String ltext = context.getString(R.string.got_it);
		String rtext = context.getString(R.string.to_edit);
		// The dialog attaches to the topmost activity in ActivityStack rather than to context.
		DialogHelper.showExclusiveDialog(ActivityStack.getInstance().getFromTop(0),context.getString(R.string.tips), message, ltext, rtext, false, new DialogHelper.ConfirmListener() {
			@Override
			public void onCancel() {
				// This branch opens RegistCardActivity with the card, area id and shop id, then
				// reports flag 2; onConfirm only reports flag 3.
				Intent intent = new Intent(context,
						RegistCardActivity.class);
				intent.putExtra("card_detail", card);
				intent.putExtra("area_id", card.area_id);
				intent.putExtra("shop_id", card.shop_id);
				// A non-Activity context, such as the application context, needs
				// FLAG_ACTIVITY_NEW_TASK to start an activity.
				if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				// The window flag is cleared locally before the server call, and the empty
				// callback does not act on the reply.
				setHasWindow(false);
				CardRepository.getInstance().handleCardMessage(2, new ResultCallback<BaseParseBean>() {
					@Override
					public void onSuccess(BaseParseBean result, int rawCode, String rawResult) {
					}
				});
			}

			@Override
			public void onConfirm() {
				setHasWindow(false);
				CardRepository.getInstance().handleCardMessage(3, new ResultCallback<BaseParseBean>() {
					@Override
					public void onSuccess(BaseParseBean result, int rawCode, String rawResult) {
					}
				});
			}
		});
	}

	/**
	 * Changes only the in-memory user; it is persisted only when saveUser runs later, as in
	 * handleCardDetail's updateLocalCard.
	 */
	private void setHasWindow(boolean has_window) {
		ZkUserDetail user = UserManager.getInstance().getUser();
		if (user != null) {
			user.has_window = has_window;
		}
	}

	public void showConfirmDialog(final Context context, final UserCardDetail card) {
		// Each '@' becomes the shop name, each '#' the card name and each '%' the money as
		// formatted by MoneyFormatter.
		String message = context.getString(R.string.card_status_change_alert)
				.replace("@", card.shop_name)
				.replace("#", card.card_name)
				.replace("%", MoneyFormatter.format(card.money));
		String ltext = context.getString(R.string.confirm_regist);
		String rtext = context.getString(R.string.have_doubt);
		DialogHelper.showExclusiveDialog(ActivityStack.getInstance().getFromTop(0),context.getString(R.string.tips), message,
				ltext, rtext, false, new DialogHelper.ConfirmListener() {

					@Override
					public void onCancel() {
						// In this dialog has_window is cleared only inside onSuccess after flag 0
						// is sent, not before the call as in the registration dialog.
						CardRepository.getInstance().handleCardMessage(0, new ResultCallback<BaseParseBean>() {
							@Override
							public void onSuccess(BaseParseBean result, int rawCode, String rawResult) {
								ToastUtil.showResId(MMApp.getAppContext(), R.string.shop_will_connect_you, Toast.LENGTH_SHORT);
								setHasWindow(false);
							}
						});
					}

					@Override
					public void onConfirm() {
						CardRepository.getInstance().handleCardMessage(1, new ResultCallback<BaseParseBean>() {
							@Override
							public void onSuccess(BaseParseBean result, int rawCode, String rawResult) {
								// After flag 1 the prompt's card is saved again. The user then
								// goes to CompleteInfoActivity if no avatar is set, otherwise to
								// OwnerActivity; with no local user, OwnerActivity is chosen.
								CardRepository.getInstance().saveCard(card);
								ZkUserDetail user = UserManager.getInstance().getUser();
								if (user != null && TextUtils.isEmpty(user.avatar)) {
									Intent intent = new Intent(context, CompleteInfoActivity.class);
									if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								} else {
									Intent intent = new Intent(context,OwnerActivity.class);
									if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								}
								setHasWindow(false);
							}
						});
					}
				});
	}

	private void showOrderMessage(Context context, TCMessage msg) {
		// The order is a JSON string nested in msg.data.content and parsed a second time; a parse
		// exception is caught and the message produces no notification.
		if (msg.data != null) {
			ZKOrderListItem order = null;
			try {
				LogUtils.d(msg.data.content);
				order = JsonUtils.fromJson(msg.data.content,
						ZKOrderListItem.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (order != null) {
				Intent intent = new Intent(MMApp.getAppContext(),
						OrderDetailActivity.class);
				intent.putExtra("order_info", order);
				PendingIntent pendingIntent = PendingIntent.getActivity(
						MMApp.getAppContext(), 1000, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				String tickerText = context.getString(R.string.have_new_message);
				NotifyHelper.getInstance(MMApp.getAppContext())
						.showNotificationWithIntent(tickerText, pendingIntent,
								"");
				CommonUtils.playAlert(context);
			}
		}
	}

	public interface ActionCallback {
		void onAccept();

		void onReject();
	}

	public String extractText(EMMessage message, Context context) {
		String text = "";
		// Only TXT messages are read, and the cast relies on a TXT message carrying a
		// TextMessageBody.
		if (message.getType() == EMMessage.Type.TXT) {
			TextMessageBody txtBody = (TextMessageBody) message.getBody();
			text = txtBody.getMessage();
		}
		return text;
	}

	/**
	 * Forces the next loginChat to contact the chat server again.
	 */
	public void resetLogin() {
		loggedIn = false;
	}

}
