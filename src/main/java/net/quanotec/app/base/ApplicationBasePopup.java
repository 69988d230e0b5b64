/*
 * Wraps a PopupWindow in a ContextWrapper whose base context must be an Activity. The window fills
 * the screen, and an inner wrap view is placed by absolute X/Y inside it. setContentView inflates
 * a shared frame layout and puts the caller's view in it. The three show methods then place the
 * wrap view relative to an anchor, centred on screen, or at fixed offsets, and each shows the
 * window at the centre. Taps on the outer frame go through one shared click listener, which may
 * dismiss and then calls the overridable onClick. Subclasses hook in through initListener, onClick
 * and the optional show and hide animations.
 */
package net.quanotec.app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.base.utils.QuanotecUtils;
import net.quanotec.app.base.utils.ViewDrawable;

/**
 * <h2>ApplicationBasePopup.java</h2> <p>
 * <p>
 * <p>
 * popupWindow 封装</p>
 */

public abstract class ApplicationBasePopup extends ContextWrapper {
    /**
     * These values are passed unchanged to PopupWindow.setInputMethodMode by setInputMethodMode.
     */
    public static final int INPUT_METHOD_FROM_FOCUSABLE = 0;
    /**
     * 需要输入法
     */
    public static final int INPUT_METHOD_NEEDED = 1;
    /**
     * 不需要输入法
     */
    public static final int INPUT_METHOD_NOT_NEEDED = 2;
    /**
     * 无三角符
     */
    public static final int STYLE_NONE_ARROWS = 0;
    /**
     * 有三角符
     */
    public static final int STYLE_HAVE_ARROWS = 1;

    /**
     * 向上
     */
    public static final int DIRECTION_UP = 0;
    /**
     * 向下
     */
    public static final int DIRECTION_DOWN = 1;
    /**
     * 无设置方向
     */
    public static final int DIRECTION_DEFAULT = -1;

    /**
     * Static and shared by every instance: the default window background, and the drawable that
     * setCancelable(true) sets back.
     */
    public static final Drawable DRAWABLE = new PaintDrawable(Color.TRANSPARENT);

    /**
     * Outer frame of the inflated base layout; its clicks go to mClickListener.
     */
    private FrameLayout mParentView;
    private PopupWindow mPopupWindow;
    private View mView;
    /**
     * The inflated base layout that holds the caller's view; it stays null until setContentView
     * gets a non-null view, and most show and animation paths need it set.
     */
    private View mContentView;
    private FrameLayout mContainerView;
    private ProgressDialog mProgressDialog;
    /**
     * Screen size in pixels, read once in initPopup; it is used to clamp the popup horizontally,
     * to centre it in show() and to limit its height.
     */
    public int mScreenWidth;
    public int mScreenHeight;
    /**
     * Replaced with the runtime class name in initPopup, so log lines carry the subclass name.
     */
    private String mTag = "BasePopup";
    /**
     * 记录箭头高度
     */
    private int mArrowsHeight;
    /**
     * 记录titlebar高度
     */
    private int mTitleHeight;
    private int mAnimationStyle = R.style.anim_popwin;
    private boolean mTouchable = true;
    /**
     * Inner box that the show methods move with setX/setY inside the full-screen window; its
     * height may be reset after the first measure.
     */
    private LinearLayout mWrapView;
    private int mStyle = STYLE_HAVE_ARROWS;
    /**
     * With DIRECTION_DEFAULT the position depends on the space above the anchor.
     */
    private int mDirection = DIRECTION_DEFAULT;
    private Toast mToast;
    private ImageView mIvUp;
    private ImageView mIvDown;
    /**
     * A value of -1 means no animation; any other value is an animation resource id, which is
     * played on the container view.
     */
    private int mAnimShow = -1;
    private int mAnimHide = -1;

    /**
     * Each constructor creates the PopupWindow first, because initPopup configures it.
     */
    public ApplicationBasePopup(Context base) {
        super(base);
        this.mPopupWindow = new PopupWindow(base);
        initPopup(base);
    }

    public ApplicationBasePopup(Context base, AttributeSet attrs) {
        super(base);
        this.mPopupWindow = new PopupWindow(base, attrs);
        initPopup(base);
    }

    public ApplicationBasePopup(Context context, AttributeSet attrs, int defStyle) {
        super(context);
        this.mPopupWindow = new PopupWindow(context, attrs, defStyle);
        initPopup(context);
    }

    @SuppressLint("NewApi")
    public ApplicationBasePopup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context);
        this.mPopupWindow = new PopupWindow(context, attrs, defStyleAttr, defStyleRes);
        initPopup(context);
    }

    /**
     * Runs from every constructor. Field initializers such as mClickListener have already run by
     * then, even though some are declared lower down. Fails with a cast error if the base context
     * is not an Activity, because getActivity casts it.
     */
    @SuppressLint("NewApi")
    private void initPopup(final Context context) {
        mTag = getClass().getName();
        // The window fills the screen, so placement is done by moving mWrapView rather than by
        // window offsets.
        mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.anim_popwin);
        mPopupWindow
                .setBackgroundDrawable(DRAWABLE);
        mPopupWindow.setOutsideTouchable(mTouchable);

        // Cached once here; later changes to the arrow style do not update it.
        mArrowsHeight = getArrowsHeight();
        mTitleHeight = context.getResources().getDimensionPixelSize(R.dimen.height_title_bar);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        mScreenWidth = size.x;
        mScreenHeight = size.y;
    }

    /**
     * 获取默认箭头高度
     * @return
     */
    public int getArrowsHeight() {
        // Uses the minimum height of a fixed drawable resource as the arrow height, which spotting
        // and showAsDropDown subtract or add.
        return ViewDrawable.getDrawable(getActivity(),
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side_main).getMinimumHeight();
    }

    /**
     * 设置显示动画
     */
    public void setContainerShowAnim(int anim) {
        this.mAnimShow = anim;
    }

    /**
     * 设置关闭动画
     */
    public void setContainerHideAnim(int anim) {
        this.mAnimHide = anim;
    }

    /**
     * 获取实例
     * @return PopupWindow
     */
    public PopupWindow getInstance() {
        return mPopupWindow;
    }

    /**
     * 设置焦点
     * @param isFocusable
     */
    public void setFocusable(boolean isFocusable) {
        mPopupWindow.setFocusable(isFocusable);
    }

    /**
     * 设置动画
     * @param animationStyle
     */
    public void setAnimationStyle(int animationStyle) {
        // The value is stored and applied at once, so later calls replace the style set in
        // initPopup.
        this.mAnimationStyle = animationStyle;
        mPopupWindow.setAnimationStyle(this.mAnimationStyle);
    }

    /**
     * 设置背景
     * @param background
     */
    public void setBackgroundDrawable(Drawable background) {
        mPopupWindow.setBackgroundDrawable(background);
    }

    /**
     * 设置箭头显示样式
     * @param style
     */
    public void setStyle(int style) {
        // Only read by the show methods, so it takes effect on the next show call.
        this.mStyle = style;
    }

    /**
     * 设置其他区域点击
     * @param touchable
     */
    public void setOutsideTouchable(boolean touchable) {
        // Also read by mClickListener: when it is false, taps on the outer frame are passed to
        // onClick but no longer dismiss the popup.
        this.mTouchable = touchable;
        mPopupWindow.setOutsideTouchable(mTouchable);
    }

    /**
     * 总控制 是否取消可以返回键或外部点击
     * @param cancelable
     */
    public void setCancelable(boolean cancelable) {
        // Swaps the window background between the shared transparent drawable and null, which the
        // header comment ties to whether the back key or outside taps can cancel the popup.
        if (cancelable) {
            mPopupWindow.setBackgroundDrawable(DRAWABLE);
        } else {
            mPopupWindow.setBackgroundDrawable(null);
        }
    }

    /**
     * 是否显示输入法
     * @param mode
     */
    public void setInputMethodMode(int mode) {
        mPopupWindow.setInputMethodMode(mode);
    }

    /**
     * 输入法显示方式
     * @param mode
     */
    public void setSoftInputMode(int mode) {
        mPopupWindow.setSoftInputMode(mode);
    }

    public void setWindowLayoutMode(int widthSpec, int heightSpec) {
        mPopupWindow.setWindowLayoutMode(widthSpec, heightSpec);
    }

    /**
     * Empty hook, called with mClickListener at the start of each show method so subclasses can
     * attach it to their own views.
     */
    public void initListener(View.OnClickListener listener) {
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener);
    }

    /**
     * 设置箭头方向
     * @param direction
     */
    public void setDirection(int direction) {
        this.mDirection = direction;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * 获取自定义内容View
     * @return
     */
    public FrameLayout getContainerView() {
        return mContainerView;
    }

    @SuppressLint("InflateParams")
    public PopupWindow setContentView(int contentViewId) {
        return setContentView(LayoutInflater.from(getActivity()).inflate(
                contentViewId, null, false));
    }

    @SuppressLint("InflateParams")
    public PopupWindow setContentView(View contentView) {
        // A null view leaves everything unchanged and returns the existing window.
        if (contentView != null) {
            // Inflates a new base layout on each call, so references from an earlier call become
            // stale.
            this.mContentView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.quanotec_pop_base, null, false);

            mContainerView = (FrameLayout) mContentView
                    .findViewById(R.id.contentView_container);

            mContainerView.removeAllViews();
            mContainerView.addView(contentView);
            mContainerView.setBackgroundColor(Color.TRANSPARENT);
            // An empty listener makes the container clickable, so taps on the content are handled
            // there instead of reaching the outer frame, whose listener dismisses.
            mContainerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mPopupWindow.setContentView(mContentView);
            mWrapView = (LinearLayout) mContentView.findViewById(R.id.wrap_pop);
            mWrapView.setBackgroundColor(Color.TRANSPARENT);
            mIvUp = (ImageView) mContentView.findViewById(R.id.up);
            mIvDown = (ImageView) mContentView.findViewById(R.id.down);

            mParentView = (FrameLayout) mContentView
                    .findViewById(R.id.parent_pop);
            // The outer frame is optional in the layout; without it, outside taps within the
            // window have no dismiss handler here.
            if (mParentView != null) {
                mParentView.setOnClickListener(mClickListener);
            }
        }

        return mPopupWindow;
    }

    /**
     * 设置背景
     * @param color
     */
    public void setBackground(int color) {
        // The colour goes on the whole base layout, and the wrap view is kept transparent so the
        // colour shows through behind the content.
        if (mContentView != null) {
            mContentView.setBackgroundColor(color);
            mWrapView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 在内容View中查找
     */
    public View findViewById(int id) {
        // Searches the base layout, so it throws if setContentView has not yet run.
        return getContentView().findViewById(id);
    }

    /**
     * 加载progressDialog
     * @param message
     */
    public ProgressDialog showLoad(int message) {
        return showLoad(getString(message));
    }

    /**
     * 加载progressDialog
     * @param message
     */
    public ProgressDialog showLoad(String message) {
        // While a dialog is showing, only its message changes, so repeated calls never stack
        // dialogs.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(message);
        } else {
            // Created non-cancelable, so it stays until loadDismiss is called.
            mProgressDialog = new ProgressDialog(this,
                    ProgressDialog.THEME_TRADITIONAL);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }

        return mProgressDialog;
    }

    /**
     * 关闭progressDialog
     */
    public void loadDismiss() {
        // Skipped once the Activity is finishing.
        if (mProgressDialog != null && !this.getActivity().isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    @SuppressLint("NewApi")
    public void showAsDropDown(final View parent, int offsetX, int offsetY) {
        // Places mWrapView next to the anchor and then shows the full-screen window on the
        // anchor's next message-loop turn. Example: anchor at x=900, wrap width 300, screen width
        // 1080; 900+300 is over 1080, so X is clamped to 780.
        initListener(mClickListener);
        if (mPopupWindow != null && parent != null) {
            this.mView = parent;

            int[] location = new int[2];
            parent.getLocationOnScreen(location);

            if (mWrapView != null) {
                if (mIvDown != null) {
                    mIvDown.setVisibility(View.GONE);
                }
                // With arrows the anchor height is reduced by the arrow height, so a popup placed
                // below overlaps the anchor by one arrow.
                int height = parent.getHeight() - (mStyle == STYLE_HAVE_ARROWS ? mArrowsHeight : 0);
                int tempY = 0;
                int tempX = location[0] + offsetX;
                int width = QuanotecUtils.getWidgetWidthAndHeight(mWrapView)[0];
                tempX = tempX + width > mScreenWidth ? mScreenWidth - width : tempX;
                mWrapView.setX(tempX);
                // spotting overwrites its tempY argument, so each nested call returns the same
                // value. Only the arrow visibility it sets is repeated. Example: anchor top 500,
                // wrap height 400, arrow 20 gives 120.
                tempY = spotting(location, spotting(location, spotting(location, 0)));

                if (mDirection == DIRECTION_DOWN) {
                    tempY = location[1] + height + offsetY;
                } else if (mDirection == DIRECTION_UP) {
                    tempY = tempY + offsetY;
                } else {
                    if (mStyle == STYLE_HAVE_ARROWS) {
                        if (tempY > mTitleHeight) {
                            tempY = tempY + offsetY;
                        } else {
                            tempY = location[1] + height + offsetY;
                        }
                    } else {
                        if (tempY > mTitleHeight) {
                            tempY = tempY + offsetY;
                        } else {
                            tempY = location[1] + parent.getHeight() + offsetY;
                        }
                    }
                }

                mWrapView.setY(tempY);
                final int wrapY = tempY;
                // Posted so the anchor has been laid out before the window is attached.
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
                        ViewTreeObserver vto = mWrapView.getViewTreeObserver();
                        // On the first pre-draw, a popup running past the screen bottom gets a
                        // shorter height. Example: Y 580, measured height 1500, screen 1920 and
                        // status bar 60 give 1920-580-60=1280.
                        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            boolean isMeasure = false;

                            @Override
                            public boolean onPreDraw() {
                                if (!isMeasure) {

                                    int wrapHeight = mWrapView.getMeasuredHeight();
                                    System.out.println(wrapY + wrapHeight);
                                    if ((wrapY + wrapHeight) > mScreenHeight) {
                                        FrameLayout.LayoutParams params =
                                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                        mScreenHeight - wrapY
                                                                - QuanotecUtils
                                                                .getStatusBarHeight(getActivity()));

                                        ApplicationBasePopup.this.mWrapView.setLayoutParams(params);
                                    }
                                    isMeasure = true;
                                }
                                return true;
                            }
                        });
                    }
                });
            }
        }
        // Starts right away, not inside the posted runnable, and needs setContentView to have run.
        if (mAnimShow != -1) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), mAnimShow);
            anim.setRepeatCount(0);
            getContainerView().startAnimation(anim);
        }
    }

    /**
     * Works out the Y that puts the wrap view above the anchor and picks which arrow image to
     * show. With arrows the box is lowered by one arrow height so the lower arrow meets the
     * anchor; without arrows both images are hidden. Needs mIvUp and mIvDown set, or it throws.
     */
    private int spotting(int[] location, int tempY) {
        tempY = location[1] - QuanotecUtils.getWidgetWidthAndHeight(mWrapView)[1] + mArrowsHeight;
        if (mStyle == STYLE_NONE_ARROWS) {
            mIvUp.setVisibility(View.GONE);
            mIvDown.setVisibility(View.GONE);
            tempY = location[1] - QuanotecUtils.getWidgetWidthAndHeight(mWrapView)[1];
        } else if (mDirection == DIRECTION_DOWN) {
            mIvUp.setVisibility(View.VISIBLE);
            mIvDown.setVisibility(View.GONE);
        } else if (mDirection == DIRECTION_UP) {
            mIvUp.setVisibility(View.GONE);
            mIvDown.setVisibility(View.VISIBLE);
        } else if (tempY > mTitleHeight) {
            mIvUp.setVisibility(View.GONE);
            mIvDown.setVisibility(View.VISIBLE);
        } else {
            mIvUp.setVisibility(View.VISIBLE);
            mIvDown.setVisibility(View.GONE);
        }
        return tempY;
    }

    public void showAsDropDown(View parent) {
        showAsDropDown(parent, 0, 0);
    }

    /**
     * Centres the popup without arrows and forces the arrow style to none for later calls too.
     * Example: screen 1080x1920 and wrap 600x400 give X 240 and Y 760.
     */
    public void show(final View view) {
        initListener(mClickListener);
        if (mPopupWindow != null && view != null) {
            this.mView = view;
            view.post(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    setStyle(STYLE_NONE_ARROWS);
                    mIvUp.setVisibility(View.GONE);
                    mIvDown.setVisibility(View.GONE);
                    int[] wh = QuanotecUtils.getWidgetWidthAndHeight(mWrapView);
                    int tempX = mScreenWidth / 2 - wh[0] / 2;
                    int tempY = mScreenHeight / 2 - wh[1] / 2;
                    mWrapView.setX(tempX);
                    mWrapView.setY(tempY);
                    mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            });
        }
        if (mAnimShow != -1) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), mAnimShow);
            getContainerView().startAnimation(anim);
        }
    }

    /**
     * Places the wrap view at the given offsets, moved down by the status bar height. It is sized
     * to the full screen width and the screen height minus the status bar. The arrow style is also
     * set to none.
     */
    public void showAtLocation(final View parent, final int offsetX, final int offsetY) {
        initListener(mClickListener);
        if (mPopupWindow != null && parent != null) {
            this.mView = parent;

            parent.post(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    int statusBarHeight = QuanotecUtils.getStatusBarHeight(getActivity());
                    setStyle(STYLE_NONE_ARROWS);
                    mIvUp.setVisibility(View.GONE);
                    mIvDown.setVisibility(View.GONE);
                    mWrapView.setX(offsetX);
                    mWrapView.setY(offsetY + statusBarHeight);

                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(mScreenWidth, mScreenHeight - statusBarHeight);

                    mWrapView.setLayoutParams(params);
                    mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
                }
            });
        }
        if (mAnimShow != -1) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), mAnimShow);
            getContainerView().startAnimation(anim);
        }
    }

    public ImageView getIvUp() {
        return mIvUp;
    }

    public void setIvUp(ImageView up) {
        this.mIvUp = up;
    }

    public ImageView getIvDown() {
        return mIvDown;
    }

    public void setIvDown(ImageView down) {
        this.mIvDown = down;
    }

    /**
     * A null parent is ignored here; the three-argument form would also skip showing but would
     * still run initListener and the show animation.
     */
    public void showAtLocation(View parent) {
        if (parent != null) {
            showAtLocation(parent, 0, 0);
        }
    }

    @Deprecated
    public View.OnClickListener getClick() {
        if (mClickListener != null) {
            return mClickListener;
        }
        return null;
    }

    /**
     * Shared handler for the outer frame: it dismisses only when mTouchable is true, then always
     * forwards the view to onClick.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPopupWindow != null) {
                if (mTouchable) {
                    ApplicationBasePopup.this.mPopupWindow.dismiss();
                }

                ApplicationBasePopup.this.onClick(v);
            }
        }

    };

    /**
     * view的点击事件
     * @param view
     */
    public void onClick(View view) {

    }

    /**
     * 加载吐丝
     * @param text
     */
    @SuppressLint("NewApi")
    public void showToast(String text) {
        // Null or empty text shows nothing.
        if (text == null || text.isEmpty()) {
            return;
        }

        // Cancels the previous toast so quick calls replace it rather than queue.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void showToast(int id) {
        showToast(getString(id));
    }

    /**
     * With a hide animation, the window is dismissed only when the animation ends; without one, it
     * is dismissed at once. Any exception while starting the animation, such as a missing
     * container, falls back to an immediate dismiss.
     */
    public void dismiss() {
        try {
            if (mAnimHide != -1) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), mAnimHide);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            if (ApplicationBasePopup.this.mPopupWindow != null) {
                                ApplicationBasePopup.this.mPopupWindow.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                getContainerView().startAnimation(anim);
            } else {
                if (this.mPopupWindow != null) {
                    this.mPopupWindow.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.mPopupWindow != null) {
                this.mPopupWindow.dismiss();
            }
        }
    }

    public Context getContext() {
        return this.getBaseContext();
    }

    /**
     * Throws a ClassCastException when the base context is not an Activity.
     */
    public Activity getActivity() {
        return (Activity) this.getBaseContext();
    }

    public View getParent() {
        return mView;
    }

    public void setParent(View parent) {
        this.mView = parent;
    }

    /**
     * Both start methods do nothing once the Activity is finishing.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (!this.getActivity().isFinishing()) {
            this.getActivity().startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (!this.getActivity().isFinishing()) {
            this.getActivity().startActivity(intent);
        }
    }

    public void setIgnoreCheekPress() {
        mPopupWindow.setIgnoreCheekPress();
    }

    public void setTouchInterceptor(View.OnTouchListener l) {
        mPopupWindow.setTouchInterceptor(l);
    }

    public int getMaxAvailableHeight(View anchor) {
        return getMaxAvailableHeight(anchor, 0);
    }

    public int getMaxAvailableHeight(View anchor, int yOffset) {
        return getMaxAvailableHeight(anchor, yOffset, false);
    }

    public int getMaxAvailableHeight(View anchor, int yOffset, boolean ignoreBottomDecorations) {
        return mPopupWindow.getMaxAvailableHeight(anchor, yOffset, ignoreBottomDecorations);
    }

    public void setClippingEnabled(boolean enabled) {
        mPopupWindow.setClippingEnabled(enabled);
    }

    public void setSplitTouchEnabled(boolean enabled) {
        mPopupWindow.setSplitTouchEnabled(enabled);
    }

    public void update() {
        mPopupWindow.update();
    }

    public void update(int width, int height) {
        mPopupWindow.update(width, height);
    }

    public void update(int x, int y, int width, int height) {
        update(x, y, width, height, false);
    }

    public void update(int x, int y, int width, int height, boolean force) {
        mPopupWindow.update(x, y, width, height, force);
    }

    public void update(View anchor, int width, int height) {
        update(anchor, false, 0, 0, true, width, height);
    }

    public void update(View anchor, int xoff, int yoff, int width, int height) {
        update(anchor, true, xoff, yoff, true, width, height);
    }

    /**
     * Every update overload with an anchor ends here; updateLocation alone decides whether offsets
     * are passed on, and updateDimension is not read.
     */
    private void update(View anchor, boolean updateLocation, int xoff, int yoff,
            boolean updateDimension, int width, int height) {
        if (updateLocation) {
            mPopupWindow.update(anchor, xoff, yoff, width, height);
        } else {
            mPopupWindow.update(anchor, width, height);
        }
    }

    /**
     * Returns the stored flag that mClickListener reads, while isOutsideTouchable asks the window
     * itself.
     */
    public boolean isTouchable() {
        return mTouchable;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public boolean isOutsideTouchable() {
        return mPopupWindow.isOutsideTouchable();
    }

    /**
     * 获取内容
     */
    public String getText(TextView view) {
        return view.getText().toString();
    }

    /**
     * The logging helpers drop null messages and tag the rest with the subclass name.
     */
    public void i(String msg) {
        if (msg != null) {
            Log.i(mTag, msg);
        }
    }

    public void d(String msg) {
        if (msg != null) {
            Log.d(mTag, msg);
        }
    }

    public void e(String msg) {
        if (msg != null) {
            Log.e(mTag, msg);
        }
    }
}
