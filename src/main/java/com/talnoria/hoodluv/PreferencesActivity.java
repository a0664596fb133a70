/*
 * Lets a signed-in user edit partner-search preferences and submit them. Submitting opens
 * PreferenceResultsActivity with the matching users the server returns. onCreate binds the views,
 * wires listeners that copy widget state into string fields, and starts two requests: one for the
 * saved preferences, which setDefaultData copies into the widgets, and one for the option lists
 * behind the favourite fields. Every tappable view routes through the single onClick switch. The
 * favourite fields and the children field open dialogDropDown, and the country field opens
 * dialogDropDownCountry once the country list has been fetched and cached. Submitting builds form
 * parts from those string fields and from the ids held as view tags. onStart also refreshes the
 * stored user and, for free members, loads a rewarded video and shows it as soon as it loads.
 */
package com.talnoria.hoodluv;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.talnoria.hoodluv.adapter.CountryListAdapter;
import com.talnoria.hoodluv.adapter.DropDownListAdapter;
import com.talnoria.hoodluv.constants.AppConstants;
import com.talnoria.hoodluv.interfaces.InterfaceUpdateUserData;
import com.talnoria.hoodluv.model.ModelCountry;
import com.talnoria.hoodluv.model.ModelDropDown;
import com.talnoria.hoodluv.model.ModelPreferences;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.model.PreferenceInnerData.Clothe;
import com.talnoria.hoodluv.model.ResponseModelCountry;
import com.talnoria.hoodluv.model.ResponseModelDropdown;
import com.talnoria.hoodluv.model.ResponseModelFiltered;
import com.talnoria.hoodluv.model.ResponseModelUser;
import com.talnoria.hoodluv.rangeSeekBar.RangeSeekBar;
import com.talnoria.hoodluv.staticmethod.CheckInternetConection;
import com.talnoria.hoodluv.staticmethod.CircleAppCompatImageView;
import com.talnoria.hoodluv.staticmethod.DialogClasses;
import com.talnoria.hoodluv.staticmethod.StringStaticMethods;
import com.talnoria.hoodluv.storage.StorageUtil;
import com.talnoria.hoodluv.webservices.CommonWebServices;
import com.talnoria.hoodluv.webservices.RestService;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for every view wired in setDataUi and for the country rows, and as
 * the rewarded-video listener. It is also the InterfaceUpdateUserData callback handed as this to
 * CommonWebServices and DialogClasses.
 */
public class PreferencesActivity extends AppCompatActivity implements View.OnClickListener
        , RewardedVideoAdListener, InterfaceUpdateUserData {

    /**
     * Each favourite field shows the chosen option's name as text and holds its id as the view
     * tag, and submitPreferences sends the tag rather than the text. et_children and et_city are
     * sent as their text.
     */
    private EditText et_favorite_car,et_favorite_rims, et_favorite_snack, et_favorite_candy, et_favorite_junk_food
            , et_favorite_jacket, et_favorite_clothing, et_children, et_country, et_city;
    /**
     * Supplies the List<Clothe> passed to dialogDropDown for each favourite field, through one
     * getter per field such as getClothes or getRims.
     */
    private ModelDropDown modelPreferencesInnerData;
    private TextView tv_female, tv_male, tv_both, tv_seekBar, tv_seekBar_distance;
    /**
     * str_seekbar_data holds "min-max", e.g. "18-35", and str_seekbar_distance holds only the
     * maximum, e.g. "50". Both stay empty, and are submitted empty, until a thumb moves or saved
     * preferences fill them.
     */
    private String str_seekbar_data = "", str_seekbar_distance = "";
    private RangeSeekBar seekBar, seekBar_distance;
    private LinearLayout ll_main;
    /**
     * Null until the first successful country fetch. After that, its first entry is a "Select
     * Country" row with id "0", and later taps reuse the cached list without fetching again.
     */
    private List<ModelCountry> modelCountry;
    private CircleAppCompatImageView iv_friendship, iv_chat, iv_date, iv_relation;
    /**
     * Filled in onCreate with the strings "0" through "12" as the choices for the children field.
     */
    private List<String> child_List;
    /**
     * Set from the saved preferences or from a tapped country row, and sent as country_id. The
     * placeholder row sets it to "0".
     */
    private String str_country_id = "";
    private RadioButton radio_btn_male, radio_btn_female, radio_btn_both;
    private RadioGroup rg_distance;
    private Button btn_set_data;
    private EditText edt_name;
    /**
     * The saved preferences returned by get_user_preferences; setDefaultData reads it to prefill
     * the screen.
     */
    private ModelUser savedPreferences;
    private ModelPreferences modelPreferences;
    /**
     * The most recently built dropdown dialog. dialogDropDown and dialogDropDownCountry both
     * overwrite it, and the country-row click branch dismisses it.
     */
    private AlertDialog  alertDialog ;

    private AppCompatActivity mActivity = this;
    /**
     * Shared by getPreferences, getPreferencesInnerData and submitPreferences; GetCountryData
     * builds its own dialog instead.
     */
    private ProgressDialog progressDialog;
    private SwitchButton switch_profile;
    /**
     * str_image becomes "Yes" or "No" when the switch changes and is empty before that.
     * looking_for is rebuilt on each submit as a comma-terminated list, e.g. "Friendship,Chat,".
     */
    private String str_image = "", looking_for = "";
    private RadioGroup radio_group_gender;
    /**
     * "Male", "Female", or the empty string when "both" is chosen; the gender radio group listener
     * keeps it in step.
     */
    private String str_gender = "";
    /**
     * Read from StorageUtil and reloaded in getUserDataUpdated. Its id goes into every request
     * this screen sends.
     */
    private ModelUser modelUser;
    /**
     * Fetched again and given this listener on every onStart.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set once this screen has shown its rewarded video. Closing the video starts the screen
     * again, and that start shows no other.
     */
    private boolean rewardedVideoShown;
    /**
     * True unless the "no filter" distance option is chosen; it is sent as the text "true" or
     * "false".
     */
    private boolean distanceFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setDataUi, because every findViewById there depends on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        child_List = new ArrayList<>();
        setDataUi();
        // Built before the two requests below, since each of them calls progressDialog.show() as
        // soon as it starts.
        progressDialog = new ProgressDialog(mActivity,R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        progressDialog.setCancelable(false);
        // Loaded before getPreferences, which puts this user's id into its request body.
        modelUser = new StorageUtil(mActivity).getUserInfo();
        // Rebuilds the age string from both thumbs on every change; for example, thumbs at 21 and
        // 30 give "21-30" in the field and on the label.
        seekBar.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            //Now you have the minValue and maxValue of your RangeSeekbar
            Log.e("rangeSeekBar", String.valueOf(bar.getSelectedMinValue()) + "--" + String.valueOf(bar.getSelectedMaxValue()));
            str_seekbar_data = String.valueOf(bar.getSelectedMinValue()) + "-" + String.valueOf(bar.getSelectedMaxValue());
            tv_seekBar.setText(str_seekbar_data);
        });

        // Only the maximum thumb matters here; for example, a maximum of 40 stores "40" and shows
        // "40 Miles". The minimum is ignored.
        seekBar_distance.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            //Now you have the minValue and maxValue of your RangeSeekbar
            Log.e("rangeSeekBar", String.valueOf(bar.getSelectedMinValue()) + "--" + String.valueOf(bar.getSelectedMaxValue()));
            str_seekbar_distance = String.valueOf(bar.getSelectedMaxValue());
            tv_seekBar_distance.setText(String.valueOf(bar.getSelectedMaxValue()) + " Miles");
        });

        // The switch state becomes the with_image value sent on submit.
        switch_profile.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    str_image = "Yes";
                } else {
                    str_image = "No";
                }

            }
        });

        // Choosing "both" clears str_gender, so the gender part is submitted as an empty string.
        radio_group_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radio_btn_male:
                        str_gender = "Male";
                        break;
                    case R.id.radio_btn_female:
                        str_gender = "Female";
                        break;
                    case R.id.radio_btn_both:
                        str_gender = "";
                        break;
                }
            }
        });

        // Thirteen choices, from "0" to "12", shown by dialogDropDown when the children field is
        // tapped.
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

        // Both requests share one progressDialog, so whichever response arrives first dismisses it
        // while the other may still be running. modelPreferencesInnerData stays null until the
        // dropdown request succeeds; until then a favourite field's click asks for it again.
        getPreferences();
        getPreferencesInnerData();

        //------------------Show Ad-Mob Banner----------------
        MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));
        // The banner is loaded here but kept GONE. Only onAdLoaded makes it visible, so a failed
        // load leaves no empty space.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int i) {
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
     * Binds every view, sets up the toolbar and registers listeners. It must run before anything
     * else touches these fields, and onCreate calls it first for that reason.
     */
    public void setDataUi() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_app_tittle = findViewById(R.id.tv_app_tittle);
        ImageView iv_search = findViewById(R.id.iv_search);
        ImageView iv_earn_point = findViewById(R.id.iv_earn_point);
        TextView tv_earn_point = findViewById(R.id.tv_earn_point);

        // Both earn-point views in the toolbar lead to showRedeemDialog through onClick.
        rg_distance = findViewById(R.id.rg_distance);
        tv_earn_point.setOnClickListener(this);
        iv_earn_point.setOnClickListener(this);

        // setSupportActionBar is still called when the toolbar is null, and the
        // getSupportActionBar result is null-checked below for that case.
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
        iv_search.setVisibility(View.INVISIBLE);
        tv_app_tittle.setText(getResources().getString(R.string.tittle_preferences));
        // The menu icon on this screen simply closes the activity.
        findViewById(R.id.iv_menu).setOnClickListener(v -> {
            finish();
        });
        tv_both = findViewById(R.id.tv_both);
        tv_female = findViewById(R.id.tv_female);
        tv_male = findViewById(R.id.tv_male);
        iv_friendship = findViewById(R.id.iv_friendship);
        iv_chat = findViewById(R.id.iv_chat);
        iv_date = findViewById(R.id.iv_date);
        iv_relation = findViewById(R.id.iv_relation);

        ll_main = findViewById(R.id.ll_main);
        et_country = findViewById(R.id.et_country);
        et_children = findViewById(R.id.et_children);
        et_favorite_clothing = findViewById(R.id.et_favorite_clothing);
        et_favorite_jacket = findViewById(R.id.et_favorite_jacket);
        et_favorite_candy = findViewById(R.id.et_favorite_candy);
        et_favorite_snack = findViewById(R.id.et_favorite_snack);
        et_favorite_junk_food = findViewById(R.id.et_favorite_junk_food);
        et_favorite_car = findViewById(R.id.et_favorite_car);
        et_favorite_rims = findViewById(R.id.et_favorite_rims);
        btn_set_data = findViewById(R.id.btn_set_data);
        et_city = findViewById(R.id.et_city);
        edt_name = findViewById(R.id.edt_name);
        switch_profile = findViewById(R.id.switch_profile);
        radio_group_gender = findViewById(R.id.radio_group_gender);
        radio_btn_male = findViewById(R.id.radio_btn_male);
        radio_btn_female = findViewById(R.id.radio_btn_female);
        radio_btn_both = findViewById(R.id.radio_btn_both);
        seekBar = findViewById(R.id.seekBar);
        seekBar_distance = findViewById(R.id.seekBar_distance);
        tv_seekBar = findViewById(R.id.tv_seekBar);
        tv_seekBar_distance = findViewById(R.id.tv_seekBar_distance);
        // The labels start from the bars' current values so they read correctly before any drag.
        // The string fields stay empty until a drag or until saved data arrives.
        tv_seekBar.setText(seekBar.getSelectedMinValue() + "-" + seekBar.getSelectedMaxValue());
        tv_seekBar_distance.setText(seekBar_distance.getSelectedMaxValue() + " Miles");

        // All of these views share the single onClick switch below.
        tv_both.setOnClickListener(this);
        tv_female.setOnClickListener(this);
        tv_male.setOnClickListener(this);
        iv_friendship.setOnClickListener(this);
        iv_chat.setOnClickListener(this);
        iv_date.setOnClickListener(this);
        iv_relation.setOnClickListener(this);
        et_country.setOnClickListener(this);
        et_children.setOnClickListener(this);
        et_favorite_clothing.setOnClickListener(this);
        et_favorite_jacket.setOnClickListener(this);
        et_favorite_candy.setOnClickListener(this);
        et_favorite_snack.setOnClickListener(this);
        et_favorite_junk_food.setOnClickListener(this);
        et_favorite_car.setOnClickListener(this);
        et_favorite_rims.setOnClickListener(this);
        btn_set_data.setOnClickListener(this);

        // "No filter" disables and hides the distance bar and its label and clears distanceFlag,
        // and "select filter" reverses each step. str_seekbar_distance keeps its last value and is
        // still sent in both cases.
        rg_distance.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.rb_no_filter) {
                seekBar_distance.setEnabled(false);
                seekBar_distance.setVisibility(View.GONE);
                tv_seekBar_distance.setVisibility(View.GONE);
                distanceFlag = false;
            }
            if (i == R.id.rb_select_filter) {
                seekBar_distance.setEnabled(true);
                seekBar_distance.setVisibility(View.VISIBLE);
                tv_seekBar_distance.setVisibility(View.VISIBLE);
                distanceFlag = true;
            }
        });

        // Starts with "both" selected. Checking that button also fires the gender listener, which
        // likewise sets str_gender to "".
        str_gender = "";
        radio_btn_both.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The looking-for images and gender labels flip their selected
        // state, and the field cases open pickers. The tv_name case handles a country row, the
        // button submits, and the earn-point views open the redeem dialog.
        switch (v.getId()) {
            case R.id.tv_both:
                if (v.isSelected()) {
                    tv_both.setSelected(false);
                } else {
                    tv_both.setSelected(true);
                }
                break;
            case R.id.tv_female:
                if (v.isSelected()) {
                    tv_female.setSelected(false);
                } else {
                    tv_female.setSelected(true);
                }
                break;
            case R.id.tv_male:
                if (v.isSelected()) {
                    tv_male.setSelected(false);
                } else {
                    tv_male.setSelected(true);
                }
                break;
            // The selected state of these four images is the only record of what the user is
            // looking for; btn_set_data reads it, and setDefaultData presets it.
            case R.id.iv_friendship:
                if (v.isSelected()) {
                    iv_friendship.setSelected(false);
                }else {
                    iv_friendship.setSelected(true);
                }
                break;
            case R.id.iv_date:
                if (v.isSelected()) {
                    iv_date.setSelected(false);
                } else {
                    iv_date.setSelected(true);
                }
                break;
            case R.id.iv_chat:
                if (v.isSelected()) {
                    iv_chat.setSelected(false);
                } else {
                    iv_chat.setSelected(true);
                }
                break;
            case R.id.iv_relation:
                if (v.isSelected()) {
                    iv_relation.setSelected(false);
                }else {
                    iv_relation.setSelected(true);
                }
                break;
            // A cached country list opens the dialog at once. Otherwise, when online,
            // GetCountryData fetches the list and opens the dialog itself after a success.
            case R.id.et_country:
                if (modelCountry != null) {
                    dialogDropDownCountry();
                }else {
                    if (CheckInternetConection.isInternetConnection(mActivity)) {
                        GetCountryData();
                    }else {
                        DialogClasses.showDialogInternetAlert(mActivity);
                    }
                }
                break;
            case R.id.et_children:
                // The children field passes the string list and a null option list. The dialog
                // title comes from the tapped field's content description.
                dialogDropDown(child_List, null,(EditText) v, v.getContentDescription().toString());
                break;
            case R.id.et_favorite_clothing:
                if (hasDropDownData()) {
                    Log.e("data:-",""+modelPreferencesInnerData.getClothes().size());
                    // The favourite fields do the reverse of the children field: a null string
                    // list and the field's List<Clothe>, fetched lazily by hasDropDownData when
                    // missing.
                    dialogDropDown(null, modelPreferencesInnerData.getClothes(), (EditText) v, v.getContentDescription().toString());
                }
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
            case R.id.tv_name:
                // A country row reaches this switch with its ModelCountry as the view tag. The
                // row's name fills et_country, and its id becomes str_country_id.
                ModelCountry modelCountry = (ModelCountry) v.getTag();
                et_country.setText(modelCountry.getName());
                str_country_id = modelCountry.getId();
                Log.e("country_id", str_country_id + "");
                // The dialog is closed only when it is still showing.
                if (alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
                break;
            case R.id.btn_set_data:
                // Names are appended in the fixed order Friendship, Date, Chat, Relation, each
                // followed by a comma. With friendship and chat selected the value is
                // "Friendship,Chat,", and with none selected it is "".
                looking_for = "";
                if(iv_friendship.isSelected()){
                    looking_for = looking_for + "Friendship,";
                }
                if(iv_date.isSelected()){
                    looking_for = looking_for+"Date,";
                }
                if(iv_chat.isSelected()){
                    looking_for = looking_for+"Chat,";
                }
                if(iv_relation.isSelected()){
                    looking_for = looking_for+"Relation,";
                }
                submitPreferences();
                break;
            case R.id.tv_earn_point:
            // The text and the icon share one action.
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
     * Fetches the option lists for the favourite fields. When offline it shows the internet alert
     * and returns, leaving modelPreferencesInnerData unchanged.
     */
    private void getPreferencesInnerData() {
        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            DialogClasses.showDialogInternetAlert(mActivity);
            return;
        }
        progressDialog.show();
        Call<ResponseModelDropdown> call = AppController.getInstance().getAPIInterface().get_profile_dropdown();
        call.enqueue(new Callback<ResponseModelDropdown>() {
            @Override
            public void onResponse(@NonNull Call<ResponseModelDropdown> call, @NonNull Response<ResponseModelDropdown> response) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        ResponseModelDropdown responseModelRegister = response.body();
                        if (responseModelRegister != null) {
                            if (responseModelRegister.isSuccess()) {
                                // Only a successful response fills the option lists; every other
                                // path leaves them as they were.
                                modelPreferencesInnerData = responseModelRegister.getData();
                            } else {
                                // A failure message that equals the user-already-deleted string is
                                // not shown; any other server message is shown in a Snackbar.
                                if (!responseModelRegister.getMessage().equals(mActivity.getResources().getString(R.string.msg_user_already_deleted))) {
                                    Snackbar.make(ll_main, responseModelRegister.getMessage(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                                }
                            }
                        } else {
                            Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }
                    } else {
                        Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseModelDropdown> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            }
        });
    }

    /**
     * Exactly one of childList and preferenceCommonInnerData is expected to carry data; onClick
     * always passes the other as null. The dialog uses the shared dropdown layout with search and
     * bottom buttons hidden. The adapter receives the target field and this dialog together.
     */
    private void dialogDropDown(List<String> childList, List<Clothe> preferenceCommonInnerData, EditText et, String tvh_title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(LAYOUT_INFLATER_SERVICE);
        //--------Creating view for alertDialog-----------------
        View view = inflater.inflate(R.layout.custom_dialog_dropdown, null);
        builder.setView(view);
        builder.setCancelable(true);
        // Stored in the field so it replaces any earlier dropdown as the current dialog.
        alertDialog = builder.create();
        alertDialog.show();
        // The window is checked for null before the transparent background is applied.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        //--------------Coder For All Views-----------

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_dropdown);
        TextView tv_heading = view.findViewById(R.id.tv_heading);
        TextView et_search = view.findViewById(R.id.et_search);
        LinearLayout ll_bottom_btn = view.findViewById(R.id.ll_bottom_btn);

        // This picker offers no search; only the country picker shows it.
        et_search.setVisibility(View.GONE);
        ll_bottom_btn.setVisibility(View.GONE);
        DropDownListAdapter mAdapter;

        tv_heading.setText(tvh_title);
        mAdapter = new DropDownListAdapter(mActivity, this, childList, preferenceCommonInnerData, et, alertDialog);
        // A one-column grid, which lays the options out as a plain vertical list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mActivity, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Loads the saved preferences for modelUser. When offline it shows the internet alert and
     * sends nothing.
     */
    private void getPreferences() {
        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            DialogClasses.showDialogInternetAlert(mActivity);
            return;
        }
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body is the JSON object {"user_id": id}, converted to a string by
            // ""+jsonObject below.
            jsonObject.put("user_id",modelUser.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<ResponseModelUser> call = AppController.getInstance().getAPIInterface().get_user_preferences(RestService.requestBodyJsonObject(""+jsonObject));
        call.enqueue(new Callback<ResponseModelUser>() {
            @Override
            public void onResponse(@NonNull Call<ResponseModelUser> call, @NonNull Response<ResponseModelUser> response) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        ResponseModelUser responseModelPreferences = response.body();
                        if (responseModelPreferences != null) {
                            if (responseModelPreferences.isSuccess()) {
                                // The screen is prefilled only after a successful response; on
                                // other paths the widgets keep their defaults.
                                savedPreferences = responseModelPreferences.getUserInfo();
                                setDefaultData();
                            } else {
                                if (!responseModelPreferences.getMessage().equals(mActivity.getResources().getString(R.string.msg_user_already_deleted))) {
                                    Snackbar.make(ll_main, responseModelPreferences.getMessage(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                                }
                            }
                        } else {
                            Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }
                    } else {
                        Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseModelUser> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            }
        });
    }

    /**
     * Uses its own progress dialog, so it does not interfere with the shared one that the other
     * requests show and dismiss.
     */
    private void GetCountryData() {
        ProgressDialog progressDialog1 = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog1.setMessage(getString(R.string.msg_please_wait));
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        Call<ResponseModelCountry> call = AppController.getInstance().getAPIInterface().get_countries();
        call.enqueue(new Callback<ResponseModelCountry>() {
            @Override
            public void onResponse(@NonNull Call<ResponseModelCountry> call, @NonNull Response<ResponseModelCountry> response) {
                try {
                    if (progressDialog1.isShowing()) {
                        progressDialog1.dismiss();
                    }
                    if (response.isSuccessful()) {
                        ResponseModelCountry responseModelPreferences = response.body();
                        if (responseModelPreferences != null) {
                            if (responseModelPreferences.isSuccess()) {
                                modelCountry = responseModelPreferences.getData();
                                // A placeholder row with id "0" is inserted at index 0, so the
                                // list always opens with "Select Country". The dialog is opened
                                // straight after.
                                ModelCountry modelCountry1 = new ModelCountry();
                                modelCountry1.setId("0");
                                modelCountry1.setName("Select Country");
                                modelCountry.add(0,modelCountry1);
                                dialogDropDownCountry();
                            }
                        } else {
                            Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }
                    } else {
                        Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseModelCountry> call, @NonNull Throwable t) {
                if (progressDialog1.isShowing()) {
                    progressDialog1.dismiss();
                }
                Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            }
        });
    }

    /**
     * Shows the cached country list with a search box. Each keystroke swaps in a new adapter built
     * from matching entries, while modelCountry itself stays whole.
     */
    private void dialogDropDownCountry() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(AppCompatActivity.LAYOUT_INFLATER_SERVICE);
        //--------Creating view for alertDialog-----------------
        View view = inflater.inflate(R.layout.custom_dialog_dropdown, null);
        builder.setView(view);
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.show();
        // The window is used here without the null check that dialogDropDown applies.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //--------------Coder For All Views-----------

        RecyclerView recycler_view_dropdown = view.findViewById(R.id.recycler_view_dropdown);
        TextView tv_heading = view.findViewById(R.id.tv_heading);
        TextView et_search = view.findViewById(R.id.et_search);

        tv_heading.setText(getResources().getString(R.string.tv_select_country));
        et_search.setVisibility(View.VISIBLE);
        CountryListAdapter mAdapter = new CountryListAdapter(mActivity, PreferencesActivity.this, modelCountry, et_country, alertDialog);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mActivity, 1);
        recycler_view_dropdown.setLayoutManager(mLayoutManager);
        recycler_view_dropdown.setItemAnimator(new DefaultItemAnimator());
        recycler_view_dropdown.setAdapter(mAdapter);
        recycler_view_dropdown.setNestedScrollingEnabled(false);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-insensitive substring test; for example, "ind" matches
                // "India" and "Indonesia". Empty text matches every entry, and the placeholder is
                // kept only when its own name contains the text.
                String text = s.toString().toLowerCase();
                List<ModelCountry> filteredCountries = new ArrayList<>();
                for (int i = 0; i < modelCountry.size(); i++) {
                    if (modelCountry.get(i).getName().toLowerCase().contains(text)) {
                        filteredCountries.add(modelCountry.get(i));
                    }
                }
                // A new adapter and layout manager are installed on every change, and each gets
                // the same field and dialog as the first adapter.
                CountryListAdapter mAdapter1 = new CountryListAdapter(mActivity, PreferencesActivity.this, filteredCountries, et_country, alertDialog);
                RecyclerView.LayoutManager mLayoutManager1 = new GridLayoutManager(mActivity, 1);
                recycler_view_dropdown.setLayoutManager(mLayoutManager1);
                recycler_view_dropdown.setItemAnimator(new DefaultItemAnimator());
                recycler_view_dropdown.setAdapter(mAdapter1);
                recycler_view_dropdown.setNestedScrollingEnabled(false);
                mAdapter1.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Copies savedPreferences into the widgets and into the fields that submitPreferences reads.
     * It does nothing when no preferences were loaded.
     */
    public void setDefaultData() {
        if (savedPreferences != null) {
            String gender = savedPreferences.getGender();
            // "Male"/"male" and "Female"/"female" select those buttons, and any other value
            // selects both. Each check passes through the gender radio group's listener, which
            // updates str_gender to match.
            switch (gender) {
                case "Male":
                case "male":
                    radio_btn_male.setChecked(true);
                    radio_btn_female.setChecked(false);
                    radio_btn_both.setChecked(false);
                    break;
                case "Female":
                case "female":
                    radio_btn_male.setChecked(false);
                    radio_btn_female.setChecked(true);
                    radio_btn_both.setChecked(false);
                    break;
                default:
                    radio_btn_male.setChecked(false);
                    radio_btn_female.setChecked(false);
                    radio_btn_both.setChecked(true);
                    break;
            }
            if (!savedPreferences.getLooking_for().isEmpty()){
                // Split on commas and matched exactly, so "Friendship,Chat," gives
                // ["Friendship","Chat"] because split drops the trailing empty piece. Matching
                // here only selects images; it never clears one.
                List<String> items = Arrays.asList(savedPreferences.getLooking_for().split(","));
                if (items.contains("Friendship")){
                    iv_friendship.setSelected(true);
                }
                if (items.contains("Date")) {
                    iv_date.setSelected(true);
                }
                if (items.contains("Chat")) {
                    iv_chat.setSelected(true);
                }
                if (items.contains("Relation")) {
                    iv_relation.setSelected(true);
                }
            }
            if (!savedPreferences.getAge_range().isEmpty()) {
                // "18-35" splits into age[0]="18" and age[1]="35". The maximum thumb is set before
                // the minimum, and the label and str_seekbar_data are rebuilt from the parsed
                // numbers as "18-35".
                String[] age = savedPreferences.getAge_range().split("-");
                seekBar.setSelectedMaxValue(Integer.parseInt(age[1]));
                seekBar.setSelectedMinValue(Integer.parseInt(age[0]));
                tv_seekBar.setText(Integer.parseInt(age[0]) + "-" + Integer.parseInt(age[1]));
                str_seekbar_data = Integer.parseInt(age[0]) + "-" + Integer.parseInt(age[1]);
            }
            if (!savedPreferences.getMax_distance().isEmpty()) {
                // Only the maximum thumb is restored. The label shows the parsed number with "
                // Miles", and the field keeps the raw saved string.
                seekBar_distance.setSelectedMaxValue(Integer.parseInt(savedPreferences.getMax_distance()));
                tv_seekBar_distance.setText(Integer.parseInt(savedPreferences.getMax_distance()) + " Miles");
                str_seekbar_distance = savedPreferences.getMax_distance();
            }
            if (!savedPreferences.getWith_image().isEmpty()) {
                // "Yes" turns the switch on and any other non-empty value turns it off; an empty
                // value leaves the switch as it was.
                if (savedPreferences.getWith_image().equals("Yes")) {
                    switch_profile.setChecked(true);
                } else {
                    switch_profile.setChecked(false);
                }
            }
            // Favourite fields get the saved names as text and the saved ids as tags. A submit
            // that leaves them untouched therefore sends the same ids back.
            et_country.setText(savedPreferences.getCountry_name());
            str_country_id = savedPreferences.getCountry_id();
            et_city.setText(savedPreferences.getCity());
            et_favorite_clothing.setText(savedPreferences.getClothes_name());
            et_favorite_clothing.setTag(savedPreferences.getCloth_id());
            et_children.setText(savedPreferences.getChildren());
            et_favorite_jacket.setText(savedPreferences.getJackets_name());
            et_favorite_jacket.setTag(savedPreferences.getJacket_id());
            et_favorite_candy.setText(savedPreferences.getCandy_name());
            et_favorite_candy.setTag(savedPreferences.getCandy_id());
            et_favorite_snack.setText(savedPreferences.getSnacks_name());
            et_favorite_snack.setTag(savedPreferences.getSnack_id());
            et_favorite_junk_food.setText(savedPreferences.getJunk_food_name());
            et_favorite_junk_food.setTag(savedPreferences.getJunk_food_id());
            et_favorite_car.setText(savedPreferences.getCar_name());
            et_favorite_car.setTag(savedPreferences.getCar_id());
            et_favorite_rims.setText(savedPreferences.getRim_name());
            et_favorite_rims.setTag(savedPreferences.getRim_id());
        }

    }

    /**
     * Uses the same checked value as both text and tag, so the field shows and submits one string.
     */
    public void setInnerViewData(EditText et, String beforeData) {
        et.setText(StringStaticMethods.checkNullString(beforeData));
        et.setTag(StringStaticMethods.checkNullString(beforeData));
    }
    /**
     * The tag becomes beforeId, and the text becomes the name of the first option whose id equals
     * it. For example, beforeId "7" among options with ids "3" and "7" shows the second one's
     * name, and no match leaves the text unchanged.
     */
    public void setInnerViewData(EditText et, List<Clothe> innerData, String beforeId) {
        et.setTag(StringStaticMethods.checkNullString(beforeId));
        for (Clothe commonInnerData : innerData) {
            if (commonInnerData.getId().equals(beforeId)) {
                et.setText(StringStaticMethods.checkNullString(commonInnerData.getName()));
                break;
            }
        }
    }

    /**
     * Sends every preference as a text form part and opens the results screen on success. When
     * offline it shows the internet alert and sends nothing.
     */
    private void submitPreferences() {
        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            DialogClasses.showDialogInternetAlert(mActivity);
            return;
        }
        progressDialog.show();

        // A favourite field with no tag sends an empty id; tags come from setDefaultData or from a
        // pick in the dropdown dialog.
        String str_cloth_id = et_favorite_clothing.getTag() == null ? "" : et_favorite_clothing.getTag().toString();
        String str_children = et_children.getText().toString().trim();
        String jacket_id = et_favorite_jacket.getTag() == null ? "" : et_favorite_jacket.getTag().toString();
        String candy_id = et_favorite_candy.getTag() == null ? "" : et_favorite_candy.getTag().toString();
        String snackId = et_favorite_snack.getTag() == null ? "" : et_favorite_snack.getTag().toString();
        String jfId = et_favorite_junk_food.getTag() == null ? "" : et_favorite_junk_food.getTag().toString();
        String carId = et_favorite_car.getTag() == null ? "" : et_favorite_car.getTag().toString();
        String rimId = et_favorite_rims.getTag() == null ? "" : et_favorite_rims.getTag().toString();
        String cityname = et_city.getText().toString();

        Map<String, RequestBody> userMap = new HashMap<>();
        // Every value becomes a RequestBody of type multipart/form-data, keyed by the form field
        // name.
        userMap.put("user_id", RequestBody.create(MediaType.parse( "multipart/form-data" ), modelUser.getId()));
        userMap.put("search_name", RequestBody.create(MediaType.parse( "multipart/form-data" ), edt_name.getText().toString().trim()));
        userMap.put("gender", RequestBody.create(MediaType.parse( "multipart/form-data" ), str_gender));
        userMap.put("looking_for", RequestBody.create(MediaType.parse( "multipart/form-data" ), looking_for));
        userMap.put("age_range", RequestBody.create(MediaType.parse( "multipart/form-data" ), str_seekbar_data));
        userMap.put("max_distance", RequestBody.create(MediaType.parse( "multipart/form-data" ), str_seekbar_distance));
        userMap.put("with_image", RequestBody.create(MediaType.parse( "multipart/form-data" ), str_image));
        userMap.put("country_id", RequestBody.create(MediaType.parse( "multipart/form-data" ), str_country_id));
        userMap.put("city", RequestBody.create(MediaType.parse( "multipart/form-data" ), cityname));
        // Concatenation turns the boolean into the text "true" or "false".
        userMap.put("distanceFlag", RequestBody.create(MediaType.parse( "multipart/form-data" ), ""+distanceFlag));
        userMap.put("cloth_id", RequestBody.create(MediaType.parse( "multipart/form-data" ), str_cloth_id));
        userMap.put("children", RequestBody.create(MediaType.parse( "multipart/form-data" ), str_children));
        userMap.put("jacket_id", RequestBody.create(MediaType.parse( "multipart/form-data" ), jacket_id));
        userMap.put("candy_id", RequestBody.create(MediaType.parse( "multipart/form-data" ), candy_id));
        userMap.put("snack_id", RequestBody.create(MediaType.parse( "multipart/form-data" ), snackId));
        userMap.put("junk_food_id", RequestBody.create(MediaType.parse( "multipart/form-data" ), jfId));
        userMap.put("car_id", RequestBody.create(MediaType.parse( "multipart/form-data" ), carId));
        userMap.put("rim_id", RequestBody.create(MediaType.parse( "multipart/form-data" ), rimId));

        // On success the returned users go to PreferenceResultsActivity under the "users_list"
        // extra. This screen is not finished, so it stays below the results screen.
        Call<ResponseModelFiltered> call = AppController.getInstance().getAPIInterface().update_preferences(userMap);
        call.enqueue(new Callback<ResponseModelFiltered>() {
            @Override
            public void onResponse(@NonNull Call<ResponseModelFiltered> call, @NonNull Response<ResponseModelFiltered> response) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        ResponseModelFiltered responseModelFiltered = response.body();
                        if (responseModelFiltered != null) {
                            if (responseModelFiltered.isSuccess()) {
                                Intent intent = new Intent(mActivity, PreferenceResultsActivity.class);
                                intent.putParcelableArrayListExtra("users_list", responseModelFiltered.getUserInfo());
                                startActivity(intent);
                            } else {
                                // A server-side failure shows its message, without the
                                // user-deleted check that the two load requests apply.
                                Snackbar.make(ll_main, responseModelFiltered.getMessage(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                            }
                        } else {
                            Snackbar.make(ll_main, getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                        }
                    } else {
                        Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseModelFiltered> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        new CommonWebServices(modelUser.getId(),mActivity,this).updateUserProfile();
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Membership is read fresh from StorageUtil here, not from modelUser.
        if (!rewardedVideoShown && new StorageUtil(mActivity).getUserInfo().getMembership_type().equals("free")) {
            loadRewardedVideoAd();
        }
    }
    /**
     * The ad unit comes from AppConstants.KEY_REWARD_VIDEO, and each load uses a new default
     * request.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(AppConstants.KEY_REWARD_VIDEO, new AdRequest.Builder().build());
    }
    @Override
    public void onRewardedVideoAdLeftApplication() {
    }
    @Override
    public void onRewardedVideoAdLoaded() {
        showInterstitial();
    }
    @Override
    public void onRewardedVideoAdOpened() {
    }
    @Override
    public void onRewardedVideoStarted() {
    }
    @Override
    public void onRewardedVideoAdClosed() {
    }
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }
    @Override
    public void onRewarded(RewardItem rewardItem) {
    }
    @Override
    public void onRewardedVideoCompleted() {
        CommonWebServices.UpdatePoint(modelUser.getId(),mActivity);
    }
    /**
     * The flag is set only when a video is actually ready to show. A load that never finishes
     * leaves it false, so the next onStart tries again.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mRewardedVideoAd.isLoaded()) {
            rewardedVideoShown = true;
            mRewardedVideoAd.show();
        }
    }
    @Override
    public void getUserDataUpdated(ModelUser model) {
        modelUser = new StorageUtil(mActivity).getUserInfo();
    }
    /**
     * The redeem dialog receives the current user, this activity as its callback, and the user's
     * points string.
     */
    private void showRedeemDialog() {
        String point = modelUser.getPoints();
        DialogClasses dialogClasses = new DialogClasses(mActivity,modelUser,this,point);
        dialogClasses.showRedeemDialog();
    }
}
