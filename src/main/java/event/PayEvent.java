package event;

import com.drarinex.pay.model.UserOrderModel;

/**
 * The user's order after a payment or an order refresh.
 */
public class PayEvent {
    public UserOrderModel order;

    public PayEvent(UserOrderModel order) {
        this.order = order;
    }
}
