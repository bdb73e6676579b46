/* Stand-in for the Twilio Client SDK (not to be had here): a plain voice device that carries no audio. */
package com.twilio.client;

/** A contact's presence change (this stand-in reports none). */
public class PresenceEvent {
}
