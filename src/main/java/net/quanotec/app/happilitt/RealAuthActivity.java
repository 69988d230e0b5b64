/*
 * Collects a name, an ID card number and photos of the card's front and back, then posts them to
 * the identity_verifies endpoint. Each picked photo is decoded, copied with a text watermark and
 * shown in its slot. The upload uses the watermarked bitmap, not the file. On success the user
 * info is reloaded and this screen is replaced by RealAuthedActivity; on failure the server's
 * message is shown in a dialog.
 */
package net.quanotec.app.happilitt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrivex.happilitt.android.R;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.ParseException;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.views.IOSDialog;
import net.quanotec.app.happilitt.utils.TextUtil;
import net.quanotec.app.happilitt.utils.Utils;
import net.quanotec.app.happilitt.views.IconPopup;

public class RealAuthActivity extends BaseActivity implements View.OnClickListener, IconPopup.OnSaveListener {

    /**
     * Divisor of the photo slot width that gives TextUtil's third argument; a 495-pixel slot
     * yields 165.
     */
    private static final int WATER_MARK_BY_HEIGHT_RATE = 3;
    private static final int WATER_MARK_ALPHA = 255;
    private static final int WATER_MARK_TEXT_SIZE = 12;
    private static final int WATER_MARK_DEF_BACKGROUND = 0;
    private static final int WATER_MARK_DEF_X = 5;

    private IconPopup mIconPopup;

    private EditText mEtName;
    private EditText mEtCardNumber;

    private ImageView mIvFront;
    private ImageView mIvBack;

    /**
     * Set together with mBitmapBack in onSave. realNameAuth attaches the back photo only when this
     * file is non-null, and takes only the upload's file name from it.
     */
    private File mBackImg;
    private Bitmap mBitmapFront;
    private Bitmap mBitmapBack;
    private File mFrontImg;

    private LinearLayout mImgContainer;

    private IOSDialog mIOSDialog;

    private TextUtil mTextUtil;
    private int mPadding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_real_auth);
    }

    @Override
    protected void initViews() {
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtCardNumber = (EditText) findViewById(R.id.et_card_number);

        mIconPopup = new IconPopup(this);

        mIvFront = (ImageView) findViewById(R.id.iv_front_img);
        mIvBack = (ImageView) findViewById(R.id.iv_back_img);

        mImgContainer = (LinearLayout) findViewById(R.id.ll_photo_container);

        mPadding = getResources().getDimensionPixelOffset(R.dimen.padding_edit);

        mIOSDialog = new IOSDialog(mContext);
    }

    @Override
    protected void initDatas() {
        setTitle(R.string.title_real_name_auth);

        int childCount = mImgContainer.getChildCount();
        // Splits the screen width among the container's children, with one padding before, between
        // and after them. For 1080 pixels, two children and 30-pixel padding this gives (1080 -
        // 3*30) / 2 = 495.
        int width = (mScreenWidth - (childCount + 1) * mPadding) / childCount;

        String mark = getString(R.string.lable_water_mark);
        // Built here because the slot width is known only now; it must exist before any photo
        // reaches createWatermark.
        mTextUtil = new TextUtil(mark, WATER_MARK_DEF_X, width / WATER_MARK_BY_HEIGHT_RATE, width, width, WATER_MARK_DEF_BACKGROUND, Color.BLUE, WATER_MARK_ALPHA, WATER_MARK_TEXT_SIZE);

        // Container height is one slot width plus its bottom padding, so the slots get square
        // room.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth, width + mImgContainer.getPaddingBottom());
        mImgContainer.setLayoutParams(params);

        // One dialog is reused for every submit failure. Tapping outside does not dismiss it, and
        // its button gets a null listener.
        mIOSDialog.setCanceledOnTouchOutside(false);
        mIOSDialog.setTitle(R.string.lable_prompt);
        mIOSDialog.setPositiveButton(R.string.btn_i_know, null);
    }

    @Override
    protected void initListeners() {
        mIconPopup.setOnSaveListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            mIconPopup.getStartPhotoZoom(requestCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                String name = getText(mEtName);
                String cardNumber = getText(mEtCardNumber);

                // Each empty field shows its own hint as the toast text; the name is checked
                // before the card number.
                if (name.isEmpty()) {
                    showText(mEtName.getHint());
                    return;
                }

                if (cardNumber.isEmpty()) {
                    showText(mEtCardNumber.getHint());
                    return;
                }

                try {
                    // A ParseException from the validator is treated like a failed check. Photos
                    // are not required here; any that were not picked are left out of the request.
                    if (Utils.isIDCardValidate(cardNumber)) {
                        realNameAuth(name, cardNumber, mBitmapFront, mBitmapBack);
                    } else {
                        showText(R.string.toast_id_code_format_error);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    showText(R.string.toast_id_code_format_error);
                }
                break;

            case R.id.ib_front_img:
                // Both photo buttons open the same popup anchored at the tapped view. onSave later
                // tells them apart by the id of mIconPopup.getParent().
                mIconPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.ib_back_img:
                mIconPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

            default:
                break;
        }
    }

    /**
     * 实名认证
     *
     * @param name
     * @param cardNumber
     * @param frontImg
     * @param backImg
     */
    private void realNameAuth(String name, String cardNumber, Bitmap frontImg, Bitmap backImg) {
        showLoad(mContext);

        // On success this closes the loader, toasts, calls cacheRealAuthPrompt(false) and reloads
        // user info with mUserCallback. On failure it closes the loader and shows the server's
        // message in mIOSDialog.
        API<String> api = new API<String>(null) {

            @Override
            public void successToString(String json) {
                loadDismiss();
                showText(R.string.toast_real_info_commit_success);
                cacheRealAuthPrompt(false);
                getUserInfo(mUserCallback);
            }

            @Override
            public void failure(Throwable t, String message) {
                loadDismiss();
                mIOSDialog.setMessage(message);
                mIOSDialog.show();
            }
        };

        RequestParams params = new RequestParams();
        // Bracketed keys nest every field under identity_verify, and each photo goes under its own
        // image-attributes key.
        params.put("identity_verify[name]", name);
        params.put("identity_verify[id_card]", cardNumber);

        try {
            // Each photo is sent as a PNG stream named after its source file, and the final true
            // lets RequestParams close the stream after sending. If building a stream throws, the
            // exception is only logged and the request still goes out without the remaining
            // photos.
            if (mFrontImg != null)
                params.put("identity_verify[front_image_attributes][photo]", bitmapToInputStream(frontImg),
                        mFrontImg.getName(), "image/png", true);
            if (mBackImg != null)
                params.put("identity_verify[back_image_attributes][photo]", bitmapToInputStream(backImg),
                        mBackImg.getName(), "image/png", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        api.requestPost("identity_verifies", params, String.class);

    }

    /**
     * bitmap转换成流
     *
     * @param bitmap
     * @return
     */
    private InputStream bitmapToInputStream(Bitmap bitmap) {

        // Compresses the whole bitmap to PNG in memory and wraps the bytes. PNG is lossless, so
        // quality 100 changes nothing, and memory use grows with the photo size.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 将Bitmap压缩成png格式的图片并转化为inputStream流类型
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * Runs once getUserInfo calls back: it opens RealAuthedActivity and finishes this one, so Back
     * does not return to the filled-in form.
     */
    private Handler.Callback mUserCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // 替换页面
            intent(RealAuthedActivity.class);
            finish();
            return false;
        }
    };

    @Override
    public void onSave(String path) {
        int id = mIconPopup.getParent().getId();

        if (id == R.id.ib_front_img) {
            mFrontImg = new File(path);
            // The decoded file is replaced at once by its watermarked copy, which is both shown
            // and later uploaded.
            mBitmapFront = BitmapFactory.decodeFile(mFrontImg.getAbsolutePath());
            mBitmapFront = createWatermark(mBitmapFront);
            mIvFront.setImageBitmap(mBitmapFront);
        } else if (id == R.id.ib_back_img) {
            mBackImg = new File(path);
            mBitmapBack = BitmapFactory.decodeFile(mBackImg.getAbsolutePath());
            mBitmapBack = createWatermark(mBitmapBack);
            mIvBack.setImageBitmap(mBitmapBack);
        }
    }

    /**
     * 创建图片水印
     *
     * @param target 生成的水印目标
     */
    private Bitmap createWatermark(Bitmap target) {
        int w = target.getWidth();
        int h = target.getHeight();

        // Draws onto a new ARGB_8888 bitmap of the same size, so the decoded original stays
        // untouched and the result keeps full colour and alpha.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        Paint p = new Paint();
        // 字体颜色
        p.setColor(Color.RED);
        // 字体大小
        p.setTextSize(12);
        p.setAntiAlias(true);// 去除锯齿
        canvas.drawBitmap(target, 0, 0, p);

        // TextUtil draws the mark over the copied photo using the position, size, colour and alpha
        // set in initDatas.
        mTextUtil.drawText(canvas);
        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
        canvas.restore();
        return bmp;
    }
}
