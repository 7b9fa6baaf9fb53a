/*
 * Lists ReviewItem words in a RecyclerView, one row per item, inflated from words_recycleview with
 * only the word text shown. Tapping a word opens WordsMemoryMainActivity with that item's detail
 * under the "detail" extra. The adapter keeps the caller's list by reference and does not store
 * the context, so changes to the list show only after the adapter is notified.
 */
package melrarex;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.melrarex.activity.WordsMemoryMainActivity;

import java.util.List;

import model.ReviewItem;

public class WordsAdapter extends RecyclerView.Adapter<WordsAdapter.WordViewHolder> {
    private List<ReviewItem> items;

    public WordsAdapter(Context context, List<ReviewItem> items) {
        this.items = items;
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.words_recycleview, parent, false);
        return new WordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, final int position) {
        holder.word.setText(items.get(position).getWord());
        // The row layout carries tips and gender views, but this list hides both on every bind, so
        // recycled rows never show them.
        holder.tips.setVisibility(View.GONE);
        holder.genderLayout.setVisibility(View.GONE);
        // The listener keeps the position from bind time, so after the list changes, the rows must
        // be rebound for a tap to read the matching item.
        holder.word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), WordsMemoryMainActivity.class);
                intent.putExtra("detail",items.get(position).getDetail());
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's three views once per inflated row, so each bind reuses them.
     */
    class WordViewHolder extends RecyclerView.ViewHolder {
        public TextView word;
        public TextView tips;
        public View genderLayout;

        public WordViewHolder(View view) {
            super(view);
            word =  view.findViewById(R.id.words);
            tips =  view.findViewById(R.id.wm_words_tips);
            genderLayout =  view.findViewById(R.id.gender_bl);
        }

    }
}
