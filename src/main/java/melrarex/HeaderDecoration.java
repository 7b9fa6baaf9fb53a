/*
 * Adds section headers to a RecyclerView whose items are grouped by a title from GroupProvider. An
 * item starts a group when it is at position 0 or its title differs from the previous position's.
 * getItemOffsets reserves headerTop pixels above each such item, and onDraw fills that band with a
 * white rectangle and writes the title in grey. Items with an empty title get neither an offset
 * nor a header. Both passes query the provider by adapter position, and isGroupStart calls equals
 * on the previous position's title, so that title must not be null.
 */
package melrarex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import androidx.core.content.ContextCompat;

public class HeaderDecoration extends RecyclerView.ItemDecoration {
    private Paint bgPaint;
    private TextPaint textPaint;
    /**
     * Header band height in pixels from R.dimen.head_top; the offset and the drawn rectangle both
     * use it, so the two stay aligned.
     */
    private int headerTop;
    private GroupProvider provider;

    public HeaderDecoration(Context context, GroupProvider provider) {
        this.provider = provider;
        bgPaint = new Paint();
        bgPaint.setColor(ContextCompat.getColor(context, R.color.white));
        textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setFakeBoldText(false);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(40f);
        textPaint.setColor(Color.parseColor("#777777"));
        textPaint.setTextAlign(Paint.Align.LEFT);
        headerTop = context.getResources().getDimensionPixelSize(R.dimen.head_top);
    }

    /**
     * Titles are compared with equals, so titles A, A, B give group starts at positions 0 and 2
     * only, and adjacent groups with equal titles share one header.
     */
    private boolean isGroupStart(int position) {
        if (position == 0) {
            return true;
        }
        String groupTitle = provider.getGroupTitle(position - 1);
        String groupTitle1 = provider.getGroupTitle(position);
        if (!groupTitle.equals(groupTitle1)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        String group_title = provider.getGroupTitle(position);
        // An empty title means no header; super has already zeroed outRect, so the item gets no
        // extra space.
        if (TextUtils.isEmpty(group_title)) return;
        if (position == 0) {
            outRect.top = headerTop;
        } else if (isGroupStart(position)) {
            outRect.top = headerTop;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(childAt);
            String group_title = provider.getGroupTitle(position);
            // An untitled child is skipped, so later children on screen still get their headers.
            if (TextUtils.isEmpty(group_title)) continue;
            if (position == 0 || isGroupStart(position)) {
                // The band covers the headerTop pixels directly above the child, which is the gap
                // getItemOffsets reserved for it.
                float top = childAt.getTop() - headerTop;
                float bottom = childAt.getTop();
                Rect rect = new Rect(left, (int) top, right, (int) bottom);
                c.drawRect(rect, bgPaint);
                // Centres the text baseline in the band: with the band from 0 to 100 and font
                // metrics top -38 and bottom 10, (100 + 0 - 10 + 38) / 2 gives 64.
                float centerY = ((rect.bottom + rect.top - textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top) / 2);
                textPaint.setTextAlign(Paint.Align.LEFT);
                // Text starts at a fixed 80 pixels from the canvas's left edge rather than from
                // the padding, and sits 10 pixels below the centred baseline.
                c.drawText(group_title, 80f, centerY + 10f, textPaint);
            }
        }
    }

    /**
     * Supplies the group title for an adapter position; an empty title marks an item without a
     * header.
     */
    public interface GroupProvider {
        String getGroupTitle(int position);
    }
}
