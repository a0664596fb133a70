/*
 * Shows the signed-in user's chat partners in a list loaded from the server, with a local name
 * filter, pull-to-refresh, banner and rewarded-video ads, and a points redeem dialog. onCreate
 * wires the views through setDataUi, calls CheckInternetConection.checkOnline and loads the
 * banner. onStart and every swipe refresh call getChatUserData, which posts the stored user id
 * and, on success, replaces the arrayList field and the adapter. The search box filters that same
 * arrayList on each keystroke, so it searches only the last fetched result. Tapping a row opens
 * ChatHistoryActivity, and finishing a rewarded video reports points to the server.
 */
package com.talnoria.hoodluv;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.talnoria.hoodluv.adapter.ChatListAdapter;
import com.talnoria.hoodluv.common.LoadCommonAds;
import com.talnoria.hoodluv.interfaces.InterfaceUpdateUserData;
import com.talnoria.hoodluv.model.ModelChatUser;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.model.ResponseModelChatUser;
import com.talnoria.hoodluv.staticmethod.CheckInternetConection;
import com.talnoria.hoodluv.staticmethod.DialogClasses;
import com.talnoria.hoodluv.storage.StorageUtil;
import com.talnoria.hoodluv.webservices.CommonWebServices;
import com.talnoria.hoodluv.webservices.RestService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatListActivity extends AppCompatActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, RewardedVideoAdListener, InterfaceUpdateUserData {

    private AppCompatActivity mActivity;
    private RecyclerView recycler_view_chat;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_no_data, tv_app_tittle;
    private LinearLayout ll_main;
    /**
     * Holds the full, unfiltered list from the last successful fetch; it is null until then, and
     * the filter loop checks for that.
     */
    private ArrayList<ModelChatUser> arrayList;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Cached user, read once in onCreate and reread in getUserDataUpdated; the ad hooks and the
     * redeem dialog use its id and points.
     */
    private ModelUser modelUser;
    private EditText et_search;

    private RelativeLayout rl_search_bar;
    private ImageView iv_clear, iv_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView adds content, so this line
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        mActivity = ChatListActivity.this;
        modelUser = new StorageUtil(mActivity).getUserInfo();
        // setDataUi must run before the checkOnline call below, because that call receives
        // ll_main, which is assigned only inside setDataUi and would otherwise be null.
        setDataUi();

        CheckInternetConection.checkOnline("online", new StorageUtil(mActivity).getUserInfo().getId(), ll_main, mActivity);
        // ADMOB
        MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner stays hidden until onAdLoaded makes it visible; if loading fails it simply
        // stays hidden.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }

    /**
     * Binds the toolbar, list, empty-state text and search bar views, registers this activity as
     * their click and refresh listener, and installs the live name filter.
     */
    public void setDataUi() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_app_tittle = (TextView) findViewById(R.id.tv_app_tittle);
        ImageView iv_earn_point = (ImageView) findViewById(R.id.iv_earn_point);
        iv_earn_point.setOnClickListener(this);
        if (toolbar != null) {
            toolbar.setContentInsetsAbsolute(0, 0);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        recycler_view_chat = (RecyclerView) findViewById(R.id.recycler_view_chat);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);

        rl_search_bar = (RelativeLayout) findViewById(R.id.rl_search_bar);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_search = (ImageView) findViewById(R.id.iv_search);

        tv_app_tittle.setText(getResources().getString(R.string.tittle_chat));
        // back button
        findViewById(R.id.iv_menu).setOnClickListener(v -> finish());

        swipeRefreshLayout.setOnRefreshListener(this);
        iv_clear.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        // The search bar starts hidden; iv_search shows it and iv_clear hides it again.
        rl_search_bar.setVisibility(View.GONE);

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both the query and each name are lowercased, so matching ignores case: typing
                // "an" keeps both "Anna" and "Jordan". An empty query matches every name, because
                // contains("") is true.
                String string = s.toString().toLowerCase();

                ArrayList<ModelChatUser> list = new ArrayList<ModelChatUser>();
                // Before the first successful fetch arrayList is null, so the loop is skipped and
                // an empty adapter is shown.
                for (int i = 0; arrayList != null && i < arrayList.size(); i++) {
                    String text = arrayList.get(i).getName().toLowerCase();
                    if (text.contains(string)) {
                        list.add(arrayList.get(i));
                    }
                }

                // Each keystroke builds a new adapter and layout manager over the filtered copy,
                // and arrayList itself is left unchanged, so deleting characters widens the result
                // again.
                ChatListAdapter chatListAdapter = new ChatListAdapter(mActivity, ChatListActivity.this, list);
                GridLayoutManager manager = new GridLayoutManager(mActivity, 1);
                recycler_view_chat.setLayoutManager(manager);
                recycler_view_chat.setItemAnimator(new DefaultItemAnimator());
                recycler_view_chat.setAdapter(chatListAdapter);
                recycler_view_chat.setNestedScrollingEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    // get all chat user list webservice method
    private void getChatUserData() {

        // When offline, the spinner is stopped, an alert is shown and no request is sent.
        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            swipeRefreshLayout.setRefreshing(false);
            DialogClasses.showDialogInternetAlert(mActivity);
        } else {
            swipeRefreshLayout.setRefreshing(true);
            // create json object for pass data to server
            JSONObject jsonObject = new JSONObject();
            try {
                // The request body is a JSON object with a single user_id field, taken fresh from
                // storage.
                jsonObject.put("user_id", new StorageUtil(mActivity).getUserInfo().getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RestService service = AppController.getInstance().getAPIInterface();
            // Concatenating with an empty string turns the JSONObject into its JSON text for the
            // request body.
            Call<ResponseModelChatUser> call = service.chat_list(RestService.requestBodyJsonObject(jsonObject + ""));
            call.enqueue(new Callback<ResponseModelChatUser>() {
                @Override
                public void onResponse(@NonNull Call<ResponseModelChatUser> call, @NonNull Response<ResponseModelChatUser> response) {
                    try {
                        // The spinner is stopped first, so it clears on every branch below,
                        // including the exception path.
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            ResponseModelChatUser responseModel = response.body();
                            if (responseModel != null) {
                                if (responseModel.isSuccess()) {
                                    // A success response replaces the list shown. Any text still
                                    // in the search box is not applied again, so the full list
                                    // appears until the next keystroke.
                                    arrayList = responseModel.getChatUserList();
                                    tv_no_data.setVisibility(View.GONE);
                                    recycler_view_chat.setVisibility(View.VISIBLE);
                                    ChatListAdapter chatListAdapter = new ChatListAdapter(mActivity, ChatListActivity.this, arrayList);
                                    GridLayoutManager manager = new GridLayoutManager(mActivity, 1);
                                    recycler_view_chat.setLayoutManager(manager);
                                    recycler_view_chat.setItemAnimator(new DefaultItemAnimator());
                                    recycler_view_chat.setAdapter(chatListAdapter);
                                    recycler_view_chat.setNestedScrollingEnabled(false);
                                } else {
                                    // When the server message equals msg_user_already_deleted, the
                                    // screen is left as it was. Any other failure message replaces
                                    // the list with that text.
                                    if (!responseModel.getMessage().equals(mActivity.getResources().getString(R.string.msg_user_already_deleted))) {
                                        tv_no_data.setVisibility(View.VISIBLE);
                                        recycler_view_chat.setVisibility(View.GONE);
                                        tv_no_data.setText(responseModel.getMessage());
                                    }
                                }
                            } else {
                                // A successful HTTP response with no parseable body shows the
                                // generic problem text both in place of the list and in a
                                // snackbar.
                                tv_no_data.setVisibility(View.VISIBLE);
                                recycler_view_chat.setVisibility(View.GONE);
                                tv_no_data.setText(getResources().getString(R.string.msg_getting_some_problem));
                                Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                            }
                        } else {
                            // A non-2xx response only shows a snackbar; whatever list was on
                            // screen stays.
                            Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseModelChatUser> call, @NonNull Throwable t) {
                    // Network or conversion failures stop the spinner and show the same generic
                    // snackbar.
                    swipeRefreshLayout.setRefreshing(false);
                    Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are routed by view id. Row clicks arrive with id ll_main_row, and the row's tag
        // must hold its ModelChatUser for the cast below to work.
        if (id == R.id.iv_earn_point) {
            showRedeemDialog();
        } else if (id == R.id.iv_clear) {
            rl_search_bar.setVisibility(View.GONE);
            // Clearing the text shows the full list again.
            et_search.setText("");
        } else if (id == R.id.iv_search) {
            rl_search_bar.setVisibility(View.VISIBLE);
        } else if (id == R.id.ll_main_row) {
            ModelChatUser modelChatUser = (ModelChatUser) v.getTag();
            Intent intent = new Intent(mActivity, ChatHistoryActivity.class);
            // The chat partner's id, name and image are passed to ChatHistoryActivity under the
            // keys "id", "name" and "image".
            intent.putExtra("id", modelChatUser.getId());
            intent.putExtra("name", modelChatUser.getName());
            intent.putExtra("image", modelChatUser.getImage());
            startActivity(intent);

        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole list from the server.
        getChatUserData();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The list is fetched again every time the activity becomes visible, not only when it is
        // first created.
        getChatUserData();

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        // REWARDED VIDEO ADMOB CODE
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // The Tapjoy view is set up only when the stored membership type is exactly "free".
        if (new StorageUtil(mActivity).getUserInfo().getMembership_type().equals("free")) {
            new LoadCommonAds(getApplicationContext(), modelUser.getId()).initTapjoyAdView();
        }
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewarded(RewardItem reward) {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    /**
     * A rewarded video is shown as soon as it finishes loading, with no further user action.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        showInterstitial();
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Finishing a video asks the server to update points for the cached user id; the cached
        // modelUser is not changed here.
        CommonWebServices.UpdatePoint(modelUser.getId(), mActivity);
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    /**
     * show() runs only when the ad reports it is loaded, so a call before loading does nothing.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void getUserDataUpdated(ModelUser modelUser) {
        // The argument is not used; the user is reread from storage instead, so the points shown
        // later come from whatever storage holds at this moment.
        this.modelUser = new StorageUtil(mActivity).getUserInfo();
    }

    // show redeem points dialog
    private void showRedeemDialog() {
        // Points come from the cached modelUser, so they match the last getUserDataUpdated call,
        // or onCreate if there has been none.
        String points = modelUser.getPoints();
        new DialogClasses(mActivity, modelUser, ChatListActivity.this, points).showRedeemDialog();
    }
}
