/*
 * Binds a list of TeachClassBean to rows of layout_teach_bean, writing each bean's training name
 * and time text into the row's two text views.
 */
package com.bravano.vvportal.personal;

import cn.touchv.aV2Goa2.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravano.vvportal.training.datasource.TeachClassBean;

import java.util.List;

public class MyClassAdapter extends BaseQuickAdapter<TeachClassBean, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder baseViewHolder, TeachClassBean trainingClassBean) {
        baseViewHolder.setText(R.id.tv_teach_class_name, trainingClassBean.getTrainingName());
        baseViewHolder.setText(R.id.tv_teach_class_time, trainingClassBean.getTimeText());
    }

    public MyClassAdapter(List<TeachClassBean> data) {
        // The data list is handed to BaseQuickAdapter, which renders each item with this layout
        // through convert.
        super(R.layout.layout_teach_bean, data);
    }
}
