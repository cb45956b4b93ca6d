// Stand-in for the ad SDK's feed ad data: the values given to its constructor.
package com.ec.union.ad.sdk.platform;

import java.util.List;

public class ECFeedAdData {
    private final String title;
    private final String desc;
    private final String adLogoUrl;
    private final String adLogoText;
    private final String adSource;
    private final String clickBtnText;
    private final List<String> iconUrls;
    private final List<String> imageUrls;

    public ECFeedAdData(String title, String desc, String adLogoUrl, String adLogoText,
                        String adSource, String clickBtnText, List<String> iconUrls,
                        List<String> imageUrls) {
        this.title = title;
        this.desc = desc;
        this.adLogoUrl = adLogoUrl;
        this.adLogoText = adLogoText;
        this.adSource = adSource;
        this.clickBtnText = clickBtnText;
        this.iconUrls = iconUrls;
        this.imageUrls = imageUrls;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    public String getAdLogoText() {
        return adLogoText;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getClickBtnText() {
        return clickBtnText;
    }

    public List<String> getIconUrls() {
        return iconUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
