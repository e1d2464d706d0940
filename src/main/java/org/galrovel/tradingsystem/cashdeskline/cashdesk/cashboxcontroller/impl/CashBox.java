/*
 * Swing panel that turns each button press into one event sent through the controller interface,
 * and shows whether the cash box is open. Buttons are added in a fixed order, so the amount field
 * is the fifth component. The close button is enabled only after openCashBox and is disabled again
 * once pressed.
 */
package org.galrovel.tradingsystem.cashdeskline.cashdesk.cashboxcontroller.impl;

import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.galrovel.tradingsystem.cashdeskline.cashdesk.cashboxcontroller.CashBoxControllerEventHandlerIf;
import org.galrovel.tradingsystem.cashdeskline.events.CashAmountEnteredEvent;
import org.galrovel.tradingsystem.cashdeskline.events.CashBoxClosedEvent;
import org.galrovel.tradingsystem.cashdeskline.events.ExpressModeDisabledEvent;
import org.galrovel.tradingsystem.cashdeskline.events.PaymentModeEvent;
import org.galrovel.tradingsystem.cashdeskline.events.SaleFinishedEvent;
import org.galrovel.tradingsystem.cashdeskline.events.SaleStartedEvent;

public class CashBox extends JPanel {

	private final JLabel state = new JLabel();
	/**
	 * Assigned in the constructor before the final setOpen call, which reads it.
	 */
	private JButton close;

	public CashBox(CashBoxControllerEventHandlerIf controller) {
		JTextField amount = new JTextField(8);
		button("Start sale", () -> controller.sendSaleStartedEvent(new SaleStartedEvent()));
		button("Finish sale", () -> controller.sendSaleFinishedEvent(new SaleFinishedEvent()));
		button("Cash", () -> controller.sendPaymentModeEvent(new PaymentModeEvent("CASH")));
		button("Card", () -> controller.sendPaymentModeEvent(new PaymentModeEvent("CARD")));
		add(amount);
		button("Enter amount", () -> {
			try {
				// Trims and parses the field as a BigDecimal, keeping its scale: "12.50" is sent
				// as 12.50, while "twelve" or an empty field throws and sends nothing.
				controller.sendCashAmountEnteredEvent(new CashAmountEnteredEvent(new BigDecimal(amount.getText().trim())));
			}
			catch (NumberFormatException e) {
				// Not a number: nothing is sent.
			}
		});
		// Sends the close event first, then marks the box closed and disables this button.
		close = button("Close cash box", () -> {
			controller.sendCashBoxClosedEvent(new CashBoxClosedEvent());
			setOpen(false);
		});
		button("Disable express mode", () -> controller.sendExpressModeDisabledEvent(new ExpressModeDisabledEvent()));
		add(state);
		setOpen(false);
	}

	private JButton button(String text, Runnable action) {
		JButton button = new JButton(text);
		button.addActionListener(e -> action.run());
		add(button);
		return button;
	}

	private void setOpen(boolean open) {
		state.setText(open ? "Cash box open" : "Cash box closed");
		close.setEnabled(open);
	}

	public void openCashBox() {
		setOpen(true);
	}
}
