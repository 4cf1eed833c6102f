/*
 * Sends the favorite-list and add-favorite requests through the shared ApiClient, with parameters
 * built by RequestParamFactory. Each result comes back only through the caller's ResultCallback,
 * parsed as FavoriteListParserBean or BaseParseBean.
 */
package app.common;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.FavoriteListParserBean;

import app.net.ApiClient;
import app.net.RequestParamFactory;
import app.net.ResultCallback;

public class FavoriteManager {

	private static FavoriteManager instance = new FavoriteManager();

	private FavoriteManager() {
	}

	public static FavoriteManager getInstance() {
		return instance;
	}

	/**
	 * prev and next are passed to cursorParams as strings, unchanged.
	 */
	public void loadFavorites(String prev, String next, ResultCallback<FavoriteListParserBean> callback) {
		ApiClient.getInstance().request("https://www.cardservice.example/api/favorite/lists", RequestParamFactory.cursorParams(prev, next), FavoriteListParserBean.class, callback);
	}

	/**
	 * projectId, userId and operate go to operateParams unchanged, and nothing here checks their
	 * values.
	 */
	public void addFavorite(int projectId, int userId, int operate, ResultCallback<BaseParseBean> callback) {
		ApiClient.getInstance().request("https://www.cardservice.example/api/favorite/add", RequestParamFactory.operateParams(projectId, userId, operate), BaseParseBean.class, callback);
	}

}
