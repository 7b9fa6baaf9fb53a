/*
 * A RelativeLayout that fills itself from layout_goods_recources and lets callers set a title text
 * and an icon. Each constructor inflates the layout into this view and binds the title, icon and
 * printbtn fields through ButterKnife, so those fields are only usable after a constructor
 * returns; onFinishInflate binds once more after any XML children are added.
 */
package com.bravano.vvportal.viewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.touchv.aV2Goa2.R;

import app.fragments.BookTextUtil;

public class GoodsResourceDetailButton extends RelativeLayout {
    @BindView(R.id.tv_goods_btn)
    TextView title;
    @BindView(R.id.iv_goods_btn)
    ImageView icon;
    /**
     * The binding class looks this id up as optional, so the field is null when the inflated
     * layout has no iv_goods_print.
     */
    @BindView(R.id.iv_goods_print)
    TextView printbtn;
    public GoodsResourceDetailButton(Context context) {
        super(context);
        initView(context);
    }

    public GoodsResourceDetailButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public GoodsResourceDetailButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding runs again here, after any children from the XML declaration exist; initView has
        // already bound title, icon and printbtn.
        ButterKnife.bind(this);
    }
    /**
     * Inflation must come first, because binding searches for the ids among the views that inflate
     * has just attached to this.
     */
    protected void initView(Context context){
        View.inflate(context, R.layout.layout_goods_recources,this);
        ButterKnife.bind(this);
    }
    public void setIcon(int id) {
        icon.setImageResource(id);
    }

    public void setText(String text) {
        BookTextUtil.setText(title, text);
    }
}
