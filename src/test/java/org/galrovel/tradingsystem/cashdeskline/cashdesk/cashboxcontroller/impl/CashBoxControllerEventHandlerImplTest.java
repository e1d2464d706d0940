/*
 * Drives the cash box controller through a stub event admin and its Swing panel, recording each
 * published event as text. Setup configures store 1 and desk 2, then takes the first content
 * component of the newest frame as the cash box. One test clicks every control. The other checks
 * that only a change amount event enables closing.
 */
package org.galrovel.tradingsystem.cashdeskline.cashdesk.cashboxcontroller.impl;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.galrovel.tradingsystem.cashdeskline.events.CashAmountEnteredEvent;
import org.galrovel.tradingsystem.cashdeskline.events.ChangeAmountCalculatedEvent;
import org.galrovel.tradingsystem.cashdeskline.events.PaymentModeEvent;
import org.junit.Before;
import org.junit.Test;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.osgi.service.log.LogService;

public class CashBoxControllerEventHandlerImplTest {

	private final List<String> events = new ArrayList<String>();
	private final CashBoxControllerEventHandlerImpl controller = new CashBoxControllerEventHandlerImpl();
	private JFrame frame;
	private Container cashbox;

	@Before
	public void start() throws Exception {
		// One proxy serves as both event admin and logger. It records only calls whose first
		// argument is an Event, as the method name, the topic without the configured prefix, and
		// the payload's mode, amount or class name.
		Object services = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { EventAdmin.class, LogService.class }, (proxy, method, arguments) -> {
			if (arguments[0] instanceof Event) {
				Event event = (Event) arguments[0];
				Object payload = event.getProperty("event");
				events.add(method.getName() + " " + event.getTopic().replace("galrovel/cash/1/2/", "") + " "
						+ (payload instanceof PaymentModeEvent ? ((PaymentModeEvent) payload).getMode()
								: payload instanceof CashAmountEnteredEvent ? ((CashAmountEnteredEvent) payload).getAmount() : payload.getClass().getSimpleName()));
			}
			return null;
		});
		controller.setLogger((LogService) services);
		controller.setEventAdmin((EventAdmin) services);
		controller.activate(null);
		Hashtable<String, Object> properties = new Hashtable<String, Object>();
		properties.put("store.id", 1L);
		properties.put("cashdesk.id", 2L);
		controller.updated(properties);
		Frame[] frames = Frame.getFrames();
		// Assumes the configuration update opened a new JFrame, the last one in the list.
		frame = (JFrame) frames[frames.length - 1];
		cashbox = (Container) frame.getContentPane().getComponent(0);
	}

	/**
	 * Clicks every button with each text in turn; doClick on a disabled button fires nothing.
	 */
	private void click(String... texts) {
		for (String text : texts) {
			for (Component component : cashbox.getComponents()) {
				if (component instanceof JButton && ((JButton) component).getText().equals(text)) {
					((JButton) component).doClick();
				}
			}
		}
	}

	@Test
	public void eachControlSendsItsEventOnTheConfiguredTopic() {
		assertEquals("CashBoxController 1.2", frame.getTitle());
		JTextField amount = (JTextField) cashbox.getComponent(4);
		// Not a number, so the first Enter amount click sends nothing.
		amount.setText("twelve");
		click("Start sale", "Finish sale", "Cash", "Card", "Enter amount");
		amount.setText("12.50");
		click("Enter amount", "Disable express mode");
		assertEquals("[sendEvent sale/start SaleStartedEvent, sendEvent sale/finish SaleFinishedEvent, sendEvent pay/mode CASH, sendEvent pay/mode CARD, "
				+ "postEvent amount/enter 12.50, sendEvent express/disable ExpressModeDisabledEvent]", events.toString());
		controller.deactivate(null);
		assertEquals(false, frame.isDisplayable());
	}

	@Test
	public void onlyAChangeAmountOpensTheCashBoxAndClosingShutsIt() {
		// A foreign payload and a missing payload both leave the box closed, so the close click
		// that follows is ignored.
		controller.handleEvent(new Event("galrovel/cash/x", Collections.singletonMap("event", new Object())));
		controller.handleEvent(new Event("galrovel/cash/x", Collections.<String, Object> emptyMap()));
		click("Close cash box");
		controller.handleEvent(new Event("galrovel/cash/x", Collections.singletonMap("event", new ChangeAmountCalculatedEvent())));
		// The first click sends the close event and disables the button, and the second does
		// nothing.
		click("Close cash box", "Close cash box");
		assertEquals("[sendEvent close CashBoxClosedEvent]", events.toString());
	}
}
