/*
 * Runs the sign-up screen: it collects name, email, password, birthday, gender and a profile
 * photo, then registers the user with a multipart request. A photo comes from the camera or the
 * gallery, after any runtime permission grant, and onActivityResult stores its path in
 * mCurrentPhotoPath. Tapping the start button runs SignUpValidation, then a terms dialog;
 * accepting it starts GetImageCompressNewFile, which compresses the photo off the main thread and
 * hands the new file to CustomSignUp. On a successful response the returned user info is stored
 * and MainActivity replaces this task. The fields mCurrentPhotoPath, str_dob, str_gender,
 * userChooseTask and progressDialog carry state between these steps.
 */
package com.talnoria.hoodluv;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talnoria.hoodluv.constants.AppConstants;
import com.talnoria.hoodluv.model.ResponseModelUser;
import com.talnoria.hoodluv.staticmethod.ChangeDateFormat;
import com.talnoria.hoodluv.staticmethod.CheckInternetConection;
import com.talnoria.hoodluv.staticmethod.DialogClasses;
import com.talnoria.hoodluv.staticmethod.GetImagePath;
import com.talnoria.hoodluv.staticmethod.ImageUtils;
import com.talnoria.hoodluv.staticmethod.Logger;
import com.talnoria.hoodluv.staticmethod.ValidationMethod;
import com.talnoria.hoodluv.storage.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the photo view, the birthday field and the start button;
 * onClick sends each to its step by view id.
 */
public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes for runtime permissions, kept apart so onRequestPermissionsResult can tell a
     * camera request from a gallery request.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 600;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 601;
    /**
     * Activity result codes that tell onActivityResult whether a camera capture or a gallery pick
     * came back.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int SELECT_FILE = 102;
    byte[] byte_img;
    /**
     * get ui
     **/
    private Button btn_get_started, btn_go_to_sign_in;
    private EditText et_input_password, et_email, et_name, et_birthday;
    private ImageView iv_earn_point, iv_user_pic;
    private RadioGroup radio_group_gender;
    private ProgressDialog progressDialog;
    private TextView tv_sign_in, tv_app_tittle;
    /**
     * Holds the label of the option last tapped in the image dialog, so that once a permission is
     * granted only that option resumes; it is compared with the same string resources.
     */
    private String userChooseTask;
    private AppCompatActivity mActivity = this;
    /**
     * Filled with the registration token just before the request is built and sent as
     * device_token.
     */
    private String device_gcm_id = "";
    /**
     * Sent as the gender field; SetDataUi sets it to "Male" and the radio group listener replaces
     * it.
     */
    private String str_gender = "";
    /**
     * Holds the birthday as shown in the field after validation; CustomSignUp overwrites it with
     * the server date format.
     */
    private String str_dob = "";
    private String TAG = SignUpActivity.class.getSimpleName();

    private Bitmap bitmap = null;
    private ProgressDialog pDialog = null;
    private Calendar myCalendar;
    private LinearLayout ll_main;

    /**
     * Stays empty until a photo is taken or picked; while it is empty, validation refuses to
     * continue.
     */
    private String mCurrentPhotoPath = "";
    /** The file the camera is asked to write; it becomes mCurrentPhotoPath once a photo is taken. */
    private String mCameraPhotoPath;
    private String imageFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // The views must be looked up before the radio group listener is attached below, since
        // radio_group_gender is assigned here and would still be null otherwise.
        SetDataUi();
        myCalendar = Calendar.getInstance();
        ButterKnife.bind(this);


        findViewById(R.id.tv_sign_in).setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            // With CLEAR_TOP, an existing LoginActivity in the back stack is brought forward and
            // the activities above it are removed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        radio_group_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only these two ids change the value; any other id keeps the previous gender.
                if (checkedId == R.id.radio_male) {
                    str_gender = "Male";
                } else if (checkedId == R.id.radio_female) {
                    str_gender = "Female";
                }
            }
        });
    }

    /**
     * Finds the views, shows the sign-up title, hides the search icon, wires the menu icon to back
     * navigation and registers this activity as click listener.
     */
    public void SetDataUi() {
        btn_get_started = findViewById(R.id.btn_get_started);
        et_input_password = findViewById(R.id.et_input_password);
        et_email = findViewById(R.id.et_email);
        et_name = findViewById(R.id.et_name);
        et_birthday = findViewById(R.id.et_birthday);
        iv_user_pic = findViewById(R.id.iv_user_pic);
        radio_group_gender = findViewById(R.id.radio_group_gender);
        ll_main = findViewById(R.id.ll_main);
        tv_app_tittle = findViewById(R.id.tv_app_tittle);
        tv_app_tittle.setVisibility(View.VISIBLE);
        tv_app_tittle.setText(getResources().getString(R.string.tittle_sign_up));
        findViewById(R.id.iv_search).setVisibility(View.GONE);
        findViewById(R.id.iv_menu).setOnClickListener(v -> onBackPressed());

        // The checked-change listener only fires on a change, so this default keeps gender
        // non-empty when the user never touches the radio group.
        str_gender = "Male";
        iv_user_pic.setOnClickListener(this);
        et_birthday.setOnClickListener(this);
        btn_get_started.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a snackbar and, where
     * there is a field, focus on it. Only when every check passes does the terms dialog open; the
     * photo check comes last and needs mCurrentPhotoPath to be set.
     */
    public void SignUpValidation() {
        // The trimmed birthday is saved here because CustomSignUp later reads str_dob instead of
        // the field.
        str_dob = et_birthday.getText().toString().trim();
        Log.e("str_dob", "" + str_dob);
        if (et_name.getText().toString().trim().isEmpty()) {
            Snackbar.make(ll_main, getString(R.string.alert_enter_name), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            et_name.requestFocus();
        } else if (et_email.getText().toString().trim().isEmpty()) {
            Snackbar.make(ll_main, getString(R.string.alert_enter_email), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            et_email.requestFocus();
        } else if (!ValidationMethod.isValidEmail(et_email.getText().toString().trim())) {
            Snackbar.make(ll_main, getString(R.string.alert_invalid_email), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            et_email.requestFocus();
        } else if (et_input_password.getText().toString().trim().isEmpty()) {
            Snackbar.make(ll_main, getString(R.string.alert_enter_password), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            et_input_password.requestFocus();
        } else if (str_dob.isEmpty()) {
            Snackbar.make(ll_main, getString(R.string.alert_enter_birthday), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
            et_birthday.requestFocus();
        } else if (mCurrentPhotoPath.isEmpty()) {
            Snackbar.make(ll_main, getString(R.string.alert_select_img), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
        } else {
            dialogGetTncData();
        }
    }

    /**
     * Shows the terms dialog with a bundled page in a web view; submitting is blocked until the
     * checkbox is ticked, and submitting starts the compression and upload.
     */
    private void dialogGetTncData() {


        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_term_and_condition_two, null);
        dialog.setView(dialogLayout);
        dialog.setCancelable(true);
        final AlertDialog mAlertDialog = dialog.create();
        mAlertDialog.show();
        if (mAlertDialog.getWindow() != null) {
            mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Button btn_submit = dialogLayout.findViewById(R.id.btn_submit);
        // Starts disabled; the checkbox listener below is the only thing that enables it.
        btn_submit.setEnabled(false);
        WebView webView = dialogLayout.findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/privacy.html");
        CheckBox checkbox = dialogLayout.findViewById(R.id.checkbox_tnc);

        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                btn_submit.setEnabled(true);
            } else {
                btn_submit.setEnabled(false);
            }
        });

        btn_submit.setOnClickListener(v -> {

            // The dialog is dismissed first, then the task receives the photo path; doInBackground
            // reads only the first argument, so the two nulls are ignored.
            mAlertDialog.dismiss();

            new GetImageCompressNewFile().execute(mCurrentPhotoPath, null, null);

        });


    }


    /**
     * Opens a borderless dialog with camera and gallery options. Each option records its choice in
     * userChooseTask, then either starts its action or asks for permission, and the dialog closes
     * either way.
     */
    private void selectImage() {
        final Dialog dialog = new Dialog(mActivity, R.style.Dialog_No_Border);
        View view = View.inflate(mActivity, R.layout.dialog_select_image_option, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView txt_camera, txt_pick_gallery;
        txt_camera = view.findViewById(R.id.txt_camera);
        txt_pick_gallery = view.findViewById(R.id.txt_pick_gallery);

        txt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userChooseTask = getString(R.string.txt_choosefromcamera);

                // Runtime permissions exist only from API 23; on older versions the permissions
                // are granted at install, so the action starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkCameraPermission()) {
                        requestCameraPermission();
                    } else {
                        takeRequestCameraOpen();
                    }
                } else {
                    takeRequestCameraOpen();
                }
                // If permission was requested, the camera opens later from
                // onRequestPermissionsResult, which checks userChooseTask.
                dialog.dismiss();
            }
        });

        txt_pick_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userChooseTask = getString(R.string.txt_choosefromgallery);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkGalleryPermission()) {
                        requestGalleryPermission();
                    } else {
                        galleryIntent();
                    }
                } else {
                    galleryIntent();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * The camera path needs all three permissions: the camera itself, plus storage for the file
     * that the capture writes.
     */
    private boolean checkCameraPermission() {
        int camera_permission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int writeExternalStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternalStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return camera_permission == PackageManager.PERMISSION_GRANTED && writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED && readExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The gallery path needs only the two storage permissions.
     */
    private boolean checkGalleryPermission() {
        int readExternalStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeExternalStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readExternalStoragePermission == PackageManager.PERMISSION_GRANTED && writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
    }

    private void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_FILE);
    }

    /**
     * Launches the camera with an output file when some app can handle the capture intent. If the
     * file cannot be made, the IOException is swallowed or null comes back, and nothing is
     * launched.
     */
    private void takeRequestCameraOpen() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                }

                if (photoFile != null) {
                    // The authority is the package name plus ".provider"; FileProvider resolves it
                    // only when a provider with that same authority is declared in the manifest.
                    Uri photoURI = FileProvider.getUriForFile(mActivity, getApplicationContext().getPackageName() + ".provider", photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, REQUEST_CAMERA);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(SignUpActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CAMERA);
    }

    private void requestGalleryPermission() {
        ActivityCompat.requestPermissions(SignUpActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
    }


    /**
     * Creates the target file for a camera capture under the app-named folder in the public
     * pictures directory and records its path in mCameraPhotoPath. It returns null when the folder
     * is missing and cannot be made.
     */
    private File createImageFile() throws IOException {
        String appName = getString(R.string.app_name);
        // Locale.ENGLISH keeps the timestamp digits ASCII whatever the device locale, so the file
        // name stays stable.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        imageFileName = "Profile_" + timeStamp + "_";

        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);

        if (!storageDir.exists() && !storageDir.mkdirs()) {
            Log.d(appName, "Oops! Failed create " + appName + " directory");
            return null;
        }
        // The name is "IMG_" plus the timestamp plus ".jpg", so two captures in the same second
        // get the same file.
        File image = new File(storageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

        // The path is recorded when the file is created, before the camera returns; a photo taken
        // makes it mCurrentPhotoPath, which validation and the upload read.
        mCameraPhotoPath = image.getAbsolutePath();
        Logger.SOPLog("mCameraPhotoPath :- " + mCameraPhotoPath);
        Logger.SOPLog("mCameraPhotoPath file :- " + image);
        return image;
    }


    /**
     * Resumes the pending image action once its permissions are granted; for each permission that
     * was refused, it shows a dialog whose OK button opens this app's system settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean cameraGranted, storageGranted;
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // Results come in the order requested in requestCameraPermission: camera, read
                    // storage, write storage. Index 0 is the camera and index 1 is read storage;
                    // write storage is not checked here.
                    cameraGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    storageGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (cameraGranted && storageGranted) {

                        // The camera opens only if the last tapped option was the camera.
                        if (userChooseTask.equals(getString(R.string.txt_choosefromcamera))) {
                            takeRequestCameraOpen();
                        }

                    } else {

                        // Camera and storage are checked separately, so both dialogs can appear
                        // one after the other.
                        if (!cameraGranted) {

                            // show msg for camera permission
                            new AlertDialog.Builder(this).setMessage(getString(R.string.msg_camera_permission)).setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    // The "package:" URI points the settings screen at this app's
                                    // own details page.
                                    intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }).setNegativeButton(getString(R.string.btn_cancel), null).show();
                        }


                        if (!storageGranted) {

                            new AlertDialog.Builder(this).setMessage(getString(R.string.msg_image_storage_permission)).setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }).setNegativeButton(getString(R.string.btn_cancel), null).show();
                        }
                    }
                }

            }


            break;

            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // The gallery request lists read storage first, so index 0 decides the result.
                    storageGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;


                    if (storageGranted) {

                        if (userChooseTask.equals(getString(R.string.txt_choosefromgallery))) {
                            galleryIntent();
                        }

                    } else {

                        if (!storageGranted) {

                            // show msg for storage permission
                            new AlertDialog.Builder(this).setMessage(getString(R.string.msg_access_storage_permission)).setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }).setNegativeButton(getString(R.string.btn_cancel), null).show();
                        }
                    }
                }

            }


            break;

            default:
                // Request codes this activity did not issue go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }


    /**
     * Puts the captured or picked photo into mCurrentPhotoPath and previews it in the profile
     * image view; if the result is not OK, the previous path stays as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    try {
                        // With EXTRA_OUTPUT set, the camera writes to mCameraPhotoPath and the
                        // returned intent is not read.
                        mCurrentPhotoPath = mCameraPhotoPath;
                        // Glide loads the preview from the file path, the same path later used for
                        // compression.
                        Glide.with(mActivity).load(new File(mCurrentPhotoPath)).into(iv_user_pic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;

            case SELECT_FILE:
                // Results from other request codes are ignored.
                if (resultCode == RESULT_OK)
                    selectImagePathFromGallery(data);
                break;
        }
    }


    /**
     * The annotation only informs lint; it adds no runtime check.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void selectImagePathFromGallery(Intent data) {

        Uri selectedImageUri = data.getData();
        // Whatever path the helper returns becomes mCurrentPhotoPath and is later opened as a
        // plain File for preview and compression.
        mCurrentPhotoPath = GetImagePath.getRealPathFromURI_API19(mActivity, selectedImageUri);

        Log.e("CurrentPhotoPath", "" + mCurrentPhotoPath);

        try {
            Glide.with(mActivity).load(new File(mCurrentPhotoPath)).into(iv_user_pic);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("filepath", "mCurrentPhotoPath: " + mCurrentPhotoPath);

    }


    /**
     * Sends each registered view to its action by id: the start button to validation, the birthday
     * field to a date picker and the photo view to the image options.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_get_started:
                SignUpValidation();
                break;

            case R.id.et_birthday:

                // latest selectable date is 18 years back from today
                Calendar c = Calendar.getInstance();
                // Moves the calendar back eighteen years from now; the picker opens on that date
                // and the same instant becomes the latest date it allows.
                c.add(Calendar.YEAR, -18);
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                Log.e("my_date", mYear + "-" + mMonth + "-" + mDay);

                DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        String my_date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        Log.e("datedate", "" + my_date);

                        // The field shows the "dd MMM yyyy" form, and CustomSignUp converts that
                        // same form back before sending.
                        String date = ChangeDateFormat.getDateFormatFromOneToOther(my_date, "yyyy-M-dd", "dd MMM yyyy");
                        Log.e("datedate", "" + date);
                        et_birthday.setText(date);

                    }
                }, mYear, mMonth, mDay);


                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                datePickerDialog.show();

                break;

            case R.id.iv_user_pic:
                selectImage();
                break;

        }

    }


    /**
     * Builds the multipart sign-up request from the form fields and the compressed file, then
     * sends it asynchronously. The callbacks close the progress dialog, show the server message or
     * a generic error, and on success store the user and open the main screen.
     */
    private void CustomSignUp(final File file) {

        // This runs from onPostExecute on the main thread, where runOnUiThread executes the block
        // at once, so the token is set before it is read below.
        mActivity.runOnUiThread(() -> {
            device_gcm_id = new MyInstanceIDListenerService().getRegistrationToken();
        });

        // Converts the displayed birthday to the "yyyy-MM-dd" form for the request, which is why
        // str_dob was captured in the display form during validation.
        str_dob = ChangeDateFormat.getDateFormatFromOneToOther(str_dob, "dd MMM yyyy", "yyyy-MM-dd");

        Log.e("str_dob:-", "" + str_dob);

        HashMap<String, RequestBody> params = new HashMap<>();

        // Each text field is sent as its own request part, keyed by the field name the server
        // reads.
        params.put("name", RequestBody.create(MediaType.parse("multipart/form-data"), et_name.getText().toString().trim()));
        params.put("email", RequestBody.create(MediaType.parse("multipart/form-data"), et_email.getText().toString().trim()));
        params.put("password", RequestBody.create(MediaType.parse("multipart/form-data"), et_input_password.getText().toString().trim()));
        params.put("dob", RequestBody.create(MediaType.parse("multipart/form-data"), str_dob));
        params.put("gender", RequestBody.create(MediaType.parse("multipart/form-data"), str_gender));
        params.put("device_type", RequestBody.create(MediaType.parse("multipart/form-data"), AppConstants.KEY_DEVICE_TYPE));
        params.put("device_token", RequestBody.create(MediaType.parse("multipart/form-data"), device_gcm_id));

        // A request is built and sent only when a file exists; a null file from the task leaves
        // this method without sending anything.
        if (file != null) {
            // The photo goes in a part named "image" under its own file name.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));

            Call<ResponseModelUser> registerCall = AppController.getInstance().getAPIInterface().register(params, filePart);
            // Retrofit on Android delivers these callbacks on the main thread, so the views and
            // dialogs can be touched directly.
            registerCall.enqueue(new Callback<ResponseModelUser>() {
                @Override
                public void onResponse(@NonNull Call<ResponseModelUser> call, @NonNull Response<ResponseModelUser> response) {
                    try {
                        // The progress dialog was created in onPreExecute and cannot be cancelled,
                        // so these callbacks are what close it.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // There are three layers: the HTTP status, a parsed body, and the body's
                        // own success flag. The server message is shown whenever a body exists,
                        // even if the flag is false.
                        if (response.isSuccessful()) {
                            ResponseModelUser responseModel = response.body();
                            if (responseModel != null) {
                                Snackbar.make(ll_main, responseModel.getMessage(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                                if (responseModel.isSuccess()) {

                                    // The user info is stored before navigating, so the main
                                    // screen can read it.
                                    new StorageUtil(mActivity).storeUserInfo(responseModel.getUserInfo());

                                    Intent intent = new Intent(mActivity, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    // finishAffinity closes this activity and the ones below it in
                                    // the task, so pressing back from the main screen does not
                                    // return to sign-up.
                                    finishAffinity();
                                }
                            } else {
                                Snackbar.make(ll_main, response.message(), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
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
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Snackbar.make(ll_main, "" + getResources().getString(R.string.msg_getting_some_problem), Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                }
            });
        }


    }

    /**
     * ==========================================================
     * Async Task for Get Image Compress New File
     * =========================================================
     **/

    private class GetImageCompressNewFile extends AsyncTask<String, String, File> {


        /**
         * Checks connectivity and shows a modal wait dialog before any background work starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline the task is cancelled here, so onPostExecute never runs and no sign-up is sent.
            if (!CheckInternetConection.isInternetConnection(mActivity)) {
                DialogClasses.showDialogInternetAlert(mActivity);
                cancel(true);
                return;
            }

            // The dialog is shown here and stays until one of the network callbacks dismisses it.
            progressDialog = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();


        }

        @Override
        protected File doInBackground(String... params) {

            // A null or empty path gives null, which makes CustomSignUp send nothing.
            if (params[0] == null || params[0].equals(""))
                return null;
            // The helper returns a new compressed file made from the photo at this path, and that
            // file is what gets uploaded.
            return ImageUtils.getCompressBitmapWithNewFile(params[0]);
        }

        @Override
        protected void onPostExecute(final File imageFile) {
            super.onPostExecute(imageFile);
            // onPostExecute runs on the main thread, which lets CustomSignUp read the views
            // directly.
            CustomSignUp(imageFile);
        }
    }
}
