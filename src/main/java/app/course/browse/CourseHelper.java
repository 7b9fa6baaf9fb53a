/*
 * Works out which of the current user's classrooms a template and book belong to, using the local
 * classroom database and, as a fallback, the server's grade and course list. getProgressPair first
 * checks a stored template relation; otherwise it matches the user's classrooms against their
 * class-book relations, saves the relation when exactly one classroom matches, returns the
 * candidates when several do, and asks the server when none do. Results are pairs of a classroom
 * id, 0 when unresolved, and an optional candidate list. It also builds course URLs and reads the
 * stored classroom id by kind.
 */
package app.course.browse;

import android.text.TextUtils;
import android.util.Pair;

import app.data.entity.BaseEvent;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.database.ClassroomDatabase;

import app.json.ApiClient;
import app.json.ResponseParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.db.dao.ClassroomDataDao;
import app.db.dao.RelClassBookDao;

import app.entry.KindChecks;

import org.json.JSONException;

import com.blankj.utilcode.util.CollectionUtils;

import app.log.Logger;

import app.material.store.BookHelper;

import app.book.model.ClassroomItem;
import app.book.model.RelClassBook;
import app.book.model.TemplateRelation;
import app.book.model.UserClass;

public class CourseHelper {

    /**
     * Stored relation for the current user, template and book; callers treat null as no record.
     */
    public static TemplateRelation findRecord(int templateId, int bookId) {
        return ClassroomDatabase.getInstance(BaseApplication.instance).templateRelationDao()
                .getRelation(BaseApplication.instance.getCurrentUser().id, templateId, bookId);
    }

    /**
     * Stores which classroom the current user uses for a template and book; resolveCourse passes
     * the matched classroom id as the last argument.
     */
    public static void saveRecord(int templateId, int bookId, int page) {
        ClassroomDatabase.getInstance(BaseApplication.instance).templateRelationDao()
                .insert(new TemplateRelation(
                        BaseApplication.instance.getCurrentUser().id,
                        templateId,
                        bookId,
                        page));
    }

    public static String appendCourseParams(String baseUrl, int courseCardId, int templateId, int kind, int xCourseId) {
        if (!TextUtils.isEmpty(baseUrl)) {
            // An existing query string gets parameters appended with & instead of starting a new
            // one with ?.
            if (baseUrl.contains("?")) {
                // When templateId or kind is 0 only the card id is sent; otherwise xCourseId, kind
                // and template id are. Example: "page?x=1" with templateId 3, kind 2 and xCourseId
                // 9 gives "page?x=1&ci=9&pid=2&tid=3".
                baseUrl = (templateId == 0 || kind == 0)
                        ? baseUrl + "&ci=" + courseCardId
                        : baseUrl + "&ci=" + xCourseId + "&pid=" + kind + "&tid=" + templateId;
            } else {
                baseUrl = (templateId == 0 || kind == 0)
                        ? baseUrl + "?ci=" + courseCardId
                        : baseUrl + "?ci=" + xCourseId + "&pid=" + kind + "&tid=" + templateId;
            }
        }

        // Null or empty input is returned unchanged.
        return baseUrl;
    }

    /**
     * Returns (classroom id, null) for a single match, (0, candidates) for several, and (0, null)
     * when none match and the server is not consulted or yields nothing.
     */
    private static Pair<Integer, List<BaseEvent>> resolveCourse(List<ClassroomItem> classroomList, boolean serverIfAmbiguous, int templateId, int bookId) {
        // 1. 筛选包含该专题的教室
        List<BaseEvent> list = filterMatching(templateId, bookId, classroomList);
        int n = list.size();

        Pair<Integer, List<BaseEvent>> result = null;

        // 2. 结果分支
        if (n == 0) {
            // 2a. 本地未找到 → 是否请求服务端
            if (serverIfAmbiguous) {
                // The server path calls back in with serverIfAmbiguous false, so a second empty
                // result ends there instead of fetching again.
                result = fetchFromServer(classroomList, templateId, bookId);
            }
        } else if (n > 1) {
            // 2b. 多个教室包含 → 返回候选列表
            result = new Pair<>(0, list);
        } else {
            // 2c. 唯一教室 → 保存关联并返回进度
            result = new Pair<>(list.get(0).id, null);
            // Saving the unique match lets the next lookup return it through findRecord without
            // scanning classrooms.
            saveRecord(templateId, bookId, result.first);
        }

        return (result == null) ? new Pair<>(0, null) : result;
    }

    public static ClassroomItem getCourseById(int classroomId) {
        return ClassroomDatabase.getInstance(BaseApplication.instance).classroomDataDao().findByGroupId(classroomId);
    }

    /**
     * One relation query per classroom; disabled classrooms are skipped even when related, and
     * each match becomes a BaseEvent with id, name and -1.
     */
    public static List<BaseEvent> filterMatching(int templateId, int bookId, List<ClassroomItem> container) {
        List<BaseEvent> result = new ArrayList<>();
        RelClassBookDao crDao = ClassroomDatabase.getInstance(BaseApplication.instance).relClassBookDao();

        for (ClassroomItem classroom : container) {
            List<RelClassBook> relations = crDao.getByClassroomId(classroom.id);

            if (anyMatch(relations, templateId, bookId)) {
                if (!classroom.isDisabled()) {
                    result.add(new BaseEvent(classroom.id, classroom.name, -1));
                }
            }
        }
        return result;
    }

    /**
     * Collects the current user's classroom ids from the user-class links and loads those
     * classrooms; a null DAO result becomes an empty list so callers need no null check.
     */
    public static List<ClassroomItem> loadAllCourses() {
        ClassroomDatabase db = ClassroomDatabase.getInstance(BaseApplication.instance);
        List<UserClass> links = db.userClassDao().findByUserId(BaseApplication.instance.getCurrentUser().id);
        ClassroomDataDao dao = db.classroomDataDao();

        ArrayList<Integer> groupIds = new ArrayList<>();
        for (UserClass c : links) {
            groupIds.add(c.classroomId);
        }

        List<ClassroomItem> courseList = dao.findByGroupIds(groupIds);
        if (courseList == null) {
            courseList = new ArrayList<>();
        }

        return courseList;
    }

    /**
     * The fields are crossed: templateId is compared with the relation's bookId and bookId with
     * bookCompanyId. Returns true at the first match and false for an empty list.
     */
    private static boolean anyMatch(List<RelClassBook> list, int templateId, int bookId) {
        for (RelClassBook item : list) {
            if (templateId == item.bookId && bookId == item.bookCompanyId) {
                return true;
            }
        }
        return false;
    }

    /**
     * For kinds accepted by KindChecks.isKind10 only, returns the stored classroom id when it is
     * positive; every other case returns 0.
     */
    public static int getLocalProgress(int bookId, int templateId, int kind) {
        int progress = 0;
        if (KindChecks.isKind10(kind)) {
            TemplateRelation relation = findRecord(templateId, bookId);
            if (relation != null && relation.classroomId > 0) {
                progress = relation.classroomId;
            }
        }
        return progress;
    }

    /**
     * Integer.parseInt throws NumberFormatException on null or non-numeric input, so any bad
     * string fails the call.
     */
    public static int getLocalProgressStr(String bookIdStr, String templateIdStr, String kindStr) {
        int bookId = Integer.parseInt(bookIdStr);
        int templateId = Integer.parseInt(templateIdStr);
        int kind = Integer.parseInt(kindStr);
        return getLocalProgress(bookId, templateId, kind);
    }

    /**
     * The reference is read right after subscribe returns; a callback that has already run
     * supplies the result, otherwise, or when the callback left it unset, (0, null) is returned.
     * Callers pass the template id as kindFilter.
     */
    private static Pair<Integer, List<BaseEvent>> fetchFromServer(List<ClassroomItem> classroomList, int kindFilter, int bookId) {

        AtomicReference<Pair<Integer, List<BaseEvent>>> ref = new AtomicReference<>();

        try {
            ApiClient.fetchUserGradeAndCourse().subscribe(
                    json -> handleServerResponse(classroomList, ref, kindFilter, bookId, json),
                    err -> handleServerError(ref, classroomList, kindFilter, bookId, err)
            );
        } catch (Exception ex) {
            // If subscribing throws, resolution falls back to the list already held, without
            // another server call.
            Logger.logError(ex);
            ref.set(resolveCourse(classroomList, false, kindFilter, bookId));
        }

        if (ref.get() == null) {
            ref.set(new Pair<>(0, null));
        }

        return ref.get();
    }

    /**
     * On a request error the result is resolved from the list as it stands, locally only.
     */
    private static void handleServerError(AtomicReference<Pair<Integer, List<BaseEvent>>> ref, List<ClassroomItem> classroomList, int kindFilter, int bookId, Throwable err) {
        Logger.logError(err);
        ref.set(resolveCourse(classroomList, false, kindFilter, bookId));
    }

    private static void handleServerResponse(List<ClassroomItem> classroomList, AtomicReference<Pair<Integer, List<BaseEvent>>> ref, int kindFilter, int bookId, Pair<String, Map<String, String>> pair) {
        try {
            // A null parse result leaves the reference unset, which fetchFromServer turns into (0,
            // null).
            Pair<List<ClassroomItem>, Boolean> result = ResponseParser.parseGradeList(pair);
            if (result != null) {
                List<ClassroomItem> list = result.first;
                Boolean flag = result.second;

                // Fetched classrooms are persisted only when the parser's flag is true, the list
                // is non-empty and BookHelper.compareClassrooms returns 1.
                if (flag && CollectionUtils.isNotEmpty(list) && BookHelper.compareClassrooms(list) == 1) {
                    BookHelper.saveClassrooms(list);
                }

                // update memory classroom list
                if (list != null) {
                    // The caller's list object is emptied and refilled, so the fetched classrooms
                    // are visible to the caller afterwards.
                    classroomList.clear();
                    classroomList.addAll(list);
                }

                // resolve result
                ref.set(resolveCourse(classroomList, false, kindFilter, bookId));
            }
        } catch (JSONException e) {
            // A parse failure is logged and leaves the reference unset.
            Logger.logError(e);
        }
    }

    private static Pair<Integer, List<BaseEvent>> resolveProgress(int templateId, int bookId) {
        TemplateRelation relation = findRecord(templateId, bookId);

        // A stored relation wins and its classroom id is returned directly, skipping classroom
        // matching.
        if (relation == null) {
            List<ClassroomItem> courseList = loadAllCourses();
            if (CollectionUtils.isEmpty(courseList)) {
                return fetchFromServer(courseList, templateId, bookId);       // 本地无记录 + 课程为空 => 服务端拉取
            } else {
                return resolveCourse(courseList, true, templateId, bookId);   // 本地无记录 + 课程非空 => 本地解析
            }
        } else {
            return new Pair<>(relation.classroomId, null);
        }
    }

    /**
     * Runs its database queries on the calling thread.
     */
    public static Pair<Integer, List<BaseEvent>> getProgressPair(int templateId, int bookId) {
        return resolveProgress(templateId, bookId);
    }
}
