/*
 * Collects step 1 of the profile edit, checks it, and hands it on. setDataUi finds the views and
 * sends every tap to onClick, and setDefaultData then fills them from the stored user. A photo
 * comes through selectImage. It may first wait on a runtime permission answer in
 * onRequestPermissionsResult, then starts the camera or gallery, and onActivityResult stores the
 * result in str_image. On "next", checkValidate passes a stored URL straight to openSecondStep, or
 * compresses a local photo in GetImageCompressNewFile, whose onPostExecute then calls
 * openSecondStep. userChooseTask and mCameraPhotoPath carry state from a tap to the permission and
 * result callbacks that answer it later.
 */
package com.talnoria.hoodluv;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talnoria.hoodluv.constants.AppConstants;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.staticmethod.ChangeDateFormat;
import com.talnoria.hoodluv.staticmethod.GetImagePath;
import com.talnoria.hoodluv.staticmethod.ImageUtils;
import com.talnoria.hoodluv.staticmethod.StringStaticMethods;
import com.talnoria.hoodluv.storage.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Step 1 of editing the profile: name, birthday, gender, looking for and photo, prefilled from the
 * stored user. It hands them to CompleteProfileSecondActivity as the ModelUser extra "model"
 * (dob as "dd MMM yyyy", image = the stored http URL or the new photo's file path) and finishes,
 * so the user comes back to SelfUserActivity after step 2.
 */
public class CompleteProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private AppCompatActivity mActivity = this;
    private ModelUser modelUser;
    private LinearLayout ll_main;
    private EditText et_name, et_birthday;
    private ImageView iv_user_pic;
    private RadioGroup radio_group_gender;
    private CheckBox cb_friendship, cb_date, cb_chat, cb_relation;
    /**
     * Shown only while GetImageCompressNewFile runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the label of the option last tapped in the photo dialog, so a later permission grant
     * resumes only that option; stays empty until the first tap.
     */
    private String userChooseTask = "";
    /**
     * The image handed to step 2: the stored http URL until a new photo is picked or taken.
     */
    private String str_image = "";
    /**
     * File the camera writes to; it becomes str_image only once the camera returns RESULT_OK.
     */
    private String mCameraPhotoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_profile);
        modelUser = new StorageUtil(mActivity).getUserInfo();
        progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        // Not cancelable, so back cannot hide it while a compression is still running; only
        // onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        // setDataUi must run first, because setDefaultData writes into the view fields that
        // setDataUi looks up, and those would still be null otherwise.
        setDataUi();
        setDefaultData();
    }

    public void setDataUi() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_app_title = findViewById(R.id.tv_app_tittle);
        ll_main = findViewById(R.id.ll_main);
        et_name = findViewById(R.id.et_name);
        et_birthday = findViewById(R.id.et_birthday);
        iv_user_pic = findViewById(R.id.iv_user_pic);
        radio_group_gender = findViewById(R.id.radio_group_gender);
        cb_friendship = findViewById(R.id.cb_friendship);
        cb_date = findViewById(R.id.cb_date);
        cb_chat = findViewById(R.id.cb_chat);
        cb_relation = findViewById(R.id.cb_relation);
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
        // Leaves without handing anything to step 2, so nothing typed here is kept.
        findViewById(R.id.iv_menu).setOnClickListener(v -> finish());
        findViewById(R.id.iv_search).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_earn_point).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_earn_point).setVisibility(View.INVISIBLE);
        tv_app_title.setText(getResources().getString(R.string.tittle_complete_profile));

        // Each of the three taps reaches onClick, which tells them apart by view id.
        iv_user_pic.setOnClickListener(this);
        et_birthday.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    private void setDefaultData() {
        et_name.setText(StringStaticMethods.checkNullString(modelUser.getName()));
        // Stored as "yyyy-MM-dd"; shown and passed on as "dd MMM yyyy".
        et_birthday.setText(ChangeDateFormat.getDateFormatFromOneToOther(StringStaticMethods.checkNullString(modelUser.getDob()), "yyyy-MM-dd", "dd MMM yyyy"));
        // Any other value, including null, selects male, since equalsIgnoreCase(null) is false.
        radio_group_gender.check("Female".equalsIgnoreCase(modelUser.getGender()) ? R.id.radio_female : R.id.radio_male);
        String looking_for = StringStaticMethods.checkNullString(modelUser.getLooking_for());
        // A substring test on the comma-joined list: "Friendship,Chat," checks friendship and chat
        // and leaves the other two unchecked.
        cb_friendship.setChecked(looking_for.contains("Friendship"));
        cb_date.setChecked(looking_for.contains("Date"));
        cb_chat.setChecked(looking_for.contains("Chat"));
        cb_relation.setChecked(looking_for.contains("Relation"));
        str_image = StringStaticMethods.checkNullString(modelUser.getImage());
        // An empty image leaves the layout's own picture; otherwise Glide shows user_default while
        // the URL loads.
        if (!str_image.isEmpty()) {
            Glide.with(mActivity).load(str_image)
                    .apply(new RequestOptions().placeholder(R.drawable.user_default)).into(iv_user_pic);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                checkValidate();
                break;
            case R.id.et_birthday:
                // The latest selectable date is 18 years back from today, as on sign-up.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.YEAR, -18);
                // The same Calendar sets both the initial selection and, below, the max date, so
                // the picker opens on the latest day it allows.
                DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, R.style.datepicker, (view, year, monthOfYear, dayOfMonth) -> {
                    // The picker's month is 0-based, hence the +1: monthOfYear 0 becomes month 1
                    // before the text is reformatted.
                    String my_date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    et_birthday.setText(ChangeDateFormat.getDateFormatFromOneToOther(my_date, "yyyy-M-dd", "dd MMM yyyy"));
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                datePickerDialog.show();
                break;
            case R.id.iv_user_pic:
                selectImage();
                break;
        }
    }

    private void checkValidate() {
        // Checks run in a fixed order, and only the first failure is reported. Gender and looking
        // for are not checked, so an empty looking_for can reach step 2.
        if (et_name.getText().toString().trim().isEmpty()) {
            Snackbar.make(ll_main, getString(R.string.alert_enter_name), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            et_name.requestFocus();
        } else if (et_birthday.getText().toString().trim().isEmpty()) {
            Snackbar.make(ll_main, getString(R.string.alert_enter_birthday), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else if (str_image.isEmpty()) {
            Snackbar.make(ll_main, getString(R.string.alert_select_img), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else if (str_image.contains("http")) {
            openSecondStep(str_image);
        } else {
            // A new local photo is compressed off the main thread first, as on sign-up.
            new GetImageCompressNewFile().execute(str_image);
        }
    }

    private void openSecondStep(String image) {
        // Same fixed order and trailing comma as PreferencesActivity builds it.
        String looking_for = "";
        // Ticking friendship and chat gives "Friendship,Chat,"; ticking none gives "".
        if (cb_friendship.isChecked()) {
            looking_for = looking_for + "Friendship,";
        }
        if (cb_date.isChecked()) {
            looking_for = looking_for + "Date,";
        }
        if (cb_chat.isChecked()) {
            looking_for = looking_for + "Chat,";
        }
        if (cb_relation.isChecked()) {
            looking_for = looking_for + "Relation,";
        }
        // Only id, name, gender, looking_for, dob and image are set on this new model; its other
        // fields keep ModelUser's defaults.
        ModelUser model = new ModelUser();
        model.setId(modelUser.getId());
        model.setName(et_name.getText().toString().trim());
        model.setGender(radio_group_gender.getCheckedRadioButtonId() == R.id.radio_female ? "Female" : "Male");
        model.setLooking_for(looking_for);
        model.setDob(et_birthday.getText().toString().trim());
        model.setImage(image);

        Intent intent = new Intent(mActivity, CompleteProfileSecondActivity.class);
        // Passing the model as an extra means ModelUser must be Serializable or Parcelable for
        // this putExtra call to compile.
        intent.putExtra("model", model);
        startActivity(intent);
        finish();
    }

    private void selectImage() {
        final Dialog dialog = new Dialog(mActivity, R.style.Dialog_No_Border);
        View view = View.inflate(mActivity, R.layout.dialog_select_image_option, null);
        dialog.setContentView(view);
        // Tapping outside closes the dialog without changing the photo.
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        view.findViewById(R.id.txt_camera).setOnClickListener(v -> {
            userChooseTask = getString(R.string.txt_choosefromcamera);
            // Below Android 6.0 the check is skipped. Above it, all three permissions must already
            // be held; otherwise all three are requested together and the answer arrives in
            // onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkPermission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstants.MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                takeRequestCameraOpen();
            }
            // Runs in both branches, so the dialog is gone before the permission prompt or the
            // camera appears.
            dialog.dismiss();
        });

        view.findViewById(R.id.txt_pick_gallery).setOnClickListener(v -> {
            userChooseTask = getString(R.string.txt_choosefromgallery);
            // The gallery needs only the two storage permissions and uses its own request code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstants.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            } else {
                galleryIntent();
            }
            dialog.dismiss();
        });
    }

    /**
     * Returns false at the first permission not granted; with no arguments it returns true.
     */
    private boolean checkPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image comes back to onActivityResult as a content URI under SELECT_FILE.
        startActivityForResult(intent, AppConstants.SELECT_FILE);
    }

    private void takeRequestCameraOpen() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With no app able to capture a photo, nothing happens and nothing is shown.
            if (intent.resolveActivity(getPackageManager()) != null) {
                File photoFile = createImageFile();
                // Null here means the folder could not be created, so no camera is started.
                if (photoFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(mActivity, getApplicationContext().getPackageName() + ".provider", photoFile);
                    // With EXTRA_OUTPUT the camera writes the full image to this URI, and the
                    // returned Intent may carry no data. That is why onActivityResult uses
                    // mCameraPhotoPath for camera results.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, AppConstants.REQUEST_CAMERA);
                }
            }
        } catch (Exception e) {
            // An IOException from createImageFile or an exception from getUriForFile is only
            // printed, and no camera opens.
            e.printStackTrace();
        }
    }

    /**
     * Same place and name as sign-up: Pictures/<app name>/IMG_<time>.jpg.
     */
    private File createImageFile() throws IOException {
        String appName = getString(R.string.app_name);
        // Locale.ENGLISH keeps the digits of the file name in ASCII whatever the device locale.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            return null;
        }
        File image = new File(storageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        // Recorded before the camera starts, because onActivityResult reads it once the camera
        // returns.
        mCameraPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case AppConstants.MY_PERMISSIONS_REQUEST_CAMERA:
                // Order as requested: 0 camera, 1 read storage.
                if (grantResults.length > 1) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog(R.string.msg_camera_permission);
                    } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog(R.string.msg_image_storage_permission);
                    } else if (userChooseTask.equals(getString(R.string.txt_choosefromcamera))) {
                        takeRequestCameraOpen();
                    }
                }
                break;
            case AppConstants.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // Only the read storage result at index 0 is checked.
                if (grantResults.length > 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog(R.string.msg_access_storage_permission);
                    } else if (userChooseTask.equals(getString(R.string.txt_choosefromgallery))) {
                        galleryIntent();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Explains a refused permission and offers the app's system settings page, as on sign-up.
     */
    private void showPermissionDialog(int msgRes) {
        // Cancel just closes the dialog, and the photo stays as it was.
        new AlertDialog.Builder(mActivity).setMessage(getString(msgRes)).setPositiveButton(getString(R.string.btn_ok), (dialog, which) -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }).setNegativeButton(getString(R.string.btn_cancel), null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or pick leaves str_image as it was, so the previous photo or URL
        // stays in use.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == AppConstants.REQUEST_CAMERA) {
            str_image = mCameraPhotoPath;
        } else if (requestCode == AppConstants.SELECT_FILE && data != null && data.getData() != null) {
            // The gallery URI is turned into a file path, because compression works on a path and
            // checkValidate tells local files from URLs by that string.
            str_image = StringStaticMethods.checkNullString(GetImagePath.getRealPathFromURI_API19(mActivity, data.getData()));
        } else {
            // Other request codes, and gallery results without a URI, change nothing.
            return;
        }
        try {
            // str_image has already been updated at this point, so a failed preview does not stop
            // that photo from being handed on.
            Glide.with(mActivity).load(new File(str_image)).into(iv_user_pic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread,
     * so the dialog and the step-2 start stay on the UI thread.
     */
    private class GetImageCompressNewFile extends AsyncTask<String, String, File> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected File doInBackground(String... params) {
            // params[0] is the local photo path that checkValidate passed in.
            return ImageUtils.getCompressBitmapWithNewFile(params[0]);
        }

        @Override
        protected void onPostExecute(File imageFile) {
            super.onPostExecute(imageFile);
            // Checked because a dismiss is only needed while the dialog is still up.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Falls back to the original photo when it could not be compressed.
            openSecondStep(imageFile != null ? imageFile.getAbsolutePath() : str_image);
        }
    }
}
