package support;

import com.galreren.flutter_CloudStation.util.MD5Utils;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.entity.UserBean;
import com.qualeria.culturalShanghai.mvc.model.Account.LoginPswModel;

/**
 * Logs a backend user in as the native login (LoginPswActivity) does: the app's own login request
 * to the running backend stand-in, then the cached account and the user kept by MyApplication.putPref.
 * Test users: 13800000001 / abc123 (u1), 13800000002 / 123456a (u2).
 */
public final class Login {
    private Login() {
    }

    public static UserBean.userinfo as(String phone, String password) {
        UserBean bean = new LoginPswModel().post(phone, MD5Utils.MD5(password)).blockingFirst();
        if (!"0".equals(bean.getStatus()) || bean.getData() == null || bean.getData().isEmpty())
            throw new AssertionError("login of " + phone + " refused: " + bean.getStatus());
        MyApplication.sharepref.edit().putString("CacheAccount", phone).commit();
        MyApplication.putPref(bean.getData().get(0));
        return bean.getData().get(0);
    }

    /** As the settings screen logs out. */
    public static void out() {
        MyApplication.clearPref();
    }
}
