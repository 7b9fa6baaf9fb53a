/*
 * Abstract main-screen host that sits between the web app's tabs and the store pages. A subclass
 * sets containerId in initContainer(), and every detail, search, recharge or web page is then
 * added into that container through FragmentNavigator. Scanning runs as openScanner, then
 * ScanActivity, then onActivityResult, which parses the code and hands it to
 * QrCodeHelper.startQrAction; QrCodeHelper answers by broadcast, and qrReceiver then activates the
 * code or opens the item. The channel feed asks with get_rec_data and is echoed back on a
 * tag-specific action. Clicks posted on EventBus reach the @Subscribe methods on the main thread,
 * and both receivers live from onCreate to onDestroy.
 */
package host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BookStoreActivity;
import com.bravano.vvportal.browser.PureWebActivity;
import com.bravano.vvportal.dict.DictActivity;
import com.bravano.vvportal.fragment.BookshelfFragment;
import com.bravano.vvportal.login.LoginFragment;
import com.bravano.vvportal.personal.ActivateFragment;
import com.bravano.vvportal.personal.PersonalFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.HashMap;

import app.book.model.BannerSection;
import com.bravano.vvportal.datasource.bean.ContentItem;
import app.bookdetail.PageDataLoader;
import app.detail.PageListFragment;
import ui.callback.BookCallback;
import ui.callback.ClickCallback;
import ui.callback.CoverCallback;
import ui.callback.DownloadCallback;
import ui.callback.LoadCallback;
import ui.callback.PurchaseCallback;
import ui.callback.SelectionCallback;
import app.book.model.BannerTarget;
import app.book.model.Book;
import app.book.model.PayInfo;
import app.book.model.QrEntity;
import app.holder.ItemRef;
import app.holder.OpenClassroomBookEvent;
import app.ppt.model.Page;
import event.BookEvent;
import event.LoginEvent;
import event.BannerClickEvent;
import app.bookdetail.RegisterWorker;
import app.db.DbSessionManager;
import app.entry.QrCodeHelper;
import app.fragments.BroadcastHelper;
import app.fragments.FragmentNavigator;
import app.entry.KindChecks;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.log.Logger;
import cn.touchv.aV2Goa2.R;
import event.VipPayResultEvent;
import examtools.ScanActivity;
import store.AppStore;

/**
 * Base of the web app's main screen: the container full-screen pages go into, the login and pay
 * windows over the pages, and the user token the web pages log in with. It hosts the personal page
 * and the book store pages, so it answers their host calls: pages open in getContainerId(). The code
 * scanner's result goes through QrCodeHelper; a code it carries is activated on the server.
 */
public abstract class LoginHelper extends BookStoreActivity implements PersonalFragment.PersonalHost, PageListFragment.PageHost {

    /** The container full-screen pages are put into; initContainer sets it. */
    protected int containerId;

    /** The code scanner (examtools.ScanActivity) answers 2 with the scanned text in "data". */
    private static final int REQUEST_SCAN = 1;

    /** The scanned QR code handled (QrCodeHelper.startQrAction): qr_worker_success or qr_worker_fail. */
    private final BroadcastReceiver qrReceiver = new BroadcastReceiver() {
        // Both success and failure broadcasts arrive here; the action string decides which one it
        // is.
        @Override
        public void onReceive(Context context, Intent intent) {
            // The entity can be missing from either broadcast, so a null is treated the same as a
            // failure.
            QrEntity entity = (QrEntity) intent.getSerializableExtra("QR_ENTITY");
            if (!"qr_worker_success".equals(intent.getAction()) || entity == null) {
                showToast(R.string.scan_activate_fail);
            } else if (!TextUtils.isEmpty(entity.code)) {
                activateQrCode(entity);
            } else {
                openStoreItem(entity.itemId, entity.itemIdentifier, entity.compyId, entity.compyIdentifier, entity.itemType);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything reads containerId, since every page opened later uses
        // getContainerId().
        initContainer();
        IntentFilter filter = new IntentFilter("qr_worker_success");
        filter.addAction("qr_worker_fail");
        // One receiver handles both actions, so qrReceiver never misses a failure report.
        BroadcastHelper.register(qrReceiver, filter);
        // pageDataReceiver is declared further down, but field initialisers run before onCreate,
        // so it is already non-null here.
        BroadcastHelper.register(pageDataReceiver, new IntentFilter("get_rec_data"));
    }

    @Override
    protected void onDestroy() {
        // Both receivers are removed before super.onDestroy(), matching their registration in
        // onCreate, so no broadcast reaches a destroyed screen.
        BroadcastHelper.unregister(qrReceiver);
        BroadcastHelper.unregister(pageDataReceiver);
        super.onDestroy();
    }

    /**
     * A scanned code of this app (QrCodeHelper.isQrCode) is parsed and handled; any other text is
     * refused.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's request with result 2 is handled; Back in ScanActivity leaves a
        // cancelled result, which falls through silently.
        if (requestCode == REQUEST_SCAN && resultCode == 2 && data != null) {
            String text = data.getStringExtra("data");
            // isQrCode runs first so that parseQrUrl only sees this app's codes; a null text or a
            // failed parse both lead to the "not our code" toast.
            QrEntity entity = text != null && QrCodeHelper.isQrCode(text) ? QrCodeHelper.parseQrUrl(text, 0, true) : null;
            if (entity == null) {
                showToast(R.string.scan_not_app_code);
            } else {
                // The outcome comes back later as a qr_worker_success or qr_worker_fail broadcast
                // to qrReceiver.
                QrCodeHelper.startQrAction(entity, true);
            }
        }
    }

    /** Activates the code the QR carries (ActivateFragment.activateCode) and tells the result. */
    private void activateQrCode(QrEntity entity) {
        // The activation callback may arrive off the main thread, so the toast is posted through
        // runOnUiThread.
        ActivateFragment.activateCode(entity.code, entity, activated ->
                runOnUiThread(() -> showToast(activated ? R.string.scan_activated : R.string.scan_activate_fail)));
    }

    /** Sets containerId. */
    public abstract void initContainer();

    /**
     * Opens the pay window for target. The pay window is a screen outside the first commit, so
     * nothing opens and nothing is bought: the purchase ends unpaid, and the pages that asked for
     * it (the web pages' VIP purchase) hear so as from the pay window.
     */
    public void showPayFragment(BannerTarget target, String callback) {
        Log.v("LoginHelper", "showPayFragment: the pay window is not in this tree");
        // Posting a failed VipPayResultEvent at once tells the waiting web pages that the purchase
        // ended unpaid.
        EventBus.getDefault().post(new VipPayResultEvent(false));
    }

    /** Closes the login window opened over this screen. */
    public void removeLoginDialog() {
        LoginFragment.removeLogin(getSupportFragmentManager());
    }

    /** Back closes the page shown full-screen, if there is one; the tabs themselves stay. */
    @Override
    public void handleBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Only the fragment currently in containerId is removed; with none there, Back does
        // nothing here and the tabs stay.
        Fragment page = fm.findFragmentById(containerId);
        if (page != null) {
            // commitAllowingStateLoss lets this run even after the state has been saved, when a
            // plain commit would throw.
            fm.beginTransaction().remove(page).commitAllowingStateLoss();
        }
    }

    @Override
    protected void initSeriesView() {
        // Tells BookStoreActivity which view id holds the series view.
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
        // These flags tell PersonalFragment how it is hosted: as an embedded tab with no side
        // menu, with no teacher role, and not in pure micro-library mode.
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

    /** Opens the login window. */
    @Override
    public void openLogin() {
        // Passes false as the second argument; removeLoginDialog closes the same window through
        // LoginFragment.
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
        // REQUEST_SCAN ties ScanActivity's answer to the check in onActivityResult.
        startActivityForResult(new Intent(this, ScanActivity.class), REQUEST_SCAN);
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
        // A book's kind is its bookType; item.type is the item type (1 book, 2 series).
        int kind = item instanceof Book ? ((Book) item).bookType : item.type;
        // The series check runs before any kind check, so a series never reaches the book or
        // course branches.
        if (item.isSeries()) {
            FragmentNavigator.addSeriesDetailFragment(getSupportFragmentManager(), item.id, item.identifier, item.companyId, item.companyIdentifier, item.name, getContainerId(), null, null, null, item.priceContext);
        } else if (KindChecks.isKind13(kind)) {
            // A special column: its own detail page.
            FragmentNavigator.addSpecialDetailFragment(getSupportFragmentManager(), item.id, item.companyId, item.identifier, item.companyIdentifier, getContainerId(), false, false, item.priceContext);
        } else if (KindChecks.isKind4OrKind22(kind) || KindChecks.isKind10(kind)) {
            FragmentNavigator.addCourseDetailFragment(getSupportFragmentManager(), item.id, item.companyId, item.identifier, item.companyIdentifier, getContainerId(), null, null, null, null, item.priceContext);
        } else {
            FragmentNavigator.addBookDetailFragment(getSupportFragmentManager(), item.id, item.companyId, item.identifier, item.companyIdentifier, getContainerId(), null, null, null, null, kind, item.priceContext);
        }
    }

    @Override
    public void showItem(int id, boolean series) {
        // A shelf item's detail: a book as stored, a series by its id.
        BannerTarget item = null;
        if (!series) {
            // The database is opened for this single lookup and closed straight after it.
            item = AppStore.getInstance().getBook(DbSessionManager.getInstance().openDatabase(), null, id);
            DbSessionManager.getInstance().closeDatabase();
        }
        // If there is no stored book, or the item is a series, a bare target is built; for example
        // id 5 as a series becomes BannerTarget(5, 2).
        openDetail(item != null ? item : new BannerTarget(id, series ? 2 : 1), "shelf");
    }

    @Override
    public void openStoreItem(int id, String identifier, int companyId, String companyIdentifier, int type) {
        // type goes where openDetail passes kind, and priceContext is null here.
        FragmentNavigator.addBookDetailFragment(getSupportFragmentManager(), id, companyId, identifier, companyIdentifier, getContainerId(), null, null, null, null, type, null);
    }

    @Override
    public void setBookshelfFragment(BookshelfFragment fragment) {
        // The tab that shows the bookshelf tells it when it is shown (webAppMianActivity.showShelfPage);
        // nothing else here needs it.
    }

    @Override
    public void onSyncFinished() {
    }

    /** Only a pure micro-library host reads this (PersonalFragment); this screen is not one. */
    @Override
    public int getPurchaseState() {
        // 0 is returned without any lookup, because this host is never a pure micro-library.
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
        // "ItemRef" is passed as the from label, the same way showItem passes "shelf".
        openDetail(event.item, "ItemRef");
    }

    /**
     * A section's "more": a web link target opens its page, any other the more-books list of the
     * target (primary) in the section's channel (secondary).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelMoreClick(BannerClickEvent event) {
        BannerSection section = event.section;
        // A non-empty targetUrl takes precedence; only when it is empty or null is the more-books
        // list opened.
        if (!android.text.TextUtils.isEmpty(event.targetUrl)) {
            // The link travels in the target's expandInfo, which WebUrlFragment loads.
            BannerTarget target = new BannerTarget(event.targetId, event.type);
            target.name = event.targetName;
            // expandInfo carries the URL, and the name is copied so the page can show a title.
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
        // The page's source, state and fixed values are passed unchanged into the course content
        // fragment.
        FragmentNavigator.addCourseContentFragment(getSupportFragmentManager(), page.source, getContainerId(), page.state, page.fixed);
    }

    /** ReaderManager opened a dictionary book (kind 22): the dictionary. */
    /** A screen or a web page asks the main host for the login window (BaseActivity2.toLogin, PureWebActivity). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void webLogin(LoginEvent event) {
        // Same entry as the personal page's login button, so every login request opens the same
        // window.
        openLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenDictBook(BookEvent event) {
        // Starts DictActivity with no extras; nothing from the event is passed on.
        startActivity(new Intent(this, DictActivity.class));
    }

    /** A classroom's book was tapped: its store page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenClassroomBook(OpenClassroomBookEvent holder) {
        // The holder's second element supplies the id, identifiers, company and type of the store
        // item.
        openStoreItem(holder.second.id, holder.second.idf, holder.second.companyId, holder.second.companyIdf, holder.second.type);
    }

    /** Asks the server for the current user's token; RegisterWorker stores it. */
    public static void requestUserToken() {
        try {
            // The first argument is null; on success the response and params go to RegisterWorker
            // with false, marking a fresh token.
            ApiClient.getUserToken(null, new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> params) {
                    RegisterWorker.executeParseToken(response, params, false);
                }

                @Override
                public void onError(Throwable throwable) {
                    // A failed request is only logged; the caller is not told, and no retry is
                    // made.
                    Logger.d(throwable);
                }
            });
        } catch (Exception e) {
            Logger.d(e);
        }
    }

    /** Trades token, close to expiry, for a new one; RegisterWorker stores it. */
    public static void replaceUserToken(String token) {
        try {
            ApiClient.replaceToken(null, new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> params) {
                    // true marks a replacement, unlike requestUserToken, which passes false.
                    RegisterWorker.executeParseToken(response, params, true);
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.d(throwable);
                }
            }, token);
        } catch (Exception e) {
            Logger.d(e);
        }
    }

    // The channel feed's host (PageListFragment.PageHost): a page asks for its items with
    // get_rec_data, is answered with return_page_data + its tag and then reads the sections
    // PageDataLoader parsed for it.

    private final HashMap<String, SparseIntArray> itemPositions = new HashMap<>();

    private final BroadcastReceiver pageDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The reply action is "return_page_data" with the tag appended, so tag "p1" becomes
            // "return_page_datap1"; a missing tag appends "null".
            Intent reply = new Intent("return_page_data" + intent.getStringExtra("PAGE_DATA_PAGE_VOLLEY_TAG"));
            // All of the request's extras are copied onto the reply, so the page receives back
            // what it sent.
            reply.putExtras(intent);
            BroadcastHelper.sendBroadcast(reply);
        }
    };

    @Override
    public ArrayList<BannerSection> getPageItems(int pageId, int orgId) {
        // Sections come from the PageDataLoader singleton by pageId; the method itself does no
        // loading.
        return PageDataLoader.getInstance().getPage(pageId);
    }

    @Override
    public void saveItemPositions(String tag, SparseIntArray positions) {
        itemPositions.put(tag, positions);
    }

    @Override
    public SparseIntArray getItemPositions(String tag) {
        return itemPositions.get(tag);
    }

    /** A section's title opens its "more" page, a book its detail page. */
    @Override
    public BookCallback getBookCallback() {
        return new BookCallback() {
            @Override
            public void onContentClick(ContentItem content) {
            }

            @Override
            public void onBannerClick(BannerSection banner) {
                // Posted on the default EventBus as a BannerClickEvent, the type
                // onChannelMoreClick subscribes to, so a title tap takes the same path as a
                // section's "more".
                EventBus.getDefault().post(new BannerClickEvent(banner.type, banner.channelId, banner.title, null, 0, banner.type, banner));
            }
        };
    }

    @Override
    public DownloadCallback getDownloadCallback() {
        return new DownloadCallback() {
            @Override
            public void onTargetClick(BannerTarget target, String str) {
                // A target tapped in a download row goes through openDetail, which picks the
                // detail page by series and kind.
                openDetail(target, str);
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onBookChanged(Book book) {
            }

            @Override
            public void onPayResult(BannerSection banner, PayInfo payInfo, boolean success, int resultCode) {
            }
        };
    }

    // The feed's rows here call no click, purchase or cover callback.
    @Override
    public ClickCallback getClickCallback() {
        // Returning null here means the feed's rows must not call a click, purchase or cover
        // callback.
        return null;
    }

    @Override
    public PurchaseCallback getPurchaseCallback() {
        return null;
    }

    @Override
    public CoverCallback getCoverCallback() {
        return null;
    }

    @Override
    public void setLoadCallback(LoadCallback loadCallback) {
    }

    @Override
    public void setSelectionCallback(SelectionCallback selectionCallback) {
    }

    @Override
    public void onBackClick() {
        // Back in the feed closes the full-screen page, the same as the return buttons.
        handleBackPressed();
    }

    // This screen has no menu or home of its own; its loading view is BaseActivity's (hideLoading).
    @Override
    public void openMenu() {
    }

    @Override
    public void startLoading() {
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onVisibilityChanged() {
    }

    @Override
    public void onHomeClick() {
    }

    @Override
    public void refreshPage() {
    }

    /** The feed's search: the search page for the query, in this app's company. */
    @Override
    public void onSearch(String query, int pageStyle) {
        // The search is always scoped to the company in the application's appInfo, whatever
        // pageStyle is.
        FragmentNavigator.addSearchFragment(getSupportFragmentManager(), query, getContainerId(), null, null,
                BaseApplication.instance.appInfo.companyId);
    }
}
