/*
 * Runs one cash box for an event-driven cash desk as an OSGi component with a Swing window.
 * Declarative Services binds the logger and EventAdmin, then calls activate, which builds the
 * window around a CashBox panel. Incoming events on the cash topics reach onMessage, and a
 * ChangeAmountCalculatedEvent opens the drawer. The panel calls back the send methods, which
 * publish events on topics that carry the store and cashdesk ids from the configuration.
 */
package org.galrovel.tradingsystem.cashdeskline.cashdesk.cashboxcontroller.impl;

import java.util.Dictionary;
import java.util.HashMap;

import javax.swing.JFrame;

import org.galrovel.tradingsystem.cashdeskline.cashdesk.cashboxcontroller.CashBoxControllerEventHandlerIf;
import org.galrovel.tradingsystem.cashdeskline.events.CashAmountEnteredEvent;
import org.galrovel.tradingsystem.cashdeskline.events.CashBoxClosedEvent;
import org.galrovel.tradingsystem.cashdeskline.events.ChangeAmountCalculatedEvent;
import org.galrovel.tradingsystem.cashdeskline.events.ExpressModeDisabledEvent;
import org.galrovel.tradingsystem.cashdeskline.events.PaymentModeEvent;
import org.galrovel.tradingsystem.cashdeskline.events.SaleFinishedEvent;
import org.galrovel.tradingsystem.cashdeskline.events.SaleStartedEvent;
import org.osgi.service.cm.ConfigurationException;
import org.osgi.service.cm.ManagedService;
import org.osgi.service.component.ComponentContext;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.osgi.service.event.EventHandler;
import org.osgi.service.log.LogService;

/**
 * The wildcard topic also matches events this component publishes itself, and onMessage ignores
 * those. The pid ties updated() to the cashboxcontroller configuration.
 */
@Component(immediate = true, property = { "event.topics=galrovel/cash/*", "service.pid=cashboxcontroller" })
public class CashBoxControllerEventHandlerImpl implements EventHandler, CashBoxControllerEventHandlerIf, ManagedService {

	private static final String KEY_ID_STORE = "store.id";
	private static final String KEY_ID_CASHDESK = "cashdesk.id";
	private LogService logger;
	private CashBox cashbox;
	private EventAdmin ea;
	private Long storeId;
	private Long cashdeskId;
	private JFrame frame;
	
	public void setStoreId(Long storeId){
		this.storeId = storeId;
		updateTitle();
	}
	
	public void setCashdeskId(Long cashdeskId){
		this.cashdeskId = cashdeskId;
		updateTitle();
	}
	
	private void updateTitle(){
		frame.setTitle("CashBoxController " + storeId + "." + cashdeskId);
	}
	
	// Runs after both references are bound, so logger is usable here.
	protected void activate(ComponentContext context){
		frame = new JFrame("CashBoxController");
		updateTitle();
		// Closing the window ends the whole JVM, not just this component.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setLocation(600, 100);

		cashbox = new CashBox(this);
		frame.getContentPane().add(cashbox);
		frame.pack();
		// Replaces the packed size with a fixed 650 by 200 window.
		frame.setSize(650, 200);
		frame.setVisible(true);
		logger.log(LogService.LOG_INFO, "CashBox: Cashbox activated");
	}

	protected void deactivate(ComponentContext context){
		frame.dispose();
	}
	
	public void handleEvent(final Event event) {
		// The payload sits under the key "event", the same key eventSending and eventPosting use.
		Object evt = event.getProperty("event");

		if(evt != null) {
			//don't use time consuming method such as dialogs on received event.
			onMessage(evt);
		}
		else {
			logger.log(LogService.LOG_INFO, "CashBox : Received event is null.");
		}
	}

	@Reference
	public synchronized void setEventAdmin(EventAdmin ea) {
		this.ea = ea;
	}

	@Reference
	public void setLogger(LogService logger) {
		this.logger = logger;
	}
	
	// sendEvent blocks until every matching handler has returned.
	protected void eventSending(String topic, Object event) {
		HashMap<String, Object> hm = new HashMap<String, Object>();
		hm.put("event", event);
		ea.sendEvent(new Event(topic, hm));
	}
	
	// postEvent queues the event and returns at once, so handlers run asynchronously.
	protected void eventPosting(String topic, Object event) {
		HashMap<String, Object> hm = new HashMap<String, Object>();
		hm.put("event", event);
		ea.postEvent(new Event(topic, hm));
	}

	// Every type other than ChangeAmountCalculatedEvent is dropped without a log entry.
	public void onMessage(final Object eventObject) {
		if (eventObject instanceof ChangeAmountCalculatedEvent) {
			onEvent((ChangeAmountCalculatedEvent) eventObject);
		}
	}
	
	/*
	 * CashBoxReceivesEvent
	 */
		
	public void onEvent(final ChangeAmountCalculatedEvent changeAmountCalculatedEvent) {
		logger.log(LogService.LOG_INFO, "CashBox: ChangeAmountCalculatedEvent received");
		cashbox.openCashBox();
	}	
		
	@Override
	public void sendSaleStartedEvent(SaleStartedEvent saleStartedEvent) {
		// Topics embed both ids, e.g. store 1, cashdesk 2 gives "galrovel/cash/1/2/sale/start".
		eventSending("galrovel/cash/" + storeId + "/" + cashdeskId + "/sale/start", saleStartedEvent);
	}

	@Override
	public void sendSaleFinishedEvent(SaleFinishedEvent saleFinishedEvent) {
		eventSending("galrovel/cash/" + storeId + "/" + cashdeskId + "/sale/finish", saleFinishedEvent);
	}

	@Override
	public void sendPaymentModeEvent(PaymentModeEvent paymentModeEvent) {
		eventSending("galrovel/cash/" + storeId + "/" + cashdeskId + "/pay/mode", paymentModeEvent);
	}

	@Override
	public void sendCashAmountEnteredEvent(CashAmountEnteredEvent cashAmountEnteredEvent) {
		// This is the only event published asynchronously; the others are delivered synchronously.
		eventPosting("galrovel/cash/" + storeId + "/" + cashdeskId + "/amount/enter", cashAmountEnteredEvent);
	}

	@Override
	public void sendCashBoxClosedEvent(CashBoxClosedEvent cashBoxClosedEvent) {
		eventSending("galrovel/cash/" + storeId + "/" + cashdeskId + "/close", cashBoxClosedEvent);
	}

	@Override
	public void sendExpressModeDisabledEvent(ExpressModeDisabledEvent expressModeDisabledEvent) {
		eventSending("galrovel/cash/" + storeId + "/" + cashdeskId + "/express/disable", expressModeDisabledEvent);
	}

	// Each id is cast to Long, so a value of any other type throws ClassCastException. The
	// cashdesk id is set before the store id, and each setter refreshes the title. With no
	// configuration both ids become null, so the title reads "CashBoxController null.null" and
	// string concatenation puts "null" into both segments of the topics.
	public void updated(Dictionary properties) throws ConfigurationException {
		if (properties != null) {
			setCashdeskId((Long)properties.get(KEY_ID_CASHDESK));
			setStoreId((Long)properties.get(KEY_ID_STORE));
		}
		else {
			setCashdeskId(null);
			setStoreId(null);
		}
	}

}
