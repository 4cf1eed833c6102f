/*
 * Every save and load method funnels into two private helpers. They share one Gson instance and
 * PrefsHelper, and take the file name from UserPrefs.getUserId at call time. Lists are read back
 * through TypeTokens so Gson rebuilds the right element types, and the count-card consumptions get
 * one key per project id. A save replaces whatever value was stored under its key.
 */
package app.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.bean.Entity.UserCardDetail;
import com.taltaro.rentcard.bean.Entity.wallet.CardConsume;
import com.taltaro.rentcard.bean.Entity.wallet.InComeHisDetail;
import com.taltaro.rentcard.bean.Entity.wallet.NumCardConsume;
import com.taltaro.rentcard.bean.Entity.wallet.Wallet;
import com.taltaro.rentcard.bean.Entity.wallet.WillInHisDetail;
import com.taltaro.rentcard.bean.Entity.wallet.WithDrawHisDetail;

import java.lang.reflect.Type;
import java.util.List;

import app.util.PrefsHelper;

/**
 * The owner's card, wallet and history lists kept on the device, each as JSON under its own key in
 * the preferences file named by the logged-in user's id, so every user reads only his own. A load
 * of something never saved gives null.
 */
public class LocalDataStore {

    private static LocalDataStore instance = new LocalDataStore();

    private final Gson gson = new Gson();

    private LocalDataStore() {

    }

    public static LocalDataStore getInstance() {
        return instance;
    }

    public UserCardDetail loadCard() {
        return load("card", UserCardDetail.class);
    }

    public void saveCard(UserCardDetail card) {
        save("card", card);
    }

    public Wallet loadWallet() {
        return load("wallet", Wallet.class);
    }

    public void saveWallet(Wallet wallet) {
        save("wallet", wallet);
    }

    public List<CardConsume> loadCardConsumes() {
        // The anonymous TypeToken subclass keeps List<CardConsume> available at run time. Loading
        // with List.class alone would make Gson fill the list with generic map objects instead of
        // CardConsume.
        return load("card_consumes", new TypeToken<List<CardConsume>>() {}.getType());
    }

    public void saveCardConsumes(List<CardConsume> consumes) {
        save("card_consumes", consumes);
    }

    public List<NumCardConsume> loadNumCardConsumes(int projectId) {
        // For example, project 7 is stored under num_card_consumes_7, so each project keeps its
        // own history in the same file.
        return load("num_card_consumes_" + projectId, new TypeToken<List<NumCardConsume>>() {}.getType());
    }

    public void saveNumCardConsumes(List<NumCardConsume> consumes, int projectId) {
        save("num_card_consumes_" + projectId, consumes);
    }

    public List<WithDrawHisDetail> loadWithdrawHistory() {
        return load("withdraw_history", new TypeToken<List<WithDrawHisDetail>>() {}.getType());
    }

    public void saveWithdrawHistory(List<WithDrawHisDetail> withdraws) {
        save("withdraw_history", withdraws);
    }

    public List<InComeHisDetail> loadIncomeHistory() {
        return load("income_history", new TypeToken<List<InComeHisDetail>>() {}.getType());
    }

    public void saveIncomeHistory(List<InComeHisDetail> incomes) {
        save("income_history", incomes);
    }

    public List<WillInHisDetail> loadWillInHistory() {
        return load("will_in_history", new TypeToken<List<WillInHisDetail>>() {}.getType());
    }

    public void saveWillInHistory(List<WillInHisDetail> incomes) {
        save("will_in_history", incomes);
    }

    private void save(String key, Object value) {
        // The user id is read on every call, so data saved under one login is not visible after
        // switching to another user.
        PrefsHelper.putStringIn(MMApp.getAppContext(), String.valueOf(UserPrefs.getUserId()), key, gson.toJson(value));
    }

    private <T> T load(String key, Type type) {
        String json = PrefsHelper.getStringIn(MMApp.getAppContext(), String.valueOf(UserPrefs.getUserId()), key, null);
        // Only a missing key gives null here. Stored JSON is parsed as it is, and T is not checked
        // against type: it takes whatever type the caller assigns the result to.
        return json == null ? null : gson.<T>fromJson(json, type);
    }
}
