/*
 * Help screen showing an underlined support address that opens an email composer, plus a banner ad
 * that stays hidden until it loads. For users whose stored membership type is "free" it also
 * starts Tapjoy tracking and a Tapjoy ad view. The earn-point controls in the toolbar open a
 * redeem dialog built from the cached user, and the activity registers itself as the
 * InterfaceUpdateUserData callback so that cache is reloaded from storage after updates. As the
 * rewarded video listener, it shows a video as soon as one loads and reports points through
 * CommonWebServices.UpdatePoint when a video completes.
 */
package com.talnoria.hoodluv;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.talnoria.hoodluv.common.LoadCommonAds;
import com.talnoria.hoodluv.interfaces.InterfaceUpdateUserData;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.staticmethod.ContactUs;
import com.talnoria.hoodluv.staticmethod.DialogClasses;
import com.talnoria.hoodluv.storage.StorageUtil;
import com.talnoria.hoodluv.webservices.CommonWebServices;
import com.tapjoy.Tapjoy;

public class HelpActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener, InterfaceUpdateUserData {
    private AppCompatActivity mActivity = HelpActivity.this;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Cached user read from StorageUtil; it supplies the id for Tapjoy and the points for the
     * redeem dialog.
     */
    private ModelUser modelUser;
    private TextView tv_mail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Loaded before setDataUi and the ad setup because the Tapjoy view and the redeem dialog
        // read it.
        modelUser=new StorageUtil(this).getUserInfo();
        // Binds tv_mail, which the listener and text setup at the end of onCreate rely on.
        setDataUi();

        MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));
        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Hidden until onAdLoaded makes it visible, so a failed load leaves no empty banner space.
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
        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        // Only an exact, case-sensitive "free" membership type starts Tapjoy, read freshly from
        // storage rather than from modelUser.
        if(new StorageUtil(mActivity).getUserInfo().getMembership_type().equals("free")){
            Tapjoy.onActivityStart(this);
            new LoadCommonAds(getApplicationContext(), modelUser.getId()).initTapjoyAdView();
        }
        // ContactUs receives the address array, the help subject and an empty body.
        tv_mail.setOnClickListener(v -> new ContactUs().contactUsEmailIntent(mActivity, new String[]{"help@mailer.example"},
                getString(R.string.txt_help_subject),""));
        SpannableString underlinedMail = new SpannableString("help@mailer.example");
        // End index 19 is the length of the address string, so the whole address is underlined; a
        // different address needs a matching end index.
        underlinedMail.setSpan(new UnderlineSpan(), 0, 19, 0);
        tv_mail.setText(underlinedMail);
    }
    public void setDataUi(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_app_title = findViewById(R.id.tv_app_tittle);
        ImageView iv_menu = findViewById(R.id.iv_menu);
        ImageView iv_search = findViewById(R.id.iv_search);
        ImageView iv_earn_point = findViewById(R.id.iv_earn_point);
        TextView tv_earn_point = findViewById(R.id.tv_earn_point);
        tv_mail = findViewById(R.id.tv_mail);
        tv_earn_point.setOnClickListener(this);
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
        iv_menu.setOnClickListener(v -> finish());
        iv_search.setVisibility(View.INVISIBLE);
        tv_app_title.setText(getResources().getString(R.string.tittle_hlp));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs for every user, whereas onActivityStart runs only for free members.
        Tapjoy.onActivityStop(this);
    }

    private void loadRewardedVideoAd() {
        // Requests a rewarded video for this unit; when it loads, onRewardedVideoAdLoaded shows it
        // straight away.
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Shown through showInterstitial, which checks isLoaded before calling show.
        showInterstitial();
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoCompleted() {
        // Points are sent when the video completes rather than in onRewarded, using the id of the
        // user currently in storage.
        CommonWebServices.UpdatePoint(new StorageUtil(mActivity).getUserInfo().getId(), mActivity);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    private void showInterstitial() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onClick(View view) {
        // The text and the icon share one case, so either one opens the redeem dialog.
        switch (view.getId()) {

            case R.id.tv_earn_point:
            case R.id.iv_earn_point:
                showRedeemDialog(); // show redeem points dialog
                break;
        }
    }

    @Override
    public void getUserDataUpdated(ModelUser modelUser) {
        // The argument is not used; the user is reloaded from storage so the next redeem dialog
        // sees the updated points.
        this.modelUser = new StorageUtil(mActivity).getUserInfo();
    }


    private void showRedeemDialog(){
        String points=modelUser.getPoints();
        // Passes the cached points and this activity as the update callback, so a redeem triggers
        // getUserDataUpdated.
        new DialogClasses(mActivity,modelUser,this,points).showRedeemDialog();


    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }
}
