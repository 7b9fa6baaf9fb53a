package host;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bravano.vvportal.activity.BookStoreActivity;
import com.bravano.vvportal.browser.PureWebActivity;
import com.bravano.vvportal.fragment.BookshelfFragment;
import com.bravano.vvportal.login.LoginFragment;
import com.bravano.vvportal.personal.PersonalFragment;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.book.model.BannerSection;
import app.book.model.BannerTarget;
import app.book.model.Book;
import app.book.model.PayInfo;
import app.holder.ItemRef;
import app.holder.PairHolderN0;
import app.ppt.model.Page;
import event.BannerClickEvent;
import app.bookdetail.RegisterWorker;
import app.fragments.FragmentNavigator;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.log.Logger2;
import cn.touchv.aV2Goa2.R;

/**
 * Base of the web app's main screen: the container full-screen pages go into, the login and pay
 * windows over the pages, and the user token the web pages log in with. It hosts the personal page
 * and the book store pages, so it answers their host calls: pages open in getContainerId().
 */
public abstract class LoginHelper extends BookStoreActivity implements PersonalFragment.PersonalHost {

    /** The container full-screen pages are put into; initContainer sets it. */
    protected int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContainer();
    }

    /** Sets containerId. */
    public abstract void initContainer();

    /**
     * Opens the pay window for target. The pay window is a screen outside the first commit, so
     * nothing opens and nothing is bought.
     */
    public void showPayFragment(BannerTarget target, String callback) {
        Log.v("LoginHelper", "showPayFragment: the pay window is not in this tree");
    }

    /** Closes the login window opened over this screen. */
    public void removeLoginDialog() {
        LoginFragment.removeLogin(getSupportFragmentManager());
    }

    /** Back closes the page shown full-screen, if there is one; the tabs themselves stay. */
    @Override
    public void handleBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment page = fm.findFragmentById(containerId);
        if (page != null) {
            fm.beginTransaction().remove(page).commitAllowingStateLoss();
        }
    }

    @Override
    protected void initSeriesView() {
        seriesViewId = R.id.serise_view;
    }

    @Override
    protected Fragment createPersonalFragment() {
        return PersonalFragment.newInstance();
    }

    @Override
    public void onFragmentReturnClick() {
        handleBackPressed();
    }

    @Override
    public void onBookChanged(Book book) {
        useBookChanged(book);
    }

    @Override
    public void onStateChanged(boolean haveBook, boolean haveNote, boolean haveOwnerMark, boolean haveCategory) {
    }

    @Override
    public void onTabChanged(String tag, int position) {
    }

    @Override
    public void onSettingsChanged() {
    }

    @Override
    protected void onHideLoading() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    protected void onDialogDismissed(BannerSection section, PayInfo payInfo, boolean paySuccess) {
        // The pay window is not in this tree, so it never closes here.
    }

    /** The personal page is one of the tabs: no side menu, embedded, web pages open beside it. */
    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean isEmbedded() {
        return true;
    }

    @Override
    public boolean isTabHost() {
        return true;
    }

    @Override
    public boolean isPureMicroLib() {
        return false;
    }

    @Override
    public boolean hasTeacherRole() {
        return false;
    }

    @Override
    public boolean hasWebPageOpen() {
        return true;
    }

    /** Opens the login window (a stand-in: login is not in this tree). */
    @Override
    public void openLogin() {
        LoginFragment.showLogin(getSupportFragmentManager(), false);
    }

    @Override
    public void openRecharge() {
        FragmentNavigator.addRechargeFragment(getSupportFragmentManager(), getContainerId());
    }

    @Override
    public void openWebUrl(String url) {
        PureWebActivity.startPureWeb(this, url, null);
    }

    @Override
    public void refreshBabyInfo() {
        // The baby's information is shown only by the personal page, which reloads it itself.
    }

    @Override
    public void changeBabyStage(boolean a, boolean b) {
        // The baby pages are not in this tree.
    }

    @Override
    public void showKickedDialog() {
        showToast(R.string.account_kicked);
    }

    @Override
    public void handleLogout() {
        backToHome();
    }

    @Override
    public void openScanner() {
        // The code scanner (examtools.ScanActivity) is not in this tree.
    }

    @Override
    public void openClassroom() {
        FragmentNavigator.addClassroomFragment(getSupportFragmentManager(), "FRAG_CLASSROOM", getContainerId());
    }

    @Override
    public void showPayTip() {
        showToast(R.string.pay_first);
    }

    @Override
    public void openDetail(BannerTarget item, String from) {
        if (item.isSeries()) {
            FragmentNavigator.addSeriesDetailFragment(getSupportFragmentManager(), item.id, item.identifier, item.companyId, item.companyIdentifier, item.name, getContainerId(), null, null, null, item.priceContext);
        } else {
            FragmentNavigator.addBookDetailFragment(getSupportFragmentManager(), item.id, item.companyId, item.identifier, item.companyIdentifier, getContainerId(), null, null, null, null, item.type, item.priceContext);
        }
    }

    @Override
    public void showItem(int id, boolean series) {
        // This screen has no shelf page of its own to show the item in.
    }

    @Override
    public void openStoreItem(int id, String identifier, int companyId, String companyIdentifier, int type) {
        FragmentNavigator.addBookDetailFragment(getSupportFragmentManager(), id, companyId, identifier, companyIdentifier, getContainerId(), null, null, null, null, type, null);
    }

    @Override
    public void setBookshelfFragment(BookshelfFragment fragment) {
        // The bookshelf is not one of this screen's tabs, so there is none to keep.
    }

    @Override
    public void onSyncFinished() {
    }

    /** Only a pure micro-library host reads this (PersonalFragment); this screen is not one. */
    @Override
    public int getPurchaseState() {
        return 0;
    }

    @Override
    public void onCacheCleared() {
    }

    @Override
    public void openPurchase() {
        // The pay window is not in this tree, so nothing opens and nothing is bought.
    }

    @Override
    public void onMicroLibReturn() {
        handleBackPressed();
    }

    @Override
    public void onMicroLibScan() {
        openScanner();
    }

    @Override
    public void refreshUserInfo() {
        // The bottom bar shows no user information or message count.
    }

    @Override
    public void refreshUserState() {
        // The web pages take the new user's token from the login broadcast (global_login_notify).
    }

    @Override
    public void syncState() {
    }

    @Override
    public void setMessageCount(int count) {
        // The bottom bar has no message badge.
    }

    // The store pages' clicks, posted by the lists and workers that show items: each opens its page
    // in getContainerId().

    /** A book of a list was tapped (bookcase, reading record, a home section): its detail page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookItemClick(ItemRef event) {
        openDetail(event.item, "ItemRef");
    }

    /**
     * A section's "more": a web link target opens its page, any other the more-books list of the
     * target (primary) in the section's channel (secondary).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelMoreClick(BannerClickEvent event) {
        BannerSection section = event.section;
        if (!android.text.TextUtils.isEmpty(event.targetUrl)) {
            // The link travels in the target's expandInfo, which WebUrlFragment loads.
            BannerTarget target = new BannerTarget(event.targetId, event.type);
            target.name = event.targetName;
            target.expandInfo = event.targetUrl;
            FragmentNavigator.addWebUrlDetailFragment(getSupportFragmentManager(), getContainerId(), null, null, section, target, false);
        } else {
            FragmentNavigator.addMoreBookFragment(getSupportFragmentManager(), event.targetId, event.targetName,
                    section == null ? -1 : section.channelId, section == null ? null : section.title, event.type, null,
                    getContainerId(), null, null, null, section);
        }
    }

    /** ReaderManager opened a course book: its content page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addCourseContentFragment(Page page) {
        FragmentNavigator.addCourseContentFragment(getSupportFragmentManager(), page.source, getContainerId(), page.state, page.fixed);
    }

    /** A classroom's book was tapped: its store page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenClassroomBook(PairHolderN0 holder) {
        openStoreItem(holder.second.id, holder.second.idf, holder.second.companyId, holder.second.companyIdf, holder.second.type);
    }

    /** Asks the server for the current user's token; RegisterWorker stores it. */
    public static void requestUserToken() {
        try {
            ApiClient.getUserToken(null, new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> params) {
                    RegisterWorker.executeParseToken(response, params, false);
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger2.d(throwable);
                }
            });
        } catch (Exception e) {
            Logger2.d(e);
        }
    }

    /** Trades token, close to expiry, for a new one; RegisterWorker stores it. */
    public static void replaceUserToken(String token) {
        try {
            ApiClient.replaceToken(null, new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> params) {
                    RegisterWorker.executeParseToken(response, params, true);
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger2.d(throwable);
                }
            }, token);
        } catch (Exception e) {
            Logger2.d(e);
        }
    }
}
