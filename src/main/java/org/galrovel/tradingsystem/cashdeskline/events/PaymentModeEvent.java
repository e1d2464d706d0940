/*
 * Carries the payment mode string; CashBox sends either "CASH" or "CARD".
 */
package org.galrovel.tradingsystem.cashdeskline.events;

public class PaymentModeEvent {

	private final String mode;

	public PaymentModeEvent(String mode) {
		this.mode = mode;
	}

	public String getMode() {
		return mode;
	}
}
