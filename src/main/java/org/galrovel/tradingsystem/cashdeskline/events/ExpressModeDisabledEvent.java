/*
 * Marker event with no data, sent by the disable express mode button.
 */
package org.galrovel.tradingsystem.cashdeskline.events;

public class ExpressModeDisabledEvent {
}
