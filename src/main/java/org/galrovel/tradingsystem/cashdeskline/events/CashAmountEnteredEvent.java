/*
 * Holds the amount entered at the cash box, which CashBox parses from text.
 */
package org.galrovel.tradingsystem.cashdeskline.events;

import java.math.BigDecimal;

public class CashAmountEnteredEvent {

	private final BigDecimal amount;

	public CashAmountEnteredEvent(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getAmount() {
		return amount;
	}
}
