/*
 * Builds the operation object for a numeric operation id and binds the caller's parameter to it. A
 * lazily created shared factory hands out instances. create picks one of seven op classes by id,
 * builds each from the same context and activity, and calls bind with the parameter and the id
 * before returning it.
 */
package module.operation;

import android.app.Activity;
import android.content.Context;

import com.drarinex.musciextract.module.operation.base.OperationBinder;
import com.drarinex.musciextract.module.operation.op.OpConvert;
import com.drarinex.musciextract.module.operation.op.OpDelete;
import com.drarinex.musciextract.module.operation.op.OpExtract;
import com.drarinex.musciextract.module.operation.op.OpRingtone;
import com.drarinex.musciextract.module.operation.op.OpShare;
import com.drarinex.musciextract.module.operation.op.OpShowPath;
import com.drarinex.musciextract.module.operation.op.OpVideoCut;

public class OperationFactory {
    private static OperationFactory instance;

    public static OperationFactory getInstance() {
        if (instance == null) {
            instance = new OperationFactory();
        }
        return instance;
    }

    /**
     * Returns null for any id not listed in the switch, without calling bind, so callers must
     * check the result. For example, id 4 yields null, while id 20 yields a bound OpRingtone.
     */
    public OperationBinder create(int opId, Context context, Object param, Activity activity) {
        OperationBinder op = null;
        switch (opId) {
            case 1:
                op = new OpShare(context, activity);
                break;
            case 2:
                op = new OpShowPath(context, activity);
                break;
            case 3:
                op = new OpDelete(context, activity);
                break;
            case 12:
                op = new OpVideoCut(context, activity);
                break;
            case 21:
                op = new OpConvert(context, activity);
                break;
            case 11:
                op = new OpExtract(context, activity);
                break;
            case 20:
                op = new OpRingtone(context, activity);
        }
        if (op == null) {
            return null;
        }
        op.bind(param, opId);
        return op;
    }
}
