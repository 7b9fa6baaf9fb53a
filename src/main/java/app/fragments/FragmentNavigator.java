/*
 * Static helpers that show, re-wire and remove the app's fragment pages through a caller-supplied
 * FragmentManager. Each add method either reuses a caller tag and does nothing when a fragment
 * already has it, or builds a fresh tag from the current time so every call stacks a new page. It
 * returns that tag so the host can later call dispatchFragmentCallbacks or removeFragment. Nearly
 * all adds go through beginFadeTransaction or beginSlideTransaction, push a back-stack entry and
 * commit with commitAllowingStateLoss. The class keeps no state of its own: the manager's tag
 * registry and back stack are the only shared record.
 */
package app.fragments;

import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.baby.BabyInfoChangeFragment;
import com.bravano.vvportal.course.ui.CourseContentFragment;
import com.bravano.vvportal.course.ui.CourseDetailFragment;
import com.bravano.vvportal.course.ui.card.CourseSelectFragment;
import com.bravano.vvportal.fragment.BookDetailFragment;
import com.bravano.vvportal.fragment.CategoryDetailFragment;
import com.bravano.vvportal.fragment.CourseUnit;
import com.bravano.vvportal.fragment.SecondaryChannelFragment;
import com.bravano.vvportal.fragment.SeriesDetailFragment;
import com.bravano.vvportal.fragment.SeriesMoreBtnFragment;
import com.bravano.vvportal.fragment.SpecialDetailFragment;
import com.bravano.vvportal.fragment.WebUrlFragment;
import com.bravano.vvportal.microlib.favorite.FavoriteFragment;
import com.bravano.vvportal.personal.AccountManageFragment;
import com.bravano.vvportal.personal.AccountSafeFragment;
import com.bravano.vvportal.personal.ActivateFragment;
import com.bravano.vvportal.personal.BookcaseFragment;
import com.bravano.vvportal.personal.ClassroomFragment;
import com.bravano.vvportal.personal.FeedbackFragment;
import com.bravano.vvportal.personal.MessageFragment;
import com.bravano.vvportal.personal.MyClassFragment;
import com.bravano.vvportal.personal.PersonalSettingFragment;
import com.bravano.vvportal.personal.PurchaseRecordFragment;
import com.bravano.vvportal.personal.ReadRecordFragment;
import com.bravano.vvportal.personal.SettingsFragment;
import com.bravano.vvportal.personal.UserCancelFragment;
import com.bravano.vvportal.personal.UserInfoFragment;
import com.bravano.vvportal.promo.PromoFragment;
import com.bravano.vvportal.recharge.RechargeFragment;
import com.bravano.vvportal.search.SearchResultFragment;
import com.bravano.vvportal.training.ClassroomNewFragment;
import com.bravano.vvportal.training.OrgInfoFragment;
import com.bravano.vvportal.training.OrgMainPageFragment;
import com.bravano.vvportal.training.TrainingDetailFragment;
import com.bravano.vvportal.training.TrainingDetailHourJobFragment;
import com.bravano.vvportal.training.TrainingItemDescriptionFragment;
import com.bravano.vvportal.training.TrainingMoreFragment;
import com.bravano.vvportal.training.datasource.BookInfoItem;
import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;

import java.util.ArrayList;
import java.util.Iterator;

import ui.base.BaseFragment;

import app.book.model.BannerSection;
import app.book.model.BannerTarget;
import app.book.model.Book;
import app.book.model.CategoryBean;
import app.book.model.PriceDisplayContext;

import ui.callback.BeanCallback;
import ui.callback.BookCallback;
import ui.callback.ClickCallback;
import ui.callback.CoverCallback;
import ui.callback.DownloadCallback;
import ui.callback.HolderCallback;
import ui.callback.ItemCallback;
import ui.callback.PurchaseCallback;
import ui.callback.RefreshCallback;
import ui.callback.ToastCallback;

import app.ppt.model.Page;

import res.ResourceHelper;

import app.material.store.BookHelper;

/**
 * Holds no fields; every method is static and acts only on the manager passed in, so two callers
 * with different managers never affect each other.
 */
public class FragmentNavigator {
    /**
     * Unwinds the whole back stack at once, running each pop synchronously so the manager is
     * settled when this returns.
     */
    public static void popAllBackStack(FragmentManager manager) {
        // The count is read once before any pop, so the loop runs a fixed number of times; with 3
        // entries it pops exactly 3 times and ends with an empty stack.
        int count = manager.getBackStackEntryCount();
        if (count != 0) {
            for (int index = 0; index < count; index++) {
                // Each immediate pop reverses one committed transaction, undoing its adds,
                // replaces and removes before the next pop.
                manager.popBackStackImmediate();
            }
        }

    }

    /**
     * Gives callbacks again to fragments that already exist, looked up by the tags the add methods
     * returned. The if/else chain stops at the first matching type, so each fragment gets at most
     * one set of callbacks. Types not named here get nothing. The tags list must not be null, but
     * it may be empty.
     */
    public static void dispatchFragmentCallbacks(FragmentManager manager, ArrayList<String> tags, ToastCallback toastCallback, ClickCallback clickCallback, ItemCallback itemCallback, HolderCallback holderCallback, RefreshCallback refreshCallback, DownloadCallback downloadCallback, CoverCallback coverCallback, BookCallback bookCallback, BeanCallback beanCallback, SecondaryChannelFragment.Callback channelCallback, PurchaseCallback purchaseCallback) {
        int size = tags.size();

        String tag;
        for (int index = 0; index < size; index++) {
            tag = tags.get(index);
            // TextUtils.isEmpty is true for both null and "", so blank entries in the list are
            // skipped rather than looked up.
            if (!TextUtils.isEmpty(tag)) {
                Fragment fragment = manager.findFragmentByTag(tag);
                if (fragment != null) {
                    // Tags that no longer match a fragment, for example after it was popped or
                    // removed, give null above and are ignored.
                    if (fragment instanceof CourseUnit) {
                        ((CourseUnit) fragment).setCallbacks(toastCallback, itemCallback, refreshCallback);
                    } else if (fragment instanceof SeriesDetailFragment) {
                        ((SeriesDetailFragment) fragment).setCallbacks(itemCallback, toastCallback, refreshCallback);
                    } else if (fragment instanceof BookDetailFragment) {
                        ((BookDetailFragment) fragment).setPresenters(toastCallback, itemCallback, clickCallback, refreshCallback);
                    } else if (fragment instanceof SearchResultFragment) {
                        ((SearchResultFragment) fragment).setListeners(holderCallback, beanCallback);
                    } else if (fragment instanceof MessageFragment) {
                        ((MessageFragment) fragment).setRefreshCallback(refreshCallback);
                    } else if (fragment instanceof CategoryDetailFragment) {
                        ((CategoryDetailFragment) fragment).setCallbacks(downloadCallback, refreshCallback, toastCallback);
                    } else if (fragment instanceof SecondaryChannelFragment) {
                        ((SecondaryChannelFragment) fragment).setCallbacks(refreshCallback, downloadCallback, clickCallback, coverCallback, channelCallback, bookCallback, purchaseCallback);
                    } else if (fragment instanceof OrgMainPageFragment) {
                        ((OrgMainPageFragment) fragment).injectDependencies(refreshCallback, downloadCallback, clickCallback, coverCallback, channelCallback, bookCallback, purchaseCallback);
                    } else if (fragment instanceof ActivateFragment) {
                        ((ActivateFragment) fragment).setRefreshCallback(refreshCallback);
                    } else if (fragment instanceof WebUrlFragment) {
                        ((WebUrlFragment) fragment).setCallbacks(refreshCallback, bookCallback);
                    }
                }
            }
        }

    }

    /**
     * The find-or-create methods below share one pattern. If the manager already holds a fragment
     * under the tag, nothing happens and the callbacks passed in are not applied to it. Otherwise
     * a new page is added with a fade and a back-stack entry. The tag must belong to this fragment
     * type, because the cast of the lookup result throws ClassCastException for any other type.
     */
    public static void addUserInfoFragment(FragmentManager manager, String tag, RefreshCallback refreshCallback, int containerId) {
        UserInfoFragment fragment;
        // Callbacks are set before the commit, so the fragment already has them when its lifecycle
        // starts.
        if ((fragment = (UserInfoFragment) manager.findFragmentByTag(tag)) == null) {
            fragment = UserInfoFragment.newInstance();
            fragment.setRefreshCallback(refreshCallback);
            commitFragment(manager, fragment, tag, containerId);
        }

    }

    /**
     * Same find-or-create flow as addUserInfoFragment, with no callbacks to set.
     */
    public static void addAccountSafeFragment(FragmentManager manager, String tag, int containerId) {
        AccountSafeFragment fragment;
        if ((fragment = (AccountSafeFragment) manager.findFragmentByTag(tag)) == null) {
            fragment = AccountSafeFragment.newInstance();
            commitFragment(manager, fragment, tag, containerId);
        }

    }

    /**
     * Passes false to newInstance. addIndependentActivateFragment passes true and uses its own
     * fixed tag instead of a caller tag.
     */
    public static void addActivateFragment(FragmentManager manager, String tag, RefreshCallback refreshCallback, int containerId) {
        ActivateFragment fragment;
        if ((fragment = (ActivateFragment) manager.findFragmentByTag(tag)) == null) {
            // This false flag is the only argument that differs from the independent variant
            // further down.
            fragment = ActivateFragment.newInstance(false);
            fragment.setRefreshCallback(refreshCallback);
            commitFragment(manager, fragment, tag, containerId);
        }

    }

    /**
     * Shorthand for addPersonalFragmentWithOptions with both flags false: no back-stack entry, so
     * the back key will not remove this page, but removeFragment can.
     */
    public static void addPersonalFragment(FragmentManager manager, int type, String tag, int containerId) {
        addPersonalFragmentWithOptions(manager, type, tag, containerId, false, false);
    }

    /**
     * Unlike the other personal pages, this one slides in from the right and goes on the back
     * stack only when addToBackStack is true. The option flag is passed straight to
     * PersonalSettingFragment.newInstance.
     */
    public static void addPersonalFragmentWithOptions(FragmentManager manager, int type, String tag, int containerId, boolean option, boolean addToBackStack) {
        FragmentTransaction transaction;
        // The existing fragment is only tested for null, not cast, so any fragment type already
        // under the tag blocks the add.
        if (manager.findFragmentByTag(tag) == null) {
            PersonalSettingFragment fragment = PersonalSettingFragment.newInstance(type, option);
            // The slide transaction is created only after the tag check, so no transaction is
            // built when the page already exists.
            transaction = beginSlideTransaction(manager).add(containerId, fragment, tag);
            // With the flag false, the add is committed without a back-stack entry, and a back
            // press pops the entry below it instead.
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }

            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Uses PersonalSettingFragment.create(type) with the fade and back-stack flow, unlike
     * addPersonalFragmentWithOptions, which slides and calls newInstance.
     */
    public static void addPersonalSettingFragment(FragmentManager manager, String tag, int containerId, int type) {
        PersonalSettingFragment fragment;
        if ((fragment = (PersonalSettingFragment) manager.findFragmentByTag(tag)) == null) {
            // Only the type is passed here; there is no option flag as in
            // addPersonalFragmentWithOptions.
            fragment = PersonalSettingFragment.create(type);
            commitFragment(manager, fragment, tag, containerId);
        }

    }

    /**
     * Find-or-create with fade and back-stack entry; no callbacks.
     */
    public static void addBabyInfoChangeFragment(FragmentManager manager, String tag, int containerId) {
        BabyInfoChangeFragment fragment;
        if ((fragment = (BabyInfoChangeFragment) manager.findFragmentByTag(tag)) == null) {
            fragment = BabyInfoChangeFragment.newInstance();
            commitFragment(manager, fragment, tag, containerId);
        }

    }

    /**
     * Find-or-create with fade and back-stack entry; no callbacks.
     */
    public static void addBookcaseFragment(FragmentManager manager, String tag, int containerId) {
        BookcaseFragment fragment;
        if ((fragment = (BookcaseFragment) manager.findFragmentByTag(tag)) == null) {
            fragment = BookcaseFragment.newInstance();
            commitFragment(manager, fragment, tag, containerId);
        }

    }

    /**
     * Find-or-create with fade and back-stack entry; no callbacks.
     */
    public static void addClassroomFragment(FragmentManager manager, String tag, int containerId) {
        ClassroomFragment fragment;
        if ((fragment = (ClassroomFragment) manager.findFragmentByTag(tag)) == null) {
            fragment = ClassroomFragment.newInstance();
            commitFragment(manager, fragment, tag, containerId);
        }

    }

    /**
     * The page title comes from the my_classroom string resource and is read when the fragment is
     * first created, not when an existing one is reused.
     */
    public static void addClassroomNewFragment(FragmentManager manager, String tag, int containerId) {
        ClassroomNewFragment fragment;
        if ((fragment = (ClassroomNewFragment) manager.findFragmentByTag(tag)) == null) {
            // ResourceHelper resolves the string at call time, so a change of locale after this
            // does not alter the title already passed.
            fragment = ClassroomNewFragment.newInstance(ResourceHelper.getString(R.string.my_classroom), true);
            commitFragment(manager, fragment, tag, containerId);
        }

    }

    /**
     * Takes two separate callbacks, one for editing and one for refresh; both are attached only
     * when a new fragment is created.
     */
    public static void addSettingsFragment(FragmentManager manager, String tag, SettingsFragment.SettingsCallback listener, RefreshCallback refreshCallback, int containerId) {
        SettingsFragment fragment;
        if ((fragment = (SettingsFragment) manager.findFragmentByTag(tag)) == null) {
            fragment = SettingsFragment.newInstance();
            // SettingsFragment does not appear in dispatchFragmentCallbacks, so these two setters
            // are the only place it receives its callbacks here.
            fragment.setEditCallback(listener);
            fragment.setRefreshCallback(refreshCallback);
            commitFragment(manager, fragment, tag, containerId);
        }

    }

    /**
     * Refresh callback set only on a newly created fragment; an existing one keeps whatever it
     * had.
     */
    public static void addFavoriteFragment(FragmentManager manager, String tag, RefreshCallback refreshCallback, int containerId) {
        FavoriteFragment fragment;
        if ((fragment = (FavoriteFragment) manager.findFragmentByTag(tag)) == null) {
            fragment = FavoriteFragment.newInstance();
            fragment.setRefreshCallback(refreshCallback);
            commitFragment(manager, fragment, tag, containerId);
        }

    }

    /**
     * The first newInstance flag is always false here, and the caller's option goes in second.
     * addIndependentMessageFragment uses true, false instead.
     */
    public static void addMessageFragment(FragmentManager manager, String tag, boolean option, RefreshCallback refreshCallback, int containerId) {
        MessageFragment fragment;
        if ((fragment = (MessageFragment) manager.findFragmentByTag(tag)) == null) {
            // MessageFragment is also handled by dispatchFragmentCallbacks, which can restore this
            // refresh callback later by tag.
            fragment = MessageFragment.newInstance(false, option);
            fragment.setRefreshCallback(refreshCallback);
            commitFragment(manager, fragment, tag, containerId);
        }

    }

    /**
     * Find-or-create with fade and back-stack entry; no callbacks.
     */
    public static void addMyClassFragment(FragmentManager manager, String tag, int containerId) {
        MyClassFragment fragment;
        if ((fragment = (MyClassFragment) manager.findFragmentByTag(tag)) == null) {
            fragment = MyClassFragment.newInstance();
            commitFragment(manager, fragment, tag, containerId);
        }

    }

    /**
     * Find-or-create with fade and back-stack entry; no callbacks.
     */
    public static void addOrgInfoFragment(FragmentManager manager, String tag, int containerId) {
        OrgInfoFragment fragment;
        if ((fragment = (OrgInfoFragment) manager.findFragmentByTag(tag)) == null) {
            fragment = OrgInfoFragment.newInstance();
            commitFragment(manager, fragment, tag, containerId);
        }

    }

    /**
     * Refresh callback attached before the commit, and only on a new instance.
     */
    public static void addPromoFragment(FragmentManager manager, String tag, RefreshCallback refreshCallback, int containerId) {
        PromoFragment fragment;
        if ((fragment = (PromoFragment) manager.findFragmentByTag(tag)) == null) {
            fragment = PromoFragment.newInstance();
            fragment.setRefreshCallback(refreshCallback);
            commitFragment(manager, fragment, tag, containerId);
        }

    }

    /**
     * Logs one line at error level on every call, even when the fragment already exists and
     * nothing is added.
     */
    public static void addPurchaseRecordFragment(FragmentManager manager, String tag, boolean option, RefreshCallback refreshCallback, int containerId) {
        Log.e("PersonalFragment", " <显示购买记录Fragment> ");
        PurchaseRecordFragment fragment;
        if ((fragment = (PurchaseRecordFragment) manager.findFragmentByTag(tag)) == null) {
            fragment = PurchaseRecordFragment.newInstance(option);
            fragment.setRefreshCallback(refreshCallback);
            commitFragment(manager, fragment, tag, containerId);
        }

    }

    /**
     * Find-or-create with fade and back-stack entry; no callbacks.
     */
    public static void addReadRecordFragment(FragmentManager manager, String tag, int containerId) {
        ReadRecordFragment fragment;
        if ((fragment = (ReadRecordFragment) manager.findFragmentByTag(tag)) == null) {
            fragment = ReadRecordFragment.newInstance();
            commitFragment(manager, fragment, tag, containerId);
        }

    }

    /**
     * Uses the fixed tag FRAG_RECHARGE instead of a caller tag, so only one recharge page can be
     * present at a time. removeRechargeFragment checks the same tag.
     */
    public static void addRechargeFragment(FragmentManager manager, int containerId) {
        // The fade transaction is begun before the existence check. When the page already exists,
        // that transaction is never committed and the screen is left as it was.
        FragmentTransaction transaction = beginFadeTransaction(manager);
        // The tag alone decides here; the cast on the result has no effect on the null test.
        if ((RechargeFragment) manager.findFragmentByTag("FRAG_RECHARGE") == null) {
            RechargeFragment fragment = RechargeFragment.newInstance();
            // Adding to the back stack lets removeRechargeFragment close this page with a single
            // pop.
            transaction.addToBackStack(null);
            transaction.add(containerId, fragment, "FRAG_RECHARGE");
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Refresh callback attached only when a new feedback page is created.
     */
    public static void addFeedbackFragment(FragmentManager manager, String tag, RefreshCallback refreshCallback, int containerId) {
        FeedbackFragment fragment;
        if ((fragment = (FeedbackFragment) manager.findFragmentByTag(tag)) == null) {
            fragment = FeedbackFragment.newInstance();
            fragment.setRefreshCallback(refreshCallback);
            commitFragment(manager, fragment, tag, containerId);
        }

    }

    /**
     * Runs before the settings page opens; addAccountManageFragment always puts in a fresh page,
     * so nothing is left over to clear.
     */
    public static void prepareSetting() {
    }

    /**
     * When the tag is free, this adds the page like the other find-or-create methods. When the tag
     * is taken, it builds a new instance with the callbacks anyway and swaps it in, so the
     * caller's callbacks always end up on the visible page.
     */
    public static void addAccountManageFragment(FragmentManager manager, String tag, AccountManageFragment.ProfileCallback profileCallback, RefreshCallback refreshCallback, int containerId) {
        AccountManageFragment fragment;
        FragmentTransaction transaction;
        if ((fragment = (AccountManageFragment) manager.findFragmentByTag(tag)) == null) {
            fragment = AccountManageFragment.newInstance();
            fragment.setProfileCallback(profileCallback);
            fragment.setRefreshCallback(refreshCallback);
            commitFragment(manager, fragment, tag, containerId);
        } else {
            // Already present: swap in a fresh instance under the same tag
            fragment = AccountManageFragment.newInstance();
            fragment.setProfileCallback(profileCallback);
            fragment.setRefreshCallback(refreshCallback);
            transaction = beginFadeTransaction(manager);
            transaction.addToBackStack(null);
            // replace removes every fragment currently added to the container, not only the one
            // with this tag, and then adds the new one. Because the transaction is on the back
            // stack, a pop restores the removed fragments.
            transaction.replace(containerId, fragment, tag);
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * The title comes from the my_training string resource, with the flag set to true.
     * addTrainingMoreFragmentByTag uses a caller title, false, and a tag taken from the class
     * name.
     */
    public static void addTrainingMoreFragment(FragmentManager manager, String tag, int containerId) {
        TrainingMoreFragment fragment;
        if ((fragment = (TrainingMoreFragment) manager.findFragmentByTag(tag)) == null) {
            fragment = TrainingMoreFragment.newInstance(ResourceHelper.getString(R.string.my_training), true);
            commitFragment(manager, fragment, tag, containerId);
        }

    }

    /**
     * The only find-or-create method that commits through commitFragmentReordered rather than
     * commitFragment.
     */
    public static void addUserCancelFragment(FragmentManager manager, String tag, int containerId) {
        UserCancelFragment fragment;
        if ((fragment = (UserCancelFragment) manager.findFragmentByTag(tag)) == null) {
            fragment = UserCancelFragment.newInstance();
            // Gives the same result as commitFragment: fade, add and one back-stack entry.
            commitFragmentReordered(manager, fragment, tag, containerId);
        }

    }

    /**
     * Always pushes a new page, with no check for an existing one. The tag and the fragment share
     * the same timestamp, so the returned tag identifies this exact instance for
     * dispatchFragmentCallbacks or removeFragment.
     */
    public static String addBookDetailFragment(FragmentManager manager, int itemId, int groupId, String itemKey, String groupKey, int containerId, ToastCallback toastCallback, ItemCallback itemCallback, ClickCallback clickCallback, RefreshCallback refreshCallback, int itemType, PriceDisplayContext priceContext) {
        // The view is recorded before any fragment work, using the caller's itemType; this happens
        // even if the commit is later dropped by a state loss.
        BookHelper.recordView(itemId, groupId, itemType);
        long timestamp = System.currentTimeMillis();
        // With a timestamp of 123456 the tag becomes FRAG_BOOK_DETAIL123456. Two calls in the same
        // millisecond would produce equal tags.
        String tag = "FRAG_BOOK_DETAIL" + timestamp;
        FragmentTransaction transaction = beginFadeTransaction(manager);
        BookDetailFragment fragment = BookDetailFragment.newInstance(itemId, groupId, itemKey, groupKey, timestamp, itemType, priceContext);
        fragment.setPresenters(toastCallback, itemCallback, clickCallback, refreshCallback);
        // Each call adds one back-stack entry, so repeated opens stack pages and back closes them
        // one at a time.
        transaction.addToBackStack(null);
        transaction.add(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
        return tag;
    }

    /**
     * Time-stamped tag, new page on every call. The category and section go to the fragment
     * together with the same timestamp as the tag.
     */
    public static String addCategoryDetailFragment(FragmentManager manager, int containerId, CategoryBean category, RefreshCallback refreshCallback, DownloadCallback downloadCallback, ToastCallback toastCallback, BannerSection section) {
        long timestamp = System.currentTimeMillis();
        String tag = "FRAG_CATEGORY_DETAIL" + timestamp;
        CategoryDetailFragment fragment = CategoryDetailFragment.newInstance(category, timestamp, section);
        FragmentTransaction transaction = beginFadeTransaction(manager);
        fragment.setCallbacks(downloadCallback, refreshCallback, toastCallback);
        transaction.addToBackStack(null);
        transaction.add(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
        return tag;
    }

    /**
     * No callbacks are set, and the timestamp is used only in the tag, not passed to the fragment.
     */
    public static String addCourseContentFragment(FragmentManager manager, Book book, int containerId, int index, boolean option) {
        String tag = "FRAG_COURSE_CONTENT" + System.currentTimeMillis();
        FragmentTransaction transaction = beginFadeTransaction(manager);
        CourseContentFragment fragment = CourseContentFragment.newInstance(book, index, option);
        transaction.addToBackStack(null);
        transaction.add(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
        return tag;
    }

    /**
     * Mirrors addBookDetailFragment without recording a view and without an item type.
     */
    public static String addCourseDetailFragment(FragmentManager manager, int itemId, int groupId, String itemKey, String groupKey, int containerId, ToastCallback toastCallback, ItemCallback itemCallback, ClickCallback clickCallback, RefreshCallback refreshCallback, PriceDisplayContext priceContext) {
        long timestamp = System.currentTimeMillis();
        String tag = "FRAG_COURSE_DETAIL" + timestamp;
        FragmentTransaction transaction = beginFadeTransaction(manager);
        CourseDetailFragment fragment = CourseDetailFragment.newInstance(itemId, groupId, itemKey, groupKey, timestamp, priceContext);
        fragment.setPresenters(toastCallback, itemCallback, clickCallback, refreshCallback);
        transaction.addToBackStack(null);
        transaction.add(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
        return tag;
    }

    /**
     * Reads three indexes from the page, so page must not be null. Each call stacks a new
     * card-selection page under a time-stamped tag.
     */
    public static String addCourseCardFragment(FragmentManager manager, Book book, int containerId, Page page) {
        String tag = "FRAG_COURSE_CARD" + System.currentTimeMillis();
        FragmentTransaction transaction = beginFadeTransaction(manager);
        // unitIndex, lessonIndex and cardIndex are passed through unchanged; no range check is
        // made on them here.
        CourseSelectFragment fragment = CourseSelectFragment.newInstance(book, page.unitIndex, page.lessonIndex, page.cardIndex);
        transaction.addToBackStack(null);
        transaction.add(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
        return tag;
    }

    /**
     * Single-instance page under the fixed tag FRAG_INDEPENDENT_ACTIVATE. The same tag is returned
     * whether the page was just added or already existed, so callers can always track it.
     */
    public static String addIndependentActivateFragment(FragmentManager manager, int containerId, RefreshCallback refreshCallback) {
        ActivateFragment fragment;
        String tag;
        if ((fragment = (ActivateFragment) manager.findFragmentByTag("FRAG_INDEPENDENT_ACTIVATE")) == null) {
            // true is the flag that separates this from addActivateFragment, which passes false.
            fragment = ActivateFragment.newInstance(true);
            fragment.setRefreshCallback(refreshCallback);
            FragmentTransaction transaction = beginFadeTransaction(manager);
            transaction.addToBackStack(null);
            transaction.add(containerId, fragment, "FRAG_INDEPENDENT_ACTIVATE");
            transaction.commitAllowingStateLoss();
            tag = "FRAG_INDEPENDENT_ACTIVATE";
        } else {
            tag = "FRAG_INDEPENDENT_ACTIVATE";
        }

        return tag;
    }

    /**
     * Single-instance page under FRAG_INDEPENDENT_MESSAGE. The callback is applied only on first
     * creation, and the fixed tag is returned in both branches.
     */
    public static String addIndependentMessageFragment(FragmentManager manager, int containerId, RefreshCallback refreshCallback) {
        MessageFragment fragment;
        String tag;
        if ((fragment = (MessageFragment) manager.findFragmentByTag("FRAG_INDEPENDENT_MESSAGE")) == null) {
            // true, false here, against false, option in addMessageFragment.
            fragment = MessageFragment.newInstance(true, false);
            fragment.setRefreshCallback(refreshCallback);
            FragmentTransaction transaction = beginFadeTransaction(manager);
            transaction.addToBackStack(null);
            transaction.add(containerId, fragment, "FRAG_INDEPENDENT_MESSAGE");
            transaction.commitAllowingStateLoss();
            tag = "FRAG_INDEPENDENT_MESSAGE";
        } else {
            tag = "FRAG_INDEPENDENT_MESSAGE";
        }

        return tag;
    }

    /**
     * Pushes a CourseUnit page for up to three id/name pairs and a section. The fragment receives
     * the same timestamp as the returned tag, and callbacks are set before the commit.
     */
    public static String addMoreBookFragment(FragmentManager manager, int primaryId, String primaryName, int secondaryId, String secondaryName, int extraId, String extraName, int containerId, ItemCallback itemCallback, ToastCallback toastCallback, RefreshCallback refreshCallback, BannerSection section) {
        long timestamp = System.currentTimeMillis();
        String tag = "FRAG_MORE_BOOK" + timestamp;
        FragmentTransaction transaction = beginFadeTransaction(manager);
        CourseUnit fragment = CourseUnit.newInstance(primaryId, primaryName, secondaryId, secondaryName, extraId, extraName, timestamp, section);
        fragment.setCallbacks(toastCallback, itemCallback, refreshCallback);
        transaction.addToBackStack(null);
        transaction.add(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
        return tag;
    }

    /**
     * Opens an organisation page with a time-stamped tag. useSlide picks the slide animation over
     * the fade, and all seven callbacks are injected before the add.
     */
    public static String addOrgPageFragment(FragmentManager manager, int containerId, RefreshCallback refreshCallback, DownloadCallback downloadCallback, ClickCallback clickCallback, CoverCallback coverCallback, BookCallback bookCallback, SecondaryChannelFragment.Callback channelCallback, PurchaseCallback purchaseCallback, boolean useSlide, int id, int parentId, String title, int type) {
        String tag = "FRAG_ORG_PAGE" + System.currentTimeMillis();
        FragmentTransaction transaction;
        // The animation is chosen before the fragment is built; it affects only how the
        // transaction enters and leaves, not the back-stack behaviour.
        if (useSlide) {
            transaction = beginSlideTransaction(manager);
        } else {
            transaction = beginFadeTransaction(manager);
        }

        OrgMainPageFragment fragment = OrgMainPageFragment.newInstance(id, parentId, title, type);
        fragment.injectDependencies(refreshCallback, downloadCallback, clickCallback, coverCallback, channelCallback, bookCallback, purchaseCallback);
        transaction.addToBackStack(null);
        transaction.add(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
        return tag;
    }

    /**
     * The timestamp goes into both the tag and the fragment, which makes its own search tag of it;
     * type is the company searched in.
     */
    public static String addSearchFragment(FragmentManager manager, String keyword, int containerId, HolderCallback holderCallback, BeanCallback beanCallback, int type) {
        // The same timestamp value goes into both the returned tag and newInstance, so the two
        // always match for one call.
        long timestamp = System.currentTimeMillis();
        String tag = "FRAG_SEARCH" + timestamp;
        SearchResultFragment fragment = SearchResultFragment.newInstance(keyword, timestamp, type);
        FragmentTransaction transaction = beginFadeTransaction(manager);
        fragment.setListeners(holderCallback, beanCallback);
        transaction.addToBackStack(null);
        transaction.add(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
        return tag;
    }

    /**
     * Same structure as addOrgPageFragment but for a secondary channel. The timestamp is the first
     * newInstance argument, and position is passed through unchanged.
     */
    public static String addSecondaryChannelFragment(FragmentManager manager, int channelId, int parentId, int position, int containerId, RefreshCallback refreshCallback, DownloadCallback downloadCallback, ClickCallback clickCallback, CoverCallback coverCallback, BookCallback bookCallback, SecondaryChannelFragment.Callback channelCallback, PurchaseCallback purchaseCallback, boolean useSlide, int type) {
        long timestamp = System.currentTimeMillis();
        String tag = "FRAG_SECONDARY_CHANNEL" + timestamp;
        FragmentTransaction transaction;
        if (useSlide) {
            transaction = beginSlideTransaction(manager);
        } else {
            transaction = beginFadeTransaction(manager);
        }

        // SecondaryChannelFragment is also handled in dispatchFragmentCallbacks, so these
        // callbacks can be set again later by the returned tag.
        SecondaryChannelFragment fragment = SecondaryChannelFragment.newInstance(timestamp, channelId, parentId, position, type);
        fragment.setCallbacks(refreshCallback, downloadCallback, clickCallback, coverCallback, channelCallback, bookCallback, purchaseCallback);
        transaction.addToBackStack(null);
        transaction.add(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
        return tag;
    }

    /**
     * Before pushing the page, this writes the manager, the new tag, the current call stack and
     * the fragments currently held to the log.
     */
    public static String addSeriesDetailFragment(FragmentManager manager, int seriesId, String seriesKey, int groupId, String groupKey, String name, int containerId, ItemCallback itemCallback, ToastCallback toastCallback, RefreshCallback refreshCallback, PriceDisplayContext priceContext) {
        long timestamp = System.currentTimeMillis();
        String tag = "FRAG_SERIES_DETAIL" + timestamp;
        Log.e("SeriesDetailFragment", "<Add Tag> ");
        Log.d("SeriesDetailFragment", "<Add Tag> manager==" + manager);
        Log.d("SeriesDetailFragment", "<Add Tag> tag==" + tag);
        // Logs the full call stack of this call at verbose level, so the log shows which code path
        // opened the series page.
        logStackTrace();
        // Runs before the transaction below, so the logged list does not yet include the series
        // page being added.
        logFragmentList(manager);
        Log.v("SeriesDetailFragment", " ================================== ");
        FragmentTransaction transaction = beginFadeTransaction(manager);
        SeriesDetailFragment fragment = SeriesDetailFragment.newInstance(seriesId, seriesKey, groupId, groupKey, name, timestamp, priceContext);
        fragment.setCallbacks(itemCallback, toastCallback, refreshCallback);
        transaction.addToBackStack(null);
        transaction.add(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
        return tag;
    }

    /**
     * Pushes a "more" page for a banner section. No callbacks are set, and the timestamp goes to
     * both the tag and the fragment.
     */
    public static String addMoreColumnFragment(FragmentManager manager, int containerId, BannerSection section, boolean option) {
        long timestamp = System.currentTimeMillis();
        String tag = "FRAG_MORE_COLUMN" + timestamp;
        FragmentTransaction transaction = beginFadeTransaction(manager);
        SeriesMoreBtnFragment fragment = SeriesMoreBtnFragment.newInstance(timestamp, section, option);
        transaction.addToBackStack(null);
        transaction.add(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
        return tag;
    }

    /**
     * Like addBookDetailFragment, but the item type recorded is fixed instead of coming from the
     * caller, no callbacks are set, and two flags go to the fragment.
     */
    public static String addSpecialDetailFragment(FragmentManager manager, int itemId, int groupId, String itemKey, String groupKey, int containerId, boolean firstOption, boolean secondOption, PriceDisplayContext priceContext) {
        // The view is recorded with item type 13 before the fragment is built.
        BookHelper.recordView(itemId, groupId, 13);
        long timestamp = System.currentTimeMillis();
        String tag = "FRAG_SPECIAL_DETAIL" + timestamp;
        FragmentTransaction transaction = beginFadeTransaction(manager);
        SpecialDetailFragment fragment = SpecialDetailFragment.newInstance(itemId, groupId, itemKey, groupKey, timestamp, firstOption, secondOption, priceContext);
        transaction.addToBackStack(null);
        transaction.add(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
        return tag;
    }

    /**
     * Picks one of two detail pages from the bean. No existence check is made, so each call adds
     * another page, and the returned tag is the chosen class's fixed TAG rather than a
     * time-stamped one.
     */
    public static String addTrainingDetailFragment(FragmentManager manager, UserGradeTrainingBean bean, int containerId) {
        FragmentTransaction transaction = beginFadeTransaction(manager);
        BaseFragment fragment;
        String tag;

        // The hour-job page is chosen only when both flags are true; a study job that is not an
        // hour job, or the reverse, gets the general detail page.
        if (bean.isStudyJob() && bean.isHourJob()) {
            fragment = TrainingDetailHourJobFragment.newInstance(bean);
            transaction.addToBackStack(null);
            // The chosen class decides the tag, so the caller can tell from the returned value
            // which page was shown.
            tag = TrainingDetailHourJobFragment.TAG;
        } else {
            fragment = TrainingDetailFragment.newInstance(bean);
            transaction.addToBackStack(null);
            tag = TrainingDetailFragment.TAG;
        }

        transaction.add(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
        return tag;
    }

    /**
     * Always adds a new description page under the class's fixed TAG; repeated calls give several
     * fragments with the same tag.
     */
    public static String addTrainingItemDescriptionFragment(FragmentManager manager, BookInfoItem item, int containerId) {
        FragmentTransaction transaction = beginFadeTransaction(manager);
        TrainingItemDescriptionFragment fragment = TrainingItemDescriptionFragment.newInstance(item);
        transaction.addToBackStack(null);
        // The tag is read after addToBackStack. Order is free here because nothing is applied
        // until commit.
        String tag = TrainingItemDescriptionFragment.TAG;
        transaction.add(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
        return tag;
    }

    /**
     * Uses a caller-supplied title with the flag false. There is no existence check, so each call
     * stacks another page under the same tag.
     */
    public static String addTrainingMoreFragmentByTag(FragmentManager manager, String title, int containerId) {
        // The tag is the simple class name, TrainingMoreFragment, computed at run time from the
        // class.
        String tag = TrainingMoreFragment.class.getSimpleName();
        FragmentTransaction transaction = beginFadeTransaction(manager);
        TrainingMoreFragment fragment = TrainingMoreFragment.newInstance(title, false);
        transaction.addToBackStack(null);
        transaction.add(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
        return tag;
    }

    /**
     * Single-instance web page under FRAG_WEB_URL_DETAIL. If one already exists, the new section,
     * target and option are not applied to it, and only the tag is returned.
     */
    public static String addWebUrlDetailFragment(FragmentManager manager, int containerId, RefreshCallback refreshCallback, BookCallback bookCallback, BannerSection section, BannerTarget target, boolean option) {
        WebUrlFragment fragment;
        String tag;
        // The section and target reach the page only through newInstance, so a second call with a
        // different target leaves the first page unchanged.
        if ((fragment = (WebUrlFragment) manager.findFragmentByTag("FRAG_WEB_URL_DETAIL")) == null) {
            fragment = WebUrlFragment.newInstance(section, target, option);
            fragment.setCallbacks(refreshCallback, bookCallback);
            FragmentTransaction transaction = beginFadeTransaction(manager);
            transaction.addToBackStack(null);
            transaction.add(containerId, fragment, "FRAG_WEB_URL_DETAIL");
            transaction.commitAllowingStateLoss();
            tag = "FRAG_WEB_URL_DETAIL";
        } else {
            tag = "FRAG_WEB_URL_DETAIL";
        }

        return tag;
    }

    /**
     * Removes the fragment with a slide-out, using a new transaction that is not added to the back
     * stack. A missing tag is a silent no-op.
     */
    public static void removeFragment(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            // The remove is committed as its own transaction. The transaction that once added the
            // fragment stays wherever it was on the back stack.
            beginSlideTransaction(manager).remove(fragment).commitAllowingStateLoss();
        }

    }

    /**
     * The shared commit for the find-or-create methods: fade animation, back-stack entry, add
     * under the tag. Committing with state loss allowed means the call does not throw after the
     * activity has saved its state, though the change may then be missing after a restore.
     */
    private static void commitFragment(FragmentManager manager, Fragment fragment, String tag, int containerId) {
        FragmentTransaction transaction = beginFadeTransaction(manager);
        transaction.addToBackStack(null);
        transaction.add(containerId, fragment, tag);
        // The commit is asynchronous; findFragmentByTag may not see this fragment until the
        // manager runs its pending transactions.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same steps as commitFragment with addToBackStack called after add.
     */
    private static void commitFragmentReordered(FragmentManager manager, Fragment fragment, String tag, int containerId) {
        FragmentTransaction transaction = beginFadeTransaction(manager);
        transaction.add(containerId, fragment, tag);
        // addToBackStack only marks the transaction before commit, so calling it after add still
        // puts the whole transaction on the back stack.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Writes the class name and tag of every fragment the manager holds to the log at info level.
     */
    public static void logFragmentList(FragmentManager manager) {
        try {
            // getFragments returns the fragments currently added to this manager; nested child
            // managers are not walked.
            Iterator iterator = manager.getFragments().iterator();

            while (iterator.hasNext()) {
                Fragment fragment = (Fragment) iterator.next();
                String name = fragment.getClass().getName();
                String tag = fragment.getTag();
                Log.i("FragmentWorker", "<getAppAllFragment> name==" + name + " tag== " + tag);
            }
        } catch (Exception e) {
            // Any exception while listing, such as a null element in the list, is logged and
            // swallowed, so debug logging cannot break navigation.
            Log.e("Error", "<getAppAllFragment_Error> " + e);
        }

    }

    /**
     * Logs the current thread's call stack as one verbose entry between two separator lines.
     */
    public static void logStackTrace() {
        StringBuilder builder = new StringBuilder();
        // The array begins with the frames of the trace call and of this method, followed by their
        // callers.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        StackTraceElement[] trace = elements;
        int length = elements.length;

        for (int index = 0; index < length; ++index) {
            StackTraceElement element;
            String className = (element = trace[index]).getClassName();
            String methodName = element.getMethodName();
            String fileName = element.getFileName();
            int lineNumber = element.getLineNumber();
            // Each frame becomes one line such as a.B.c (B.java:42). The file name may be null and
            // the line number negative when they are unknown.
            builder.append(className).append(".").append(methodName).append(" (").append(fileName).append(":").append(lineNumber).append(")").append("\n");
        }

        String traceInfo = builder.toString();
        Log.v("MyApp_Info", "<=====================================>");
        Log.v("MyApp_Info", "<getTraceInfo>" + traceInfo);
        Log.v("MyApp_Info", "<=====================================>");
    }

    /**
     * Starts a transaction whose enter, exit, pop-enter and pop-exit animations are all set from
     * the alpha_in and alpha_out animator resources, so pushing and popping both fade.
     */
    public static FragmentTransaction beginFadeTransaction(FragmentManager manager) {
        FragmentTransaction transaction;
        (transaction = manager.beginTransaction()).setCustomAnimations(R.animator.alpha_in, R.animator.alpha_out, R.animator.alpha_in, R.animator.alpha_out);
        return transaction;
    }

    /**
     * Same as beginFadeTransaction but with the slide_right view animations, which are used here
     * for personal pages, optional org or channel pages and removals.
     */
    public static FragmentTransaction beginSlideTransaction(FragmentManager manager) {
        FragmentTransaction transaction;
        (transaction = manager.beginTransaction()).setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_right_out);
        return transaction;
    }

    /**
     * Closes the recharge page by popping the top back-stack entry. This relies on the recharge
     * transaction being on top; if another page was pushed after it, the pop undoes that page
     * instead.
     */
    public static void removeRechargeFragment(FragmentManager manager) {
        if ((RechargeFragment) manager.findFragmentByTag("FRAG_RECHARGE") != null) {
            // This runs synchronously, so by the time this method returns the recharge page is
            // gone and the manager is settled.
            manager.popBackStackImmediate();
        }

    }
}
