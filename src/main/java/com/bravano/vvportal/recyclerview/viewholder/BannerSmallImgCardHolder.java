/*
 * Renders a banner section as a titled card holding a row of small book cards, taken from the
 * books of the section's first pay info and capped at the section's maxItems. bind stores the
 * section and that first pay info in fields, which the title bar's more-button handler later
 * reads. Each card carries its Book as a view tag, so one shared click handler can post an ItemRef
 * event on EventBus. The more-button posts a BannerClickEvent built from the first pay info and
 * the section. A first pay info whose kind passes isKind11Code gets no cards and no more-event.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.touchv.aV2Goa2.R;

import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RImageView;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.customview.ChannelTitleBar;

import app.holder.BannerClickEvent;
import app.holder.ItemRef;
import org.greenrobot.eventbus.EventBus;
import app.entry.CoursePriceUtil;
import app.entry.KindChecks;
import image.ImageLoader;
import app.book.model.BannerSection;
import app.book.model.Book;
import app.book.model.PayInfo;
import com.ruffian.library.widget.helper.RBaseHelper;
import app.fragments.BookTextUtil;
import com.blankj.utilcode.util.SizeUtils;
import util.ListUtil;

import java.util.ArrayList;

public class BannerSmallImgCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.ctb_banner_small_img_card)
    ChannelTitleBar ctb;
    @BindView(R.id.item_container_banner_small_img_card)
    ViewGroup containerItem;
    @BindView(R.id.card_bg_banner_small_img_card)
    RConstraintLayout cardLayout;

    private final View rootView;
    /**
     * Both fields stay null until the first bind, so a more-button tap before then is ignored.
     */
    private BannerSection section;
    private PayInfo firstItem;

    public BannerSmallImgCardHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        rootView = itemView;

        // Registered once here; the handler reads the fields that each bind replaces, so it always
        // acts on the latest section.
        ctb.setChannelTitleMoreClickListener(this::onMoreClick);
    }

    /**
     * Inflates one card per book up to maxItems and returns whether the list holds more books than
     * were shown. For example, maxItems 3 with 5 books adds 3 cards and returns true, while 2
     * books add 2 cards and return false. A maxItems of 0 with any books adds nothing but still
     * returns true.
     */
    private boolean addBookCards(int maxItems, ArrayList<Book> books, ViewGroup container) {
        int size = books.size();
        int realSize = Math.min(maxItems, size);
        boolean hasMore = size > realSize;
        LayoutInflater inflater = LayoutInflater.from(BaseApplication.instance);
        int coverWidth = SizeUtils.dp2px(94.0F);
        int kind1CoverHeight = SizeUtils.dp2px(126.0F);
        for (int i = 0; i < realSize; i++) {
            Book book = books.get(i);
            // Inflated against the container without attaching, so the card gets the container's
            // layout params; addView below attaches it.
            View card = inflater.inflate(R.layout.layout_item_banner_small_img_card, container, false);
            // The tag lets onClick recover the book, since this holder is the listener for every
            // card.
            card.setTag(book);
            card.setOnClickListener(this);
            RImageView cover = card.findViewById(R.id.iv_cover_small_img_card);
            TextView tvName = card.findViewById(R.id.tv_name_small_img_card);
            TextView tvIntro = card.findViewById(R.id.tv_intro_small_img_card);
            TextView tvAuthor = card.findViewById(R.id.tv_author_small_img_card);
            String url = ImageLoader.getCoverUrl(book);
            boolean isKind11 = KindChecks.isAnyItemKind(book);
            ViewGroup.LayoutParams lp = cover.getLayoutParams();
            lp.width = coverWidth;
            // Covers for isAnyItemKind books are square at 94 dp; all others are 94 by 126 dp.
            if (isKind11) {
                lp.height = coverWidth;
            } else {
                lp.height = kind1CoverHeight;
            }
            cover.setCornerRadius(BaseApplication.instance.appInfo.coverCornerRadius);
            ImageLoader.load(cover, cover, url);
            tvName.setText(BookTextUtil.getDisplayName(book));
            tvIntro.setText(book.intro);
            tvAuthor.setText(book.author);
            container.addView(card);
        }
        return hasMore;
    }

    // ================ 数据绑定 ================
    public void bind(int position, BannerSection section) {
        this.section = section;

        int size = section.payInfos.size();
        boolean hasMore = false;
        // With an empty payInfos, firstItem stays null and the container stays empty, so the more
        // button does nothing.
        // Cards are cleared before adding because the holder is recycled; without this, each
        // bind would append to the cards left by the last one.
        containerItem.removeAllViews();
        firstItem = null;
        if (size != 0) {
            firstItem = section.payInfos.get(0);
            // A kind-11 first item gets no cards, and hasMore stays false for the title bar.
            if (!KindChecks.isKind11Code(firstItem.kind)) {
                if (ListUtil.isNotEmpty(firstItem.books)) {
                    hasMore = addBookCards(section.maxItems, firstItem.books, containerItem);
                }
            }
        }
        rootView.setBackgroundColor(section.backgroundColor);
        ctb.setStyle(true);
        // hasMore is only true when addBookCards cut the list short, and it goes to the title bar.
        CoursePriceUtil.bindTitleBar(section.title, section.sectionType, section.subTitle, ctb, hasMore);
        CoursePriceUtil.applySectionLayout(rootView, section);

        RBaseHelper helper = cardLayout.getHelper();
        helper.setBackgroundColor(BaseApplication.instance.appInfo.cardBackgroundColor);
        helper.setBorderColor(BaseApplication.instance.appInfo.cardBorderColor);
        // setElevation exists only from API 21 (Lollipop), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardLayout.setElevation(SizeUtils.dp2px(6.0F));
        }
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag();
        // Only views tagged with a Book, which are the cards, post an event; other taps do
        // nothing.
        if (object instanceof Book) {
            EventBus.getDefault().post(new ItemRef((Book) object));
        }
    }

    // ================ 事件处理 ================
    private void onMoreClick() {
        if (firstItem == null || section == null) return;
        if (!KindChecks.isKind11Code(firstItem.kind)) {
            // The fixed 0 is passed as-is; the event also carries the whole section.
            EventBus.getDefault().post(new BannerClickEvent(firstItem.type, firstItem.targetId,
                    firstItem.targetName, firstItem.targetUrl, 0, section.sectionType, section));
        }
    }
}
