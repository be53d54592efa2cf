/*
 * Callback receiving the user's order model, which may be null.
 */
package callback;

import com.drarinex.pay.model.UserOrderModel;

public interface OrderCallback {
    void onUserOrder(UserOrderModel userOrderModel);
}
