/*
 * Shows the stored notifications of one merchant. The merchant arrives as JSON in the intent data
 * and supplies both the title and the id used to query NotificationService. After the list is
 * filled, it is scrolled to its last row, and a background thread then sets status 1 on each
 * loaded notification and writes it back. The right title-bar button opens the merchant's detail
 * screen with the same merchant object.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.view.View;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.List;

import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.adapter.ServiceAdapter;
import net.quanotec.app.happilitt.entitys.Merchant;
import net.quanotec.app.happilitt.entitys.XGNotification;
import net.quanotec.app.happilitt.service.NotificationService;

public class ServiceActivity extends BaseActivity implements View.OnClickListener {

    private RTPullListView mLvMessage;
    private ServiceAdapter mServiceAdapter;
    /**
     * Shared between initDatas and the worker thread in updateStatusToReaded; it may be null when
     * the query finds nothing.
     */
    private List<XGNotification> mNotifications;
    /**
     * Decoded from the intent data in initDatas and reused when the right button opens the detail
     * screen.
     */
    private Merchant.MerchantInfo mMerchantInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
    }

    @Override
    protected void initViews() {
        this.mLvMessage = (RTPullListView) this.findViewById(R.id.lv_message);
        this.mServiceAdapter = new ServiceAdapter(this);
    }

    @Override
    protected void initDatas() {
        String intentData = this.getIntentData();
        this.mMerchantInfo = (Merchant.MerchantInfo) JsonDecoder.jsonToObject(intentData, Merchant.MerchantInfo.class);
        this.setTitle(this.mMerchantInfo.getSys_name());
        this.getIbRight().setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_joint_right);

        this.mLvMessage.setAdapter(this.mServiceAdapter);
        mNotifications = NotificationService.getInstance(mContext).getNotificationByMerchantId(this.mMerchantInfo.getMerchant_id());
        // The adapter gets data only for a non-null, non-empty result; otherwise it stays as
        // constructed.
        if (this.mNotifications != null && this.mNotifications.size() > 0) {
            this.mServiceAdapter.setDatas(this.mNotifications);
            int count = this.mLvMessage.getCount();
            if (count > 0) {
                // count includes every row the list reports, so count - 1 selects the last row,
                // e.g. 12 rows select position 11.
                this.mLvMessage.setSelection(count - 1);
            }
        }
        // Runs after the adapter has the notifications, so the list shows them before their stored
        // status is changed.
        this.updateStatusToReaded();
    }

    @Override
    protected void initListeners() {
        this.getIbRight().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only the right title-bar button is handled; clicks from any other view do nothing.
        case R.id.iv_right:
            this.intentData(MerchantDetailActivity.class, JsonDecoder.objectToJson(this.mMerchantInfo));
            break;
        }
    }

    private void updateStatusToReaded() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Needed because the query result may be null; an empty list simply skips the
                // loop.
                if (mNotifications == null) {
                    return;
                }
                for (XGNotification xgNotification : mNotifications) {
                    // Each notification object is changed in place, so the adapter holding the
                    // same list also sees status 1, and each one is then written through
                    // NotificationService.
                    xgNotification.setStatus(1);
                    NotificationService.getInstance(mContext).update(xgNotification);
                }
            }
        }).start();
    }

}
