/*
 * Two tests that need no server. The first builds ReaderApiImpl over an inline ReaderHost that
 * reports no chapters, then checks how buildTree turns a flat list of entries with levels into a
 * tree. The second checks how many rows SearchResultAdapter shows before any results and after an
 * empty result set, and what that single row says.
 */
package reader.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import readermodel.TocEntry;
import readermodel.TocNode;
import search.ui.SearchResultAdapter;

/**
 * The EPUB reader's table of contents tree and in-book search list, over the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderApiImplTest {

    /**
     * All other constructor arguments are zero or empty, so only title and level differ between
     * the entries.
     */
    private static TocEntry entry(String title, int level) {
        return new TocEntry(0, 0, 0, title, "", level);
    }

    @Test
    public void tableOfContentsNestsEntriesAndDropsThoseWithoutAParent() {
        // Every chapter query is answered with 0, so the API sees a book without chapters.
        ReaderApiImpl api = new ReaderApiImpl(new ReaderHost() {
            @Override
            public void attach(ReaderApi model) {
            }

            @Override
            public int getChapterIndex(int position) {
                return 0;
            }

            @Override
            public int getChapterCount() {
                return 0;
            }
        });
        api.init(360, 640);
        ArrayList<TocEntry> toc = new ArrayList<>();
        // With no chapters, loadToc leaves the given list empty; the test then fills it by hand.
        api.loadToc(0, toc);
        assertTrue(toc.isEmpty());
        toc.add(entry("序", 1));
        toc.add(entry("第一章", 0));
        toc.add(entry("第一节", 1));
        toc.add(entry("一", 2));
        toc.add(entry("第二章", 0));
        // Traced: 序 (level 1) comes before any level-0 entry, so it has no parent and is dropped;
        // 第一章 becomes the first root, 第一节 its child and 一 that child's child; 第二章 is the second
        // root, without children.
        List<TocNode> tree = api.buildTree(0, toc);
        assertEquals(2, tree.size());
        assertEquals("第一章", tree.get(0).entry.title);
        assertEquals("一", tree.get(0).children.get(0).children.get(0).entry.title);
        assertTrue(tree.get(1).children.isEmpty());
    }

    @Test
    public void searchListShowsNoRowWhileLoadingThenTheEmptyRowWithTheKeyword() {
        // Before setResults the adapter is still loading and shows no row at all, not even the
        // empty one.
        SearchResultAdapter adapter = new SearchResultAdapter(RuntimeEnvironment.getApplication());
        assertEquals(0, adapter.getItemCount());
        // An empty result list with a keyword gives exactly one row: the not-found message that
        // quotes the keyword.
        adapter.setResults(new ArrayList<>(), "明月");
        assertEquals(1, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The row is created and bound by hand under a plain FrameLayout, with no RecyclerView;
        // its itemView is expected to be the TextView itself.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals("没有找到“明月”", ((TextView) row.itemView).getText().toString());
    }
}
