// Stand-in for the Pangle (穿山甲) ad SDK (not served here): one "dislike" reason of an ad.
package com.bytedance.sdk.openadsdk;

public class FilterWord {

    private final String mName;

    public FilterWord(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
