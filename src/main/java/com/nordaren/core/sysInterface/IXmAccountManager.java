package com.nordaren.core.sysInterface;

import android.support.annotation.NonNull;

public interface IXmAccountManager {
    boolean xmResetPswByOldPsw(@NonNull String username, @NonNull String oldPsw, @NonNull String newPsw, @NonNull OnXmSimpleListener listener);

    boolean xmResetPswByVerifycode(@NonNull String username, @NonNull String verifyCode, @NonNull String newPsw, @NonNull OnXmSimpleListener listener);

    void setOnVerifyCodeTimeLimitListener(@NonNull OnXmVerifyCodeTimeLimitListener listener);

    boolean xmGetVerifycode(@NonNull String username, @NonNull OnXmSimpleListener listener);

    boolean xmCheckVerifyCode(@NonNull String username, @NonNull String verifyCode, @NonNull OnCheckVerifyCodeListener listener);

    boolean xmCheckAccountExist(@NonNull String username, @NonNull OnXmListener<Boolean> listener);

    boolean xmRegisterAccount(@NonNull String username, @NonNull String psw, @NonNull String email, @NonNull OnXmSimpleListener listener);
}
