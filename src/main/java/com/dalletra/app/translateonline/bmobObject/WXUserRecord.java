/*
 * Bmob cloud data object pairing a wxUserNick string with a resultContent string, each set and
 * read unchanged through its own accessor. Neither field is checked, so either may stay null.
 */
package com.dalletra.app.translateonline.bmobObject;

import cn.bmob.v3.BmobObject;

public class WXUserRecord extends BmobObject {
    private String wxUserNick;
    private String resultContent;

    public String getResultContent() {
        return resultContent;
    }

    public void setResultContent(String resultContent) {
        this.resultContent = resultContent;
    }

    public String getWxUserNick() {
        return wxUserNick;
    }

    public void setWxUserNick(String wxUserNick) {
        this.wxUserNick = wxUserNick;
    }
}
