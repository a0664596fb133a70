/*
 * Binds chat messages from a Firebase query to list rows, one Chat per row. The constructor passes
 * the query, the Chat model class and the row layout to the generic base adapter. populateView
 * fills each reused row view. It shows the relative send time, the text as HTML with line breaks
 * kept, and an optional attached image loaded by Glide. It then lays the row out as an incoming or
 * an outgoing bubble by comparing the chat's sender id with login_user_id. getDate is a standalone
 * static helper that formats epoch milliseconds.
 */
package com.talnoria.hoodluv.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.database.Query;
import com.talnoria.hoodluv.R;
import com.talnoria.hoodluv.model.Chat;
import com.talnoria.hoodluv.staticmethod.RoundishImageView;
import com.talnoria.hoodluv.staticmethod.TimeAgo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChatHistoryAdapter extends FirebaseListAdapter<Chat> {

    private String mUsername;
    /**
     * login_user_id is the id that marks a message as the current user's own; every other sender
     * is drawn as the other party.
     */
    private int sender_id, receiver_id, login_user_id;
    private Activity mActivity;
    /**
     * Avatar URL loaded into the profile image of every incoming row; outgoing rows hide that
     * image.
     */
    private String image;

    public ChatHistoryAdapter(Query ref, Activity activity, int layout, String mUsername, int sender_id, int receiver_id, int login_user_id, String image) {
        super(ref, Chat.class, layout, activity);
        this.mUsername = mUsername;
        this.sender_id = sender_id;
        this.receiver_id = receiver_id;
        this.login_user_id = login_user_id;
        this.mActivity = activity;
        this.image = image;
    }

    /**
     * Formats milliseconds since the epoch with a SimpleDateFormat pattern, in the device's
     * default time zone and locale. For example, getDate(0, "yyyy") on a UTC device gives "1970".
     * A malformed pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    @Override
    protected void populateView(View v, Chat chat) {
        // Map a Chat object to an entry in our listview
        int sender_id = chat.getSender_id();

        TextView text = v.findViewById(R.id.txt_message);
        TextView tv_time = v.findViewById(R.id.tv_time);
        RoundishImageView iv_img = v.findViewById(R.id.iv_upload_img);
        // Rows are reused, so the image is hidden first and shown again only when this chat has an
        // image URL; otherwise an image from an earlier message could stay visible.
        iv_img.setVisibility(View.GONE);
        LinearLayout linearLayout = v.findViewById(R.id.linearLayout);
        LinearLayout ll_main = v.findViewById(R.id.ll_main);
        ImageView iv_user = v.findViewById(R.id.iv_user);


        String msg = chat.getMessage();
        long created_time = chat.getCreated_time();
        Log.e("time", "" + TimeAgo.timeAgoo(created_time, mActivity));
        tv_time.setText(TimeAgo.timeAgoo(created_time, mActivity));

        // Html.fromHtml folds plain newlines into spaces, so each platform line separator ("\n" on
        // Android) becomes a br tag. For example, "hi\nthere" is shown on two lines.
        String lineSeparator = System.getProperty("line.separator");
        String messageWithBreaks = msg.replaceAll(lineSeparator, "<br />");
        String htmlMessage = messageWithBreaks.replaceAll(lineSeparator, "<br/>");

        text.setText(Html.fromHtml(htmlMessage));
        // An image-only message has empty text, so the bubble is removed instead of being drawn
        // empty.
        if (htmlMessage.isEmpty()) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
        }


        if (chat.getImage_url() != null && !chat.getImage_url().isEmpty()) {
            iv_img.setVisibility(View.VISIBLE);
            Log.e("ChatListAdapter", "getImage_url: " + chat.getImage_url());
            Glide.with(mActivity)
                    .load(chat.getImage_url())
                    .apply(new RequestOptions().placeholder(R.drawable.user_default))
                    .into(iv_img);
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        } else {
            iv_img.setVisibility(View.GONE);
        }
        // If the message was sent by this user, color it differently


        if (sender_id != login_user_id) {
            // Incoming message: the row is left-aligned, shows the other user's avatar and uses
            // the second bubble background with black text. The 40px right margin keeps the bubble
            // off the far edge.
            linearLayout.setGravity(Gravity.START);
            ll_main.setGravity(Gravity.START);
            iv_user.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(0, 0, 40, 0);
            text.setLayoutParams(layoutParams);
            text.setBackgroundResource(R.drawable.bg_chat_second);
            text.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
            // Clears any drawables around the time label for incoming rows.
            tv_time.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            Glide.with(mActivity)
                    .load(image)
                    .apply(new RequestOptions().placeholder(R.drawable.user_default))
                    .into(iv_user);
        } else {
            // Own message: the row is right-aligned, the avatar is hidden and the first bubble
            // background with white text is used, with a 50px left margin.
            linearLayout.setGravity(Gravity.END);
            ll_main.setGravity(Gravity.END);
            iv_user.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(50, 0, 0, 0);
            text.setLayoutParams(layoutParams);
            text.setBackgroundResource(R.drawable.bg_chat_first);
            text.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        }

    }
}
