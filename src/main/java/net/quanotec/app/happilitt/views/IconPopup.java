/*
 * Lets the user pick an avatar by camera or gallery, then crops it and saves it to external
 * storage. A camera or gallery click builds a fresh PNG file name, starts the matching activity
 * for result and dismisses the popup. The host activity must pass each result to
 * getStartPhotoZoom, which sends camera and gallery images to the crop activity and, on the crop
 * result, writes the bitmap and reports its path through OnSaveListener. The file name and camera
 * Uri are static, so all instances share them between launch and result.
 */
package net.quanotec.app.happilitt.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.velrivex.happilitt.android.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import net.quanotec.app.base.common.QuanotecConstants;

public class IconPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Request codes of the camera capture, the gallery pick and the crop. All three come back
     * through getStartPhotoZoom.
     */
    public static final int                 REQUEST_CODE_CAMERA   = 1111;
    public static final int                 REQUEST_CODE_PHOTO    = 2222;
    public static final int                 REQUEST_CODE_CROP     = 3333;

    /**
     * Side length sent to the crop activity as both outputX and outputY, giving an 80 by 80 square
     * crop.
     */
    private static final int                CROP                  = 80;                                                                // 头像尺寸
    /**
     * Set in onClick before each launch and read by write, so a save uses the name chosen at the
     * most recent click.
     */
    private static String                   mImageName;                                                                                // 头像文件名
    private static Uri                      mUri;

    private Activity                        mActivity;

    /**
     * Recorded by showAtLocation and returned by getParent; stays null if the popup is shown any
     * other way.
     */
    private View                            mParent;

    private View                            mLLContent;

    private IconPopup.OnSaveListener        mSaveListener;
    /**
     * The last toast shown, cancelled before a new one so messages replace each other rather than
     * queue.
     */
    private Toast                           mToast;

    // 保存头像的回调接口
    public interface OnSaveListener {

        void onSave(String imageUrl);
    }

    /**
     * All three buttons share this class as listener; onClick tells them apart by view id, and
     * cancel only reaches the dismiss call.
     */
    public IconPopup(final Activity context) {
        super(context);

        mActivity = context;
        View contentView = View.inflate(context, R.layout.view_pop_icon, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new PaintDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.style_avatar_pop);

        mLLContent = contentView.findViewById(R.id.ll_content);
        Button btnCamera = (Button) contentView.findViewById(R.id.btn_camera);
        btnCamera.setOnClickListener(this);
        Button btnPhoto = (Button) contentView.findViewById(R.id.btn_photo);
        btnPhoto.setOnClickListener(this);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
    }

    // 选择图片后，获取图片的路径
    public void getStartPhotoZoom(final int requestCode, Intent data) {
        try {
            // The request code picks the step: camera results crop the file at mUri, gallery
            // results crop data.getData(), and crop results are saved; other codes are ignored. A
            // null data on a gallery result throws and ends in the storage toast.
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    startPhotoZoom(mUri);
                    break;
                case REQUEST_CODE_PHOTO:
                    startPhotoZoom(data.getData());
                    break;
                case REQUEST_CODE_CROP:
                    // The cropped bitmap arrives in this Intent's extras, so a null Intent means
                    // nothing to save.
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
            }
        } catch (Exception ex) {
            showToast(R.string.toast_no_sdcard);
            ex.printStackTrace();
        }
    }

    public void setOnSaveListener(IconPopup.OnSaveListener saveListener) {
        mSaveListener = saveListener;
    }

    /**
     * 裁剪图片方法实现
     * 
     * @param uri
     */
    private void startPhotoZoom(final Uri uri) {
        try {
            // If no activity handles this action, startActivityForResult throws and the catch
            // shows the storage toast.
            Intent intentPic = new Intent("com.android.camera.action.CROP");
            intentPic.setDataAndType(uri, "image/*");
            // 设置裁剪
            intentPic.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intentPic.putExtra("aspectX", 1);
            intentPic.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intentPic.putExtra("outputX", CROP);
            intentPic.putExtra("outputY", CROP);
            // Asks for the bitmap in the result extras under "data", the key setPicToView reads.
            intentPic.putExtra("return-data", true);
            intentPic.putExtra("outputFormat",
                    Bitmap.CompressFormat.PNG.toString());
            intentPic.putExtra("noFaceDetection", true);
            intentPic.putExtra("scale", true);
            mActivity.startActivityForResult(intentPic, REQUEST_CODE_CROP);
        } catch (Exception ex) {
            showToast(R.string.toast_no_sdcard);
            ex.printStackTrace();
        }
    }

    // 保存裁剪之后的图片数据
    private void setPicToView(final Intent picdata) {
        try {
            // The written path goes into QuanotecConstants.IMAGE_PATH before the listener runs. If
            // the write fails, both receive null.
            Bundle extras = picdata.getExtras();
            // No extras means no file is written and the listener is not called.
            if (extras != null) {
                Bitmap photo = (Bitmap) extras.getParcelable("data");
                // 保存Avatar头像
                QuanotecConstants.IMAGE_PATH = write(photo);

                if (mSaveListener != null) {
                    mSaveListener.onSave(QuanotecConstants.IMAGE_PATH);
                }
            }
        } catch (Exception ex) {
            showToast(R.string.toast_no_sdcard);
            ex.printStackTrace();
        }
    }

    /**
     * Encodes as PNG, which is lossless, so the quality value of 100 has no effect.
     */
    private byte[] Bitmap2Bytes(final Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Returns the saved file path, or null on failure; a failure creating the directory shows the
     * toast, while a failure inside the write is only printed.
     */
    private String write(final Bitmap bm) {
        try {
            // 在SDCard中创建头像Avatar文件夹
            File file = new File(QuanotecConstants.getSDPath());
            if (!file.exists()) {
                file.mkdirs();
            }

            // Same folder and name as the camera capture, so a camera image file is overwritten by
            // its cropped version.
            File imageFile = new File(QuanotecConstants.getSDPath(), mImageName);
            // 打开文件输出流 (closed however the write ends)
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                // 生成图片文件
                out.write(Bitmap2Bytes(bm));

                out.flush();
                return imageFile.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            showToast(R.string.toast_no_sdcard);
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Storage is checked before any button is handled, including cancel, so with no storage only
     * the toast appears and the popup stays open.
     */
    @Override
    public void onClick(final View v) {
        // 判断存储卡是否可用，存储照片文件
        if (!QuanotecConstants.isExistSD()) {
            showToast(R.string.toast_no_sdcard);
        } else {
            try {
                // For package a.b this gives a.b_ followed by the current milliseconds and .png,
                // renewed on every click, even cancel.
                mImageName = new StringBuilder(
                        String.valueOf(mActivity.getPackageName()))
                        .append("_").append(System.currentTimeMillis())
                        .append(".png").toString();
                String sdPath = QuanotecConstants.getSDPath();
                switch (v.getId()) {
                    case R.id.btn_camera: {
                        File sdcardTempFile = new File(sdPath, mImageName);
                        // Kept for REQUEST_CODE_CAMERA, because the camera writes to this Uri and the
                        // result Intent is not read.
                        mUri = Uri.fromFile(sdcardTempFile);
                        Intent intentImage = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        intentImage.addCategory(Intent.CATEGORY_DEFAULT);
                        intentImage.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                        mActivity.startActivityForResult(intentImage,
                                REQUEST_CODE_CAMERA);
                        break;
                    }
                    case R.id.btn_photo:
                        if (!QuanotecConstants.isExistSD()) {
                            showToast(R.string.toast_no_sdcard);
                            return;
                        }
                        Intent intentPick = new Intent(Intent.ACTION_PICK);
                        // Picks from the user's photos on external storage.
                        intentPick.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        mActivity.startActivityForResult(intentPick,
                                REQUEST_CODE_PHOTO);
                        break;
                }
                // Reached after camera, gallery and cancel alike; an exception before it leaves
                // the popup open.
                dismiss();
            } catch (Exception ex) {
                showToast(R.string.toast_no_sdcard);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Null or empty text shows nothing and leaves any current toast on screen.
     */
    @SuppressLint("NewApi")
    public void showToast(final String text) {
        if (text != null && !text.isEmpty()) {
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(mActivity, text, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    public void showToast(final int resId) {
        showToast(mActivity.getString(resId));
    }

    public View getParent() {
        return mParent;
    }

    /**
     * Records the parent after showing, so getParent returns the anchor of the last showAtLocation
     * call.
     */
    @Override
    public void showAtLocation(final View parent, final int gravity,
            final int x, final int y) {
        super.showAtLocation(parent, gravity, x, y);
        mParent = parent;
    }
}
