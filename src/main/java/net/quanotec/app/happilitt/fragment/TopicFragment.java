/*
 * Builds the list of topic cards and fills one of them with merchant data fetched from the server.
 * On each resume, once the views exist, the topic list is cleared and rebuilt from the three
 * string arrays loaded in initView and the three drawable arrays, all read at the same index, with
 * one entry left out. During that pass the fragment records which list position holds the
 * attention card. The merchants response then writes its count, pension value and followed
 * merchants into the topic at that position. Both server callbacks share mTopics and hand the
 * whole list back to the adapter after changing it.
 */
package net.quanotec.app.happilitt.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.google.JsonDecoder;
import com.baidu.navisdk.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.views.MListView;
import net.quanotec.app.happilitt.adapter.TopicAdapter;
import net.quanotec.app.happilitt.entitys.Merchant;
import net.quanotec.app.happilitt.entitys.Topic;

public class TopicFragment extends BaseFragment {

	/**
	 * Rebuilt on every resume; the server callbacks change it in place and pass it back to the
	 * adapter.
	 */
	private List<Topic> mTopics = new ArrayList<Topic>();
	private MListView mLvExplain;
	private TopicAdapter mTopicAdapter;
	/**
	 * List position of the topic that receives the merchant data; stays -1 until onResume meets
	 * its background in BACKGROUNDS.
	 */
	private int mAttentionIndex = -1;
	private String[] mTitles;
	private String[] mIntros;
	private String[] mButtons;
	public static final int FIRST_PAGE = 1;
	/**
	 * BACKGROUNDS, DRAWABLES and BUTTON_COLORS are parallel: entry i of each, with entry i of the
	 * title, intro and button string arrays, makes up one topic, so all must keep the same order
	 * and the string arrays need at least six items.
	 */
	public static final int[] BACKGROUNDS = new int[] {
			R.drawable.nsdk_drawable_rg_ic_get_return,
			R.drawable.nsdk_drawable_rg_ic_its_horizontal_night,
			R.drawable.nsdk_drawable_rg_ic_get_return_horizontal_night,
			R.drawable.nsdk_drawable_rg_ic_its_horizontal,
			R.drawable.nsdk_drawable_rg_ic_get_return_night,
			R.drawable.nsdk_drawable_rg_ic_get_return_horizontal };
	public static final int[] DRAWABLES = new int[] {
			R.drawable.nsdk_drawable_rg_bg_gps_status,
			R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_normal,
			R.drawable.nsdk_drawable_rg_bg_projection_card_selector,
			R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_night,
			R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj,
			R.drawable.nsdk_drawable_rg_bg_net_refresh_newbie };
	public static final int[] BUTTON_COLORS = new int[] {
			R.drawable.nsdk_drawable_common_btn_blue_normal,
			R.drawable.nsdk_drawable_rg_assist_turn_outferry,
			R.drawable.nsdk_drawable_rg_assist_narrow_both,
			R.drawable.nsdk_drawable_rg_assist_rockfall_right,
			R.drawable.nsdk_drawable_common_btn_blue_normal,
			R.drawable.nsdk_drawable_common_line_horizontal };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(com.velrivex.happilitt.android.R.layout.fragment_main, container, false);
	}

	@Override
	public void initView() {
		mLvExplain = (MListView) findViewById(com.velrivex.happilitt.android.R.id.lv_explain);
		mTopicAdapter = new TopicAdapter(getBase());
		Resources res = getResources();
		mTitles = res.getStringArray(R.id.nsdk_ptr_gridview);
		mIntros = res.getStringArray(R.id.nsdk_ptr_webview);
		mButtons = res.getStringArray(R.id.title_bar);
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initDatas() {
		mLvExplain.setAdapter(mTopicAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both are only assigned in initView, so the rebuild is skipped until the views are set
		// up.
		if (mLvExplain != null && mTopicAdapter != null) {
			// Clearing first keeps a second resume from adding every topic again.
			mTopics.clear();
			getMerchants(FIRST_PAGE);
			// Counts the entries skipped so far, turning an index into BACKGROUNDS into a position
			// in mTopics; for example index 4 is skipped, so index 5 gives mAttentionIndex 5 - 1 =
			// 4, which is where that topic lands after indices 0 to 3.
			int offset = 0;
			for (int i = 0; i < BACKGROUNDS.length; i++) {
				// The test runs before the skip check, so it uses only the offset counted from
				// earlier entries.
				if (BACKGROUNDS[i] == R.drawable.nsdk_drawable_rg_ic_get_return_horizontal)
					mAttentionIndex = i - offset;
				// this entry is skipped, so later indices shift down by one
				if (BACKGROUNDS[i] == R.drawable.nsdk_drawable_rg_ic_get_return_night) {
					offset++;
					continue;
				}
				Topic topic = new Topic();
				topic.setTitle(mTitles[i]);
				topic.setSubtitle(mIntros[i]);
				topic.setButtonText(mButtons[i]);
				topic.setBackgroundId(BACKGROUNDS[i]);
				topic.setButtonId(DRAWABLES[i]);
				topic.setButtonColor(BUTTON_COLORS[i]);
				// The background id also serves as the topic's type value.
				topic.setType(BACKGROUNDS[i]);
				mTopics.add(topic);
			}
			mTopicAdapter.setDatas(mTopics);
		}
	}

	/**
	 * Fetches topics from the topics endpoint with no parameters and appends each returned topic
	 * after those already in mTopics.
	 */
	private void getTopics() {
		API<String> api = new API<String>(getActivity()) {

			@Override
			public void failure(Throwable t, String strMsg) {
			}

			@Override
			public void successToString(String json) {
				java.lang.reflect.Type token = new TypeToken<List<Topic>>() {
				}.getType();
				List<Topic> topics = (List<Topic>) JsonDecoder.jsonToObject(
						json, token);
				for (Topic topic : topics) {
					// Fetched topics get a button label formatted with their merchant number and
					// one fixed button drawable and type value, where the built-in topics take
					// theirs from the arrays.
					topic.setButtonText(getString(
							com.velrivex.happilitt.android.R.string.btn_number_merchant,
							topic.getMerchant_num()));
					topic.setButtonColor(R.drawable.nsdk_drawable_common_btn_blue_normal);
					topic.setType(R.drawable.nsdk_drawable_rg_ic_turn_branch_center_s);
					mTopics.add(topic);
				}
				mTopicAdapter.setDatas(mTopics);
				mTopicAdapter.notifyDataSetChanged();
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		api.requestGet("topics", params, String.class);
	}

	/**
	 * Requests one page of merchants; the success callback writes into the topic at
	 * mAttentionIndex, so it relies on the list being built and that index being set.
	 */
	private void getMerchants(int page) {
		API<String> api = new API<String>(getActivity()) {

			// A failed request leaves the topics as they are.
			@Override
			public void failure(Throwable t, String strMsg) {
			}

			@Override
			public void successToString(String json) {
				Merchant merchants = (Merchant) JsonDecoder.jsonToObject(
						json, Merchant.class);
				List<Merchant.MerchantInfo> infos = merchants
						.getMerchants();
				// Every returned merchant is marked as followed before it is attached to the
				// topic.
				for (Merchant.MerchantInfo m : infos) {
					m.setFollowed(true);
				}
				Topic topic = mTopics.get(mAttentionIndex);
				topic.setMerchantCount(merchants.getMerchant_count());
				topic.setMerchantPension(merchants.getMerchant_jajin());
				topic.setMerchants(infos);
				mTopicAdapter.setDatas(mTopics);
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		api.requestGet("merchants/customer_index", params, String.class);
	}
}
