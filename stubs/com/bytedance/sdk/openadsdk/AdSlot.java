// Stand-in for the Pangle (穿山甲) ad SDK (not served here): the request settings of an ad load.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String mCodeId;
    private boolean mSupportDeepLink;
    private int mImageWidth, mImageHeight;
    private int mAdCount = 1;
    private float mExpressWidth, mExpressHeight;

    public static class Builder {
        private final AdSlot mAdSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mAdSlot.mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            mAdSlot.mSupportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mAdSlot.mImageWidth = width;
            mAdSlot.mImageHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mAdSlot.mAdCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mAdSlot.mExpressWidth = width;
            mAdSlot.mExpressHeight = height;
            return this;
        }

        public AdSlot build() {
            return mAdSlot;
        }
    }
}
