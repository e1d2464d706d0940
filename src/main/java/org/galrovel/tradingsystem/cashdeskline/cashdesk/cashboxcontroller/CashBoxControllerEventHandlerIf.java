/*
 * Declares the outgoing cash box actions, one method per event type, which CashBox calls from its
 * buttons. The test expects an implementation to publish each event under the property "event" on
 * a topic below the store and desk prefix. It expects postEvent for the entered amount and
 * sendEvent for the rest.
 */
package org.galrovel.tradingsystem.cashdeskline.cashdesk.cashboxcontroller;

import org.galrovel.tradingsystem.cashdeskline.events.CashAmountEnteredEvent;
import org.galrovel.tradingsystem.cashdeskline.events.CashBoxClosedEvent;
import org.galrovel.tradingsystem.cashdeskline.events.ExpressModeDisabledEvent;
import org.galrovel.tradingsystem.cashdeskline.events.PaymentModeEvent;
import org.galrovel.tradingsystem.cashdeskline.events.SaleFinishedEvent;
import org.galrovel.tradingsystem.cashdeskline.events.SaleStartedEvent;

public interface CashBoxControllerEventHandlerIf {

	void sendSaleStartedEvent(SaleStartedEvent saleStartedEvent);

	void sendSaleFinishedEvent(SaleFinishedEvent saleFinishedEvent);

	void sendPaymentModeEvent(PaymentModeEvent paymentModeEvent);

	void sendCashAmountEnteredEvent(CashAmountEnteredEvent cashAmountEnteredEvent);

	void sendCashBoxClosedEvent(CashBoxClosedEvent cashBoxClosedEvent);

	void sendExpressModeDisabledEvent(ExpressModeDisabledEvent expressModeDisabledEvent);
}
