/*
 * Application entry point that keeps a static handle to itself and initializes the Baidu map SDK.
 * It also loads cached user settings into Constants.SETTING, starts location tracking and address
 * loading, and configures Umeng analytics. Screens get location through getDistricts, which routes
 * each fix into the static city field and then to a listener set with setOnLocationListener.
 */
package net.quanotec.app.happilitt;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.umeng.analytics.MobclickAgent;

import net.quanotec.app.base.utils.LoadAddress;
import net.quanotec.app.base.utils.LocationUtils;
import net.quanotec.app.happilitt.common.Constants;

/**
 * 欢乐头共用类，初始化，全局变量；
 * 
 */
public class HappilittApplication extends Application {

	private SharedPreferences mPreferences;
	/**
	 * Null until the first location arrives after getDistricts has been called.
	 */
	public static String city;
	private static HappilittApplication mInstance;

	private LocationUtils mLocationUtils;
	private LocationUtils.OnLocationListener locationListener;

	/**
	 * Returns null if called before onCreate has run.
	 */
	public static HappilittApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;

		// 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
		SDKInitializer.initialize(getApplicationContext());

		mPreferences = getSharedPreferences("data", Context.MODE_APPEND);
		getCachesSettingInfo();

		mLocationUtils = new LocationUtils(getApplicationContext());
		mLocationUtils.startLocation();

		LoadAddress.loadAddress(getApplicationContext(), null);

		// 开启调试模式，输出日志
		MobclickAgent.setDebugMode(true);

		// 关闭Activity默认统计模式
		MobclickAgent.openActivityDurationTrack(false);

		// 获取友盟上线配置的各项参数
		MobclickAgent.updateOnlineConfig(getApplicationContext());

	}

	private void getCachesSettingInfo() {
		// Each setting defaults to true when its key has never been saved.
		Constants.SETTING.isSettingDetail = mPreferences.getBoolean("SETTING_DETAIL", true);
		Constants.SETTING.isSettingSound = mPreferences.getBoolean("SETTING_SOUND", true);
		Constants.SETTING.isSettingVibration = mPreferences.getBoolean("SETTING_VIBRATION", true);
		Constants.SETTING.isSettingContact = mPreferences.getBoolean("SETTING_CONTACT", true);
		Constants.SETTING.isSettingAlipay = mPreferences.getBoolean("SETTING_ALIPAY", true);
		Constants.SETTING.isSettingWechat = mPreferences.getBoolean("SETTING_WECHAT", true);
		Constants.SETTING.isSettingQQ = mPreferences.getBoolean("SETTING_QQ", true);
	}

	/** 获取定位的地址： */
	public LocationUtils getLocationUtils() {

		return mLocationUtils;
	}

	public void setLocationUtils(LocationUtils locationUtils) {
		mLocationUtils = locationUtils;
	}

	/** 实时定位获取城市 */
	public void getDistricts() {

		// This replaces any listener already on mLocationUtils. A listener set later through
		// setOnLocationListener is still reached, because the field is read on each fix.
		mLocationUtils.setOnLocationListener(new LocationUtils.OnLocationListener() {

			@Override
			public boolean onReceiveLocation(BDLocation location) {
				city = location.getCity();

				if (locationListener != null) {
					locationListener.onReceiveLocation(location);
				}
				// Returns true for every fix, whether or not a forward listener exists.
				return true;
			}
		});
	}

	public void setOnLocationListener(LocationUtils.OnLocationListener locationListener) {
		this.locationListener = locationListener;
	}

}
