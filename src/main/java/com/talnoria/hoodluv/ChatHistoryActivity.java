package com.talnoria.hoodluv;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.talnoria.hoodluv.adapter.ChatHistoryAdapter;
import com.talnoria.hoodluv.constants.AppConstants;
import com.talnoria.hoodluv.model.Chat;
import com.talnoria.hoodluv.model.DefaultResponse;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.staticmethod.CheckInternetConection;
import com.talnoria.hoodluv.staticmethod.DialogClasses;
import com.talnoria.hoodluv.storage.StorageUtil;
import com.talnoria.hoodluv.webservices.RestService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The conversation with one user (extras "id", "name", "image" of that user). Messages of the two
 * users live at chats/&lt;smaller id&gt;_&lt;larger id&gt; of the chat database, so both sides read
 * and write the same place; each sent message is also posted to chat_notification.
 */
public class ChatHistoryActivity extends AppCompatActivity {

    /**
     * True while this screen is shown; with str_id, MyFcmListenerService holds back the chat
     * notifications of the open conversation.
     */
    public static boolean active = false;
    /**
     * The id of the user whose conversation is open.
     */
    public static String str_id = "";

    private AppCompatActivity mActivity = ChatHistoryActivity.this;
    private ModelUser modelUser;
    private String str_other_id;
    private int login_user_id, other_user_id;
    private DatabaseReference chatReference;
    private ChatHistoryAdapter chatHistoryAdapter;
    private LinearLayout ll_main;
    private EditText et_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history);
        modelUser = new StorageUtil(mActivity).getUserInfo();
        str_other_id = getIntent().getStringExtra("id");
        String str_name = getIntent().getStringExtra("name");
        String str_image = getIntent().getStringExtra("image");
        // Chat records keep the ids as numbers.
        login_user_id = Integer.parseInt(modelUser.getId());
        other_user_id = Integer.parseInt(str_other_id);
        setDataUi(str_name);

        chatReference = FirebaseDatabase.getInstance().getReferenceFromUrl(AppConstants.FIREBASE_URL)
                .child("chats").child(Math.min(login_user_id, other_user_id) + "_" + Math.max(login_user_id, other_user_id));
        chatHistoryAdapter = new ChatHistoryAdapter(chatReference.orderByChild("created_time"), mActivity,
                R.layout.row_chat_history, str_name, login_user_id, other_user_id, login_user_id, str_image);
        ListView list_chat = findViewById(R.id.list_chat);
        list_chat.setAdapter(chatHistoryAdapter);

        initChat();
    }

    public void setDataUi(String str_name) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_app_tittle = findViewById(R.id.tv_app_tittle);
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
        findViewById(R.id.iv_menu).setOnClickListener(view -> finish());
        findViewById(R.id.iv_search).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_earn_point).setVisibility(View.GONE);
        findViewById(R.id.tv_earn_point).setVisibility(View.GONE);
        tv_app_tittle.setText(str_name);
        ll_main = findViewById(R.id.ll_main);
        et_message = findViewById(R.id.et_message);
        findViewById(R.id.btn_send).setOnClickListener(view -> sendMessage());
    }

    /**
     * onResume/onPause rather than onStart/onStop: a chat opened over another chat resumes before
     * the one below stops, which must not clear the flag of the shown one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        str_id = str_other_id;
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatHistoryAdapter.cleanup();
    }

    private void showSnackbar(String message) {
        Snackbar.make(ll_main, message, Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
    }

    /**
     * Registers the conversation so that chat_list shows it.
     */
    private void initChat() {
        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            DialogClasses.showDialogInternetAlert(mActivity);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", modelUser.getId());
            jsonObject.put("receiver_id", str_other_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppController.getInstance().getAPIInterface().initChat(RestService.requestBodyJsonObject(jsonObject + ""))
                .enqueue(silentCallback());
    }

    /**
     * An empty message is not sent. Otherwise the message goes to the conversation and to
     * chat_notification, which updates the receiver's chat list and notifies them.
     */
    private void sendMessage() {
        String message = et_message.getText().toString().trim();
        if (message.isEmpty()) {
            return;
        }
        chatReference.push().setValue(new Chat(message, System.currentTimeMillis(), login_user_id, other_user_id));
        et_message.setText("");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", modelUser.getId());
            jsonObject.put("receiver_id", str_other_id);
            jsonObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppController.getInstance().getAPIInterface().sendChatNoti(RestService.requestBodyJsonObject(jsonObject + ""))
                .enqueue(silentCallback());
    }

    /**
     * Success stays silent; a failure shows the server message (except "already deleted") or the
     * generic problem.
     */
    private Callback<DefaultResponse> silentCallback() {
        return new Callback<DefaultResponse>() {
            @Override
            public void onResponse(@NonNull Call<DefaultResponse> call, @NonNull Response<DefaultResponse> response) {
                try {
                    DefaultResponse defaultResponse = response.body();
                    if (!response.isSuccessful() || defaultResponse == null) {
                        showSnackbar(getString(R.string.msg_getting_some_problem));
                    } else if (!defaultResponse.isSuccess()
                            && !defaultResponse.getMessage().equals(getString(R.string.msg_user_already_deleted))) {
                        showSnackbar(defaultResponse.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showSnackbar(getString(R.string.msg_getting_some_problem));
                }
            }

            @Override
            public void onFailure(@NonNull Call<DefaultResponse> call, @NonNull Throwable t) {
                showSnackbar(getString(R.string.msg_getting_some_problem));
            }
        };
    }
}
