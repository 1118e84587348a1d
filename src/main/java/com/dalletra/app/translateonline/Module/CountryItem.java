/*
 * Plain holder for one destination in the abroad translation list: the display name, the language
 * code sent for translation and the resource name of a flag image, each with a getter and setter.
 */
package com.dalletra.app.translateonline.Module;

/**
 * @描述：出国翻译的国家条目
 */
public class CountryItem {
    private String countryName;      // 国家名称
    private String countryLanguage;  // 翻译用的语言代码
    private String countryFlag;      // 国旗图片的资源名

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryLanguage() {
        return countryLanguage;
    }

    public void setCountryLanguage(String countryLanguage) {
        this.countryLanguage = countryLanguage;
    }

    public String getCountryFlag() {
        return countryFlag;
    }

    public void setCountryFlag(String countryFlag) {
        this.countryFlag = countryFlag;
    }
}
