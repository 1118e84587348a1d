/*
 * Asks the user for runtime permissions and reports one combined outcome through
 * OnPermissionListener. requestPermissions first checks each permission on the activity. When none
 * is missing it calls onPermissionGranted synchronously; otherwise it hands the array and listener
 * to a new PermissionFragment added without a view. The fragment's onCreate issues the system
 * request, and its onRequestPermissionsResult removes the fragment and then calls exactly one
 * listener method.
 */
package com.dalletra.app.translateonline.Support;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * @描述：动态权限申请。已全部授权时直接回调；否则由一个无界面的Fragment向系统申请并接收结果，
 * 所以Activity不需要转发 onRequestPermissionsResult
 */
public class AppPermissionUtil {

    // 申请权限的Fragment在FragmentManager中的tag
    private static final String FRAGMENT_TAG = "AppPermissionUtil";

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static void requestPermissions(Activity activity, String[] permissions, OnPermissionListener listener) {
        // An empty permissions array leaves allGranted true and goes straight to
        // onPermissionGranted.
        boolean allGranted = true;
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            listener.onPermissionGranted();
            return;
        }

        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mListener = listener;
        // commitAllowingStateLoss lets the fragment be added even when the activity's state has
        // already been saved, instead of throwing.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * 无界面Fragment：创建时申请权限，收到结果后回调并移除自己
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Both fields are set directly by requestPermissions before the add transaction and are
         * not saved in any Bundle, so a recreated instance has neither.
         */
        private String[] mPermissions;
        private OnPermissionListener mListener;

        public PermissionFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mListener == null) {
                // 被系统重建（如旋转屏幕）时已没有监听，直接移除
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPermissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result array, which the system reports when the request is interrupted,
            // starts granted at false and so leads to onPermissionDenied; otherwise a single
            // non-granted entry is enough to deny.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // Removal comes before the callback, so the fragment is gone whichever listener method
            // runs.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                mListener.onPermissionGranted();
            } else {
                mListener.onPermissionDenied();
            }
        }
    }
}
