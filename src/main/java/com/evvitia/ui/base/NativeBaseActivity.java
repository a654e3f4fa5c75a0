/*
 * The base for the app's screens. It provides one lazily created loading dialog, toasts, and
 * access to the user manager. After the normal handling, it forwards each activity result to
 * ThirdPartManager.
 */
package com.evvitia.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.evvitia.controller.ThirdPartManager;
import com.evvitia.controller.UserInformationManager;
import com.evvitia.frame.mmanagercenter.MManagerCenter;

/**
 * The base of the app's screens: a loading view, toasts, and the results that ThirdPartManager's
 * sign-in screens hand back.
 */
public class NativeBaseActivity extends Activity {

    private ProgressDialog mLoadingView;

    public void showLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = new ProgressDialog(this);
            // The dialog cannot be cancelled by the user, so it stays until dismissLoadingView is
            // called.
            mLoadingView.setCancelable(false);
        }
        // The dialog is shown only when hidden, so repeated calls keep a single dialog on screen.
        if (!mLoadingView.isShowing()) {
            mLoadingView.show();
        }
    }

    public void dismissLoadingView() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

    public void displayToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void displayToast(int resId) {
        displayToast(getString(resId));
    }

    public UserInformationManager getUserInformationManager() {
        return MManagerCenter.getManager(UserInformationManager.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, whatever its request code.
        MManagerCenter.getManager(ThirdPartManager.class).onActivityResult(requestCode, resultCode, data);
    }
}
