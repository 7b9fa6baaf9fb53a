/*
 * Builds a fixed table that tells the greenrobot EventBus, for each subscriber class listed, which
 * of its methods handle which event type, and on which thread, at what priority and whether
 * sticky. The static initializer fills SUBSCRIBER_INDEX once through putSubscriberInfo, with one
 * SimpleSubscriberInfo per class, and nothing in the class writes to the map afterwards. Once this
 * index is added to an EventBus, the bus calls getSubscriberInfo for each class it walks while
 * registering a subscriber. A hit supplies the listed handlers, and null leaves that class to
 * EventBus's own reflective scan. Every entry must name a real method by its exact name and single
 * parameter type, or registering that class throws.
 */
package app.eventbus;

import app.holder.DirectJumpEvent;
import app.holder.NullableFlagHolder;
import app.holder.RecordPostEvent;
import app.holder.RefreshPreMaterialEvent;
import app.holder.ItemBundle;
import app.holder.FlagBundle;
import app.holder.BeanBundle;
import app.holder.EnabledFlag;
import app.holder.LogoutEvent;
import app.holder.GroupItemPair;
import app.holder.ARMainEvent;
import app.holder.APCloseEvent;
import app.holder.ARScanEvent;
import app.holder.EmptyHolderI1;
import app.holder.ItemDetailPair;
import app.holder.CountHolder;
import app.holder.RankedBean;
import app.holder.NewsPraiseEvent;
import app.holder.ReqTrainingListEvent;
import app.holder.BannerClickEvent;
import app.holder.OpenClassroomBookEvent;
import app.holder.TripleHolder;
import app.holder.FlagPair;
import app.holder.QPHolder;
import app.holder.StringConfigPair;
import app.holder.GradeHolder;
import app.holder.MailAndTelEvent;
import app.holder.ResultHolder;
import app.holder.OrgHolder;
import app.holder.ItemRecord;
import app.holder.QList;
import app.holder.OrgNameEvent;
import app.holder.SpecialColumnDetailClickEvent;
import app.holder.BookInfoEvent;
import app.holder.StopVideoEvent;
import app.holder.CloseLoadingEvent;
import app.holder.ItemBcPair;
import app.holder.ViewerLoginEvent;
import app.holder.GetBookFailEvent;
import app.holder.BeanList;
import app.holder.ItemFlag;
import app.holder.QuitViewerEvent;
import app.holder.ItemFlagFinal;
import app.holder.TextPair;
import app.holder.LastStudyIdEvent;
import app.holder.ItemListHolder;
import app.holder.BeanGetter;
import app.holder.ChildReturnEvent;
import app.holder.CourseViewerQuitEvent;

import com.bravano.vvportal.activity.BookActivity;
import com.bravano.vvportal.activity.BookSetActivity;
import com.bravano.vvportal.activity.BookStoreActivity;
import com.bravano.vvportal.activity.PDFVideoActivity;
import com.bravano.vvportal.activity.ScreeProjectionActivity;
import com.bravano.vvportal.activity.BaseActivity;
import com.bravano.vvportal.activity.BaseActivity2;
import com.bravano.vvportal.activity.CommentActivity;
import com.bravano.vvportal.baby.BabyGRAddFragment;
import com.bravano.vvportal.baby.BabyGrowthRecordFragment;
import com.bravano.vvportal.baby.BabyInfoChangeFragment;
import com.bravano.vvportal.baby.BabyInitFragment;
import com.bravano.vvportal.browser.BrowserActivity;
import com.bravano.vvportal.browser.PureWebActivity;
import com.bravano.vvportal.course.ui.CourseClassroomRegFragment;
import com.bravano.vvportal.course.ui.CourseContentFragment;
import com.bravano.vvportal.course.ui.CourseDetailFragment;
import com.bravano.vvportal.course.ui.CourseDetailIntroFragment;
import com.bravano.vvportal.course.ui.CourseDetailMenuFragment;
import com.bravano.vvportal.course.ui.CourseDetailUIModelMuke;
import com.bravano.vvportal.course.ui.card.CourseCardActivity;
import com.bravano.vvportal.course.ui.card.CourseCardFinishFragment;
import com.bravano.vvportal.course.ui.card.CourseCardFragment;
import com.bravano.vvportal.course.ui.card.CourseSelectFragment;
import com.bravano.vvportal.course.ui.card.CourseSelectPageFragment;
import com.bravano.vvportal.course.ui.ppt.CoursePPTActivity;
import com.bravano.vvportal.course.ui.ppt.CoursePPTContentFragment;
import com.bravano.vvportal.dict.DictActivity;
import com.bravano.vvportal.dict.fav.DictFavContentFragment;
import com.bravano.vvportal.dict.interpret.DictInterpretContentFragment;
import com.bravano.vvportal.dict.interpret.DictInterpretFragment;
import com.bravano.vvportal.dict.main.DictMainFragment;
import com.bravano.vvportal.dict.search.DictSearchAdvFragment;
import com.bravano.vvportal.dict.search.DictSearchFragment;
import com.bravano.vvportal.epubx.activity.EPubXActivity;
import com.bravano.vvportal.epubx.activity.fragment.EPubXPageFragment;
import com.bravano.vvportal.epubx.search.EPubXSearchFragment;
import com.bravano.vvportal.epubx.toolbar.FontPageFragment;
import com.bravano.vvportal.evaluate.EvaluateFragment;
import com.bravano.vvportal.fragment.BookshelfFragment;
import com.bravano.vvportal.fragment.SeriesDetailFragment;
import com.bravano.vvportal.fragment.SpecialDetailFragment;
import com.bravano.vvportal.fragment.dialog.QRActivateFragment;
import com.bravano.vvportal.fragment.dialog.ShareDialogFragment;
import com.bravano.vvportal.fragment.WebUrlFragment;
import com.bravano.vvportal.loading.ViewerLoadingActivity;
import com.bravano.vvportal.login.LoginFragment;
import com.bravano.vvportal.login.RegisterOneFragment;
import com.bravano.vvportal.login.RegisterTwoFragment;
import com.bravano.vvportal.microlib.MicroLibActivity;
import com.bravano.vvportal.microlib.cate.MicroLibCateFragment;
import com.bravano.vvportal.microlib.cate.MicroLibCateItemFragment;
import com.bravano.vvportal.microlib.detail.MicroLibGroupDetailFragment;
import com.bravano.vvportal.microlib.detail.MicroLibItemDetailFragment;
import com.bravano.vvportal.microlib.favorite.FavoriteFragment;
import com.bravano.vvportal.microlib.page.MicroLibPageFragment;
import com.bravano.vvportal.microlib.search.MicroLibAdvResultFragment;
import com.bravano.vvportal.microlib.search.MicroLibSearchFragment;
import com.bravano.vvportal.multimedia.MultimediaActivity;
import com.bravano.vvportal.multimedia.info.MultimediaMainFragment;
import com.bravano.vvportal.multimedia.playback.MultimediaService;
import com.bravano.vvportal.multimedia.video.MultimediaCtlFragment;
import com.bravano.vvportal.multimedia.video.MultimediaVideoFragment;
import com.bravano.vvportal.personal.BookcaseFragment;
import com.bravano.vvportal.personal.ClassroomFragment;
import com.bravano.vvportal.personal.PersonalFragment;
import com.bravano.vvportal.personal.ChangePasswordFragment;
import com.bravano.vvportal.personal.PurchaseRecordFragment;
import com.bravano.vvportal.personal.PersonalSettingFragment;
import com.bravano.vvportal.personal.FeedbackFragment;
import com.bravano.vvportal.personal.MessageFragment;
import com.bravano.vvportal.promo.CanvasserFragment;
import com.bravano.vvportal.promo.PromoFragment;
import com.bravano.vvportal.recharge.RechargeFragment;
import com.bravano.vvportal.recyclerview.viewholder.FilterItemClickEvent;
import com.bravano.vvportal.search.view.ViewerSearchFragment;
import com.bravano.vvportal.splash.WelcomeActivity;
import com.bravano.vvportal.splash.WelcomeActivityBeforInit;
import com.bravano.vvportal.training.TrainingDetailHourJobFragment;
import com.bravano.vvportal.viewer.pdf.toolbar.BookToolBarFragment;
import com.bravano.vvportal.viewer.questionbank.QuestionPaperFragment;
import com.bravano.vvportal.vip.AgreePrivacyFragment;
import com.bravano.vvportal.vip.VIPFragment;
import com.bravano.vvportal.vip.VIPGoodsFragment;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;
import com.bravano.vvportal.melrarex.activity.MelraRexActivity;
import com.bravano.vvportal.melrarex.activity.WordsBookDetailActivity;
import com.bravano.vvportal.melrarex.activity.WordsMemoryMainActivity;
import com.bravano.vvportal.melrarex.activity.WordsMemorySearchActivity;

import app.ppt.model.Wrapper;
import app.ppt.model.Flag;
import app.ppt.model.HighlightEvent;

import mediaevent.RemoveAllCtlEvent;

import app.bookdetail.PayRequest;
import app.bookdetail.BookCoursePair;

import trainingevent.ClassroomBookEvent;
import trainingevent.TrainingDetailClickEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import loginevent.LoginCancelEvent;

import epubevent.DownloadProgressEvent;
import epubevent.SwitchFontEvent;

import model.bean.OpenSearchEvent;
import model.bean.FavIndexHolder;
import model.bean.PersonalClickEvent;
import model.bean.PrivacyClickEvent;
import model.bean.SelectionHolder;

/** Subscriber index: maps each subscriber class to its event handler methods. */
public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact Class object of each subscriber, and Class equality is identity. A
     * subclass that is not listed gets no hit under its own class, and its listed superclass's
     * entry is found only when EventBus walks up the hierarchy during registration.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap is enough because this static block is the only place it is filled. The
        // JVM finishes class initialization before any thread can call getSubscriberInfo, so later
        // concurrent reads see the whole table without locking.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Every entry passes true as SimpleSubscriberInfo's shouldCheckSuperclass flag. Methods
        // given a ThreadMode of MAIN run on the Android main thread: directly inside post when
        // posted from there, or queued to it otherwise. onMarsRecordSuccess uses the two-argument
        // constructor, so it gets ThreadMode.POSTING, priority 0 and no stickiness, and runs on
        // whatever thread posts the CountHolder. CourseDetailMenuFragment, MultimediaService and
        // CourseDetailFragment register the same POSTING handler, so one CountHolder post reaches
        // every registered instance of all four classes.
        putSubscriberInfo(new SimpleSubscriberInfo(ClassroomFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onClassroomDataEvent", QList.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHighlight", HighlightEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMarsRecordSuccess", CountHolder.class),
        }));

        // All four handlers run on the main thread. NotifyLoginEvent is also routed to
        // WelcomeActivity, MultimediaService, CourseSelectPageFragment, RechargeFragment,
        // CourseSelectFragment and, under a different method name, BookStoreActivity, so a single
        // login notification fans out to all of them. The Flag type used by onJoinSuccess is the
        // one imported from app.ppt.model.
        putSubscriberInfo(new SimpleSubscriberInfo(CourseClassroomRegFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onClassroomInfoGet", Wrapper.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotifyLogin", mediaevent.NotifyLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginCancel", LoginCancelEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onJoinSuccess", Flag.class, ThreadMode.MAIN),
        }));

        // This is the longest list in the table, and most of its entries are MAIN. Several method
        // names take more than one event type: onOpenStudyRecordPage takes three, and
        // onOpenClassroomBook, onBookItemClick and showPoint take two each. EventBus resolves each
        // one by name plus parameter type, so each overload must exist with exactly the listed
        // parameter. The string BookDetailClickEvent is a method name whose parameter is
        // ParamHolder. onCreateMultiMediaSession is the only POSTING handler here, so it runs on
        // the posting thread, as the same-named handler in BookSetActivity does.
        putSubscriberInfo(new SimpleSubscriberInfo(BaseActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("removeAllCtl", RemoveAllCtlEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCreateMediaCtl", mediaevent.CreateMediaCtlEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDestroyMediaCtl", mediaevent.DestroyMediaCtlEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCreateMultiMediaSession", mediaevent.CreateMultiMediaSessionEvent.class),
            new SubscriberMethodInfo("onDestroyMediaSessionAndCTLEvent", mediaevent.DestroyMediaSessionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFavCardActivity", ItemDetailPair.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFavSelectAction", RankedBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenStudyRecordPage", GradeHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenStudyRecordPage", QPHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenStudyRecordPage", trainingevent.StudyRecordPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenClassroomBook", OpenClassroomBookEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenClassroomBook", ClassroomBookEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("addCourseContentFragment", app.ppt.model.Page.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClassroomChoose", ResultHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetRemoteBookInfo", BookCoursePair.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAddBookDetail", app.holder.DocHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChannelMoreClick", BannerClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("BookDetailClickEvent", app.holder.ParamHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSpecialColumnClick", ItemRecord.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetWebUrlEntityResponse", BeanBundle.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("finishViewOpenBook", app.model.OptionalPayload.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("finishViewNotOpenBook", app.model.FlaggedInt.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChannelSeriesMoreClick", FlagPair.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSpecialColumnDetailClick", SpecialColumnDetailClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCourseItemClick", app.holder.CourseItemClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBookItemClick", app.holder.ItemRef.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBookItemClick", TripleHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDirectJumpEvent", DirectJumpEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("addOrgMainPageFragment", OrgHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showPoint", com.bravano.vvportal.point.ShowPointEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showPoint", com.bravano.vvportal.point.ClosePointEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDownloadErr", downloadevent.DownloadErrorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("webSwitchMain", userevent.SwitchMainPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("webLogin", userevent.LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBabyGRShow", model.BabyGrowthRecordShowEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBabyAbilityShow", model.BabyAbilityShowEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTrainingDetailClick", TrainingDetailClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("courseToTrainingFragment", BeanGetter.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTrainingItemDescriptionClick", trainingevent.TrainingDescriptionClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTrainingMoreClick", trainingevent.TrainingMoreClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTrainingMenuClick", trainingevent.TrainingMenuClickEvent.class, ThreadMode.MAIN),
        }));

        // onDownloadStartClick and onDownloadStopClick both take DownloadClickEvent, so EventBus
        // invokes both methods for every such post. Routing alone cannot tell a start from a stop,
        // and both run at the same priority, 0. SwitchFontEvent reaches this fragment,
        // EPubXActivity and font.FontMenu alike.
        putSubscriberInfo(new SimpleSubscriberInfo(FontPageFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSwitchFontEvent", SwitchFontEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDownloadUpdateEvent", epubevent.DownloadUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDownloadStartClick", epubevent.DownloadClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDownloadStopClick", epubevent.DownloadClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateDownloadProgressEvent", DownloadProgressEvent.class, ThreadMode.MAIN),
        }));

        // LessonChangeEvent here feeds onChangeRichUrl. MultimediaVideoFragment receives the same
        // type through two of its own methods, so one lesson change triggers three handler calls
        // when both classes are registered. CourseNameEvent is shared in the same way through
        // setCourseName.
        putSubscriberInfo(new SimpleSubscriberInfo(MultimediaMainFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onChangeRichUrl", mediaevent.LessonChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChangeCover", mediaevent.ChangeCoverEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("setCourseName", mediaevent.CourseNameEvent.class, ThreadMode.MAIN),
        }));

        // The only event type is a class nested inside the subscriber itself, and it has one
        // main-thread handler.
        putSubscriberInfo(new SimpleSubscriberInfo(com.bravano.vvportal.fragment.LogPushFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLogPush", com.bravano.vvportal.fragment.LogPushFragment.LogPushEvent.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler. PromoFragment also declares a method named
        // onDataEvent, but with EmptyHolderI1 as its type. Posts are routed by event type, so a
        // DialogDataEvent never reaches PromoFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(com.bravano.vvportal.fragment.dialog.DataDialogFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onDataEvent", dataevent.DialogDataEvent.class, ThreadMode.MAIN),
        }));

        // The first method string must equal the subscriber's method name character for character,
        // because lookup uses getDeclaredMethod by name and parameter type. QuitViewerEvent is
        // handled by this fragment and by many other classes in the table. LearnStateChangeEvent
        // also reaches BookStoreActivity under onLearnStatusChange.
        putSubscriberInfo(new SimpleSubscriberInfo(BookshelfFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("CovrInstallEvent", app.holder.CoverInstallEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBookZipError", downloadevent.BookZipErrorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQuitViewer", QuitViewerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCourseViewerQuit", CourseViewerQuitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLearnStateChange", app.holder.LearnStateChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleReturnData", dataevent.ReturnDataEvent.class, ThreadMode.MAIN),
        }));

        // The subscriber lives outside the com.bravano tree, and a class's package has no effect
        // on index lookup. PersonalSettingFragment.CloseAgreementEvent is a nested type.
        // ExamInvigilateStartActivity, DictActivity, LoginFragment, VIPGoodsFragment,
        // AgreePrivacyFragment and PersonalFragment all handle it, so one post reaches each of
        // them that is registered.
        putSubscriberInfo(new SimpleSubscriberInfo(exam.invigilate.start.ExamInvigilateStartActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onGoReadComment", examevent.GoReadCommentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGoSimulate", examevent.GoSimulateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGoAct", examevent.GoActEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGoSetting", examevent.GoSettingEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseAgreement", PersonalSettingFragment.CloseAgreementEvent.class, ThreadMode.MAIN),
        }));

        // This class and app.detail.BookDetailFragment further down share a simple name, but their
        // Class keys differ, so the two entries never overwrite each other. The single handler
        // uses the two-argument form and therefore runs on the posting thread.
        putSubscriberInfo(new SimpleSubscriberInfo(com.bravano.vvportal.fragment.BookDetailFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("CloseLoadingEvent", CloseLoadingEvent.class),
        }));

        // ItemBundle also goes to onExamExit in CourseSelectPageFragment and CourseSelectFragment.
        // Region and Counter go to identically named methods in CourseDetailMenuFragment, while
        // CourseDetailFragment takes Region under onClassroomChosen. Each string has to match its
        // own class's declared name.
        putSubscriberInfo(new SimpleSubscriberInfo(CourseDetailIntroFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onExamExit", ItemBundle.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClassroomChoosed", app.ppt.model.Region.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClassroomConfirmed", app.ppt.model.Counter.class, ThreadMode.MAIN),
        }));

        // The subscriber here is an adapter class. EventBus only needs the object to be registered
        // and to declare the named method with a DisconnectEvent parameter.
        putSubscriberInfo(new SimpleSubscriberInfo(com.bravano.vvportal.screeprojection.ScreenProjectionAdapter.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("Disconnectevent", com.bravano.vvportal.screeprojection.DisconnectEvent.class, ThreadMode.MAIN),
        }));

        // LessonDownloadOkEvent is shared with MultimediaService, PlaylistPage and
        // PDFVideoActivity, where the method is spelled onLessonDownloadOk. BookDownloadEvent is
        // shared with PlaylistPage. FilterItemClickEvent is handled only here.
        putSubscriberInfo(new SimpleSubscriberInfo(SpecialDetailFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onFilterItemClick", FilterItemClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLessonDownloadOK", downloadevent.LessonDownloadOkEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBookDownloadEvent", downloadevent.BookDownloadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLessonPlayStart", com.bravano.vvportal.multimedia.playback.LessonPlayStartEvent.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler for bean.PageList.
        putSubscriberInfo(new SimpleSubscriberInfo(MicroLibCateItemFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onGetData", bean.PageList.class, ThreadMode.MAIN),
        }));

        // VipPayResultEvent goes to checkVipPayResultEvent in this activity and in
        // WordsMemoryMainActivity, each WebAppHomeFragment variant, PureWebActivity and
        // MelraRexActivity. removeAllCtl repeats the handler that BaseActivity registers for
        // RemoveAllCtlEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(BrowserActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLoginResponse", loginevent.LoginResponseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("removeAllCtl", RemoveAllCtlEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("checkVipPayResultEvent", userevent.VipPayResultEvent.class, ThreadMode.MAIN),
        }));

        // AppExitEvent is routed to a method named ApplicationExit here and in
        // WordsMemorySearchActivity, WordsBookDetailActivity and MelraRexActivity, so one post
        // reaches every one of them that is registered. ProbationFinishEvent is shared only with
        // MelraRexActivity.
        putSubscriberInfo(new SimpleSubscriberInfo(WordsMemoryMainActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("ApplicationExit", wordevent.AppExitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ProbationFinish", wordevent.ProbationFinishEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("checkVipPayResultEvent", userevent.VipPayResultEvent.class, ThreadMode.MAIN),
        }));

        // ToggleResult is also handled by BabyInfoChangeFragment as onChangeEvent and by
        // PersonalFragment under this same name. BabyInfoEvent is also handled by
        // PersonalFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(com.bravano.vvportal.fragment.BabyInfoFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onBabyInfoChangeEvent", model.ToggleResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetBabyInfo", model.BabyInfoEvent.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler, for BookcaseCollectionChangeEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(BookcaseFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCollChange", app.holder.BookcaseCollectionChangeEvent.class, ThreadMode.MAIN),
        }));

        // NotifyLoginEvent is bound here to a method named onLogin, while the other receivers of
        // that type use onNotifyLogin. The string must follow each class's own method name.
        // LearnStateChangeEvent is shared with BookshelfFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(BookStoreActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onARActionClick", arevent.ARActionClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogin", mediaevent.NotifyLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLearnStatusChange", app.holder.LearnStateChangeEvent.class, ThreadMode.MAIN),
        }));

        // app.model.PageIndex is a separate type from app.ppt.model.PageIndex, which
        // CoursePPTActivity receives, so the two entries are matched independently.
        putSubscriberInfo(new SimpleSubscriberInfo(com.bravano.vvportal.loading.FirstVideoLessonLoader.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("FirstVideoLessonEvent", app.model.PageIndex.class, ThreadMode.MAIN),
        }));

        // The subscriber is a view holder with one main-thread handler.
        putSubscriberInfo(new SimpleSubscriberInfo(com.bravano.vvportal.recyclerview.viewholder.LastStudyViewHolder.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("getLastStudyIdEvent", LastStudyIdEvent.class, ThreadMode.MAIN),
        }));

        // This activity listens only for AppExitEvent, through the shared ApplicationExit handler
        // name.
        putSubscriberInfo(new SimpleSubscriberInfo(WordsMemorySearchActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("ApplicationExit", wordevent.AppExitEvent.class, ThreadMode.MAIN),
        }));

        // There are two main-thread handlers, one for bean.GroupHolder and one for
        // TopLevelSelectEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(MicroLibCateFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onMicroLibCateDataEvent", bean.GroupHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTopLevelSelect", cateevent.TopLevelSelectEvent.class, ThreadMode.MAIN),
        }));

        // PayRequest comes from app.bookdetail and is handled nowhere else in the table.
        // QuitViewerEvent is shared with the other viewer-related subscribers.
        putSubscriberInfo(new SimpleSubscriberInfo(FeedbackFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onQuitViewer", QuitViewerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetDataFromServer", PayRequest.class, ThreadMode.MAIN),
        }));

        // DeleteNoteEvent is also handled by EPubXPageFragment under the same method name, so both
        // run for a single post when both are registered.
        putSubscriberInfo(new SimpleSubscriberInfo(com.bravano.vvportal.epubx.menu.NoteListFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onDeleteNoteEvent", epubevent.DeleteNoteEvent.class, ThreadMode.MAIN),
        }));

        // PaySuccessEvent reaches this fragment, DictActivity, CourseContentFragment (as
        // onViewerPay), CourseSelectPageFragment, PurchaseRecordFragment, MicroLibActivity and
        // CourseSelectFragment. StopVideoEvent is routed only here.
        putSubscriberInfo(new SimpleSubscriberInfo(app.detail.PageListFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onQuitViewer", QuitViewerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaySuccess", payevent.PaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("shouldStopVideoAndRemoveView", StopVideoEvent.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler for AppExitEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(WordsBookDetailActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("ApplicationExit", wordevent.AppExitEvent.class, ThreadMode.MAIN),
        }));

        // onPrivacyClick and onFavDetail are each overloaded for two event types. Types such as
        // CountHolder, ResultHolder and TextHolder are written fully qualified from model.bean
        // because their simple names already refer to app.holder imports. A model.bean.CountHolder
        // post therefore never reaches the onMarsRecordSuccess handlers.
        putSubscriberInfo(new SimpleSubscriberInfo(DictActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCourseBookClick", model.bean.SourceHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchLimit", model.bean.SearchLimitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchLimitToBuy", model.bean.PayloadHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaySuccess", payevent.PaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshBookOver", model.bean.RefreshBookOverEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTimesClick", model.bean.TimesClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFontSizeClick", model.bean.BlankHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBuyClick", model.bean.BuyClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPrivacyClick", PersonalSettingFragment.CloseAgreementEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPrivacyClick", PrivacyClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHelpClick", model.bean.SpareHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAboutClick", model.bean.AboutClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFavDetail", SelectionHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFavDetail", FavIndexHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFavClick", model.bean.CountHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPersonalClick", PersonalClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("openSearchFragment", OpenSearchEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getNewDataByWordId", model.bean.ContentHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("openInterpretFragment", model.bean.ResultHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("addHistoryByH5InsetWordJump", model.bean.TextHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInterpretTitleClick", model.bean.SpannedHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSizeChange", model.bean.PageIndexHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("clearAllFragment", model.bean.ClearAllFragmentEvent.class, ThreadMode.MAIN),
        }));

        // All four handlers run on the main thread, and NotifyLoginEvent is among the widely
        // shared types.
        putSubscriberInfo(new SimpleSubscriberInfo(WelcomeActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onAPClose", APCloseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onARMainEvent", ARMainEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotifyLogin", mediaevent.NotifyLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onARScanEvent", ARScanEvent.class, ThreadMode.MAIN),
        }));

        // Its last four handlers repeat, with the same names and types, the list of
        // questionpage.QuestionPage. When pages of both classes are registered, a RangeHolder,
        // IndexHolder, CommitAnswerEvent or HighlightAnswerBlankEvent post reaches each of them.
        // clearVideoEvent is specific to this class.
        putSubscriberInfo(new SimpleSubscriberInfo(questionpage.MediaQuestionPage.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("clearVideoEvent", questionpage.ClearVideoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("acceptRefreshPageEvent", pdf.RangeHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQuestionCheckClick", pdf.IndexHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommitAnswer", questionevent.CommitAnswerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("highlightAnswerBlank", questionevent.HighlightAnswerBlankEvent.class, ThreadMode.MAIN),
        }));

        // bean.SelectionState is also handled by MicroLibItemDetailFragment under the same method
        // name.
        putSubscriberInfo(new SimpleSubscriberInfo(FavoriteFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onItemFavEvent", bean.SelectionState.class, ThreadMode.MAIN),
        }));

        // BookInfoEvent also goes to CourseSelectFragment's onGetBookInfo and MicroLibActivity's
        // getBookInfoEvent. CourseDetailMenuFragment's onGetBookInfo takes ItemBcPair instead, so
        // that one is not involved here.
        putSubscriberInfo(new SimpleSubscriberInfo(CourseContentFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onViewerPay", payevent.PaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetBookInfo", BookInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetExpandTemplate", BeanList.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRemoteDataFinish", app.ppt.model.RemoteDataFinishEvent.class, ThreadMode.MAIN),
        }));

        // onRecordPullSuccess is the only POSTING handler here. The same ListPair handler is
        // registered by CourseDetailMenuFragment, MultimediaActivity, BookActivity,
        // CourseSelectFragment and CourseDetailFragment, all on the posting thread.
        // onShareNoteInLifeEvent is overloaded for ShareNoteInLifeEvent and ShareNoteToLifeEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(EPubXActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onRecordPullSuccess", app.holder.ListPair.class),
            new SubscriberMethodInfo("onComputeEvent", epubevent.ComputeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPageEvent", epubevent.PageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTurnSearchPage", epubevent.TurnSearchPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTurnChapterEvent", epubevent.TurnChapterEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHideToolBarEvent", epubevent.HideToolBarEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSwitchFontEvent", SwitchFontEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowAltDataEvent", epubevent.ShowAltDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowEditNoteEvent", epubevent.ShowEditNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onJumpNoteEvent", epubevent.JumpNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCancelEditNoteEvent", epubevent.CancelEditNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSaveNoteEvent", epubevent.SaveNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFinishNoteEvent", epubevent.FinishNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCopyNoteEvent", epubevent.CopyNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareNoteEvent", epubevent.ShareNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCancelShareNoteEvent", epubevent.CancelShareNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareNoteInFriendEvent", epubevent.ShareNoteInFriendEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareNoteInLifeEvent", epubevent.ShareNoteInLifeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareNoteInLifeEvent", epubevent.ShareNoteToLifeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSwitchMenuItemEvent", epubevent.SwitchMenuItemEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowWebPageEvent", epubevent.ShowWebPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSwitchProgressDialogEvent", epubevent.SwitchProgressDialogEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRenditionPageChange", epubevent.RenditionPageChangeEvent.class, ThreadMode.MAIN),
        }));

        // onHighlight here takes DictHighlightEvent, not the HighlightEvent received by
        // ClassroomFragment, CourseDetailMenuFragment and CourseDetailFragment, so those posts do
        // not reach this fragment.
        putSubscriberInfo(new SimpleSubscriberInfo(DictMainFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onFavChange", model.bean.FavChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDictInitFail", model.bean.NullHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHighlight", app.ppt.model.DictHighlightEvent.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler, for TrainingJobReturnEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(TrainingDetailHourJobFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onTrainingJobReturn", trainingevent.TrainingJobReturnEvent.class, ThreadMode.MAIN),
        }));

        // The three share events are also handled by ShareDialogFragment under the same names, and
        // that fragment adds onShareFail.
        putSubscriberInfo(new SimpleSubscriberInfo(CourseCardFinishFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onShareUrlSuccess", model.ShareUrlSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareUrlFail", model.ShareUrlFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareSuccess", model.ShareSuccessEvent.class, ThreadMode.MAIN),
        }));

        // All four handlers are MAIN. app.ppt.model.PageState here differs from the pdf.PageState
        // that BookActivity receives.
        putSubscriberInfo(new SimpleSubscriberInfo(CourseCardActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCheckFavStatus", app.ppt.model.PageState.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowErrToast", app.ppt.model.ErrorToastEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDelCollectEvent", app.ppt.model.DelCollectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSaveCollectEvent", app.ppt.model.PageList.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler, for SearchCompleteEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(EPubXSearchFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSearchComplete", epubevent.SearchCompleteEvent.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler, for ScrollToTopEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(DictInterpretContentFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onScrollToTop", model.bean.ScrollToTopEvent.class, ThreadMode.MAIN),
        }));

        // UnbindPhoneEvent is bound to both userUnbindPnEvent and onUserUnBindPnEvent, so both
        // methods run for each such post. BindPhoneEvent, BindMailEvent and UnbindPhoneEvent also
        // reach RegisterOneFragment, and QQLoginCompleteEvent also reaches LoginFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(com.bravano.vvportal.personal.UserInfoFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onUnBindMailEvent", loginevent.UnbindMailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnbindQQEvent", loginevent.UnbindQQEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnbindWXEvent", loginevent.UnbindWXEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("userUnbindPnEvent", loginevent.UnbindPhoneEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserAuthInfoEvent", loginevent.UserAuthInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserBindPhEvent", loginevent.BindPhoneEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserBindMailEvent", loginevent.BindMailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserBindQQEvent", loginevent.BindQQEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserBindWXCallBackEvent", loginevent.BindWXCallbackEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQQLoginComplete", loginevent.QQLoginCompleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserBindWXEvent", loginevent.BindWXEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDatePicked", userevent.DatePickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserUnBindPnEvent", loginevent.UnbindPhoneEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onProvincePicked", userevent.ProvincePickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGenderPicked", userevent.GenderPickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNickNameMod", userevent.NickNameModEvent.class, ThreadMode.MAIN),
        }));

        // onWXAuthEvent uses the two-argument form, so it runs on the thread that posts the
        // TextPair rather than on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(PromoFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onDataEvent", EmptyHolderI1.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onWXAuthEvent", TextPair.class),
            new SubscriberMethodInfo("onCheckoutEvent", app.holder.BooleanBox.class, ThreadMode.MAIN),
        }));

        // GetMessageEvent is also handled by PersonalFragment under the same name.
        putSubscriberInfo(new SimpleSubscriberInfo(MessageFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onGetMessage", app.bookdetail.GetMessageEvent.class, ThreadMode.MAIN),
        }));

        // All five handlers run on the main thread, each for a distinct model type.
        putSubscriberInfo(new SimpleSubscriberInfo(BabyGrowthRecordFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onGetLocalData", model.ListFlagResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChildHideInput", model.ChildHideInputEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseChildFrag", model.TextResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSaveGRSuccess", model.ListResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGRAddDateClick", model.GrowthRecordDateClickEvent.class, ThreadMode.MAIN),
        }));

        // It shares finishViewOpenBook and finishViewNotOpenBook, with identical event types, with
        // BaseActivity. updateProgress is specific to this activity.
        putSubscriberInfo(new SimpleSubscriberInfo(ViewerLoadingActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("finishViewOpenBook", app.model.OptionalPayload.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("finishViewNotOpenBook", app.model.FlaggedInt.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateProgress", app.model.ProgressEvent.class, ThreadMode.MAIN),
        }));

        // The subscriber is a service, yet every MAIN handler still runs on the main thread. The
        // exception is onMarsRecordSuccess, which runs on the posting thread as it does in the
        // other CountHolder subscribers. SpeedUpdateEvent is shared with MultimediaVideoFragment
        // and MultimediaActivity.
        putSubscriberInfo(new SimpleSubscriberInfo(MultimediaService.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onNotifyLogin", mediaevent.NotifyLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotifyLogout", mediaevent.NotifyLogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotifyBuy", mediaevent.NotifyBuyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginCancel", LoginCancelEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("isScreenEvent", com.bravano.vvportal.screeprojection.ScreenEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLessonDownloadOK", downloadevent.LessonDownloadOkEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlayNextEvent", mediaevent.PlayNextEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("setMaxPositionEvent", app.holder.IntHolderK0.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSpeedUpdate", mediaevent.SpeedUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMarsRecordSuccess", CountHolder.class),
        }));

        // All handlers are MAIN. BabyInitEvent is also handled by AppBaseActivity, and
        // LoginResponseEvent by several activities and fragments, so a login response reaches each
        // of those that is registered.
        putSubscriberInfo(new SimpleSubscriberInfo(LoginFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onHideInput", loginevent.HideInputEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowAgreement", PersonalSettingFragment.ShowAgreementEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseAgreement", PersonalSettingFragment.CloseAgreementEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginResponse", loginevent.LoginResponseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBabyInit", model.BabyInitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginFail", loginevent.LoginFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQQLoginComplete", loginevent.QQLoginCompleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQQLoginError", loginevent.QQLoginErrorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQQLoginCancel", loginevent.QQLoginCancelEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThirdLoginSuccess", loginevent.ThirdLoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThirdLoginFail", loginevent.ThirdLoginFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThirdLoginBindPN", loginevent.ThirdLoginBindPhoneEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThirdLoginKickMember", loginevent.ThirdLoginKickMemberEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThirdLoginSetBtn", loginevent.ThirdLoginSetButtonEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRegisterOneSuccess", loginevent.RegisterOneSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRegisterTwoSuccess", loginevent.RegisterTwoSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseLogin", loginevent.CloseLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseRegisterOne", loginevent.CloseRegisterOneEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseRegisterTwo", loginevent.CloseRegisterTwoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseRegisterResult", loginevent.CloseRegisterResultEvent.class, ThreadMode.MAIN),
        }));

        // onContentReady here takes CardContentReadyEvent. CoursePPTContentFragment uses the same
        // name for app.ppt.model.Label, and each class's string pairs with its own parameter type.
        putSubscriberInfo(new SimpleSubscriberInfo(CourseCardFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onContentReady", app.ppt.model.CardContentReadyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPageSelect", app.ppt.model.Position.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onWebPageStateChange", app.ppt.model.Holder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTurnClick", app.ppt.model.Index.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBtnClick", com.bravano.vvportal.course.ui.card.CardButtonClickEvent.class, ThreadMode.MAIN),
        }));

        // There are two main-thread handlers, for pdf.StateHolder and pdf.FlagHolder.
        putSubscriberInfo(new SimpleSubscriberInfo(BookToolBarFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("setBtnQuestionCheckVisibility", pdf.StateHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPDFPagerScrollStateChange", pdf.FlagHolder.class, ThreadMode.MAIN),
        }));

        // This menu class receives SwitchFontEvent together with EPubXActivity and
        // FontPageFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(font.FontMenu.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSwitchMenuStatusEvent", epubevent.SwitchMenuStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSwitchFontEvent", SwitchFontEvent.class, ThreadMode.MAIN),
        }));

        // app.holder.TextHolder here is a different type from the model.bean.TextHolder handled by
        // DictActivity.
        putSubscriberInfo(new SimpleSubscriberInfo(CommentActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("getCommentInfo", app.holder.TextHolder.class, ThreadMode.MAIN),
        }));

        // Its four handlers match MediaQuestionPage's entries, so a question-page post reaches
        // pages of either class.
        putSubscriberInfo(new SimpleSubscriberInfo(questionpage.QuestionPage.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("acceptRefreshPageEvent", pdf.RangeHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQuestionCheckClick", pdf.IndexHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommitAnswer", questionevent.CommitAnswerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("highlightAnswerBlank", questionevent.HighlightAnswerBlankEvent.class, ThreadMode.MAIN),
        }));

        // ChangePasswordResponseEvent is also handled by ChangePasswordFragment, and
        // LoginResponseEvent by the other login-aware classes.
        putSubscriberInfo(new SimpleSubscriberInfo(RegisterTwoFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLoginResponse", loginevent.LoginResponseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChangePWDResponse", loginevent.ChangePasswordResponseEvent.class, ThreadMode.MAIN),
        }));

        // LessonChangeEvent is bound to both onPlayLesson and onChangeRichUrl, so both run for
        // every such post. CourseNameEvent and SpeedUpdateEvent are shared with other multimedia
        // subscribers.
        putSubscriberInfo(new SimpleSubscriberInfo(MultimediaVideoFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onPlayLesson", mediaevent.LessonChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChangeRichUrl", mediaevent.LessonChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("setCourseName", mediaevent.CourseNameEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSpeedUpdate", mediaevent.SpeedUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSpeedClose", com.bravano.vvportal.multimedia.playback.SpeedCloseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("DestoryEvent", com.bravano.vvportal.screeprojection.DestroyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ExitScreecEvent", com.bravano.vvportal.screeprojection.ExitScreenEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("playVideoEvent", projectionevent.PlayVideoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("TransportStateEvent", projectionevent.PlaybackStateEvent.class, ThreadMode.MAIN),
        }));

        // bean.SelectionState is shared with FavoriteFragment. bean.PageGroup is handled only
        // here.
        putSubscriberInfo(new SimpleSubscriberInfo(MicroLibItemDetailFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onItemFavEvent", bean.SelectionState.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onItemDetalData", bean.PageGroup.class, ThreadMode.MAIN),
        }));

        // ItemFlagFinal is also handled by GetBookDialogFragment's onGetBookSuccess.
        putSubscriberInfo(new SimpleSubscriberInfo(SeriesDetailFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onPayGetSeriesSuccess", ItemFlagFinal.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSeriesDetailSuccess", StringConfigPair.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQuitViewer", QuitViewerEvent.class, ThreadMode.MAIN),
        }));

        // onRefreshPreMaterial, onRecordPullSuccess and onMarsRecordSuccess use the two-argument
        // form and run on the posting thread, while the rest are MAIN. Region and Counter are
        // shared with CourseDetailIntroFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(CourseDetailMenuFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onRefreshPreMaterial", RefreshPreMaterialEvent.class),
            new SubscriberMethodInfo("onRecordPullSuccess", app.holder.ListPair.class),
            new SubscriberMethodInfo("CourseMenuUnitScreeEvent", app.ppt.model.Meta.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHighlight", HighlightEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMarsRecordSuccess", CountHolder.class),
            new SubscriberMethodInfo("onGetBookInfo", ItemBcPair.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClassroomChoosed", app.ppt.model.Region.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClassroomConfirmed", app.ppt.model.Counter.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNewDataEvent", app.ppt.model.Link.class, ThreadMode.MAIN),
        }));

        // SearchMoreClickEvent is also handled by MicroLibGroupDetailFragment and
        // MicroLibSearchFragment, so one click post reaches each of them that is registered.
        putSubscriberInfo(new SimpleSubscriberInfo(ViewerSearchFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSearchResultClick", com.bravano.vvportal.search.view.SearchResultClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchMoreClick", com.bravano.vvportal.search.view.SearchMoreClickEvent.class, ThreadMode.MAIN),
        }));

        // onRecordPullSuccess runs on the posting thread, and the other two handlers run on the
        // main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(MultimediaActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSpeedUpdate", mediaevent.SpeedUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("VideoDragTimeEvent", app.model.ItemIndex.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRecordPullSuccess", app.holder.ListPair.class),
        }));

        // The four method names repeat across WebAppHomeFragment, WebAppHomeFragment3 and this
        // class, while WebAppHomeFragment2 lacks logingRemove. A LoginRemoveEvent post therefore
        // skips WebAppHomeFragment2.
        putSubscriberInfo(new SimpleSubscriberInfo(app.webapp.WebAppHomeFragment4.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("loginSucess", webappevent.LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("checkVipPayResultEvent", userevent.VipPayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("logingRemove", webappevent.LoginRemoveEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("reloadurl", webappevent.ReloadUrlEvent.class, ThreadMode.MAIN),
        }));

        // DatePickedEvent also reaches UserInfoFragment, BabyGRAddFragment and BabyInitFragment.
        // CloseErrorAlertEvent is shared with BabyInitFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(BabyInfoChangeFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("closeErrAlert", model.CloseErrorAlertEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNickNameMod", userevent.NickNameModEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGenderPicked", userevent.GenderPickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDatePicked", userevent.DatePickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBloodPicked", app.holder.NamedCount.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChangeEvent", model.ToggleResult.class, ThreadMode.MAIN),
        }));

        // SearchMoreClickEvent is shared with the other search fragments, and bean.ChapterItem is
        // handled only here.
        putSubscriberInfo(new SimpleSubscriberInfo(MicroLibGroupDetailFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onGroupDetailData", bean.ChapterItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchMoreClick", com.bravano.vvportal.search.view.SearchMoreClickEvent.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler, for FavDeleteClickEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(DictFavContentFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onDelClick", com.bravano.vvportal.dict.fav.FavDeleteClickEvent.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler, for ChangePasswordResponseEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(ChangePasswordFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onChangePWDResponse", loginevent.ChangePasswordResponseEvent.class, ThreadMode.MAIN),
        }));

        // showLinkEvent and onRecordPullSuccess use the two-argument form and run on the posting
        // thread. pdf.PageState is a different type from app.ppt.model.PageState.
        putSubscriberInfo(new SimpleSubscriberInfo(BookActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("showLinkEvent", pdf.PageState.class),
            new SubscriberMethodInfo("onRecordPullSuccess", app.holder.ListPair.class),
            new SubscriberMethodInfo("onQuestionClick", questionevent.QuestionClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseQuestionPaper", questionevent.CloseQuestionPaperEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("viewMaxpostionEvent", viewerevent.ViewMaxPositionEvent.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler, whose method is named Loading.
        putSubscriberInfo(new SimpleSubscriberInfo(com.bravano.vvportal.fragment.LoadingFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("Loading", app.holder.IndexedText.class, ThreadMode.MAIN),
        }));

        // VipPaySuccessEvent is also handled by app.detail.BookDetailFragment's onPaySuccess. The
        // payevent.PaySuccessEvent handlers elsewhere use a different type.
        putSubscriberInfo(new SimpleSubscriberInfo(VIPFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("closeGoodsFragment", vipevent.CloseGoodsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("closeVIPRecord", com.bravano.vvportal.vip.CloseVipRecordEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaySuccess", vipevent.VipPaySuccessEvent.class, ThreadMode.MAIN),
        }));

        // LessonDownloadOkEvent and BookDownloadEvent are shared with SpecialDetailFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(playlist.PlaylistPage.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSetPlaylistPlaying", mediaevent.PlaylistPlayingEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLessonDownloadOK", downloadevent.LessonDownloadOkEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBookDownloadEvent", downloadevent.BookDownloadEvent.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler, for NewsPraiseEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(WebUrlFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onNewsPraise", NewsPraiseEvent.class, ThreadMode.MAIN),
        }));

        // There are four main-thread handlers, each for its own bean type.
        putSubscriberInfo(new SimpleSubscriberInfo(MicroLibPageFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onKeywordReady", bean.KeywordReadyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchImgViewHolderBind", bean.EmptyItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPageDataEvent", bean.FlagSet.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPageInfoEvent", bean.ItemGroup.class, ThreadMode.MAIN),
        }));

        // SearchMoreClickEvent is shared with ViewerSearchFragment and
        // MicroLibGroupDetailFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(MicroLibSearchFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSearchMoreClick", com.bravano.vvportal.search.view.SearchMoreClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSwitchPageDoSearch", com.bravano.vvportal.microlib.search.SwitchPageSearchEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshItemHistory", bean.NoteItem.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler, for QuestionItemClickEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(QuestionPaperFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onClickQuestionItem", questionevent.QuestionItemClickEvent.class, ThreadMode.MAIN),
        }));

        // The event type is app.ppt.model.PageIndex, which is separate from app.model.PageIndex at
        // FirstVideoLessonLoader.
        putSubscriberInfo(new SimpleSubscriberInfo(CoursePPTActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onPPTMenuClick", app.ppt.model.PageIndex.class, ThreadMode.MAIN),
        }));

        // CloseAgreementEvent is also handled by several other agreement-related classes listed
        // elsewhere in the table.
        putSubscriberInfo(new SimpleSubscriberInfo(VIPGoodsFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCloseAgreement", PersonalSettingFragment.CloseAgreementEvent.class, ThreadMode.MAIN),
        }));

        // onGetBookSuccess is overloaded for ItemFlag and ItemFlagFinal. ItemFlag also reaches
        // app.detail.BookDetailFragment, and ItemFlagFinal also reaches SeriesDetailFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(com.bravano.vvportal.fragment.dialog.GetBookDialogFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onGetBookSuccess", ItemFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetBookSuccess", ItemFlagFinal.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetBookFail", GetBookFailEvent.class, ThreadMode.MAIN),
        }));

        // getUserToken is the only entry in the table built with the five-argument constructor:
        // MAIN, priority 0, sticky true. On registration it receives the latest
        // TokenRefreshRequest kept by postSticky, if there is one, and later posts as well.
        // bottomBarControl takes TokenRefreshEvent, a different type.
        putSubscriberInfo(new SimpleSubscriberInfo(webAppMianActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("jumpToElsePage", webappevent.TabSelectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getUserToken", webappevent.TokenRefreshRequest.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("replaceToken", webappevent.TokenExchangeRequest.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("bottomBarControl", webappevent.TokenRefreshEvent.class, ThreadMode.MAIN),
        }));

        // The JoinSuccessEvent handler named onJoinSuccess is unrelated to the Flag handler of the same
        // name registered for CourseClassroomRegFragment. Only the event type decides which one a
        // post reaches.
        putSubscriberInfo(new SimpleSubscriberInfo(com.bravano.vvportal.activity.AppBaseActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onReqTrainingList", ReqTrainingListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBabyInit", model.BabyInitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onForceLoginEvent", loginevent.ForceLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onViewerQuit", QuitViewerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQRERREvent", EnabledFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQRSpecEvent", app.holder.GroupRef.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRecordPostEvent", RecordPostEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQRStuffEvent", GroupItemPair.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onJoinSuccess", app.holder.JoinSuccessEvent.class, ThreadMode.MAIN),
        }));

        // ItemBundle, PaySuccessEvent and NotifyLoginEvent are shared with CourseSelectFragment,
        // which handles them under the same method names.
        putSubscriberInfo(new SimpleSubscriberInfo(CourseSelectPageFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onStarDataReady", app.ppt.model.StarDataReadyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onExamExit", ItemBundle.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCCAFinish", app.ppt.model.Task.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaySuccess", payevent.PaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotifyLogin", mediaevent.NotifyLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFetchFirstViewPosition", app.ppt.model.Rank.class, ThreadMode.MAIN),
        }));

        // The subscriber is a UI model class with one main-thread handler.
        putSubscriberInfo(new SimpleSubscriberInfo(CourseDetailUIModelMuke.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("setTopBarHideEvent", app.ppt.model.TopBarHideEvent.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler for DatePickedEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(BabyGRAddFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onDatePicked", userevent.DatePickedEvent.class, ThreadMode.MAIN),
        }));

        // DatePickedEvent and CloseErrorAlertEvent are both also handled by
        // BabyInfoChangeFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(BabyInitFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onDatePicked", userevent.DatePickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("closeErrAlert", model.CloseErrorAlertEvent.class, ThreadMode.MAIN),
        }));

        // This key is app.detail.BookDetailFragment, which is distinct from
        // com.bravano.vvportal.fragment.BookDetailFragment. ServiceConnectedEvent and
        // ServiceDisconnectedEvent are shared with MultimediaCtlFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(app.detail.BookDetailFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onPaySuccess", vipevent.VipPaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPayGetBookSuccessEvent", ItemFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBookDetailSuccess", app.holder.NamedRef.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleQuitViewer", QuitViewerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onServiceConnected", mediaevent.ServiceConnectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onServiceDisconnected", mediaevent.ServiceDisconnectedEvent.class, ThreadMode.MAIN),
        }));

        // StopLoadMoreEvent and VisibilityHolder are also handled by DictSearchFragment under the
        // same names.
        putSubscriberInfo(new SimpleSubscriberInfo(DictSearchAdvFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("loadMoreStopEvent", model.bean.StopLoadMoreEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchFinish", model.bean.VisibilityHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowAdvSearch", model.bean.ItemHolder.class, ThreadMode.MAIN),
        }));

        // The string onLessonDownloadOk differs in case from onLessonDownloadOK in the other
        // classes. Each string must match its own class's method.
        putSubscriberInfo(new SimpleSubscriberInfo(PDFVideoActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLessonDownloadOk", downloadevent.LessonDownloadOkEvent.class, ThreadMode.MAIN),
        }));

        // ItemListHolder also reaches VipInfoFragment's getCheckVipInfo, so one post feeds both.
        putSubscriberInfo(new SimpleSubscriberInfo(PurchaseRecordFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onQuitViewer", QuitViewerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaySuccess", payevent.PaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getBuyInfo", ItemListHolder.class, ThreadMode.MAIN),
        }));

        // EssayLoginEvent is a method name, and its parameter is app.holder.BeanHolder.
        putSubscriberInfo(new SimpleSubscriberInfo(BaseActivity2.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("EssayLoginEvent", app.holder.BeanHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginResponse", loginevent.LoginResponseEvent.class, ThreadMode.MAIN),
        }));

        // There are four main-thread handlers, for search paging, requests and results.
        putSubscriberInfo(new SimpleSubscriberInfo(MicroLibAdvResultFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSearchPageSelected", com.bravano.vvportal.microlib.search.SearchPageSelectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDoReqEvent", com.bravano.vvportal.microlib.search.DoRequestEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onResultReady", bean.LabelItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("resetResultPageState", com.bravano.vvportal.microlib.search.ResetResultPageEvent.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler, for CloseAgreementEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(AgreePrivacyFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCloseAgreement", PersonalSettingFragment.CloseAgreementEvent.class, ThreadMode.MAIN),
        }));

        // All thirteen handlers are MAIN. DeleteNoteEvent is shared with NoteListFragment, and
        // CancelEditNoteEvent and FinishNoteEvent are shared with EPubXActivity.
        putSubscriberInfo(new SimpleSubscriberInfo(EPubXPageFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onActivityEvent", epubevent.ActivityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTurnPageEvent", epubevent.TurnPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onVolumeTurnPageEvent", epubevent.VolumeTurnPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowBookPageEvent", epubevent.ShowBookPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("clearSearchHighLight", epubevent.ClearSearchHighlightEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSwitchTurnPageKind", epubevent.SwitchTurnPageKindEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSwitchWebviewAudioEvent", epubevent.SwitchWebViewAudioEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDeleteNoteEvent", epubevent.DeleteNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCancelEditNoteEvent", epubevent.CancelEditNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFinishNoteEvent", epubevent.FinishNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSyncBookNoteEvent", epubevent.SyncBookNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHideActionModeEvent", epubevent.HideActionModeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNoteMenuClickedEvent", epubevent.NoteMenuClickedEvent.class, ThreadMode.MAIN),
        }));

        // It has the same four handlers as WebAppHomeFragment3 and WebAppHomeFragment4. Their
        // order in the array does not affect routing.
        putSubscriberInfo(new SimpleSubscriberInfo(app.webapp.WebAppHomeFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("loginSucess", webappevent.LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("logingRemove", webappevent.LoginRemoveEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("checkVipPayResultEvent", userevent.VipPayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("reloadurl", webappevent.ReloadUrlEvent.class, ThreadMode.MAIN),
        }));

        // Unlike its sibling fragments, this one declares no LoginRemoveEvent handler in the
        // table.
        putSubscriberInfo(new SimpleSubscriberInfo(app.webapp.WebAppHomeFragment2.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("loginSucess", webappevent.LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("checkVipPayResultEvent", userevent.VipPayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("reloadurl", webappevent.ReloadUrlEvent.class, ThreadMode.MAIN),
        }));

        // onSearchClick is overloaded for bean.NameHolder and bean.TitleItem, and showPoint for
        // ShowPointEvent and ClosePointEvent. onViewerPay here takes app.holder.IntPair, unlike
        // CourseContentFragment's PaySuccessEvent version.
        putSubscriberInfo(new SimpleSubscriberInfo(MicroLibActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("webSwitchMain", userevent.SwitchMainPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("webLogin", userevent.LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getBookInfoEvent", BookInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHotWordEvent", bean.ItemFlags.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCateItemClick", com.bravano.vvportal.microlib.cate.CateItemClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCateClick", bean.OptionHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCateLevelTopListEvent", com.bravano.vvportal.microlib.CateLevelTopListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchClick", bean.NameHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchClick", bean.TitleItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("openItemDetail", bean.PageHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaySuccess", payevent.PaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onViewerPay", app.holder.IntPair.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onViewerLogin", ViewerLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClickDetailSearch", bean.DetailSearchClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("openGroupDetail", bean.ChapterHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showPoint", com.bravano.vvportal.point.ShowPointEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showPoint", com.bravano.vvportal.point.ClosePointEvent.class, ThreadMode.MAIN),
        }));

        // RefreshBookOverEvent is shared with DictActivity, and StopLoadMoreEvent and
        // VisibilityHolder with DictSearchAdvFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(DictSearchFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("loadMoreStopEvent", model.bean.StopLoadMoreEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchFinish", model.bean.VisibilityHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInterpretReturn", model.bean.InterpretReturnEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshBookOver", model.bean.RefreshBookOverEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAdvResultEvent", model.bean.FlagHolder.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler for ItemListHolder, which it shares with
        // PurchaseRecordFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(com.bravano.vvportal.personal.VipInfoFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("getCheckVipInfo", ItemListHolder.class, ThreadMode.MAIN),
        }));

        // QuitEvent is a method name, and its parameter is placeholder.Marker.
        putSubscriberInfo(new SimpleSubscriberInfo(WelcomeActivityBeforInit.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("QuitEvent", placeholder.Marker.class, ThreadMode.MAIN),
        }));

        // checkVipClickEvent uses the two-argument form and runs on the posting thread.
        // openVipCenterEvent is overloaded for two event types. CoinPaySuccessEvent and
        // RechargeCoinEvent also reach RechargeFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(PersonalFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("updataOrgName", OrgNameEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getMessageFlag", NullableFlagHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserCancelSuccess", userevent.UserCancelSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChildReturnClick", ChildReturnEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseAgreement", PersonalSettingFragment.CloseAgreementEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("checkVipClickEvent", userevent.VipClickEvent.class),
            new SubscriberMethodInfo("onLoginResponse", loginevent.LoginResponseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetBabyInfo", model.BabyInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBabyInfoChangeEvent", model.ToggleResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("openVipCenterEvent", vipevent.VipCenterOpenEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("openVipCenterEvent", com.bravano.vvportal.vip.OpenVipCenterEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSuccess", payevent.CoinPaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetMessage", app.bookdetail.GetMessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSettingUserCancelClick", userevent.AccountCancelEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetRechargeCoin", com.bravano.vvportal.recharge.RechargeCoinEvent.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler, whose method name is DeviceConnectedEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(ScreeProjectionActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("DeviceConnectedEvent", com.bravano.vvportal.screeprojection.DeviceConnectedEvent.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler for VipPayResultEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(PureWebActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("checkVipPayResultEvent", userevent.VipPayResultEvent.class, ThreadMode.MAIN),
        }));

        // All six handlers are MAIN. CoinPaySuccessEvent goes to onPaySuccess here but to
        // onSuccess in PersonalFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(RechargeFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onOrderInfoSuccess", payevent.OrderInfoSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaySuccess", payevent.CoinPaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPayFail", payevent.PayFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetRechargeCoin", com.bravano.vvportal.recharge.RechargeCoinEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRechargeCoinClick", com.bravano.vvportal.recharge.RechargeCoinClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotifyLogin", mediaevent.NotifyLoginEvent.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler for QuitViewerEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(com.bravano.vvportal.fragment.ViewerHostFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onQuitViewer", QuitViewerEvent.class, ThreadMode.MAIN),
        }));

        // There are six handlers for six distinct app.ppt.model types, all on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(CoursePPTContentFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onDrawingReady", app.ppt.model.DrawingHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onContentReady", app.ppt.model.Label.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaintClick", app.ppt.model.Mark.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUndo", app.ppt.model.Level.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRedo", app.ppt.model.Offset.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClean", app.ppt.model.Size.class, ThreadMode.MAIN),
        }));

        // BindMailEvent goes to onBindMailEvent here but to onUserBindMailEvent in
        // UserInfoFragment. Each class's string follows its own method.
        putSubscriberInfo(new SimpleSubscriberInfo(RegisterOneFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onBindMailEvent", loginevent.BindMailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("userUnbindPnEvent", loginevent.UnbindPhoneEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserBindPhEvent", loginevent.BindPhoneEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetCodeResponse", loginevent.GetCodeResponseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBindPNResponse", loginevent.BindPhoneResponseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onVerifyResponse", loginevent.VerifyResponseEvent.class, ThreadMode.MAIN),
        }));

        // It has the same handlers as WebAppHomeFragment, listed in a different order, which does
        // not change routing.
        putSubscriberInfo(new SimpleSubscriberInfo(app.webapp.WebAppHomeFragment3.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("logingRemove", webappevent.LoginRemoveEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginSucess", webappevent.LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("checkVipPayResultEvent", userevent.VipPayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("reloadurl", webappevent.ReloadUrlEvent.class, ThreadMode.MAIN),
        }));

        // There are two main-thread handlers, for MailAndTelEvent and FlagBundle.
        putSubscriberInfo(new SimpleSubscriberInfo(QRActivateFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("setMailAndTel", MailAndTelEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onActivateEvent", FlagBundle.class, ThreadMode.MAIN),
        }));

        // onRecordPullSuccess and onRecordPullFail are POSTING and run on the posting thread,
        // while the other nine handlers run on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(CourseSelectFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onRecordPullSuccess", app.holder.ListPair.class),
            new SubscriberMethodInfo("onRecordPullFail", app.holder.RecordPullFailEvent.class),
            new SubscriberMethodInfo("onExamExit", ItemBundle.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaySuccess", payevent.PaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotifyLogin", mediaevent.NotifyLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetBookInfo", BookInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCourseMenuReturnClick", app.ppt.model.MenuReturnClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSelectUnitClick", app.ppt.model.Range.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenNextLesson", app.ppt.model.StyleHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenCardAct", app.ppt.model.ChapterInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onContinueClickEvent", app.holder.ContinueClickEvent.class, ThreadMode.MAIN),
        }));

        // The string must equal the method's exact spelling, onCavnasserRequest, because lookup is
        // by name.
        putSubscriberInfo(new SimpleSubscriberInfo(CanvasserFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCavnasserRequest", app.image.ImageEntry.class, ThreadMode.MAIN),
        }));

        // ServiceConnectedEvent and ServiceDisconnectedEvent are shared with
        // app.detail.BookDetailFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(MultimediaCtlFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onBookChange", mediaevent.BookChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onServiceConnected", mediaevent.ServiceConnectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onServiceDisconnected", mediaevent.ServiceDisconnectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshView", mediaevent.RefreshViewEvent.class, ThreadMode.MAIN),
        }));

        // There are three main-thread handlers, each for its own model.bean type.
        putSubscriberInfo(new SimpleSubscriberInfo(DictInterpretFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onTitleUpdate", model.bean.RichTextHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onJumpWord", model.bean.PairHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPopWord", model.bean.IntegerHolder.class, ThreadMode.MAIN),
        }));

        // There is one main-thread handler, for CommitClickEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(EvaluateFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCommitClick", app.holder.CommitClickEvent.class, ThreadMode.MAIN),
        }));

        // ClosePointEvent goes to closePoint here, while BaseActivity and MicroLibActivity route
        // it to showPoint. onCreateMultiMediaSession runs on the posting thread.
        putSubscriberInfo(new SimpleSubscriberInfo(BookSetActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onPersonalMenuClick", app.holder.PersonalMenuClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCreateMultiMediaSession", mediaevent.CreateMultiMediaSessionEvent.class),
            new SubscriberMethodInfo("onDownloadErr", downloadevent.DownloadErrorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showPoint", com.bravano.vvportal.point.ShowPointEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("closePoint", com.bravano.vvportal.point.ClosePointEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("webSwitchMain", userevent.SwitchMainPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("webLogin", userevent.LoginEvent.class, ThreadMode.MAIN),
        }));

        // onCourseExamContent, onRecordPullSuccess and onMarsRecordSuccess use the two-argument
        // form and run on the posting thread. Region goes to onClassroomChosen.
        putSubscriberInfo(new SimpleSubscriberInfo(CourseDetailFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCourseExamContent", app.holder.CourseExamContentEvent.class),
            new SubscriberMethodInfo("onRecordPullSuccess", app.holder.ListPair.class),
            new SubscriberMethodInfo("scrollHead", app.ppt.model.ScrollHeadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHighlight", HighlightEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMarsRecordSuccess", CountHolder.class),
            new SubscriberMethodInfo("onClassroomChosen", app.ppt.model.Region.class, ThreadMode.MAIN),
        }));

        // It shares three share events with CourseCardFinishFragment and adds onShareFail.
        putSubscriberInfo(new SimpleSubscriberInfo(ShareDialogFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onShareUrlSuccess", model.ShareUrlSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareUrlFail", model.ShareUrlFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareSuccess", model.ShareSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareFail", model.ShareFailEvent.class, ThreadMode.MAIN),
        }));

        // This is the last entry. AppExitEvent, ProbationFinishEvent, LoginResponseEvent and
        // VipPayResultEvent are shared with the word-memory and login-aware subscribers above.
        putSubscriberInfo(new SimpleSubscriberInfo(MelraRexActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("cloudDataSnaFail", wordevent.CloudDataSyncFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateNumn", wordevent.UpdateNumEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateWordsNum", wordevent.ClearWordsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ApplicationExit", wordevent.AppExitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ProbationFinish", wordevent.ProbationFinishEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginResponse", loginevent.LoginResponseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("checkVipPayResultEvent", userevent.VipPayResultEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * Keys each entry by its subscriber class. HashMap.put silently replaces an earlier entry with
     * the same key, so listing a class twice would keep only the later method list. It is private
     * and called only from the static block above.
     */
    private static void putSubscriberInfo(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this once for each class it walks while registering a subscriber. A returned
     * SubscriberInfo supplies that class's handler methods, resolved by name and parameter type.
     * Which posts reach a handler is decided by its event type, plus subtypes when EventBus's
     * event inheritance is on.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> baseClass) {
        // Matches by exact class, so a null key or any class not listed yields null.
        SubscriberInfo base = SUBSCRIBER_INDEX.get(baseClass);
        if (base != null) {
            return base;
        }
        // Null tells EventBus it has no index data for this class, and it then scans that class by
        // reflection.
        return null;
    }
}
