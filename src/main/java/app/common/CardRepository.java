/*
 * Single shared access point for the user's card and wallet data. Local reads and writes pass
 * through to LocalDataStore. Remote operations post to a fixed endpoint with parameters built by
 * RequestParamFactory through ApiClient, and hand the parsed bean to the caller's ResultCallback.
 * Only the card is also held in memory: getCachedCard fills that copy lazily from storage,
 * saveCard merges into it and persists it, and clearCard drops it so the next read reloads.
 * refreshCard ties the two halves together by fetching the card, storing it and passing it to
 * MessageManager for any pending prompt.
 */
package app.common;

import android.content.Context;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.CardConsumeParseBean;
import com.taltaro.rentcard.bean.Entity.UserCardDetail;
import com.taltaro.rentcard.bean.Entity.wallet.CardConsume;
import com.taltaro.rentcard.bean.Entity.wallet.InComeHisDetail;
import com.taltaro.rentcard.bean.Entity.wallet.NumCardConsume;
import com.taltaro.rentcard.bean.Entity.wallet.Wallet;
import com.taltaro.rentcard.bean.Entity.wallet.WillInHisDetail;
import com.taltaro.rentcard.bean.Entity.wallet.WithDrawHisDetail;
import com.taltaro.rentcard.bean.IncomeHisDetailParseBean;
import com.taltaro.rentcard.bean.NumCardConsumeParseBean;
import com.taltaro.rentcard.bean.StoreCardTypeParseBean;
import com.taltaro.rentcard.bean.TradeAreaParseBean;
import com.taltaro.rentcard.bean.WillInHisDetailParseBean;
import com.taltaro.rentcard.bean.WithdrawDetailParseBean;

import java.util.List;

import app.data.LocalDataStore;
import app.net.ApiClient;
import app.net.RequestParamFactory;
import app.net.ResultCallback;

public class CardRepository {

	/**
	 * Created eagerly when the class loads, so getInstance needs no lock and every caller shares
	 * the one cachedCard.
	 */
	private static CardRepository instance = new CardRepository();

	/**
	 * In-memory copy of the card; null means it has not been loaded yet or was cleared, and the
	 * next getCachedCard then reads it from LocalDataStore.
	 */
	private UserCardDetail cachedCard;

	private CardRepository() {

	}

	public static CardRepository getInstance() {
		return instance;
	}

	public UserCardDetail getCachedCard() {
		// Reads storage only on the first call or after clearCard; if storage returns null the
		// field stays null and the next call tries again.
		if (this.cachedCard == null) {
			cachedCard = loadCard();
		}
		return cachedCard;
	}

	private UserCardDetail loadCard() {
		return LocalDataStore.getInstance().loadCard();
	}

	public void saveCard(UserCardDetail card) {
		// An existing cached object is kept and given the new card through transfer rather than
		// replaced, so references already returned by getCachedCard still point at the cache;
		// whatever transfer leaves in that object is what gets persisted.
		if (cachedCard != null) {
			cachedCard.transfer(card);
		} else {
			// With no cached card the argument itself becomes the cache, so later saves call
			// transfer on this caller's object.
			cachedCard = card;
		}
		LocalDataStore.getInstance().saveCard(cachedCard);
	}

	public void saveWallet(Wallet wallet) {
		LocalDataStore.getInstance().saveWallet(wallet);
	}

	/**
	 * Wallet and the history lists below are not cached here; each get goes to LocalDataStore.
	 */
	public Wallet getWallet() {
		return LocalDataStore.getInstance().loadWallet();
	}

	public void clearCard() {
		// Drops only the in-memory copy; the stored card is kept and is reloaded by the next
		// getCachedCard.
		cachedCard = null;
	}

	public void saveCardConsumes(List<CardConsume> cardConsumes) {
		LocalDataStore.getInstance().saveCardConsumes(cardConsumes);
	}

	public List<CardConsume> getCardConsumes() {
		return LocalDataStore.getInstance().loadCardConsumes();
	}

	/**
	 * Consumption lists are stored per projectId, so the same id must be used to read them back
	 * with getNumCardConsumes.
	 */
	public void saveNumCardConsumes(List<NumCardConsume> numCardConsumes,
			int projectId) {
		LocalDataStore.getInstance().saveNumCardConsumes(numCardConsumes,
				projectId);
	}

	public List<NumCardConsume> getNumCardConsumes(int projectId) {
		return LocalDataStore.getInstance().loadNumCardConsumes(projectId);
	}

	public void saveWithdrawHistory(List<WithDrawHisDetail> withdraws) {
		LocalDataStore.getInstance().saveWithdrawHistory(withdraws);
	}

	public List<WithDrawHisDetail> getWithdrawHistory() {
		return LocalDataStore.getInstance().loadWithdrawHistory();
	}

	public void saveIncomeHistory(List<InComeHisDetail> incomes) {
		LocalDataStore.getInstance().saveIncomeHistory(incomes);
	}

	public List<InComeHisDetail> getIncomeHistory() {
		return LocalDataStore.getInstance().loadIncomeHistory();
	}

	public void saveWillInHistory(List<WillInHisDetail> incomes) {
		LocalDataStore.getInstance().saveWillInHistory(incomes);
	}

	public List<WillInHisDetail> getWillInHistory() {
		return LocalDataStore.getInstance().loadWillInHistory();
	}

	/**
	 * Each remote method below posts to its own fixed endpoint and delivers a bean of the named
	 * class to callback; none of them writes to the local store, so callers persist results
	 * themselves.
	 */
	public void fetchTradeAreas(ResultCallback<TradeAreaParseBean> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/shop/alls", RequestParamFactory.basicParams(), TradeAreaParseBean.class, callback);
	}

	public void fetchCardTypes(int shopId,ResultCallback<StoreCardTypeParseBean> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/shop/cards", RequestParamFactory.shopIdParams(shopId), StoreCardTypeParseBean.class, callback);
	}

	public void handCard(int shopId, String name, String tel,ResultCallback<UserCardDetail> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/user/hand_card", RequestParamFactory.shopContactParams(shopId, name, tel), UserCardDetail.class, callback);
	}

	public void handNoCard(String address, String shopName, List<String> tradeIds, ResultCallback<BaseParseBean> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/user/hand_no_card", RequestParamFactory.tradeParams(shopName, address, tradeIds), BaseParseBean.class, callback);
	}

	public void fetchMyCard(ResultCallback<UserCardDetail> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/card/mycard", RequestParamFactory.sessionParams(), UserCardDetail.class, callback);
	}

	public void freezeCard(int type,ResultCallback<BaseParseBean> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/card/freeze", RequestParamFactory.opTypeParams(type), BaseParseBean.class, callback);
	}

	public void fetchWallet(ResultCallback<Wallet> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/user/wallet", RequestParamFactory.emptyParams(), Wallet.class, callback);
	}

	/**
	 * prev and next go to the server through prevNextParams; fetchWillIn and fetchWithdraw build
	 * their parameters the same way, while fetchConsume uses pagedParams and fetchNumConsume adds
	 * projectId.
	 */
	public void fetchIncome(String prev,String next,ResultCallback<IncomeHisDetailParseBean> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/user/income",RequestParamFactory.prevNextParams(prev, next), IncomeHisDetailParseBean.class, callback);
	}

	public void fetchWillIn(String prev, String next,ResultCallback<WillInHisDetailParseBean> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/user/will_in",RequestParamFactory.prevNextParams(prev, next), WillInHisDetailParseBean.class, callback);
	}

	public void fetchWithdraw(String prev, String next,ResultCallback<WithdrawDetailParseBean> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/user/withdraw",RequestParamFactory.prevNextParams(prev, next), WithdrawDetailParseBean.class, callback);
	}

	public void setWithdrawPassword(String pass, ResultCallback<BaseParseBean> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/withdrawal/set_pwd",RequestParamFactory.passwordParams(pass), BaseParseBean.class, callback);
	}

	/**
	 * money is sent as a String, so any formatting is up to the caller; pass goes along with the
	 * account and name to withdrawParams.
	 */
	public void requestWithdraw(String account, String name, String money, String pass, ResultCallback<BaseParseBean> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/withdrawal/get_money",RequestParamFactory.withdrawParams(account,name,money,pass), BaseParseBean.class, callback);
	}

	public void fetchConsume(String prev, String next,ResultCallback<CardConsumeParseBean> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/card/consume",RequestParamFactory.pagedParams(prev, next), CardConsumeParseBean.class, callback);
	}

	public void fetchNumConsume(String prev, String next, int projectId,ResultCallback<NumCardConsumeParseBean> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/card/num_consume",RequestParamFactory.projectPageParams(prev, next, projectId), NumCardConsumeParseBean.class, callback);
	}

	/**
	 * flag is forwarded unchanged through acceptParams; MessageManager's dialogs send 0, 1, 2 or 3
	 * depending on which button was pressed.
	 */
	public void handleCardMessage(int flag,ResultCallback<BaseParseBean> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/user/card_handle_msg",RequestParamFactory.acceptParams(flag), BaseParseBean.class, callback);
	}

	/**
	 * context is held by the callback until the response arrives and is then used by
	 * MessageManager to show a notification or dialog.
	 */
	public void refreshCard(final Context context){
		fetchMyCard(new ResultCallback<UserCardDetail>() {
            @Override
            public void onSuccess(UserCardDetail result, int rawCode, String rawResult) {
                // A null result leaves the cache, the store and the user untouched; otherwise the
                // card is saved here and saved again by updateLocalCard inside handleCardDetail.
                if (result != null) {
                    saveCard(result);
                    MessageManager.getInstance().handleCardDetail(context,result);
                }
            }
        });
	}
}
