/*
 * Image button that logs in to or out of Facebook and shows the matching icon. init must be called
 * before use, since the constructors leave the Facebook object, activity and handler null. A click
 * with a valid session fires onLogoutBegin and logs out asynchronously, posting onLogoutFinish
 * back through the handler; otherwise the login dialog reports success or errors to
 * FBsessionEvents. The SessionListener registered with FBsessionEvents then saves or clears the
 * stored session and swaps the icon.
 */
package com.zenbevo.trippingfest;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.facebook.android.R;
import com.zenbevo.trippingfest.FBsessionEvents.AuthListener;
import com.zenbevo.trippingfest.FBsessionEvents.LogoutListener;

public class FBloginButton extends ImageButton {

    private Facebook mFb;
    private Activity mActivity;
    private String[] mPermissions;
    private Handler mHandler;
    private SessionListener mSessionListener = new SessionListener();

    public FBloginButton(Context context) {
        super(context);
    }

    public FBloginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FBloginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(Activity activity, Facebook fb) {
        // Logs in without requesting extra permissions.
        this.init(activity, fb, new String[] {});
    }

    public void init(Activity activity, Facebook fb, String[] permissions) {
        mActivity = activity;
        mFb = fb;
        mPermissions = permissions;
    	// The Handler binds to the looper of the thread calling init, so logout completion runs on
    	// that thread, which must have a looper.
    	mHandler = new Handler();

        // determine which icon to use
        setBackgroundColor(Color.TRANSPARENT);
        setAdjustViewBounds(true);
        // The icon reflects the session state at init time; later changes arrive through
        // SessionListener.
        setImageResource(mFb.isSessionValid() ?
                R.drawable.logout_button : R.drawable.login_button);
        drawableStateChanged();

        FBsessionEvents.addAuthListener(mSessionListener);
        FBsessionEvents.addLogoutListener(mSessionListener);

        // set the click listener for the button
        setOnClickListener(new ButtonOnClickListener());
       
    }

    private final class ButtonOnClickListener implements OnClickListener {

        @Override
		public void onClick(View arg0) {
            if (mFb.isSessionValid()) {
                // Listeners are told before the logout request is started.
                FBsessionEvents.onLogoutBegin();
                AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(mFb);
                asyncRunner.logout(getContext(), new LogoutRequestListener());
            } else {
                mFb.authorize(mActivity, mPermissions, new LoginDialogListener());
            }
        }
    }

    private final class LoginDialogListener implements DialogListener {
        @Override
		public void onComplete(Bundle values) {
        	FBsessionEvents.onLoginSuccess();
        }

        @Override
		public void onFacebookError(FacebookError error) {
        	FBsessionEvents.onLoginError(error.getMessage());
        }
        
        @Override
		public void onError(DialogError error) {
        	FBsessionEvents.onLoginError(error.getMessage());
        }

        @Override
		public void onCancel() {
        	// A cancelled dialog is reported as a login error with the text "Action Canceled".
        	FBsessionEvents.onLoginError("Action Canceled");
        }
    }

    private class LogoutRequestListener extends FBbaseRequestListener {
        @Override
		public void onComplete(String response, Object state) {
            // callback should be run in the original thread, 
            // not the background thread
        	mHandler.post(new Runnable() {
                @Override
				public void run() {
                    FBsessionEvents.onLogoutFinish();
                }
            });
        }
    }

    private class SessionListener implements AuthListener, LogoutListener {

        @Override
		public void onAuthSucceed() {
            setImageResource(R.drawable.logout_button);
            // The session is stored only after a successful login.
            FBsessionStore.save(mFb, getContext());
        }

        @Override
		public void onAuthFail(String error) {
        }

        @Override
		public void onLogoutBegin() {
        }

        @Override
		public void onLogoutFinish() {
            // The stored session is cleared before the icon returns to login.
            FBsessionStore.clear(getContext());
            setImageResource(R.drawable.login_button);
        }


    }
}
