package com.ralvador.event;

/** Posted when an order changed: type 0 timed out, 1 cancelled, 2 paid, 3 after-sale, 4/5 reload. */
public class OrderStatusEvent {

    public int type;
    /** The same code as type. */
    public int status;
    public String orderNo;
    public boolean success;

    public OrderStatusEvent(int type, String orderNo) {
        this.type = type;
        this.status = type;
        this.orderNo = orderNo;
    }

    public OrderStatusEvent(int type, String orderNo, boolean success) {
        this(type, orderNo);
        this.success = success;
    }
}
