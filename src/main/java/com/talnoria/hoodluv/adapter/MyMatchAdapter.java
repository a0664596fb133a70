/*
 * Binds each user in the list to a match row that shows a one-page image pager, a dot indicator,
 * the user's name and distance, a chat shortcut and cancel and like icons. For each row,
 * onBindViewHolder builds a fresh MyViewPagerAdapter. It then sets the dotsCount field and calls
 * setUiPageViewController, which sizes its dot array from that field, so the two steps must stay
 * in that order. The dots field is shared by all rows and is replaced on every bind, so it holds
 * the indicator views of the row bound most recently. Cancel and like clicks go to the caller's
 * listener, with the row position stored as the view tag.
 */
package com.talnoria.hoodluv.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookSdk;
import com.talnoria.hoodluv.ChatHistoryActivity;
import com.talnoria.hoodluv.R;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.model.ModelUserImage;

import java.util.ArrayList;
import java.util.List;

public class MyMatchAdapter extends RecyclerView.Adapter<MyMatchAdapter.MyViewHolder> {

    /**
     * Used to start the chat screen, to resolve dot colours and as the Glide context for pager
     * images.
     */
    private Context mActivity;
    /**
     * Shared by the cancel and like icons; the listener learns which user was hit from the Integer
     * position set as each icon's tag.
     */
    private View.OnClickListener onClickListener;
    /**
     * Indicator views built by setUiPageViewController; each bind replaces the whole array.
     */
    private TextView[] dots;
    /**
     * Number of dots setUiPageViewController creates; each bind sets it to 1 right before the
     * call.
     */
    private int dotsCount;
    private int[] textureArray = {R.drawable.demo_pic, R.drawable.demo_near_user, R.drawable.demo_near_usr,
            R.drawable.demo_recently,
            R.drawable.demo_user_martin, R.drawable.demo_hood_girl, R.drawable.demo_girl};
    /**
     * The adapter keeps the caller's list reference, so rows read its current contents by index.
     */
    ArrayList<ModelUser> arr_near_by;

    public MyMatchAdapter(Context mActivity, View.OnClickListener onClickListener, ArrayList<ModelUser> arr_near_by) {
        this.mActivity = mActivity;
        this.onClickListener = onClickListener;
        this.arr_near_by = arr_near_by;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_match, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A new pager adapter per bind, given the user's photo list and main image URL; it always
        // reports one page.
        final MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(arr_near_by.get(position).getUser_photos(),
                arr_near_by.get(position).getImage());
        holder.viewPager.setAdapter(myViewPagerAdapter);
        // A recycled row may hold a different page index, so the pager is reset to the first page.
        holder.viewPager.setCurrentItem(0);
        // Must be set before setUiPageViewController, which reads it; 1 matches the single page
        // getCount returns.
        dotsCount = 1;
        // Rebuilds this row's dot strip and repoints the shared dots field at its views.
        setUiPageViewController(holder.viewPagerCountDots);
        holder.tv_user_name_pager.setText(arr_near_by.get(position).getName());
        holder.tv_distance.setText(arr_near_by.get(position).getDistance());

        // Place text and divider are hidden on every bind, so no row ever shows them.
        holder.tv_user_place.setVisibility(View.GONE);
        holder.view_horizontal.setVisibility(View.GONE);

        // A recycled row drops the listener its previous bind added.
        holder.viewPager.clearOnPageChangeListeners();
        holder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int j = 0; j < arr_near_by.get(position).getUser_photos().size(); j++) {
                    dots[j].setTextColor(mActivity.getResources().getColor(R.color.color_design_developed));
                }
                // The selected dot is coloured after the loop so it overrides the base colour the
                // loop applied.
                dots[position].setTextColor(mActivity.getResources().getColor(R.color.colr_toolbar));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The lambda captures the bind-time position and sends that user's id, name and image to
        // the chat screen.
        holder.ll_say_hi.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, ChatHistoryActivity.class);
            intent.putExtra("id", arr_near_by.get(position).getId());
            intent.putExtra("name", arr_near_by.get(position).getName());
            intent.putExtra("image", arr_near_by.get(position).getImage());
            mActivity.startActivity(intent);
        });

        // The same listener serves both icons; it must tell them apart by view and read the row
        // index from the tag.
        holder.iv_cancel.setOnClickListener(onClickListener);
        holder.iv_cancel.setTag(position);
        holder.iv_like.setOnClickListener(onClickListener);
        holder.iv_like.setTag(position);
    }


    @Override
    public int getItemCount() {
        return arr_near_by.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binds reuse them without searching
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ViewPager viewPager;
        private LinearLayout viewPagerCountDots;
        private TextView tv_user_name_pager, tv_user_place, tv_distance;
        private View view_horizontal;
        private LinearLayout ll_say_hi;
        private ImageView iv_cancel, iv_like;

        public MyViewHolder(View view) {
            super(view);
            viewPager = view.findViewById(R.id.viewPager);
            viewPagerCountDots = view.findViewById(R.id.viewPagerCountDots);
            tv_user_name_pager = view.findViewById(R.id.tv_user_name_pager);
            tv_user_place = view.findViewById(R.id.tv_user_place);
            view_horizontal = view.findViewById(R.id.view_horizontal);
            tv_distance = view.findViewById(R.id.tv_distance);

            ll_say_hi = view.findViewById(R.id.ll_say_hi);
            iv_cancel = view.findViewById(R.id.iv_cancel);
            iv_like = view.findViewById(R.id.iv_like);
        }
    }

    /**
     * Supplies the image pages for one row; the photo list is stored, but getCount fixes the page
     * count at 1, so only the main image is ever shown.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;
        private String user_img;
        List<ModelUserImage> arr_UsersImages;

        MyViewPagerAdapter(List<ModelUserImage> arr_UsersImages, String user_img) {
            this.arr_UsersImages = arr_UsersImages;
            this.user_img = user_img;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The inflater comes from the Facebook SDK's application context rather than from the
            // container.
            layoutInflater = (LayoutInflater) FacebookSdk.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.row_pager_my_match, container, false);
            ImageView imageView = view.findViewById(R.id.iv_slide_image);
            // Only the user's main image is shown, regardless of the page position
            Glide.with(mActivity).load(user_img).
                    apply(new RequestOptions().placeholder(R.drawable.event_default_load_img)).into(imageView);
            ((ViewPager) container).addView(view);
            // The inflated view itself is the page key, which isViewFromObject matches by
            // identity.
            return view;
        }

        @Override
        public int getCount() {

            // One page, whatever the size of the photo list.
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view as its key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the page view, so it can be cast back and removed directly.
            View view = (View) object;
            ((ViewPager) container).removeView(view);
        }
    }

    /**
     * Builds dotsCount bullet TextViews in the base colour and then marks the first one yellow;
     * dotsCount must be at least 1, because dots[0] is read at the end.
     */
    private void setUiPageViewController(LinearLayout viewPagerCountDots) {
        dots = new TextView[dotsCount];
        // Clears the previous bind's dots, so a recycled row does not accumulate indicators.
        viewPagerCountDots.removeAllViews();
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new TextView(mActivity);
            // The HTML entity renders as a bullet character.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(30);
            dots[i].setTextColor(mActivity.getResources().getColor(R.color.color_design_developed));
            viewPagerCountDots.addView(dots[i]);
        }
        // Page 0 is the one shown after a bind, so its dot starts highlighted.
        dots[0].setTextColor(mActivity.getResources().getColor(R.color.color_drawer_yellow));
    }
}
