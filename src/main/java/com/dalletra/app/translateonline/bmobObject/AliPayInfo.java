/*
 * Bmob cloud data object holding one string, RSA_PRIVATE, behind a plain getter and setter.
 */
package com.dalletra.app.translateonline.bmobObject;

import cn.bmob.v3.BmobObject;

public class AliPayInfo extends BmobObject {

    private String RSA_PRIVATE;


    public String getRSA_PRIVATE() {
        return RSA_PRIVATE;
    }

    public void setRSA_PRIVATE(String RSA_PRIVATE) {
        this.RSA_PRIVATE = RSA_PRIVATE;
    }
}
