package app.media3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.kongzue.dialogx.dialogs.PopTip;

/**
 * Opens QQ on the page that joins the feedback group, whose key is AppConfig.getToken().
 */
public class QqGroupHelper {

    /**
     * False, with a tip, when no QQ app can take the request.
     */
    public static boolean joinGroup(Activity activity) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + AppConfig.getToken()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            PopTip.show("未安装手机QQ或版本不支持");
            return false;
        }
    }
}
