/*
 * One page of an intro pager: it shows a background image resource, and on the last page only it
 * shows an experience button. That button closes IntroduceActivity with a custom exit animation.
 * Pages are built through newInstance, which stores both values in fields.
 */
package net.quanotec.app.happilitt.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.happilitt.IntroduceActivity;

public class StartFragment extends Fragment implements View.OnClickListener {

  private int mContent; // 背景图片资源 id

  private boolean mIsLastPic; // 是否是最后一张图片

  public static StartFragment newInstance(int content, boolean isLastPic) {
    StartFragment newFragment = new StartFragment();
    newFragment.mContent = content;
    newFragment.mIsLastPic = isLastPic;
    return newFragment;
  }

  @SuppressLint("InflateParams")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with a null parent, so the root's XML layout params are not applied; the lint
    // warning for this is suppressed above.
    final View view = inflater.inflate(R.layout.fragment_start, null);
    ImageView ivBg = (ImageView) view.findViewById(R.id.iv_bg);
    ivBg.setImageResource(mContent);
    Button experience = (Button) view.findViewById(R.id.experience);
    // Only the last page gets the listener; other pages hide the button so it takes no space.
    if (mIsLastPic) {
      experience.setOnClickListener(this);
    } else {
      experience.setVisibility(View.GONE);
    }
    return view;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.experience:
      ((IntroduceActivity) getActivity()).finish();
      // The host must be IntroduceActivity; calling overridePendingTransition right after finish
      // sets the animation used for this exit.
      getActivity().overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_rg_desc_win_enter,
          com.baidu.navisdk.R.anim.nsdk_anim_fade_out);
      break;
    }
  }
}
