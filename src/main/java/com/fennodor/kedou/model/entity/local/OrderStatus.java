/*
 * Maps order states to fixed integer codes, reached statically.
 */
package com.fennodor.kedou.model.entity.local;

public final class OrderStatus {

    public static final OrderStatus INSTANCE = new OrderStatus();

    private OrderStatus() {
    }

    /**
     * Only this state is negative; 0 is not assigned to any state.
     */
    public static final int wait = -1;

    public static final int payed = 1;

    public static final int cancel = 2;

    public static final int intercept = 3;

    public static final int refund = 4;

    public static final int exception = 5;
}
