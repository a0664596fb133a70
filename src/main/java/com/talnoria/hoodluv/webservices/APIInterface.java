/*
 * Declares the Retrofit service for the app's backend. String constants build each endpoint path,
 * and each abstract method binds one path to an HTTP verb, a request encoding and a response model
 * type. Most calls post a caller-built RequestBody as the raw body. register, edit_profile and
 * update_preferences send multipart parts, report_user sends URL-encoded form fields, and the
 * dropdown, country and subscription lookups are plain GETs. Each method returns an unexecuted
 * Call, which callers such as CommonWebServices run with enqueue and handle in their own
 * callbacks.
 */
package com.talnoria.hoodluv.webservices;

import com.talnoria.hoodluv.model.DefaultResponse;
import com.talnoria.hoodluv.model.ResponseModelChatUser;
import com.talnoria.hoodluv.model.ResponseModelCountry;
import com.talnoria.hoodluv.model.ResponseModelDropdown;
import com.talnoria.hoodluv.model.ResponseModelEvent;
import com.talnoria.hoodluv.model.ResponseModelFiltered;
import com.talnoria.hoodluv.model.ResponseModelNearBy;
import com.talnoria.hoodluv.model.ResponseModelNotification;
import com.talnoria.hoodluv.model.ResponseModelRecentlyOnline;
import com.talnoria.hoodluv.model.ResponseModelSubscription;
import com.talnoria.hoodluv.model.ResponseModelSuggestedList;
import com.talnoria.hoodluv.model.ResponseModelUser;
import com.talnoria.hoodluv.model.ResponseRedeem;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Retrofit generates the implementation from these annotations. CommonWebServices obtains the
 * instance through AppController.getInstance().getAPIInterface().
 */
public interface APIInterface {

    /**
     * Base for every relative path below. Because SUB_URL starts with a slash, Retrofit resolves
     * each endpoint from the host root, so a path segment added to this base would be dropped
     * rather than prefixed.
     */
    String BASE_URL = "https://backend.example/";
    /**
     * Shared segment prepended to every endpoint name; changing it moves all calls at once.
     */
    String SUB_URL = "/hudlove_app/webservices/";
    /**
     * These three are complete addresses rather than SUB_URL paths, so they do not depend on
     * BASE_URL, and no method here is bound to them.
     */
    String TERM_AND_CONDITION = "http://design-host.example/design/app/privacy.html";
    String SAFETY_GUIDELINE = "https://app-site.example/safety-tips";
    String PRIVACY_POLICY = "https://app-site.example/privacy-policy";
    String LOGIN = SUB_URL + "login";
    String SOCIAL_LOGIN = SUB_URL + "social_login";
    String REGISTER = SUB_URL + "register";
    /**
     * Answers with ResponseModelNearBy, the same model NEAR_BY uses, so both lists parse through
     * one type.
     */
    String USER_LIST_FOR_SUGGESTION = SUB_URL + "check_user_fav_or_not_suggested";
    /**
     * forgot_password returns only DefaultResponse, the plain result type shared with most calls
     * that change state.
     */
    String FORGOT_PASSWORD = SUB_URL + "forgot_password";
    /**
     * CommonWebServices.updateUserProfile posts a JSON object holding user_id here and stores the
     * returned user info locally.
     */
    String GET_PROFILE_INFO = SUB_URL + "get_profile_info";
    /**
     * Also returns ResponseModelUser, so one model describes both the user's own profile and
     * another user's public profile.
     */
    String GET_PUBLIC_USER_INFO = SUB_URL + "get_public_user_info";
    String NEAR_BY = SUB_URL + "near_by_users";
    /**
     * Returns ResponseModelRecentlyOnline, the same type MY_FAVORITE_USER answers with.
     */
    String RECENTLY_ONLINE = SUB_URL + "recently_online";
    /**
     * Bound to a GET with no parameters that answers with ResponseModelDropdown.
     */
    String GET_PROFILE_DROPDOWN = SUB_URL + "get_profile_dropdowns";
    /**
     * edit_profile has the same multipart shape as register: a part map plus one file part.
     */
    String EDIT_PROFILE = SUB_URL + "edit_profile";
    String DEVICE_TOKEN_UPDATE = SUB_URL + "devicetokenupdate";
    String SET_FAVORITE_USER = SUB_URL + "mark_user_favourite";
    /**
     * report_user is the only form-encoded call. Its map entries are URL-encoded as fields, and
     * Retrofit rejects a null map, key or value with an exception before sending.
     */
    String REPORT_USER = SUB_URL + "report_user";
    String MY_FAVORITE_USER = SUB_URL + "my_favourites";
    String CHAT_LIST = SUB_URL + "chat_list";
    String REMOVE_FAVORITE_USER = SUB_URL + "remove_favourite";
    /**
     * Posted through sendChatNoti; the method name differs from the path.
     */
    String CHAT_NOTIFICATION = SUB_URL + "chat_notification";
    String BLOCK_USER = SUB_URL + "block_request";
    String UPDATE_SETTING = SUB_URL + "update_user_setting";
    String MY_EVENT = SUB_URL + "my_events";
    String Contact_US = SUB_URL + "contact_us";
    String GET_NOTIFICATION_lIST = SUB_URL + "get_notifications";
    String INIT_CHAT = SUB_URL + "init_chat";
    String REMOVE_ACCOUNT = SUB_URL + "remove_account";
    String UPDATE_LAT_LONG = SUB_URL + "update_user_lat_lng";
    /**
     * Bound to check_online_update, which posts to the update_user_recently_login path.
     */
    String CHECK_ONLINE = SUB_URL + "update_user_recently_login";
    String EVENT_DETAIL = SUB_URL + "event_details";
    /**
     * Preferences come back as ResponseModelUser, while UPDATE_PREFERENCES answers with
     * ResponseModelFiltered.
     */
    String GET_PREFERENCES = SUB_URL + "get_user_preferences";
    /**
     * This lookup and GET_SUBSCRIPTION are both parameterless GETs.
     */
    String GET_COUNTRY_LIST = SUB_URL + "get_countries";
    String GET_SUBSCRIPTION = SUB_URL + "get_subscriptions";
    /**
     * update_preferences is multipart but carries only the part map, with no file part.
     */
    String UPDATE_PREFERENCES = SUB_URL + "update_preferences";
    /**
     * create_transaction answers with ResponseModelSubscription rather than DefaultResponse.
     */
    String SEND_TRANSACTION_DATA = SUB_URL + "create_transaction";
    /**
     * CommonWebServices.UpdatePoint posts user_id here and checks only isSuccess on the
     * DefaultResponse.
     */
    String USER_ADD_POINT = SUB_URL + "user_add_points";
    String USER_SUGGESTED_REQUESTS = SUB_URL + "user_suggested_requests";
    /**
     * Bound to user_reademe, which returns ResponseRedeem. CommonWebServices.RedeemPoints reads
     * the new point total from its data and saves it.
     */
    String USER_REDEEM = SUB_URL + "user_reademe";
    /**
     * add_to_suggest_user posts a caller-built body and returns DefaultResponse, while the list of
     * suggestion requests comes from USER_SUGGESTED_REQUESTS as ResponseModelSuggestedList.
     */
    String ADD_SUGGESTED_USER = SUB_URL + "add_to_suggest_user";


    //------------------Social Login------------------//
    @POST(APIInterface.SOCIAL_LOGIN)
    Call<ResponseModelUser> social_login(@Body RequestBody Body);
    //------------------Social Login------------------//

    //------------------Login------------------//
    @POST(APIInterface.LOGIN)
    Call<ResponseModelUser> login(@Body RequestBody Body);
    //------------------Login------------------//

    //------------------User List for Suggestion------------------//
    @POST(APIInterface.USER_LIST_FOR_SUGGESTION)
    Call<ResponseModelNearBy> getUserListSuggestion(@Body RequestBody Body);
    //------------------User List for Suggestion------------------//

    //------------------Register------------------//
    @Multipart
    @POST(APIInterface.REGISTER)
    Call<ResponseModelUser> register(@PartMap Map<String, RequestBody> partHashMap,
                                     @Part MultipartBody.Part image);
    //------------------Register------------------//

    //------------------Forgot Password------------------//
    @POST(APIInterface.FORGOT_PASSWORD)
    Call<DefaultResponse> forgot_password(@Body RequestBody Body);
    //------------------Forgot Password------------------//

    @POST(APIInterface.ADD_SUGGESTED_USER)
    Call<DefaultResponse> add_to_suggest_user(@Body RequestBody RequestBodyData);

    //------------------Get User Profile------------------//
    @POST(APIInterface.GET_PROFILE_INFO)
    Call<ResponseModelUser> get_profile_info(@Body RequestBody Body);
    //------------------Get User Profile------------------//

    @POST(APIInterface.USER_SUGGESTED_REQUESTS)
    Call<ResponseModelSuggestedList> user_suggested_requests(@Body RequestBody RequestBodyData);

    //------------------Get End User Profile------------------//
    @POST(APIInterface.GET_PUBLIC_USER_INFO)
    Call<ResponseModelUser> get_public_user_info(@Body RequestBody Body);
    //------------------Get End User Profile------------------//

    //------------------Get Near By User List------------------//
    @POST(APIInterface.NEAR_BY)
    Call<ResponseModelNearBy> near_by_users(@Body RequestBody Body);
    //------------------Get Near By User List------------------//

    //------------------Get Recently Online User List------------------//
    @POST(APIInterface.RECENTLY_ONLINE)
    Call<ResponseModelRecentlyOnline> recently_online(@Body RequestBody Body);
    //------------------Get Recently Online User List------------------//

    //------------------Get Profile Dropdowns------------------//
    @GET(APIInterface.GET_PROFILE_DROPDOWN)
    Call<ResponseModelDropdown> get_profile_dropdown();
    //------------------Get Profile Dropdowns------------------//

    //------------------Profile Edit------------------//
    @Multipart
    @POST(APIInterface.EDIT_PROFILE)
    Call<ResponseModelUser> edit_profile(@PartMap Map<String, RequestBody> partHashMap,
                                         @Part MultipartBody.Part image);


    //------------------Device Token Update------------------//
    @POST(APIInterface.DEVICE_TOKEN_UPDATE)
    Call<DefaultResponse> deviceTokenUpdate(@Body RequestBody Body);
    //------------------Device Token Update------------------//

    //------------------Set Favorite User------------------//
    @POST(APIInterface.SET_FAVORITE_USER)
    Call<DefaultResponse> set_favourite(@Body RequestBody Body);
    //------------------Set Favorite User------------------//

    //------------------Report User------------------//
    @FormUrlEncoded
    @POST(APIInterface.REPORT_USER)
    Call<DefaultResponse> report_user(@FieldMap Map<String, String> params);
    //------------------Report User------------------//

    //------------------My Favorite User------------------//
    @POST(APIInterface.MY_FAVORITE_USER)
    Call<ResponseModelRecentlyOnline> my_favourites(@Body RequestBody Body);
    //------------------My Favorite User------------------//

    //------------------Chat List------------------//
    @POST(APIInterface.CHAT_LIST)
    Call<ResponseModelChatUser> chat_list(@Body RequestBody Body);
    //------------------Chat List------------------//

    //------------------Remove from Favorite User------------------//
    @POST(APIInterface.REMOVE_FAVORITE_USER)
    Call<DefaultResponse> remove_favourite(@Body RequestBody Body);
    //------------------Remove from Favorite User------------------//

    //------------------Send Chat Notification------------------//
    @POST(APIInterface.CHAT_NOTIFICATION)
    Call<DefaultResponse> sendChatNoti(@Body RequestBody Body);
    //------------------Send Chat Notification------------------//

    //------------------Block User------------------//
    @POST(APIInterface.BLOCK_USER)
    Call<DefaultResponse> block_user(@Body RequestBody Body);
    //------------------Block User------------------//

    //------------------Remove Account------------------//
    @POST(APIInterface.REMOVE_ACCOUNT)
    Call<DefaultResponse> remove_account(@Body RequestBody Body);
    // ------------------Remove Account------------------//

    //------------------Update User Setting------------------//
    @POST(APIInterface.UPDATE_SETTING)
    Call<DefaultResponse> update_user_setting(@Body RequestBody Body);
    // ------------------Update User Setting------------------//

    //------------------My Events------------------//
    @POST(APIInterface.MY_EVENT)
    Call<ResponseModelEvent> my_events(@Body RequestBody Body);
    //------------------My Events------------------//

    //------------------Init Chat------------------//
    @POST(APIInterface.INIT_CHAT)
    Call<DefaultResponse> initChat(@Body RequestBody Body);
    //------------------Init Chat------------------//

    //------------------Contact Us------------------//
    @POST(APIInterface.Contact_US)
    Call<DefaultResponse> contact_us(@Body RequestBody Body);
    //------------------Contact Us------------------//

    //------------------Notifications------------------//
    @POST(APIInterface.GET_NOTIFICATION_lIST)
    Call<ResponseModelNotification> get_notifications(@Body RequestBody Body);
    // ------------------Notifications------------------//

    //------------------Update Lat and Long------------------//
    @POST(APIInterface.UPDATE_LAT_LONG)
    Call<DefaultResponse> update_lat_long(@Body RequestBody Body);
    // ------------------Update Lat and Long------------------//

    //------------------Check Online------------------//
    @POST(APIInterface.CHECK_ONLINE)
    Call<DefaultResponse> check_online_update(@Body RequestBody Body);
    // ------------------Check Online------------------//

    //------------------get Preferences------------------//
    @POST(APIInterface.GET_PREFERENCES)
    Call<ResponseModelUser> get_user_preferences(@Body RequestBody Body);
    //------------------get Preferences------------------//

    //------------------get Country list------------------//
    @GET(APIInterface.GET_COUNTRY_LIST)
    Call<ResponseModelCountry> get_countries();
    //------------------get Country list------------------//

    //------------------get Subscription------------------//
    @GET(APIInterface.GET_SUBSCRIPTION)
    Call<ResponseModelSubscription> get_subscription();
    //------------------get Subscription------------------//

    //------------------Update Preferences------------------//
    @Multipart
    @POST(APIInterface.UPDATE_PREFERENCES)
    Call<ResponseModelFiltered> update_preferences(@PartMap Map<String, RequestBody> partHashMap);
    //------------------Update Preferences------------------//

    //------------------Create Transaction------------------//
    @POST(APIInterface.SEND_TRANSACTION_DATA)
    Call<ResponseModelSubscription> create_transaction(@Body RequestBody Body);
    //------------------Create Transaction------------------//

    //------------------Add Points------------------//
    @POST(APIInterface.USER_ADD_POINT)
    Call<DefaultResponse> user_add_points(@Body RequestBody Body);
    //------------------Add Points------------------//

    //------------------Redeem------------------//
    @POST(APIInterface.USER_REDEEM)
    Call<ResponseRedeem> user_reademe(@Body RequestBody Body);
    //------------------Redeem------------------//
}
