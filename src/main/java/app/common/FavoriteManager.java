package app.common;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.FavoriteListParserBean;

import app.net.ApiClient;
import app.net.RequestParamFactory;
import app.net.ResultCallback;

/**
 * Singleton for favorite requests. Results arrive only through the callback passed in.
 */
public class FavoriteManager {

	private static FavoriteManager instance = new FavoriteManager();

	private FavoriteManager() {
	}

	public static FavoriteManager getInstance() {
		return instance;
	}

	/**
	 * offset and limit are passed to cursorParams as strings, unchanged.
	 */
	public void loadFavorites(String offset, String limit, ResultCallback<FavoriteListParserBean> callback) {
		ApiClient.getInstance().request("https://www.cardservice.example/api/favorite/lists", RequestParamFactory.cursorParams(offset, limit), FavoriteListParserBean.class, callback);
	}

	public void addFavorite(int type, int typeId, int userId, ResultCallback<BaseParseBean> callback) {
		ApiClient.getInstance().request("https://www.cardservice.example/api/favorite/add", RequestParamFactory.operateParams(type, typeId, userId), BaseParseBean.class, callback);
	}

}
