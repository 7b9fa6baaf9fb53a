/*
 * A five-slot bottom tab bar whose visible tabs come from page JSON stored in AppPreferences. The
 * constructor inflates the layout, hides every slot, parses the JSON into TabItem objects and
 * shows and labels one slot per item. It then sets the bar width by device type and entry setting
 * and registers itself as click listener of all five slots. Clicks reach the host as the clicked
 * view id through OnBottomBarClickListener, and the host marks the current tab with the select
 * methods, each of which highlights one slot and resets the other four.
 */
package com.bravano.vvportal.webapp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import cn.touchv.aV2Goa2.R;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import res.ColorResources;
import common.AppContextHolder;
import app.entry.AccountUtil;
import app.prefs.AppPreferences;

public class webAppBottomBar extends PercentRelativeLayout implements View.OnClickListener {
    private ImageView ivOne;
    private ImageView ivTwo;
    private ImageView ivThree;
    private ImageView ivFour;
    private ImageView ivFive;

    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;
    private TextView tvFour;
    private TextView tvFive;
    private OnBottomBarClickListener tabClickListener;

    private View btnOne;
    private View btnTwo;
    private View btnThree;
    private View btnFour;
    private View btnFive;
    private View wrapRl;

    public webAppBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.layout_bottom_bar_webapp, this);
        // In the layout editor only the inflated layout is shown: preferences are not read and the
        // view fields stay null.
        if(!isInEditMode()){
            initViews(view);
            setViews();
        }
    }

    private void initViews(View view) {
        btnOne = view.findViewById(R.id.btn_one);
        btnTwo = view.findViewById(R.id.btn_two);
        btnThree = view.findViewById(R.id.btn_three);
        btnFour = view.findViewById(R.id.btn_four);
        btnFive = view.findViewById(R.id.btn_five);
        // All slots start hidden; initTabBarView later shows only the slots that a TabItem fills.
        btnOne.setVisibility(GONE);
        btnTwo.setVisibility(GONE);
        btnThree.setVisibility(GONE);
        btnFour.setVisibility(GONE);
        btnFive.setVisibility(GONE);

        ivOne = view.findViewById(R.id.iv_one);
        ivTwo = view.findViewById(R.id.iv_two);
        ivThree = view.findViewById(R.id.iv_three);
        ivFour = view.findViewById(R.id.iv_four);
        ivFive = view.findViewById(R.id.iv_five);

        tvOne = view.findViewById(R.id.tv_one);
        tvTwo = view.findViewById(R.id.tv_two);
        tvThree = view.findViewById(R.id.tv_three);
        tvFour = view.findViewById(R.id.tv_four);
        tvFive = view.findViewById(R.id.tv_five);

        wrapRl = view.findViewById(R.id.wrap_rl);

        Log.e("BottomBar", " <getView>");
    }

    private void setViews() {
        Log.e("BottomBar", " <setViews>");
        List<TabItem> tabItemList = loadTabs();
        // An empty list, from missing or unparsable JSON, leaves every slot hidden, but the width
        // and listeners are still set.
        if(!tabItemList.isEmpty()){
            int size =tabItemList.size();
            // tab positions start at 1
            for (int i = 0; i < size; i++) {
                TabItem tabItem = tabItemList.get(i);
                int index = i+1;
                initTabBarView(tabItem, index);
            }
        }

        setBotBarWidth();
        setClickListeners();
    }

    private void initTabBarView(TabItem tabItem, int index) {
        Log.v("AppBar", " <initTabBarView> position=="+index);
        // pageId 4 always fills the fifth slot, whatever its position; any other item fills the
        // slot matching its 1-based position, and positions above 4 have no case and are skipped.
        // For items with pageIds 1, 4, 7 in that order, slot one gets the first, slot five the
        // second and slot three the third, while slot two stays hidden.
        if(tabItem.pageId == 4){
            ivFive.setImageResource(R.mipmap.webapp_ic_mine_select_no);
            tvFive.setText(tabItem.pageName);
            btnFive.setVisibility(VISIBLE);
        }else {
            switch (index){
                case 1:
                    ivOne.setImageResource(R.mipmap.webapp_ic_home_select_no);
                    tvOne.setText(tabItem.pageName);
                    btnOne.setVisibility(VISIBLE);
                    break;
                case 2:
                    ivTwo.setImageResource(R.mipmap.webapp_ic_out_select_no);
                    tvTwo.setText(tabItem.pageName);
                    btnTwo.setVisibility(VISIBLE);
                    break;
                case 3:
                    ivThree.setImageResource(R.mipmap.webapp_ic_zh_select_no);
                    tvThree.setText(tabItem.pageName);
                    btnThree.setVisibility(VISIBLE);
                    break;
                case 4:
                    ivFour.setImageResource(R.mipmap.webapp_ic_book_select_no);
                    tvFour.setText(tabItem.pageName);
                    btnFour.setVisibility(VISIBLE);
                    break;
            }
        }

    }


    /**
     * Expects an object whose values array holds entries with a nameValuePairs object carrying
     * page_id, page_name, page_show_type and, except for page_id 4, url; items keep the JSON
     * order.
     */
    private List<TabItem> loadTabs() {
        List<TabItem> tabItemList = new ArrayList<>();
        try {
            String responseString = AppPreferences.getPageJsonInfo();
            Log.e("webAppBottomBar", "setViews: " + responseString );
            if(TextUtils.isEmpty( responseString )){
                return tabItemList;
            }
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(responseString, JsonObject.class);
            JsonArray jsonArray = jsonObject.getAsJsonArray("values");
            int size = jsonArray.size();
            Log.e("AppBar", " =================== ");
            for (int i = 0; i < size; i++) {
                JsonObject valueJsonObject = jsonArray.get(i).getAsJsonObject();
                JsonObject nameValuePair = valueJsonObject.get("nameValuePairs").getAsJsonObject();
                int pageId = nameValuePair.get("page_id").getAsInt();
                String pageName = nameValuePair.get("page_name").getAsString();
                int pageShowType = nameValuePair.get("page_show_type").getAsInt();
                if(pageId != 4){
                    String pageUrl = nameValuePair.get("url").getAsString();
                    Log.e("AppBar", "page_id= "+pageId+" pageName="+pageName+" pageShowType="+pageShowType+" pageUrl="+pageUrl);
                    TabItem tabItem = new TabItem(pageId, pageName, pageShowType, pageUrl);
                    tabItemList.add(tabItem);
                }else {
                    Log.e("AppBar", "page_id= "+pageId+" pageName="+pageName+" pageShowType="+pageShowType);
                    TabItem tabItem = new TabItem(pageId, pageName, pageShowType,null);
                    tabItemList.add(tabItem);
                }

            }
        } catch (Exception e) {
            Log.e("webAppBottomBar", "setViews error " + e);
        }
        return tabItemList;
    }

    /**
     * One tab entry parsed from the stored JSON; pageUrl is null for pageId 4.
     */
    public static class TabItem {

        public int pageId;
        public String pageName;
        // 2 is the native bookshelf; the other types are web pages (see webAppMianActivity.showShelfPage).
        public int pageShowType;
        public String pageUrl;

        public TabItem(){

        }
        public TabItem(int pageId, String pageName, int pageShowType, String pageUrl) {

            this.pageId = pageId;
            this.pageName = pageName;
            this.pageShowType = pageShowType;
            this.pageUrl = pageUrl;
        }
    }

    /**
     * Hidden slots get the listener too, but they receive no taps while GONE.
     */
    private void setClickListeners() {
        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnThree.setOnClickListener(this);
        btnFour.setOnClickListener(this);
        btnFive.setOnClickListener(this);
    }

    /**
     * Each Normal/Selected pair swaps one slot's icon between its select_no and select drawables
     * and its label colour between #b2b2b2 and #1177E4. Slot one is home, two out, three zh, four
     * book and five mine.
     */
    public void setHomeNormal() {
        ivOne.setImageResource(R.mipmap.webapp_ic_home_select_no);
        tvOne.setTextColor(ColorResources.parseColor("#b2b2b2"));
    }

    public void setHomeSelected() {
        ivOne.setImageResource(R.mipmap.webapp_ic_home_select);
        tvOne.setTextColor(ColorResources.parseColor("#1177E4"));
    }

    public void setZhNormal() {
        ivThree.setImageResource(R.mipmap.webapp_ic_zh_select_no);
        tvThree.setTextColor(ColorResources.parseColor("#b2b2b2"));
    }

    public void setZhSelected() {
        ivThree.setImageResource(R.mipmap.webapp_ic_zh_select);
        tvThree.setTextColor(ColorResources.parseColor("#1177E4"));
    }

    public void setOutNormal() {
        ivTwo.setImageResource(R.mipmap.webapp_ic_out_select_no);
        tvTwo.setTextColor(ColorResources.parseColor("#b2b2b2"));
    }

    public void setOutSelected() {
        ivTwo.setImageResource(R.mipmap.webapp_ic_out_select);
        tvTwo.setTextColor(ColorResources.parseColor("#1177E4"));
    }

    public void setBookNormal() {
        ivFour.setImageResource(R.mipmap.webapp_ic_book_select_no);
        tvFour.setTextColor(ColorResources.parseColor("#b2b2b2"));
    }


    public void setBookSelected() {
        ivFour.setImageResource(R.mipmap.webapp_ic_book_select);
        tvFour.setTextColor(ColorResources.parseColor("#1177E4"));
    }

    public void setMineNormal() {
        ivFive.setImageResource(R.mipmap.webapp_ic_mine_select_no);
        tvFive.setTextColor(ColorResources.parseColor("#b2b2b2"));
    }

    public void setMineSelected() {
        ivFive.setImageResource(R.mipmap.webapp_ic_mine_select);
        tvFive.setTextColor(ColorResources.parseColor("#1177E4"));
    }


    /**
     * Forwards the clicked slot's id, such as R.id.btn_one, so the listener must compare against
     * those ids; without a listener, clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        if (tabClickListener != null) {
            tabClickListener.onTabClick(v.getId());
        }
    }


    public static interface OnBottomBarClickListener {
        public void onTabClick(int id);
    }


    /**
     * Edits the percent width of wrapRl in its existing layout params: on tablets 0.63 with entry
     * enabled and 0.56 without, on phones 0.95 and 1. The cast requires wrapRl to sit in a
     * PercentRelativeLayout, and the params are changed in place with no layout request.
     */
    public void setBotBarWidth() {
        LayoutParams paramsTwo = (LayoutParams) wrapRl.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo infoPct = paramsTwo.getPercentLayoutInfo();
        if (AppContextHolder.isTablet()) {
            if (AccountUtil.isEntryEnabled()) {
                Log.d("AppBar", " < setBotBarWidth >   0.63f ");
                infoPct.widthPercent = 0.63f;
            } else {
                Log.d("AppBar", " < setBotBarWidth >   0.56f ");
                infoPct.widthPercent = 0.56f;
            }
        }else {
            if (AccountUtil.isEntryEnabled()) {
                Log.d("AppBar", " < setBotBarWidth >   0.85f ");
                infoPct.widthPercent = 0.95f;
            } else {
                Log.d("AppBar", " < setBotBarWidth >  1f ");
                infoPct.widthPercent = 1f;
            }
        }
    }

    public void selectHomeTab() {
        setHomeSelected();
        setOutNormal();
        setZhNormal();
        setBookNormal();
        setMineNormal();
    }

    public void selectZhTab() {
        setZhSelected();
        setOutNormal();
        setHomeNormal();
        setBookNormal();
        setMineNormal();
    }

    public void selectOutTab() {
        setOutSelected();
        setHomeNormal();
        setZhNormal();
        setBookNormal();
        setMineNormal();
    }

    public void selectBookTab() {
        setBookSelected();
        setOutNormal();
        setZhNormal();
        setHomeNormal();
        setMineNormal();
    }

    public void selectMineTab() {
        setMineSelected();
        setOutNormal();
        setZhNormal();
        setBookNormal();
        setHomeNormal();
    }

    /**
     * A null listener is ignored, so this method cannot clear a listener once set; a non-null one
     * replaces any earlier one.
     */
    public void setOnBottomBarClickListener(OnBottomBarClickListener listener) {
        if (listener != null) {
            this.tabClickListener = listener;
        }
    }

}
