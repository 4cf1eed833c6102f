/*
 * Static factories that each start a new RequestBuilder, so every RequestParams they return
 * already carries the shared token, ver and canal fields, then add the fields one endpoint needs.
 * Numbers go out as decimal text via String.valueOf. Optional fields follow two rules, applied
 * only in the methods that check them: strings are dropped when TextUtils.isEmpty reports null or
 * empty, and int ids are dropped when zero; elsewhere fields are sent as given. Lists become
 * either one comma-joined field or indexed keys such as reasons[0].
 */
package app.net;

import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.List;

public class RequestParamFactory {

    public static RequestParams loginParams(String mobile, String code, String loginInfo){
        RequestBuilder builder = new RequestBuilder()
                .addParam("mobile", mobile)
                .addParam("code", code)
                .addParam("client_type", "android");
        // login_info is optional and dropped when null or empty, while mobile, code and the fixed
        // client_type value are always sent.
        if(!TextUtils.isEmpty(loginInfo)){
            builder.addParam("login_info", loginInfo);
        }
        return builder.getParams();
    }

    public static RequestParams platformParams(String platform){
        return new RequestBuilder()
                .addParam("platform", platform)
                .getParams();
    }

    public static RequestParams channelParams(String mobile, String channel){
        return new RequestBuilder()
                .addParam("mobile", mobile)
                .addParam("channel", channel)
                .getParams();
    }

    public static RequestParams avatarParams(String name, File avatarFile){
        // A null name is sent as an empty string, never omitted; avatarFile is added only when
        // non-null, written straight onto the RequestParams.
        RequestBuilder builder = new RequestBuilder()
                .addParam("name", name == null ? "" : name);
        if(avatarFile != null){
            builder.getParams().addBodyParameter("avatar", avatarFile);
        }
        return builder.getParams();
    }

    /**
     * Like basicParams, sessionParams, emptyParams, noParams and defaultListParams, this returns
     * only the shared token, ver and canal fields.
     */
    public static RequestParams defaultParams(){
        return new RequestBuilder().getParams();
    }

    public static RequestParams basicParams(){
        return new RequestBuilder().getParams();
    }

    public static RequestParams locationPageParams(String areaId, String latitude, String longitude, String prev, String next){
        RequestBuilder builder = new RequestBuilder()
                .addParam("lat", latitude)
                .addParam("lng", longitude);
        // lat and lng are always sent; area_id, prev and next are added only when non-empty, so a
        // request with all three empty carries just the coordinates.
        if(!TextUtils.isEmpty(areaId)){
            builder.addParam("area_id", areaId);
        }
        if(!TextUtils.isEmpty(prev)){
            builder.addParam("prev", prev);
        }
        if(!TextUtils.isEmpty(next)){
            builder.addParam("next", next);
        }
        return builder.getParams();
    }

    public static RequestParams idParams(int id){
        // The id goes out as decimal text, so 0 is sent as "0" rather than omitted.
        return new RequestBuilder().addParam("id", String.valueOf(id)).getParams();
    }

    public static RequestParams shopPageParams(int shopId, String prev, String next){
        // String.valueOf turns a null cursor into the literal text null instead of dropping it:
        // shopPageParams(5, null, "20") sends shop_id=5, prev=null, next=20.
        return new RequestBuilder()
                .addParam("shop_id", String.valueOf(shopId))
                .addParam("prev", String.valueOf(prev))
                .addParam("next", String.valueOf(next))
                .getParams();
    }


    /**
     * Produces the same single id field as idParams.
     */
    public static RequestParams itemIdParams(int id){
        return new RequestBuilder().addParam("id", String.valueOf(id)).getParams();
    }

    /**
     * Same fields and omission rules as locationPageParams.
     */
    public static RequestParams nearbyPageParams(String areaId, String latitude, String longitude, String prev, String next){
        RequestBuilder builder = new RequestBuilder()
                .addParam("lat", latitude)
                .addParam("lng", longitude);
        if(!TextUtils.isEmpty(areaId)){
            builder.addParam("area_id", areaId);
        }
        if(!TextUtils.isEmpty(prev)){
            builder.addParam("prev", prev);
        }
        if(!TextUtils.isEmpty(next)){
            builder.addParam("next", next);
        }
        return builder.getParams();
    }
    public static RequestParams idCardParams(int id, int cardId){
        RequestBuilder builder = new RequestBuilder();
        // Zero counts as absent for both ids: idCardParams(0, 7) sends only card_id=7, and (0, 0)
        // sends only the shared fields.
        if(id != 0){
            builder.addParam("id", String.valueOf(id));
        }
        if(cardId != 0){
            builder.addParam("card_id", String.valueOf(cardId));
        }
        return builder.getParams();
    }
    /**
     * Both ids are always sent, zeros included.
     */
    public static RequestParams idUidParams(int id, int uid){
        return new RequestBuilder()
                .addParam("id", String.valueOf(id))
                .addParam("uid", String.valueOf(uid))
                .getParams();
    }

    public static RequestParams idCardUserParams(int id, int cardId, int useId){
        RequestBuilder builder = new RequestBuilder()
                .addParam("id", String.valueOf(id));
        // id is always sent, but card_id and user_id only when non-zero; the useId argument goes
        // out under the key user_id.
        if(cardId != 0){
            builder.addParam("card_id", String.valueOf(cardId));
        }
        if(useId != 0){
            builder.addParam("user_id", String.valueOf(useId));
        }
        return builder.getParams();

    }

    public static RequestParams idUserParams(int id, int useId){
        RequestBuilder builder = new RequestBuilder()
                .addParam("id", String.valueOf(id));
        if(useId != 0){
            builder.addParam("user_id", String.valueOf(useId));
        }
        return builder.getParams();
    }

    public static RequestParams shopIdParams(int shopId) {
        return new RequestBuilder()
                .addParam("shop_id", String.valueOf(shopId))
                .getParams();
    }
    // ( Params: ver, canal, token, shop_id, name, mobile)
    public static RequestParams shopContactParams(int shopId, String name, String mobile) {
        return new RequestBuilder()
                .addParam("shop_id", String.valueOf(shopId))
                .addParam("name", name)
                .addParam("mobile", mobile)
                .getParams();
    }

    public static RequestParams tradeParams(String name, String address, List<String> trades) {
        StringBuffer stringBuffer = new StringBuffer();
        // trades must be non-null with at least one item, because get(0) runs before any size
        // check; an empty list throws IndexOutOfBoundsException. The loop joins with commas: [a,
        // b, c] becomes a,b,c, and a single item stays as it is.
        stringBuffer.append(trades.get(0));
        if(trades.size() > 1){
            for(int i=1; i< trades.size(); i++){
                stringBuffer.append("," + trades.get(i));
            }
        }
        LogUtils.d(stringBuffer.toString());
        return new RequestBuilder()
                .addParam("address", address)
                .addParam("name", name)
                .addParam("trade", stringBuffer.toString())
                .getParams();
    }
    public static RequestParams orderQueryParams(String orderNo, int id, int userId, int needUser){
        RequestBuilder builder = new RequestBuilder();
        // A non-empty orderNo takes priority and is the only specific field; otherwise id, uid and
        // need_user are all sent, zeros included, so orderQueryParams("", 3, 9, 1) sends id=3,
        // uid=9, need_user=1.
        if (!TextUtils.isEmpty(orderNo)) {
            builder.addParam("order_no", orderNo);
        } else {
            builder.addParam("id", String.valueOf(id))
                    .addParam("uid", String.valueOf(userId))
                    .addParam("need_user", String.valueOf(needUser));
        }
        return builder.getParams();
    }

    /**
     * payType and use_account_money go out as decimal text; orderNo is sent as given, with no
     * emptiness check.
     */
    public static RequestParams payParams(String orderNo, int payType, int use_account_money) {
        return new RequestBuilder()
                .addParam("order_no", orderNo)
                .addParam("pay_type", String.valueOf(payType))
                .addParam("use_account_money", String.valueOf(use_account_money))
                .getParams();
    }

    public static RequestParams sessionParams() {
        return new RequestBuilder().getParams();
    }

    public static RequestParams opTypeParams(int opType) {
        return new RequestBuilder().addParam("op_type", String.valueOf(opType))
                .getParams();
    }

    public static RequestParams emptyParams() {
        return new RequestBuilder().getParams();
    }

    public static RequestParams prevNextParams(String prev, String next) {
        // prev and next are sent even when empty, unlike optionalPrevNextParams, which drops empty
        // cursors.
        return new RequestBuilder().addParam("prev", prev)
                .addParam("next", next)
                .getParams();
    }

    public static RequestParams passwordParams(String password) {
        return new RequestBuilder().addParam("password", password)
                .getParams();
    }

    public static RequestParams withdrawParams(String account, String owner, String money, String password) {
        return new RequestBuilder().addParam("account", account)
                .addParam("owner", owner)
                .addParam("money", money)
                .addParam("password", password)
                .getParams();
    }

    public static RequestParams noParams() {
        return new RequestBuilder().getParams();
    }

    /**
     * Same fields as prevNextParams and cursorParams.
     */
    public static RequestParams pagedParams(String prev, String next) {
        return new RequestBuilder().addParam("prev", prev)
                .addParam("next", next)
                .getParams();
    }

    public static RequestParams projectPageParams(String prev, String next, int projectId) {
        return new RequestBuilder().addParam("prev", prev)
                .addParam("next", next)
                .addParam("project_id", String.valueOf(projectId))
                .getParams();
    }

    public static RequestParams acceptParams(int accept) {
        return new RequestBuilder().addParam("accept", String.valueOf(accept))
                .getParams();
    }

    public static RequestParams idNextParams(int id, String next) {
        RequestBuilder builder = new RequestBuilder();
        builder.addParam("id", String.valueOf(id));
        // id is always sent and next only when non-empty; no prev field is added here.
        if(!TextUtils.isEmpty(next)){
            builder.addParam("next", next);
        }
        return builder.getParams();
    }

    public static RequestParams optionalPrevNextParams(String prev, String next) {
        RequestBuilder builder = new RequestBuilder();
        // Either cursor may be left out; with both empty the request carries only the shared
        // fields.
        if(!TextUtils.isEmpty(prev)){
            builder.addParam("prev", prev);
        }
        if(!TextUtils.isEmpty(next)){
            builder.addParam("next", next);
        }
        return builder.getParams();
    }

    /**
     * @param comment 评论
     * @param imgs 图片列表
     */
    public static RequestParams commentParams(String srv_rank, String order_no, String comment, List<File> imgs) {
        RequestBuilder builder = new RequestBuilder();
        // srv_rank goes out under the key rank and comment under content; each text field is
        // dropped when empty.
        if(!TextUtils.isEmpty(srv_rank)){
            builder.addParam("rank", srv_rank);
        }
        if(!TextUtils.isEmpty(order_no)){
            builder.addParam("order_no", order_no);
        }
        if(!TextUtils.isEmpty(comment)){
            builder.addParam("content", comment);
        }
        if(imgs != null){
            // Each image becomes an indexed file field in list order, so three files are sent as
            // images[0], images[1] and images[2]; a null list sends none.
            for(int i=0; i<imgs.size(); i++){
                builder.addFileParam("images[" + i + "]", imgs.get(i));
            }
        }
        return builder.getParams();
    }

    /*
     *  ( Params: ver, canal, token, order_no)
     */
    public static RequestParams orderNoParams(String orderNo) {
        RequestBuilder builder = new RequestBuilder();
        // An empty or null orderNo leaves only the shared fields.
        if(!TextUtils.isEmpty(orderNo)){
            builder.addParam("order_no", orderNo);
        }
        return builder.getParams();
    }

    /**
     * Builds the same fields as orderNoParams, with order_no dropped when empty.
     */
    public static RequestParams orderNoFilterParams(String orderNo) {
        RequestBuilder builder = new RequestBuilder();
        if(!TextUtils.isEmpty(orderNo)){
            builder.addParam("order_no", orderNo);
        }
        return builder.getParams();
    }

    public static RequestParams refundParams(String orderNo, List<String> reasons, String others) {
        RequestBuilder builder = new RequestBuilder().addParam("order_no", orderNo);
        // order_no is added without a check; reasons must be non-null because size() is called on
        // it directly, and each entry becomes reasons[i], so [late, wrong] gives reasons[0]=late
        // and reasons[1]=wrong.
        for (int i = 0; i < reasons.size(); i++) {
            builder.addParam("reasons[" + i + "]", reasons.get(i));
        }
        if(!TextUtils.isEmpty(others)){
            builder.addParam("others", others);
        }
        return builder.getParams();
    }

    /**
     * Unlike orderNoParams, order_no is added without an emptiness check.
     */
    public static RequestParams orderNoKeyParams(String orderNo) {
        return new RequestBuilder()
                .addParam("order_no", orderNo)
                .getParams();
    }

    public static RequestParams idShopParams(int id, int shopId) {
        return new RequestBuilder()
                .addParam("id", String.valueOf(id))
                .addParam("shop_id", String.valueOf(shopId))
                .getParams();
    }

    public static RequestParams uidParams(int uid) {
        return new RequestBuilder()
                .addParam("uid", String.valueOf(uid))
                .getParams();
    }

    public static RequestParams defaultListParams() {
        return new RequestBuilder().getParams();
    }

    public static RequestParams cursorParams(String prev, String next) {
        return new RequestBuilder()
                .addParam("prev", prev)
                .addParam("next", next)
                .getParams();
    }

    /**
     * Fields are added as project_id, operate, user_id, an order that differs from the argument
     * order (projectId, userId, operate).
     */
    public static RequestParams operateParams(int projectId, int userId, int operate) {
        return new RequestBuilder()
                .addParam("project_id", String.valueOf(projectId))
                .addParam("operate", String.valueOf(operate))
                .addParam("user_id", String.valueOf(userId))
                .getParams();
    }
}
