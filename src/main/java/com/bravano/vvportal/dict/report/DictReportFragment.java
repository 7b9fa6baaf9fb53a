/*
 * Hosts a web feedback page in a WebView that either lists the user's earlier feedback or adds a
 * new one, chosen by the list-mode argument. initWebView loads the matching URL, and 300 ms after
 * each page finishes it calls a page JavaScript function with a JSON payload built here. The page
 * calls back through the mainWebInterface bridge for two things: to leave, after the camera and
 * screenshot files are deleted, or to open a dictionary entry, which is looked up off the main
 * thread and posted on EventBus. File inputs on the page are answered from the system camera or a
 * gallery picker after a permission request, through the stored chooser callback.
 */
package com.bravano.vvportal.dict.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.android.awsomedemo.DemoTool;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseActivity2;
import com.bravano.vvportal.dict.content.DatabaseDictContent;

import ui.base.BaseFragment;
import entry.WordEntry;
import model.bean.ContentHolder;
import app.config.AppConfig;
import app.entry.PermissionHelper;
import app.entry.WebViewHelper;
import app.log.Logger;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;

public class DictReportFragment extends BaseFragment {

    // 反馈页面基础地址
    public static final String addFeedbackBaseUrl = AppConfig.getBaseUrl() +
            "/app/dm/fbAddFA/";

    public static final String feedbackBaseUrl = AppConfig.getBaseUrl() +
            "/app/dm/fbFA/";

    /**
     * Set by DictReportFragment_ViewBinding in onCreateView and set back to null by
     * unbinder.unbind() in onDestroyView; the WebView is added into it at runtime.
     */
    @BindView(R.id.container_dict_web)
    ViewGroup containerWeb;

    private WebView webView;
    /**
     * Holds the page's pending file input from onShowFileChooser. It must be answered with a URI
     * array, or with null through clearFileCallbacks, so that the page's chooser is released.
     */
    private ValueCallback<Uri[]> filePathCallback;   //  回调参数保存
    /**
     * Single-URI callback from the older openFileChooser path. onActivityResult uses it only when
     * filePathCallback is null.
     */
    private ValueCallback<Uri> fileCallback;

    private Unbinder unbinder;

    /**
     * Screenshot data shared by all instances; submitFeedbackForm sends it once as img_data and
     * then sets it back to null.
     */
    public static String pendingImageData = null;

    private boolean isListMode;         //  是否为展示列表模式

    /**
     * Must hold JSON text, because submitFeedbackForm parses it with new JSONObject before
     * encoding it.
     */
    private String feedbackParams;      //  创建反馈参数

    private CompositeDisposable disposables;    //  rx管理

    /**
     * 返回反馈列表页面的拼接URL
     */
    public static String getFeedbackUrl() {
        // For user id 42 this gives the list base address, the fixed path segment, then
        // ?user_id=42&system=2. getAddFeedbackUrl differs only in its base path.
        return feedbackBaseUrl + "1684744963" + "?user_id=" +
                BaseApplication.instance.getCurrentUser().id + "&system=2";
    }

    public static String getAddFeedbackUrl() {
        return addFeedbackBaseUrl + "1684744963" + "?user_id=" +
                BaseApplication.instance.getCurrentUser().id + "&system=2";
    }

    public static DictReportFragment newInstance(boolean isList, String params) {
        // The arguments are stored under the keys "1" and "2", the same keys onCreate reads, so
        // they survive re-creation of the fragment.
        Bundle args = new Bundle();
        args.putBoolean("1", isList);
        args.putString("2", params);
        DictReportFragment fragment = new DictReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        // With no arguments, isListMode stays false and feedbackParams stays null, so the
        // add-feedback page is loaded.
        if (argument != null) {
            isListMode = argument.getBoolean("1");
            feedbackParams = argument.getString("2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dict_report, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Must exist before initWebView, because the bridge's referenceEntryOrPhrase adds to it
        // and onDestroyView disposes it.
        disposables = new CompositeDisposable();

        initWebView();

        view.setOnClickListener(v -> onRootClick(v));

        return view;
    }

    private static void onRootClick(View v) {

    }

    @Override
    protected void onAttachContext(Context context) {

    }

    /**
     *  创建webView，并且设置webViewClient和jsInterface
     */
    private void initWebView() {
        webView = new WebView(getActivity());
        // A new WebView is built on each onCreateView. Both -1 values are MATCH_PARENT, for width
        // and height.
        containerWeb.addView(webView, -1, -1);
        // 设置WebView
        WebViewHelper.setupWebView(webView);
        WebViewHelper.enableWebCache(webView);
        // 设置WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(
                    WebView webView,
                    ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {

                // Only the latest chooser callback is kept. It is answered later from
                // onActivityResult, or cleared on a permission denial or a cancelled result.
                DictReportFragment.this.filePathCallback = filePathCallback;
                // 触发权限检查
                requestCamera();
                // Returning true tells WebView that the app will answer filePathCallback itself.
                return true;
            }
            // 兼容旧版本 Android
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // Older WebView versions call this method by name; it is not an override. It leads
                // to the gallery, while onShowFileChooser leads to the camera.
                fileCallback = valueCallback;
                requestGallery();
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The delayed call runs after every page finish, reloads included, so the page
                // function is called again each time.
                if (view != null){
                    //刷新延后一定时间
                    view.postDelayed(this::loadFeedbackForm, 300);
                }
            }

            private void loadFeedbackForm() {
                // The page function is chosen by the same isListMode flag that chose the URL at
                // the end of initWebView.
                if (isListMode) {
                    listFeedbackForms();

                } else {
                    submitFeedbackForm();
                }
            }
        });
        // 注册JS
        webView.addJavascriptInterface(new Object() {
            /**
             * 网页退出执行
             */
            @JavascriptInterface
            public void onReturnClick() {
                //  退出webView时，清除截图文件
                Activity activity = getActivity();
                // Bridge methods run on a WebView background thread, so the file cleanup and the
                // back navigation are posted to the UI thread.
                if (activity != null) {
                    Log.i("相机测试", " >>> 退出webView,清除截图 <<< ");
                    activity.runOnUiThread(this::clearCaptureAndExit);
                }
            }

            /**
             * 清除截图并退出页面
             */
            private void clearCaptureAndExit() {
                //  构造相机文件路径
                String cameraDir = getContext().
                        getExternalFilesDir(null).getPath() + "/cameraView/camera_dic.jpg";
                //  构造截图路径
                String captureDir = getContext().
                        getExternalFilesDir(null).getPath() + "/imageView/webview_jietu.jpg";
                //  清除webview截图与相机缓存文件
                try {
                    // The first path is the file saveCameraBitmap writes. deleteLocalFile just
                    // returns false for a missing file, so exiting without a capture is fine.
                    deleteLocalFile(cameraDir);
                    deleteLocalFile(captureDir);
                } catch (Exception e) {
                    Logger.d(e);
                }

                // Runs even when the deletion throws, because the exception is only logged.
                requireActivity().onBackPressed();
            }

            @JavascriptInterface
            public void referenceEntryOrPhrase(String j) {
                // The lookup runs off the main thread and is added to disposables so it is
                // cancelled in onDestroyView.
                disposables.add(Completable.create(emitter -> referenceEntry(j, emitter))
                        .subscribeOn(Schedulers.io())
                        .subscribe(() -> onReferenceComplete(), Logger::d)
                );
            }

            // Reads paramEntryId from the JSON (an empty string when the key is absent), finds the
            // entry by refid and posts a ContentHolder with its module and partition to EventBus
            // subscribers. Malformed JSON is only printed. If no entry matches, the null
            // dereference throws inside Completable.create and RxJava passes it to Logger::d.
            private static void referenceEntry(String j, CompletableEmitter emitter) {
                try {
                    JSONObject jsonObject = new JSONObject(j);
                    String paramEntryId = jsonObject.optString("paramEntryId");
                    WordEntry entry = DatabaseDictContent.getInstance(BaseApplication.instance)
                            .wordEntryDao().findByRefid(paramEntryId);
                    int module = entry.getModule();
                    int partition = entry.getPartition();

                    EventBus.getDefault().post(new ContentHolder(module, partition, paramEntryId, ""));

                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }

            private static void onReferenceComplete() {
            }

        }, "mainWebInterface");

        //  加载网址
        if (isListMode) {
            webView.loadUrl(getFeedbackUrl());

        } else {
            webView.loadUrl(getAddFeedbackUrl());
        }

        // Gives the WebView input focus so that the page's form fields can take keyboard input.
        webView.requestFocus();
    }

    /**
     * Receives the return value of the evaluateJavascript calls, which is not used.
     * onAddFeedbackResult does the same for the add page.
     */
    private static void onListFeedbackResult(String value) {

    }

    private static void onAddFeedbackResult(String value) {

    }

    /**
     * 申请相机权限
     */
    private void requestCamera(){
        try {
            // The cast expects the host to be a BaseActivity2. A ClassCastException or any other
            // failure is caught and logged, and then no permission request is made.
            BaseActivity2 activity = (BaseActivity2) getActivity();
            if (activity != null) {
                PermissionHelper.requestCamera(this,(context, permissions, listener) -> {
                    activity.showPermissionRationale(R.string.cam_request, context, permissions, listener);
                },permissions -> onCameraGranted(permissions),permissions -> {
                    onCameraDenied(activity, permissions);
                    // On denial the page's chooser is answered with null, so the page is not left
                    // waiting for a file.
                    clearFileCallbacks();
                });
            }
        } catch (Exception e) {
            Logger.d(e);
        }
    }

    /**
     * 获取相机权限，打开系统相机拍照
     */
    private void onCameraGranted(List<String> permissions) {
        openSystemCamera();
    }

    private static void onCameraDenied(BaseActivity2 activity, List<String> permissions) {
        activity.showToast(R.string.cam_deny);
    }

    /**
     * 申请文件读写权限
     */
    private void requestGallery() {
        try {
            // Same flow as requestCamera, but for storage permission; on grant it opens the
            // gallery picker instead of the camera.
            BaseActivity2 activity = (BaseActivity2) getActivity();
            if (activity != null) {
                PermissionHelper.requestStorage(this,(context, permissions, listener) -> {
                    activity.showPermissionRationale(R.string.sd_request, context, permissions, listener);
                },permissions -> onStorageGranted(permissions),permissions -> {
                    onStorageDenied(activity, permissions);
                    clearFileCallbacks();
                });
            }
        } catch (Exception e) {
            Logger.d(e);
        }
    }

    /**
     * 获取文件读写权限，打开文件选择器
     */
    private void onStorageGranted(List<String> permissions) {
        openGallery2();
    }

    private static void onStorageDenied(BaseActivity2 activity, List<String> permissions) {
        activity.showToast(R.string.sd_deny);
    }

    /**
     * 打开相册选择图片，回调给js
     */
    private void openGallery2() {

        // One image only, without camera, crop or preview; 188 is the request code checked in onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .selectionMode(1)
                .isCamera(false)
                .isZoomAnim(false)
                .enableCrop(false)
                .previewImage(false)
                .forResult(188);
        //  标记已打开图片选择
        BaseApplication.instance.pictureSelectorOpened = true;

    }

    /**
     * 打开系统相机实现拍照，截图需要退出清除
     */
    private void openSystemCamera() {
        Log.e("相机测试", " >>> 打开系统相机 <<<");

        // No EXTRA_OUTPUT is set, so the camera app returns only a small preview Bitmap in the
        // "data" extra, which onActivityResult saves to disk.
        Intent intentToOpenCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The capture intent is started only if some installed activity can handle it. 813 is the
        // request code that onActivityResult checks.
        if (intentToOpenCamera.resolveActivity
                (BaseApplication.instance.getPackageManager()) != null) {
            //  页面跳转
            startActivityForResult(intentToOpenCamera, 813);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相册或相机返回
        if(resultCode == Activity.RESULT_OK){

            if (requestCode == 188) {
                // The picker was opened with maxSelectNum(1), so only the first item is used. An
                // empty selection answers the page with null.
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);

                if (!result.isEmpty()) {
                    File file = new File(result.get(0).getPath());
                    Uri uri = Uri.fromFile(file);

                    // The array callback from onShowFileChooser takes priority over the older
                    // single-URI one.
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(new Uri[]{uri});
                    } else if (fileCallback != null) {
                        fileCallback.onReceiveValue(uri);
                    }
                } else {
                    clearFileCallbacks();
                }
            }

            if (requestCode == 813) {
                //  从相机获得数据
                Bitmap bm = (Bitmap) data.getExtras().get("data");
                Log.e("相机测试", "  处理照片，准备上传webView  ");
                //   保存相机图片
                saveCameraBitmap(bm);

                //  构造相机文件路径
                String filePathX = getContext().
                        getExternalFilesDir(null).getPath() + "/cameraView/camera_dic.jpg";
                //  构建文件路径，转为uri
                File file = new File(filePathX);
                // Points at the file just written by saveCameraBitmap. If saving failed, that file
                // holds the previous capture or does not exist.
                Uri uri = Uri.fromFile(file);

                if (filePathCallback != null) {
                    Log.e("相机测试", " 相机图片上传 " + uri);
                    filePathCallback.onReceiveValue(new Uri[]{uri});
                } else if (fileCallback != null) {
                    fileCallback.onReceiveValue(uri);
                }
            }

        } else if(resultCode == Activity.RESULT_CANCELED){
            //  取消选择，清除回调
            clearFileCallbacks();
        }
    }

    /**
     * 保存相机图片
     *
     * @param bitmap 相机返回的图片
     */
    private void saveCameraBitmap(Bitmap bitmap) {
        OutputStream out = null;
        try {
            //  构建保存目录
            String filePath = getContext().getExternalFilesDir(null).getPath() + "/cameraView/";
            //  创建文件夹
            createDirectory(filePath);
            //  构造相机文件路径
            String filePathX = filePath + "camera_dic.jpg";
            Log.e("相机测试", ">>>相机 文件路径<<< " + filePathX);
            //  构建截图文件输出流
            out = new FileOutputStream(filePathX);
            // Writes JPEG at quality 70 under a fixed name, so each capture replaces the previous
            // one.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            //  保存成功回收bitmap
            bitmap.recycle();
            out.close();
            Log.e("相机测试", " >>>>相机 保存成功 <<<<<< ");

        } catch (Exception e) {
            // Any failure, such as a null context or a write error, is only logged; the caller
            // still passes the path to the page.
            Log.e("相机", " >>>>相机 保存异常 <<<<<< " + e);

        } finally {
            bitmap.recycle();
        }

    }

    /**
     * 清除回调
     */
    private void clearFileCallbacks() {
        // Answering with null ends the pending chooser without a file. Nulling the fields keeps a
        // later result from using a stale callback.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    /**
     * 创建文件夹
     *
     * @param filePath 目录地址
     */
    private static void createDirectory(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            Log.e("相机测试", " 文件夹不存在 ------> 文件夹创建成功 ");
            // mkdirs also creates missing parent folders; its result is only checked through the
            // exists() call that is logged next.
            file.mkdirs();
            Log.e("相机测试", " 文件夹创建是否成功: " + file.exists() + "  路径 ==" + file.getPath());

        } else {
            Log.e("相机测试", " 文件夹存在 :" + file.getPath());
        }

    }

    /**
     * 删除本地文件
     */
    private static boolean deleteLocalFile(String filePath) {
        Log.i("相机测试", "-----------------------------开始删除本地文件：-------= =" + filePath);
        File file = new File(filePath);
        //判断是否文件
        if (file.isFile() && file.exists()) {
            Log.i("相机测试", "*************************删除成功**********************************");
            return file.delete();
        } else {
            Log.i("相机测试", "*************************删除失败**********************************");
            return false;
        }

    }

    //  提交反馈内容
    private void submitFeedbackForm() {
        if (webView != null) {
            // The payload has user_id, content and app_version, plus img_data when a screenshot is
            // waiting.
            JSONObject jsonObject = new JSONObject();
            try {
                //用户id
                jsonObject.put("user_id", String.valueOf(BaseApplication.instance.getCurrentUser().id));
                // 将反馈内容转换为base64编码
                String base64Content = Base64.
                        encodeToString(new JSONObject(feedbackParams).toString().
                                        getBytes(StandardCharsets.UTF_8),
                                Base64.DEFAULT);
                jsonObject.put("content", base64Content);
                //应用版本号
                jsonObject.put("app_version", DemoTool.socialETeemo());

                // Sent once and then cleared, so a later page reload does not send the same
                // screenshot again.
                if (pendingImageData != null) {
                    jsonObject.put("img_data", pendingImageData);
                    Log.i("webView截图", ">>> 反馈截图上传成功 <<<");
                    pendingImageData = null;
                } else {
                    Log.e("webView截图", ">>>反馈截图上传失败 Base64为空<<<");
                }
                // 手动转义特殊字符
                String safeJson = jsonObject.toString().replaceAll("\\\\", "\\\\\\\\");
                webView.evaluateJavascript("javascript:addFeedbackFormA('" + safeJson + "')",
                        DictReportFragment::onAddFeedbackResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //  列表渲染
    private void listFeedbackForms() {
        if (webView != null) {
            JSONObject params = new JSONObject();
            try {
                // Only user_id is sent to listFeedbackFormA.
                params.put("user_id", String.valueOf(BaseApplication.instance.getCurrentUser().id));
                webView.evaluateJavascript("javascript:listFeedbackFormA('" + params.toString() + "')",
                        DictReportFragment::onListFeedbackResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing first stops any running entry lookup. The WebView is then destroyed and set to
        // null, so the null checks in submitFeedbackForm and listFeedbackForms skip any delayed
        // call that arrives late.
        disposables.dispose();
        if (webView != null) {
            WebViewHelper.destroyWebView(webView);
            webView = null;
        }
        // unbind sets containerWeb to null; a second unbind on the same binder would throw
        // IllegalStateException.
        unbinder.unbind();
        super.onDestroyView();
    }

}
