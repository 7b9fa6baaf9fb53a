/*
 * Fills each row of layout_wm_history from a WMSearchHistoryItem: the word goes into one text
 * view, and formatExp flattens the item's meaning JSON into a single string for the other. Each
 * text is set inside its own try, so a failure hides that view rather than breaking the row.
 */
package com.bravano.vvportal.melrarex.activity;

import android.util.Log;

import cn.touchv.aV2Goa2.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import model.WMSearchHistoryItem;

public class WMSearchHistoryAdapter extends BaseQuickAdapter<WMSearchHistoryItem, BaseViewHolder> {
    public WMSearchHistoryAdapter() {
        super(R.layout.layout_wm_history);
    }

    /**
     * For example {"exp":[{"prop":"n.","ch":"book"},{"prop":"v.","ch":"reserve"}]} becomes
     * "n.book;v.reserve", an empty array gives "", and input that does not parse to an object with
     * an exp array of objects returns null.
     */
    private String formatExp(String expResult){

        try{
            JSONObject obj = JSON.parseObject(expResult);

            // The parameter is reused as the accumulator, so the raw JSON text is lost from here
            // on.
            expResult = "";

            JSONArray array = obj.getJSONArray("exp");//词意数组
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = (JSONObject) array.get(i);
                String ch = item.getString("ch");
                String temp = item.getString("prop") + ch;

                // The first piece goes in without a leading separator; later pieces are joined
                // with ";".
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
    protected void convert(BaseViewHolder helper, WMSearchHistoryItem item) {
        String exp = formatExp(item.getExp());
        String data = item.getWord();

        try{
            helper.setText(R.id.tv_history_data, data);
            helper.setVisible(R.id.tv_history_data, true);
        }
        catch (Exception e){
            // A failed setText hides the word view, so a bound row never shows text left over from
            // a recycled holder.
            helper.setVisible(R.id.tv_history_data, false);
        }

        try{
            helper.setText(R.id.tv_history_exp, exp);
            helper.setVisible(R.id.tv_history_exp, true);
        }
        catch (Exception e){
            helper.setVisible(R.id.tv_history_exp,false);
        }

    }
}
