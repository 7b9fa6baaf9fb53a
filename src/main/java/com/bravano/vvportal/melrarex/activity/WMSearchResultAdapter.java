/*
 * Fills each row of layout_wm_result from a WMSearchResultItem in the same way as the history
 * list: the word into one text view and the flattened meaning into the other. formatExp joins each
 * meaning's part of speech and text with ";" or returns null when the JSON is not an object
 * holding an exp array.
 */
package com.bravano.vvportal.melrarex.activity;

import android.util.Log;

import cn.touchv.aV2Goa2.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import model.WMSearchResultItem;

public class WMSearchResultAdapter extends BaseQuickAdapter<WMSearchResultItem, BaseViewHolder> {
    public WMSearchResultAdapter(List<WMSearchResultItem> datas) {
        super(R.layout.layout_wm_result);
    }

    //词意格式化
    private String formatExp(String expResult){

        try{
            // Any parse error, a missing exp array or a non-object element lands in the catch
            // below and yields null.
            JSONObject obj = JSON.parseObject(expResult);

            expResult = "";

            JSONArray array = obj.getJSONArray("exp");//词意数组
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = (JSONObject) array.get(i);
                String ch = item.getString("ch");
                String temp = item.getString("prop") + ch;

                // An exp array with no entries leaves the result as "", not null.
                if(expResult.isEmpty()){
                    expResult = temp;
                }

                else{
                    expResult += ";" + temp;
                }
            }
        }catch (Exception e){
            Log.e("单词适配器",  "ERROR !!!" + e);
            expResult = null;
        }

        return expResult;
    }

    @Override
    protected void convert(BaseViewHolder helper, WMSearchResultItem item) {
        String exp = formatExp(item.getExp());
        String data = item.getWord();

        try{
            helper.setText(R.id.tv_result_data, data);
            helper.setVisible(R.id.tv_result_data, true);
        }
        catch (Exception e){
            helper.setVisible(R.id.tv_result_data, false);
        }

        try{
            // The meaning view has its own try, so a failure here hides only this view and leaves
            // the word already shown.
            helper.setText(R.id.tv_resuult_exp, exp);
            helper.setVisible(R.id.tv_resuult_exp, true);
        }
        catch (Exception e){
            helper.setVisible(R.id.tv_resuult_exp,false);
        }
    }
}
