/*
 * Second step of profile completion: a form of personal and favourite fields, most of them filled
 * by picking from a list dialog, whose values are sent together with the first step's data in one
 * multipart edit-profile request. onCreate loads the stored user, reads the earlier step's
 * ModelUser from the "model" extra, binds the views in setDataUi and then fetches the dropdown
 * option lists. When that fetch succeeds, setDefaultData prefills the fields from the stored user,
 * putting the text to show in each field and the value to send in its tag. Countries are fetched
 * only on the first tap of the country field and then cached. checkValidate gates submitData,
 * which on success stores the returned user and closes the screen.
 */
package com.talnoria.hoodluv;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.talnoria.hoodluv.adapter.CountryListAdapter;
import com.talnoria.hoodluv.adapter.DropDownListAdapter;
import com.talnoria.hoodluv.interfaces.InterfaceUpdateUserData;
import com.talnoria.hoodluv.model.ModelCountry;
import com.talnoria.hoodluv.model.ModelDropDown;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.model.PreferenceInnerData.Clothe;
import com.talnoria.hoodluv.model.ResponseModelCountry;
import com.talnoria.hoodluv.model.ResponseModelDropdown;
import com.talnoria.hoodluv.model.ResponseModelUser;
import com.talnoria.hoodluv.staticmethod.ChangeDateFormat;
import com.talnoria.hoodluv.staticmethod.CheckInternetConection;
import com.talnoria.hoodluv.staticmethod.DialogClasses;
import com.talnoria.hoodluv.staticmethod.StringStaticMethods;
import com.talnoria.hoodluv.storage.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CompleteProfileSecondActivity extends AppCompatActivity implements View.OnClickListener, InterfaceUpdateUserData {
    /**
     * Form fields. Every one must be non-empty before submitData runs. The et_about_me and et_city
     * click cases do nothing, so those two are typed; the others open a picker when tapped.
     */
    private EditText et_about_me, et_work, et_education, et_height, et_weight, et_country, et_city, et_status,
            et_children, et_favorite_clothing, et_favorite_jacket, et_favorite_candy, et_favorite_snack, et_favorite_junk_food,
            et_favorite_car, et_favorite_rims;
    /**
     * Runs checkValidate, which calls submitData only when every field has text.
     */
    private Button btn_get_started;

    /**
     * Choices for the children field, "0" through "12", built in onCreate. They are held locally,
     * so the children picker opens even when the server option lists are missing.
     */
    private List<String> child_List = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * The picker dialog created most recently. Both dialogDropDownCountry and dialogDropDown
     * overwrite it, and the tv_name click case dismisses whichever one it holds.
     */
    private AlertDialog alertDialog;
    /**
     * Always this activity. It is kept as a field so anonymous callbacks can use it as a Context.
     */
    private AppCompatActivity mActivity;
    /**
     * Root view of the window, used as the anchor for every Snackbar on this screen.
     */
    private View ll_main;
    /**
     * Null until GetCountryData succeeds. After that it holds the server list with a "Select
     * Country" entry of id "0" inserted at index 0. The country click case uses the null check to
     * choose between fetching and showing the cached list.
     */
    private ArrayList<ModelCountry> modelCountry;
    /**
     * Null until getPreferencesInnerData succeeds. The dropdown branches of onClick read it
     * once hasDropDownData finds it set.
     */
    private ModelDropDown modelPreferencesInnerData;
    private String str_country_id;
    /**
     * Stored user, used as the source of prefilled values. The country dialog writes the chosen
     * country id here, and submitData reads it back. A successful submit replaces it with the
     * server's reply, and getUserDataUpdated reloads it from storage.
     */
    private ModelUser modelUser;
    /**
     * User passed from the previous step. submitData takes id, dob, gender, name, looking_for and
     * image from it. It stays null when the intent has no "model" extra.
     */
    private ModelUser modelPrevious;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_profile_second);
        mActivity = this;
        // The stored user is read once here. setDefaultData later copies its values into the
        // fields.
        StorageUtil storageUtil = new StorageUtil(mActivity);
        modelUser = storageUtil.getUserInfo();

        // One non-cancelable progress dialog is shared by the country, dropdown and submit
        // requests. Each callback dismisses it only if it is still showing, so overlapping
        // requests do not fail on a second dismiss.
        progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        progressDialog.setCancelable(false);

        // The decor view's root is used so Snackbars can be shown from any callback without a
        // layout-specific container.
        ll_main = getWindow().getDecorView().getRootView();

        if (getIntent().hasExtra("model"))
            modelPrevious = getIntent().getParcelableExtra("model");

        // Thirteen entries, zero to twelve, all as strings, so the same String-list branch of the
        // drop-down adapter can display them.
        child_List.add("0");
        child_List.add("1");
        child_List.add("2");
        child_List.add("3");
        child_List.add("4");
        child_List.add("5");
        child_List.add("6");
        child_List.add("7");
        child_List.add("8");
        child_List.add("9");
        child_List.add("10");
        child_List.add("11");
        child_List.add("12");


        // Order matters here. The success callback of getPreferencesInnerData calls
        // setDefaultData, which writes into the EditTexts, so they must already be bound by
        // setDataUi.
        setDataUi();
        getPreferencesInnerData();

        MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));
        // The banner is requested right away but kept GONE. Only onAdLoaded makes it visible, so a
        // failed or slow load leaves no empty slot in the layout.
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setVisibility(View.GONE);
        // Of these callbacks only onAdLoaded does anything. A failure leaves the banner hidden.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);

            }
        });

        // The ad SDK is started and given onCreate here, so the lifecycle call in onStart finds it
        // initialised.
        Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        Chartboost.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Chartboost.onStart(this);

        // The stored user is read again on every start, so a membership change saved elsewhere
        // takes effect the next time the screen comes to the front. Only the "free" type triggers
        // the rewarded video.
        String membership_type=new StorageUtil(this).getUserInfo().getMembership_type();
        if (membership_type.equals("free")){
            // One rewarded video is shown, then another is cached under the same location name so
            // a later start can show it without waiting.
            Chartboost.showRewardedVideo("Game Over");
            Chartboost.cacheRewardedVideo("Game Over");
        }
    }

    public void setDataUi() {

        // Toolbar with a custom title view. Zero content insets let the custom layout span the
        // full width.
        Toolbar toolbar = (Toolbar) findViewById(com.talnoria.hoodluv.R.id.toolbar);
        TextView tv_appname = findViewById(R.id.tv_app_tittle);
        ImageView iv_search = findViewById(R.id.iv_search);
        final ImageView iv_menu = findViewById(R.id.iv_menu);
        // The menu icon acts as back; see the iv_menu case in onClick.
        iv_menu.setOnClickListener(this);
        ImageView iv_earn_point = findViewById(R.id.iv_earn_point);
        TextView tv_earn_point= findViewById(R.id.tv_earn_point);

        // Both the points icon and its text open the redeem dialog.
        tv_earn_point.setOnClickListener(this);
        iv_earn_point.setOnClickListener(this);

        if (toolbar != null) {
            toolbar.setContentInsetsAbsolute(0, 0);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The default title and home/up are turned off while custom views stay on, so only the
        // layout's tv_app_tittle shows a title.
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        et_about_me = findViewById(R.id.et_about_me);
        et_work = findViewById(R.id.et_work);
        et_children = findViewById(R.id.et_children);
        et_education = findViewById(R.id.et_education);
        et_status = findViewById(R.id.et_status);
        et_height = findViewById(R.id.et_height);
        et_weight = findViewById(R.id.et_weight);
        et_country = findViewById(R.id.et_country);
        et_city = findViewById(R.id.et_city);
        et_favorite_clothing = findViewById(R.id.et_favorite_clothing);
        et_favorite_jacket = findViewById(R.id.et_favorite_jacket);
        et_favorite_candy = findViewById(R.id.et_favorite_candy);
        et_favorite_snack = findViewById(R.id.et_favorite_snack);
        et_favorite_junk_food = findViewById(R.id.et_favorite_junk_food);
        et_favorite_car = findViewById(R.id.et_favorite_car);
        et_favorite_rims = findViewById(R.id.et_favorite_rims);

        btn_get_started = findViewById(R.id.btn_get_started);


        // Every field routes its taps to onClick, where the view id picks the matching list. Typed
        // fields are registered too but fall into empty cases.
        et_about_me.setOnClickListener(this);
        et_work.setOnClickListener(this);
        et_children.setOnClickListener(this);
        et_education.setOnClickListener(this);
        et_status.setOnClickListener(this);
        et_height.setOnClickListener(this);
        et_weight.setOnClickListener(this);
        et_country.setOnClickListener(this);
        et_city.setOnClickListener(this);
        et_favorite_clothing.setOnClickListener(this);
        et_favorite_jacket.setOnClickListener(this);
        et_favorite_candy.setOnClickListener(this);
        et_favorite_snack.setOnClickListener(this);
        et_favorite_junk_food.setOnClickListener(this);
        et_favorite_car.setOnClickListener(this);
        et_favorite_rims.setOnClickListener(this);

        btn_get_started.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the search icon's space, so the toolbar title does not
        // shift.
        iv_search.setVisibility(View.INVISIBLE);
        tv_appname.setText(getResources().getString(R.string.tittle_complete_profile));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Picker dialogs take their heading from the tapped field's
        // contentDescription, so each field's label for the dialog lives in the layout.
        switch (v.getId()) {
            case R.id.iv_menu:
                onBackPressed();
                break;

            // No picker for about_me; the empty case lets the EditText take typed input as usual.
            case R.id.et_about_me:
                break;
            case R.id.et_work:
                // When the option lists have not arrived yet, hasDropDownData starts a new fetch
                // and returns false. In that case the tap opens nothing, and the user has to tap
                // again after the fetch finishes.
                if (hasDropDownData()) dialogDropDown(modelPreferencesInnerData.getWork(), null, (EditText) v, v.getContentDescription().toString());
                break;
            case R.id.et_children:
                // Uses the local child_List, so unlike the other pickers it needs no server data
                // and no check.
                dialogDropDown(child_List, null, (EditText) v, v.getContentDescription().toString());
                break;
            case R.id.et_education:
                if (hasDropDownData()) dialogDropDown(modelPreferencesInnerData.getEducation(), null, (EditText) v, v.getContentDescription().toString());

                break;
            case R.id.et_status:
                if (hasDropDownData()) dialogDropDown(modelPreferencesInnerData.getUser_status(), null, (EditText) v, v.getContentDescription().toString());
                break;
            case R.id.et_height:
                if (hasDropDownData()) dialogDropDown(modelPreferencesInnerData.getHeight(), null, (EditText) v, v.getContentDescription().toString());
                break;
            case R.id.et_weight:
                if (hasDropDownData()) dialogDropDown(modelPreferencesInnerData.getWeight(), null, (EditText) v, v.getContentDescription().toString());
                break;
            case R.id.et_country:
                // A cached list opens the dialog at once. Otherwise GetCountryData fetches the
                // list and opens the dialog itself on success, so one tap is enough either way.
                if (modelCountry != null) {
                    dialogDropDownCountry();
                } else {
                    if (CheckInternetConection.isInternetConnection(mActivity)) {
                        GetCountryData();
                    } else {
                        DialogClasses.showDialogInternetAlert(mActivity);
                    }
                }
                break;
            case R.id.et_city:
                break;
            case R.id.et_favorite_clothing:
                // The favourite fields pass their id/name option list as the second argument with
                // the String list null. dialogDropDown then works with ids rather than plain
                // strings.
                if (hasDropDownData()) dialogDropDown(null, modelPreferencesInnerData.getClothes(), (EditText) v, v.getContentDescription().toString());
                break;
            case R.id.et_favorite_jacket:
                if (hasDropDownData()) dialogDropDown(null, modelPreferencesInnerData.getJacket(), (EditText) v, v.getContentDescription().toString());
                break;
            case R.id.et_favorite_candy:
                if (hasDropDownData()) dialogDropDown(null, modelPreferencesInnerData.getCandies(), (EditText) v, v.getContentDescription().toString());
                break;
            case R.id.et_favorite_snack:
                if (hasDropDownData()) dialogDropDown(null, modelPreferencesInnerData.getSnacks(), (EditText) v, v.getContentDescription().toString());
                break;
            case R.id.et_favorite_junk_food:
                if (hasDropDownData()) dialogDropDown(null, modelPreferencesInnerData.getJunkFoods(), (EditText) v, v.getContentDescription().toString());

                break;
            case R.id.et_favorite_car:
                if (hasDropDownData()) dialogDropDown(null, modelPreferencesInnerData.getCars(), (EditText) v, v.getContentDescription().toString());


                break;
            case R.id.et_favorite_rims:
                if (hasDropDownData()) dialogDropDown(null, modelPreferencesInnerData.getRims(), (EditText) v, v.getContentDescription().toString());


                break;
            case R.id.btn_get_started:
                checkValidate();
                break;

            case R.id.tv_name:
                // tv_name clicks come from the country rows: CountryListAdapter was given this
                // activity, and each row's tag holds its ModelCountry. The name goes into the
                // field's text, and the id is stored on modelUser rather than in the field's tag.
                // submitData sends country_id from modelUser.
                ModelCountry country = (ModelCountry) v.getTag();
                et_country.setText(country.getName());
                modelUser.setCountry_id(country.getId());
                Log.e("country_id", "" + str_country_id);
                // Here alertDialog holds the country dialog that produced this click; it is
                // dismissed only if still on screen.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                break;
            case R.id.tv_earn_point:
            // Both the points text and its icon fall through to the same redeem dialog.
            case R.id.iv_earn_point:
                showRedeemDialog();
                break;
        }
    }

    /**
     * The option lists are missing while their fetch has failed (or the screen opened offline). A tap
     * on a field that reads them then asks for them again instead of opening a dialog.
     */
    private boolean hasDropDownData() {
        if (modelPreferencesInnerData == null) {
            getPreferencesInnerData();
            return false;
        }
        return true;
    }

    /**
     * Copies modelUser into the fields. Plain fields get the stored text; favourite fields turn
     * stored ids into names through the option lists. Without option lists it starts the fetch
     * instead. That fetch's success path calls this method again, so the favourites are filled
     * once the data arrives.
     */
    public void setDefaultData() {

        // With no stored user, nothing is filled and no fetch is started from here.
        if (modelUser != null) {
            setInnerViewData(et_about_me, modelUser.getAbout_me());
            setInnerViewData(et_work, modelUser.getWork());
            setInnerViewData(et_children, modelUser.getChildren());
            setInnerViewData(et_education, modelUser.getEducation());
            setInnerViewData(et_status, modelUser.getUser_status());
            setInnerViewData(et_height, modelUser.getHeight());
            setInnerViewData(et_weight, modelUser.getWeight());
            setInnerViewData(et_country, modelUser.getCountry_name());
            setInnerViewData(et_city, modelUser.getCity());

            if (modelPreferencesInnerData != null) {
                setInnerViewData(et_favorite_clothing, modelPreferencesInnerData.getClothes(), modelUser.getCloth_id());
                setInnerViewData(et_favorite_jacket, modelPreferencesInnerData.getJacket(), modelUser.getJacket_id());
                setInnerViewData(et_favorite_candy, modelPreferencesInnerData.getCandies(), modelUser.getCandy_id());
                setInnerViewData(et_favorite_snack, modelPreferencesInnerData.getSnacks(), modelUser.getSnack_id());
                setInnerViewData(et_favorite_junk_food, modelPreferencesInnerData.getJunkFoods(), modelUser.getJunk_food_id());
                setInnerViewData(et_favorite_car, modelPreferencesInnerData.getCars(), modelUser.getCar_id());
                setInnerViewData(et_favorite_rims, modelPreferencesInnerData.getRims(), modelUser.getRim_id());
            } else {
                getPreferencesInnerData();
            }
        }

    }


    /**
     * Text and tag get the same value, so for these fields submitData sends exactly what is
     * displayed.
     */
    public void setInnerViewData(EditText editText, String value) {
        editText.setText(StringStaticMethods.checkNullString(value));
        editText.setTag(StringStaticMethods.checkNullString(value));
    }

    /**
     * The tag always receives the stored id, but the text is set only when an option with that id
     * exists, and the first match wins. Example: selectedId "3" with option ids "1" and "3" gives
     * the text of option "3" and the tag "3". With no match, the text keeps its previous value.
     */
    public void setInnerViewData(EditText editText, List<Clothe> optionList, String selectedId) {
        editText.setTag(StringStaticMethods.checkNullString(selectedId));
        for (Clothe model : optionList) {
            if (model.getId().equals(selectedId)) {
                editText.setText(StringStaticMethods.checkNullString(model.getName()));
                break;
            }
        }
    }

    private void GetCountryData() {
        // Offline, only the internet alert is shown. modelCountry stays null, so the next tap on
        // the country field tries again.
        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            DialogClasses.showDialogInternetAlert(mActivity);
        } else {
            // The progress dialog stays up until one of the two callbacks dismisses it.
            progressDialog.show();
            retrofit2.Call<ResponseModelCountry> call = AppController.getInstance().getAPIInterface().get_countries();

            call.enqueue(new retrofit2.Callback<ResponseModelCountry>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<ResponseModelCountry> call, @NonNull retrofit2.Response<ResponseModelCountry> response) {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (response.isSuccessful()) {
                            ResponseModelCountry model = response.body();
                            if (model != null) {
                                // A body with success false falls through with no message and
                                // nothing cached.
                                if (model.isSuccess()) {
                                    // The server's list is kept and a placeholder is inserted at
                                    // index 0, so the cached list is one entry longer than the
                                    // reply. For example, 200 countries become 201 entries.
                                    modelCountry = model.getData();

                                    ModelCountry modelInner = new ModelCountry();
                                    modelInner.setId("0");
                                    modelInner.setName("Select Country");
                                    modelCountry.add(0, modelInner);
                                    // The dialog opens right after the first fetch, answering the
                                    // tap that started it.
                                    dialogDropDownCountry();

                                }
                            } else {
                                Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                            }
                        } else {
                            Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<ResponseModelCountry> call, @NonNull Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Network or conversion failures get the same generic message as a bad
                    // response.
                    Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                }
            });
        }
    }


    private void dialogDropDownCountry() {


        // Builds the country picker from the same custom_dialog_dropdown layout that
        // dialogDropDown uses. This one keeps the search box visible.
        final android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle);

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_dialog_dropdown, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        // Stored in alertDialog so the tv_name click case can dismiss it once a country is chosen.
        alertDialog = dialogBuilder.create();
        alertDialog.show();
        // A transparent window background lets the layout's own background and shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        RecyclerView recycler_view_dropdown = dialogView.findViewById(R.id.recycler_view_dropdown);
        TextView tv_heading = dialogView.findViewById(R.id.tv_heading);
        TextView et_search_country = dialogView.findViewById(R.id.et_search);

        tv_heading.setText(getResources().getString(R.string.tv_select_country));
        et_search_country.setVisibility(View.VISIBLE);
        // The adapter gets this activity as click target for its rows, plus the dialog. The
        // initial list is the full cached modelCountry, placeholder included.
        CountryListAdapter countryListAdapter = new CountryListAdapter(mActivity, this, modelCountry, null, alertDialog);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mActivity, 1);
        recycler_view_dropdown.setLayoutManager(layoutManager);
        recycler_view_dropdown.setItemAnimator(new DefaultItemAnimator());
        recycler_view_dropdown.setAdapter(countryListAdapter);
        recycler_view_dropdown.setNestedScrollingEnabled(false);


        // Filters on every text change with a case-insensitive substring match against the full
        // cached list, not against the previous result. Example: "ind" keeps every name containing
        // "ind", and clearing the box restores all entries.
        et_search_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // The parameter is reassigned to its lower-cased string, so the contains check
                // below compares lower case with lower case.
                text = text.toString().toLowerCase();
                ArrayList<ModelCountry> filterNames = new ArrayList<>();
                for (int i = 0; i < modelCountry.size(); i++) {
                    if (modelCountry.get(i).getName().toLowerCase().contains(text)) {
                        filterNames.add(modelCountry.get(i));
                    }
                }
                // A fresh adapter over the filtered copy replaces the old one on each keystroke;
                // modelCountry itself is never changed by filtering.
                CountryListAdapter mAdapter = new CountryListAdapter(mActivity, CompleteProfileSecondActivity.this, filterNames, null, alertDialog);
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mActivity, 1);
                recycler_view_dropdown.setLayoutManager(layoutManager);
                recycler_view_dropdown.setItemAnimator(new DefaultItemAnimator());
                recycler_view_dropdown.setAdapter(mAdapter);
                recycler_view_dropdown.setNestedScrollingEnabled(false);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getPreferencesInnerData() {
        // Offline, only the alert is shown and modelPreferencesInnerData stays as it was. Picker
        // taps keep retrying through hasDropDownData.
        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            DialogClasses.showDialogInternetAlert(mActivity);
        } else {
            progressDialog.show();
            retrofit2.Call<ResponseModelDropdown> call = AppController.getInstance().getAPIInterface().get_profile_dropdown();

            call.enqueue(new retrofit2.Callback<ResponseModelDropdown>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<ResponseModelDropdown> call, @NonNull retrofit2.Response<ResponseModelDropdown> response) {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (response.isSuccessful()) {
                            ResponseModelDropdown model = response.body();
                            if (model != null) {
                                if (model.isSuccess()) {
                                    // Holds the option lists for every picker except children and
                                    // country.
                                    modelPreferencesInnerData = model.getData();

                                    Log.e("data:-", "" + modelPreferencesInnerData);
                                    // The option lists now exist, so the favourite fields can map
                                    // stored ids to names.
                                    setDefaultData();
                                } else if (!model.getMessage().equals(mActivity.getResources().getString(R.string.msg_user_already_deleted))) {
                                    Snackbar.make(ll_main, model.getMessage(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                                }
                            } else {
                                Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                            }
                        } else {
                            Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<ResponseModelDropdown> call, @NonNull Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                }
            });
        }
    }

    /**
     * Generic single-choice dialog. Exactly one of dropDownList and optionList is expected to
     * be non-null. The target EditText is passed to the adapter so a pick can be written back into
     * it.
     */
    private void dialogDropDown(List<String> dropDownList, List<Clothe> optionList, EditText editText, String title) {


        // Same dialog layout as the country picker, with the search box and bottom buttons hidden
        // below.
        final android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle);

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_dialog_dropdown, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        // Replaces any dialog reference held in alertDialog; the adapter also receives this
        // dialog.
        alertDialog = dialogBuilder.create();
        alertDialog.show();
        // getWindow can return null, so the background is set only when a window exists.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        }

        RecyclerView recycler_view_dropdown = dialogView.findViewById(R.id.recycler_view_dropdown);
        TextView tv_heading = dialogView.findViewById(R.id.tv_heading);
        TextView et_search_country = dialogView.findViewById(R.id.et_search);
        LinearLayout ll_bottom_btn = dialogView.findViewById(R.id.ll_bottom_btn);
        // A plain list: the search box and bottom button row are hidden for these pickers.
        et_search_country.setVisibility(View.GONE);
        ll_bottom_btn.setVisibility(View.GONE);
        // The heading is the contentDescription passed in by onClick.
        tv_heading.setText(title);
        // The adapter receives both lists, the target field and the dialog, so a pick can be
        // written back into the field.
        DropDownListAdapter dropDownListAdapter = new DropDownListAdapter(mActivity, this, dropDownList, optionList, editText, alertDialog);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mActivity, 1);
        recycler_view_dropdown.setLayoutManager(layoutManager);
        recycler_view_dropdown.setItemAnimator(new DefaultItemAnimator());
        recycler_view_dropdown.setAdapter(dropDownListAdapter);
        recycler_view_dropdown.setNestedScrollingEnabled(false);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Checks all sixteen fields in screen order and stops at the first empty one, showing that
     * field's message. submitData runs only when all sixteen pass.
     */
    private void checkValidate() {

        if (!checkData(et_about_me)) {
            Snackbar.make(ll_main, getString(R.string.alert_little_more_about_me), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else if (!checkData(et_work)) {
            Snackbar.make(ll_main, getString(R.string.alert_select_work), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else if (!checkData(et_children)) {
            Snackbar.make(ll_main, getString(R.string.alert_select_children), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else if (!checkData(et_education)) {
            Snackbar.make(ll_main, getString(R.string.alert_select_education), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else if (!checkData(et_status)) {
            Snackbar.make(ll_main, getString(R.string.alert_select_status), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else if (!checkData(et_height)) {
            Snackbar.make(ll_main, getString(R.string.alert_select_height), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else if (!checkData(et_weight)) {
            Snackbar.make(ll_main, getString(R.string.alert_select_weight), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else if (!checkData(et_country)) {
            Snackbar.make(ll_main, getString(R.string.alert_select_country), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else if (!checkData(et_city)) {
            Snackbar.make(ll_main, getString(R.string.alert_select_city), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else if (!checkData(et_favorite_clothing)) {
            Snackbar.make(ll_main, getString(R.string.alert_select_clothing), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else if (!checkData(et_favorite_jacket)) {
            Snackbar.make(ll_main, getString(R.string.alert_select_jacket), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else if (!checkData(et_favorite_candy)) {
            Snackbar.make(ll_main, getString(R.string.alert_select_candy), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else if (!checkData(et_favorite_snack)) {
            Snackbar.make(ll_main, getString(R.string.alert_select_snack), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else if (!checkData(et_favorite_junk_food)) {
            Snackbar.make(ll_main, getString(R.string.alert_select_junck_food), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else if (!checkData(et_favorite_car)) {
            Snackbar.make(ll_main, getString(R.string.alert_select_car), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else if (!checkData(et_favorite_rims)) {
            Snackbar.make(ll_main, getString(R.string.alert_select_rim), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else {
            submitData();
        }

    }

    /**
     * Only the visible text is checked. Whitespace counts as filled, and the tag that submitData
     * sends is not examined.
     */
    private boolean checkData(EditText et_value) {
        return !et_value.getText().toString().isEmpty();

    }


    private void submitData() {
        // The progress dialog is shown before the connectivity check, so the offline branch has to
        // dismiss it again.
        progressDialog.show();
        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            progressDialog.dismiss();
            DialogClasses.showDialogInternetAlert(mActivity);
        } else {
            // The previous step keeps dob as "dd MMM yyyy"; the request sends "yyyy-MM-dd",
            // converted by ChangeDateFormat.
            String dob = modelPrevious.getDob();
            String todate = ChangeDateFormat.getDateFormatFromOneToOther(dob, "dd MMM yyyy", "yyyy-MM-dd");

            progressDialog.show();
            // Every form value becomes a text part typed multipart/form-data, keyed by the
            // server's field name.
            HashMap<String, RequestBody> hashMap = new HashMap<>();
            // The first-step fields come from modelPrevious. country_id comes from modelUser,
            // which either the stored user or the country dialog set.
            hashMap.put("user_id", RequestBody.create(MediaType.parse("multipart/form-data"), modelPrevious.getId()));
            hashMap.put("dob", RequestBody.create(MediaType.parse("multipart/form-data"), todate));
            hashMap.put("gender", RequestBody.create(MediaType.parse("multipart/form-data"), modelPrevious.getGender()));
            hashMap.put("name", RequestBody.create(MediaType.parse("multipart/form-data"), modelPrevious.getName()));
            hashMap.put("looking_for", RequestBody.create(MediaType.parse("multipart/form-data"), modelPrevious.getLooking_for()));
            hashMap.put("country_id", RequestBody.create(MediaType.parse("multipart/form-data"), modelUser.getCountry_id()));
            // The typed fields send their text. The picker fields below send their tags, which for
            // favourites hold ids while the field shows names.
            hashMap.put("about_me", RequestBody.create(MediaType.parse("multipart/form-data"), et_about_me.getText().toString()));
            hashMap.put("city", RequestBody.create(MediaType.parse("multipart/form-data"), et_city.getText().toString()));
            hashMap.put("work", RequestBody.create(MediaType.parse("multipart/form-data"), et_work.getTag().toString()));
            hashMap.put("children", RequestBody.create(MediaType.parse("multipart/form-data"), et_children.getTag().toString()));
            hashMap.put("education", RequestBody.create(MediaType.parse("multipart/form-data"), et_education.getTag().toString()));
            hashMap.put("user_status", RequestBody.create(MediaType.parse("multipart/form-data"), et_status.getTag().toString()));
            hashMap.put("height", RequestBody.create(MediaType.parse("multipart/form-data"), et_height.getTag().toString()));
            hashMap.put("weight", RequestBody.create(MediaType.parse("multipart/form-data"), et_weight.getTag().toString()));


            hashMap.put("cloth_id", RequestBody.create(MediaType.parse("multipart/form-data"), et_favorite_clothing.getTag().toString()));
            hashMap.put("jacket_id", RequestBody.create(MediaType.parse("multipart/form-data"), et_favorite_jacket.getTag().toString()));
            hashMap.put("candy_id", RequestBody.create(MediaType.parse("multipart/form-data"), et_favorite_candy.getTag().toString()));
            hashMap.put("snack_id", RequestBody.create(MediaType.parse("multipart/form-data"), et_favorite_snack.getTag().toString()));
            hashMap.put("junk_food_id", RequestBody.create(MediaType.parse("multipart/form-data"), et_favorite_junk_food.getTag().toString()));
            hashMap.put("car_id", RequestBody.create(MediaType.parse("multipart/form-data"), et_favorite_car.getTag().toString()));
            hashMap.put("rim_id", RequestBody.create(MediaType.parse("multipart/form-data"), et_favorite_rims.getTag().toString()));

            File file = null;
            // An image value containing "http" is treated as already on the server and no file
            // part is sent. Any other value is read as a local path and uploaded.
            if (!modelPrevious.getImage().contains("http")) {
                file = new File(modelPrevious.getImage());
            }
            // Stays null when there is no local file, and edit_profile is then called with a null
            // part.
            MultipartBody.Part fileToUpload = null;
            if (file != null) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                fileToUpload = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
            }


            retrofit2.Call<ResponseModelUser> call = AppController.getInstance().getAPIInterface().edit_profile(hashMap, fileToUpload);

            call.enqueue(new retrofit2.Callback<ResponseModelUser>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<ResponseModelUser> call, @NonNull retrofit2.Response<ResponseModelUser> response) {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        if (response.isSuccessful()) {
                            ResponseModelUser model = response.body();
                            if (model != null) {
                                if (model.isSuccess()) {
                                    // The server's user replaces modelUser and is saved before the
                                    // screen closes, so later screens read the updated profile
                                    // from storage.
                                    modelUser = model.getUserInfo();

                                    Log.e("data:-", "" + modelUser);

                                    StorageUtil storageUtil = new StorageUtil(mActivity);
                                    storageUtil.storeUserInfo(modelUser);
                                    finish();
                                } else if (!model.getMessage().equals(mActivity.getResources().getString(R.string.msg_user_already_deleted))) {
                                    Snackbar.make(ll_main, model.getMessage(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                                }
                            } else {
                                Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                            }
                        } else {
                            Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<ResponseModelUser> call, @NonNull Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                }
            });
        }
    }

    /**
     * The passed model is ignored; modelUser is re-read from storage, so it matches whatever
     * StorageUtil holds at that moment.
     */
    @Override
    public void getUserDataUpdated(ModelUser model) {
        modelUser = new StorageUtil(mActivity).getUserInfo();
    }

    private void showRedeemDialog() {
        // The current points and modelUser go to the redeem dialog together with this activity,
        // which implements InterfaceUpdateUserData.
        String point = modelUser.getPoints();
        DialogClasses dialogClasses = new DialogClasses(mActivity, modelUser, CompleteProfileSecondActivity.this, point);
        dialogClasses.showRedeemDialog();
    }

}
