package com.lanbedex.dm.framework.ui.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.core.data.SingleLiveEvent;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.login.AccessCode;
import com.lanbedex.dm.framework.networking.LoginRequestUtil;

/**
 * Signs the user in (online, offline, with a fingerprint or an access code) and then refreshes the
 * local data the way {@link RefreshDataViewModel} does.
 */
public class LoginViewModel extends RefreshDataViewModel implements LoginRequestUtil.LoginCallback {

    private static final String CAPTCHA_REQUIRED = "CAPTCHA_REQUIRED";

    public final SingleLiveEvent<LoginFailure> loginFailureEvent = new SingleLiveEvent<>();
    /**
     * Raised when the sign-in itself succeeded; the value is true for an offline sign-in.
     */
    public final SingleLiveEvent<Boolean> loginSuccessEvent = new SingleLiveEvent<>();

    private final LoginRequestUtil loginRequestUtil;
    private boolean biometricLogin;

    protected LoginViewModel(Application application) {
        super(application);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        loginRequestUtil = new LoginRequestUtil(application, this);
    }

    /**
     * Signs in with a user name and password; offline uses the credentials stored on the device.
     */
    public void login(String userName, String password, String authKey, boolean offline, String captchaResponse) {
        biometricLogin = false;
        cancelled = false;
        loginRequestUtil.login(userName, password, captchaResponse, offline, authKey);
    }

    /**
     * Signs in with the key a fingerprint unlocked.
     */
    public void login(String authKey, boolean offline) {
        biometricLogin = true;
        cancelled = false;
        loginRequestUtil.loginWithFingerPrint(authKey, offline);
    }

    public void login(AccessCode accessCode) {
        biometricLogin = false;
        cancelled = false;
        loginRequestUtil.loginWithAccessCode(accessCode);
    }

    public boolean isBiometricLogin() {
        return biometricLogin;
    }

    @Override
    public void onLoginSuccess(boolean offlineMode) {
        loginSuccessEvent.setValue(offlineMode);
    }

    @Override
    public void onLoginFailure(String error, String message, String title, boolean offlineAvailable,
                               boolean showAlert, boolean backendAvailable) {
        loginFailureEvent.setValue(new LoginFailure(error, message, title,
                CAPTCHA_REQUIRED.equals(error), showAlert, backendAvailable));
    }

    /**
     * Stores the signed-in user and starts the data refresh, which ends in refreshCompleteEvent.
     */
    public void onLoginComplete() {
        loginRequestUtil.onLoginComplete();
        setState(State.UPLOADING);
    }

    /**
     * Forgets the attempt, so that a new sign-in starts afresh.
     */
    public void clear() {
        loginRequestUtil.clear();
        cancelled = false;
        biometricLogin = false;
        setState(State.IDLE);
    }

    @Override
    public void cancelOperation() {
        loginRequestUtil.cancel();
        super.cancelOperation();
    }

    /**
     * The refresh starts only once the sign-in is complete.
     */
    @Override
    protected boolean shouldAutomaticallyUpload() {
        return false;
    }

    @Override
    protected boolean shouldLogOperations() {
        return true;
    }

    /**
     * Why a sign-in attempt failed and how the failure is to be shown.
     */
    public static class LoginFailure {
        private final String errorCode;
        private final String message;
        private final String title;
        private final boolean captchaRequired;
        private final boolean showError;
        private final boolean backendAvailable;

        public LoginFailure(String errorCode, String message, String title, boolean captchaRequired,
                            boolean showError, boolean backendAvailable) {
            this.errorCode = errorCode;
            this.message = message;
            this.title = title;
            this.captchaRequired = captchaRequired;
            this.showError = showError;
            this.backendAvailable = backendAvailable;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public boolean isCaptchaRequired() {
            return captchaRequired;
        }

        public boolean isShowError() {
            return showError;
        }

        public boolean isBackendAvailable() {
            return backendAvailable;
        }
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        private final Application application;

        public Factory(@NonNull Application application) {
            this.application = application;
        }

        @Override
        @NonNull
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new LoginViewModel(application);
        }
    }
}
