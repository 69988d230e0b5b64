/*
 * Mutable data holder for one topic card: title, subtitle and picture text, an id, Android
 * resource ids for its background, button and left drawable, a display type, and merchant data
 * held as a single MerchantInfo, a list of them and two separate counts. Every field is set and
 * read only through plain accessors with no validation. Callers must keep related fields such as
 * merchant_num, merchantCount and the merchants list in agreement themselves.
 */
package net.quanotec.app.happilitt.entitys;

import com.baidu.navisdk.R;

import java.util.List;

import net.quanotec.app.happilitt.entitys.Merchant.MerchantInfo;

public class Topic {
    private String title;
    private String pic;
    private String subtitle;

    private int id;
    private int merchant_num;

    /**
     * Holds an Android resource id, not a colour or size, and is 0 until set, as are buttonId and
     * drawLeftId.
     */
    private int backgroundId;
    private int buttonId;

    private String buttonText;

    private int drawLeftId;

    /**
     * Despite the name, this holds a drawable resource id from the navigation SDK's R class, so a
     * topic gets this button background unless setButtonColor replaces it.
     */
    private int buttonColor = R.drawable.nsdk_drawable_common_btn_blue_normal;

    private int type;

    private MerchantInfo merchantInfo;

    /**
     * Kept apart from merchant_num, and neither is derived from the size of the merchants list.
     */
    private int merchantCount;
    private double merchantPension;

    private List<MerchantInfo> merchants;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getMerchant_num() {
        return merchant_num;
    }

    public void setMerchant_num(int merchant_num) {
        this.merchant_num = merchant_num;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }

    public int getButtonId() {
        return buttonId;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getDrawLeftId() {
        return drawLeftId;
    }

    public void setDrawLeftId(int drawLeftId) {
        this.drawLeftId = drawLeftId;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MerchantInfo getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(MerchantInfo merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public int getMerchantCount() {
        return merchantCount;
    }

    public void setMerchantCount(int merchantCount) {
        this.merchantCount = merchantCount;
    }

    public double getMerchantPension() {
        return merchantPension;
    }

    public void setMerchantPension(double merchantPension) {
        this.merchantPension = merchantPension;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<MerchantInfo> getMerchants() {
        return merchants;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getMerchants.
     */
    public void setMerchants(List<MerchantInfo> merchants) {
        this.merchants = merchants;
    }

}
