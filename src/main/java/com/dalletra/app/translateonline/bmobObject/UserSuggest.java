/*
 * Bmob cloud data object pairing a Suggest string with a QQ string; both start null, and each
 * setter stores its value unchanged.
 */
package com.dalletra.app.translateonline.bmobObject;

import cn.bmob.v3.BmobObject;

public class UserSuggest extends BmobObject {

    private String Suggest;
    private String QQ;


    public String getSuggest() {
        return Suggest;
    }

    public void setSuggest(String suggest) {
        Suggest = suggest;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }
}
