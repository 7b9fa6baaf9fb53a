/*
 * Backs a RecyclerView of word entries in one of four modes: unknown-word list (2), known-word
 * list (3) and their empty forms (9, 8). The constructor, getItemViewType and removeItem each move
 * mode 2 to 9 and 3 to 8 once the list is empty, and onCreateViewHolder and onBindViewHolder
 * branch on the mode to pick and fill a layout. Rows show the word, an explanation built from the
 * entry's JSON detail and a count or action label, and tapping the word opens the detail screen.
 * In the known-word list the label starts a background database update and drops the row at once.
 */
package com.bravano.vvportal.melrarex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import app.melrarex.WordsDataControl;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.melrarex.database.WordsDatabase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import entity.StudyRecord;

import java.util.List;

import model.WordEntry;
import com.alibaba.fastjson.JSON;

public class WordsListAdapter extends RecyclerView.Adapter<WordsListAdapter.WordsViewHolder> {
    /**
     * Held by reference, so removeItem shortens the caller's list as well.
     */
    private List<WordEntry> items;
    private int mode; //2代表生词，9代表生词为空，3代表熟词，8代表熟词为空

    public WordsListAdapter(List<WordEntry> items,int mode) {
        this.items = items;
        this.mode=mode;
        // A null list makes isEmpty throw, and the catch then sets mode 9 whatever mode was
        // passed.
        try {
            //列表为空时切换为对应的空视图模式
            if(items.isEmpty()){
                if(mode==2){
                    this.mode=9;
                }else if(mode==3){
                    this.mode=8;
                }
            }
        }catch (Exception e){
            this.mode=9;
        }

    }

    /**
     * Mode 8 gets the empty known-word layout; every other mode, 9 included, gets the empty
     * unknown-word layout.
     */
    private View createEmptyView(ViewGroup parent,int mode) {
        View v = mode==8 ?
                LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wm_empty_delect, parent, false):
                LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wm_empty_view, parent, false);
        return v;
    }

    /**
     * Runs on the application's executor, so it finishes after the caller returns and the caller
     * does not wait. It deletes the current user's study entry for the word, then inserts a
     * StudyRecord with the current time in both time fields.
     */
    private void markWordKnown(String wordName) {
        BaseApplication.instance.executor.execute(new Runnable() {
            @SuppressLint("LongLogTag")
            @Override
            public void run() {
                WordsDatabase words = WordsDatabase.getInstance(BaseApplication.instance, WordsDataControl.dataTag, WordsDataControl.dataRoot);
                words.getStudyDao().removeByName(BaseApplication.instance.getCurrentUser().id,wordName);
                words.getVersionDao().insert(new StudyRecord(System.currentTimeMillis(),System.currentTimeMillis(),1L,1,BaseApplication.instance.getCurrentUser().id));

            }
        });

    }

    /**
     * Each element of the "exp" array gives "prop" followed by "ch", and the elements are joined
     * with ";". Example: {"exp":[{"prop":"n.","ch":"书"},{"prop":"v.","ch":"预订"}]} gives
     * "n.书;v.预订", and an empty array gives "".
     */
    private String formatExplanation(String exp) {
        // Parsing sits outside the try, so malformed JSON throws up to onBindViewHolder's catch.
        JSONObject wordExplanObject = JSON.parseObject(exp);
        try {
            JSONArray exps = wordExplanObject.getJSONArray("exp");
            String word = "";

            for (int i = 0; i < exps.size(); i++) {
                JSONObject explanObject = (JSONObject) exps.get(i);
                String str = explanObject.getString("ch");
                String prop = explanObject.getString("prop");
                String temp = prop + str;
                if (word.isEmpty()) {
                    word = temp;
                } else {
                    word += ";" + temp;
                }
            }
            return word;
        } catch (Exception e) {
            Log.e("单词适配器", "ERROR !!!" + e);
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // Adds two positions after the n entries. Position n reaches items.get(n), which throws,
        // so the catch blanks that row in modes 2 and 3; n+1 is hidden directly as the last row.
        // An empty list still has two rows: the placeholder at 0 and a hidden row at 1.
        return items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        //生词为空、熟词为空返回类型2
        if (isPlaceholder(position)) {
            // The mode switch also happens here because onCreateViewHolder runs after this lookup
            // and must inflate the matching empty layout.
            if(mode==2){
                mode=9;
            }else if(mode==3){
                mode=8;
            }
            return 2;
        }else {
            return 1;
        }
    }

    /**
     * Only position 0 of an empty or null list qualifies.
     */
    public boolean isPlaceholder(int position) {
        int size = items!=null?items.size():0;

        return position== 0 && size == 0 ;
    }

    @Override
    public void onBindViewHolder(WordsViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            if(position==getItemCount()-1){
                holder.wordView.setVisibility(View.INVISIBLE);
                holder.explanationView.setVisibility(View.INVISIBLE);
                holder.countView.setVisibility(View.INVISIBLE);
                holder.genderView.setVisibility(View.INVISIBLE);

            }else if(mode==9||mode==8){
                // 空视图无需绑定数据
            }else {
                holder.setIsRecyclable(true);
                if (mode==2 || mode==3) {
                    // Mode 2 shows how many times the word was marked, and mode 3 turns the same
                    // label into the remove action.
                    if(mode==2){
                        holder.countView.setText("共标记" + items.get(position).getMarkCount() + "次生词");
                    }else {
                        holder.countView.setText("移出熟词本");
                        //熟词本页面点击移除熟词本
                        holder.countView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // position is the value captured at bind time. removeItem ends
                                // with a full refresh that rebinds every row, so the next tap uses
                                // the updated positions.
                                markWordKnown(items.get(position).getWord());
                                removeItem(position);
                            }
                        });
                    }
                    holder.countView.setVisibility(View.VISIBLE);
                }else {
                    holder.countView.setVisibility(View.GONE);
                }
                if (mode==2 || mode==3) {
                    String explanation = formatExplanation(items.get(position).getDetail());
                    holder.explanationView.setText(explanation);
                    holder.explanationView.setVisibility(View.VISIBLE);
                }else{
                    holder.explanationView.setVisibility(View.GONE);
                }
                holder.wordView.setText(items.get(position).getWord());// 名称
                holder.wordView.setVisibility(View.VISIBLE);
                holder.wordView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(view.getContext(), WordsMemoryMainActivity.class);
                        intent.putExtra("detail",items.get(position).getDetail());
                        // Only rows from the unknown-word list pass the extra flag to the detail
                        // screen.
                        if(mode==2){
                            intent.putExtra("isNotKonwView",true);
                        }
                        view.getContext().startActivity(intent);
                    }
                });
            }
        }catch (Exception e){
            // Reached for the padding row at position items.size() and for entries whose detail
            // fails to parse.
            if (mode==2 || mode==3) {
                holder.wordView.setVisibility(View.INVISIBLE);
                holder.explanationView.setVisibility(View.INVISIBLE);
                holder.countView.setVisibility(View.INVISIBLE);
                holder.genderView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public WordsViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        if (viewType==2) {
            return new WordsViewHolder(createEmptyView(parent,mode));
        }else {
            View v=null;
            View v1=null;
            // For ordinary rows, modes 2 and 3 get the layout with an explanation and label, 9 and
            // 8 get the empty layouts, and any other mode gets the plain word layout.
            if (mode==2 || mode==3) {
                v=LayoutInflater.from(parent.getContext()).inflate(R.layout.words_recycleview_know_notknow, parent, false);
            }else if(mode==9){
                v1=LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wm_empty_view, parent, false);
            }else if(mode==8){
                v1=LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wm_empty_delect, parent, false);
            }else {
                v=LayoutInflater.from(parent.getContext()).inflate(R.layout.words_recycleview, parent, false);
            }
            return new WordsViewHolder(v1!=null?v1:v);
        }



    }
    /**
     * 删除指定位置的数据
     *
     * @param position 数据在列表中的位置
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        // When the last word is removed, the mode switches to its empty form and a full refresh
        // shows the empty view.
        if(items.isEmpty()){
            if(mode==2){
                mode=9;
            }else if(mode==3){
                mode=8;
            }
            notifyDataSetChanged();
        }else{
            // A full refresh is needed even when entries remain, because each row's click listener
            // holds the position it was bound at.
            notifyDataSetChanged();
        }
    }

    /**
     * A layout that lacks one of these ids leaves that field null.
     */
    public static class WordsViewHolder extends RecyclerView.ViewHolder {
        public final TextView wordView;

        public final TextView explanationView;
        public final TextView countView;
        public final View genderView;
        public WordsViewHolder(View view) {
            super(view);
            wordView = view.findViewById(R.id.words);
            TextView wordmbtipsView = view.findViewById(R.id.wm_words_tips);
            explanationView = view.findViewById(R.id.remove);
            countView = view.findViewById(R.id.textView5);
            genderView = view.findViewById(R.id.gender_bl);
        }
    }
}
