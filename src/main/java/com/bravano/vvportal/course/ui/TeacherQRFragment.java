/*
 * Shows a dialog fragment holding a QR image that Glide loads from the application's base URL
 * joined with the code passed to newInstance. The fragment is kept single through the
 * "FRAG_TEACHER_QR" tag used by showDialog and dismissFragment. When the image loads, a listener
 * keeps the drawable; the save button asks for storage permission and, once granted, draws that
 * drawable into a bitmap, writes it as a JPEG to the public Pictures directory, asks the media
 * scanner to index it and shows its path. Butter Knife binds the views in onCreateView and unbinds
 * them in onDestroyView.
 */
package com.bravano.vvportal.course.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseActivity2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import com.yanzhenjie.permission.RequestExecutor;
import com.bumptech.glide.request.RequestListener;
import app.entry.PermissionHelper;
import com.bumptech.glide.Glide;
import app.fragments.DialogUtil;
import app.fragments.FragmentNavigator;
import com.bumptech.glide.load.engine.GlideException;
import ui.base.BaseSheetFragment;

public class TeacherQRFragment extends BaseSheetFragment {

    /**
     * Path relative to the base URL, read from argument key "1" in onCreate.
     */
    private String qrContent;
    /**
     * Set only when the Glide load succeeds, so it stays null after a failure and saving then does
     * nothing.
     */
    Drawable qrDrawable;

    private Unbinder unbinder;
    /**
     * Set in onAttach by casting the host, so the host activity must be a BaseActivity2.
     */
    private BaseActivity2 activity;

    @BindView(R.id.iv_teacher_qr)
    ImageView ivQR;


    public static TeacherQRFragment newInstance(String qrCode) {
        Bundle args = new Bundle();
        args.putString("1", qrCode);
        TeacherQRFragment fragment = new TeacherQRFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static void showDialog(FragmentManager fragmentManager, String qrCode) {
        // An existing fragment under the tag blocks a new one, so a second call while it is
        // showing ignores its qrCode.
        TeacherQRFragment f = (TeacherQRFragment) fragmentManager.findFragmentByTag("FRAG_TEACHER_QR");
        if (f == null) newInstance(qrCode).show(fragmentManager, "FRAG_TEACHER_QR");
    }

    public static void dismissFragment(FragmentManager fragmentManager) {
        TeacherQRFragment f = (TeacherQRFragment) fragmentManager.findFragmentByTag("FRAG_TEACHER_QR");
        // commitAllowingStateLoss lets the removal run even after the host has saved its state.
        if (f != null) FragmentNavigator.beginFadeTransaction(fragmentManager).remove(f).commitAllowingStateLoss();
    }

    @Override
    protected void onFragmentAttach(Context context) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_fragment_theme_no_full_screen);

        Bundle b = getArguments();
        // The fragment must be created through newInstance; without arguments this line throws.
        qrContent = b.getString("1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_teacher_qr, container, false);

        // Binding must come before loadQrImage, because ivQR is the Glide target.
        unbinder = ButterKnife.bind(this, mView);

        loadQrImage();

        return mView;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    private void loadQrImage() {
        // For example, base URL B and qrContent q.png give B/q.png.
        String qrPath = BaseApplication.instance.appInfo.baseUrl + "/" + qrContent;

        Glide.with(this).load(qrPath).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                qrDrawable = resource;
                // Returning false lets Glide still put the image into ivQR; the listener only
                // keeps a reference for saving.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        }).into(ivQR);
    }

    @OnClick(R.id.btn_teacher_qr_save)
    public void onTeacherSaveClick() {
        // The rationale, grant and deny callbacks go to the three methods below; only a grant
        // leads to saving.
        PermissionHelper.requestStorage(this,
                this::requestStoragePermission,
                this::onPermissionGranted,
                this::onPermissionDenied);
    }

    private void requestStoragePermission(Context context, List permissionList, RequestExecutor permissionCallback2) {
        activity.showPermissionRationale(R.string.sd_request, context, permissionList, permissionCallback2);
    }

    private void onPermissionGranted(List permissionList) {
        saveQrToGallery();
    }

    private void onPermissionDenied(List permissionList) {
        activity.showToast(R.string.sd_deny);
    }

    /**
     * 保存二维码
     */
    private void saveQrToGallery() {
        try {
            if (qrDrawable == null) {
                return;
            }

            File fileDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            // A random UUID in the name makes every save a new file instead of overwriting an
            // earlier one.
            File file = new File(fileDirectory, getString(R.string.app_name) + "_" + UUID.randomUUID().toString() + ".jpg");

            // The directory is created before the stream is opened, since FileOutputStream fails
            // when the parent directory is missing.
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }

            FileOutputStream out = new FileOutputStream(file);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;


            // The drawable is redrawn at its intrinsic size into a new bitmap; setBounds is needed
            // because draw paints only within the drawable's bounds.
            Bitmap bitmap = Bitmap.createBitmap(qrDrawable.getIntrinsicWidth(),
                    qrDrawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            qrDrawable.setBounds(0, 0, qrDrawable.getIntrinsicWidth(), qrDrawable.getIntrinsicHeight());
            qrDrawable.draw(canvas);


            // Quality 100 is the highest JPEG setting.
            bitmap.compress(format, 100, out);

            out.flush();
            out.close();

            // The scan lets gallery apps list the new file; its callback does nothing.
            MediaScannerConnection.scanFile(BaseApplication.instance, new String[]{file.toString()},
                    null, TeacherQRFragment::onMediaScanned);

            // The displayed path shortens the storage prefix to "sdcard" for the user.
            String position = "图片位置：\n" + file.toString().replace("storage/emulated/0", "sdcard");
            Toast.makeText(activity, position, Toast.LENGTH_LONG).show();

            activity.showToast(R.string.s0051, true);
        } catch (IOException e) {
            // Any IOException while writing shows the failure toast instead of the success one.
            activity.showToast(R.string.s0050, true);
        }
    }

    private static void onMediaScanned(String path, Uri uri) {

    }

    @OnClick(R.id.iv_teacher_close)
    public void onCloseClick() {
        dismissFragment(getActivity().getSupportFragmentManager());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity2) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart because the dialog's window exists by then.
        DialogUtil.setupWindow(getDialog());
    }
}
