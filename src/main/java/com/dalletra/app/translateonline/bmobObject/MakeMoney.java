/*
 * Bmob cloud data object with three string fields, one int and one boolean, each read and written
 * through a plain accessor. The shown code sets no defaults and checks no values.
 */
package com.dalletra.app.translateonline.bmobObject;

import cn.bmob.v3.BmobObject;

public class MakeMoney extends BmobObject {
    
    private String Name;
    private String address;
    private String hideString;
    /**
     * A primitive int, so it reads as 0 until set and is never null.
     */
    private int HuaWeiVersion;
    /**
     * A primitive boolean, so it reads false until set; its getter uses the is-prefix form.
     */
    private boolean UseNow;

    public boolean isUseNow() {
        return UseNow;
    }

    public void setUseNow(boolean useNow) {
        UseNow = useNow;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHideString() {
        return hideString;
    }

    public void setHideString(String hideString) {
        this.hideString = hideString;
    }

    public int getHuaWeiVersion() {
        return HuaWeiVersion;
    }

    public void setHuaWeiVersion(int huaWeiVersion) {
        HuaWeiVersion = huaWeiVersion;
    }
}
