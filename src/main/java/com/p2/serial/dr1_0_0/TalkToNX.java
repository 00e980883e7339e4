/*
 * Static helpers that wrap a string, command, channel, button or level state in a NetLinx Event
 * and an AdvancedEvent, then pass both to the given module's processAdvancedEvent. Overloads
 * without a port delegate with port 1. String and command feedback are tagged DISC_TYPE and carry
 * the message; channel, button and level feedback are tagged MISC and carry Boolean false.
 */
package com.p2.serial.dr1_0_0;

import com.amx.duet.core.master.netlinx.Event;
import com.amx.duet.core.master.netlinx.Level;
import com.amx.duet.devicesdk.base.AdvancedEvent;
import com.amx.duet.devicesdk.base.Module;
import com.amx.duet.devicesdk.base.ModuleComponentEvent;

public class TalkToNX
    {
    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private TalkToNX()
        {
        }
    
    public static void fnSendCommandFeedback(String msg, Module onBehalfOf )
        {
        fnSendCommandFeedback( msg, 1, onBehalfOf );
        }
    public static void fnSendCommandFeedback(String msg, int port, Module onBehalfOf )
        {
        // Every command feedback gets the DISC_TYPE tag whatever its text; the text goes into the
        // AdvancedEvent and, as bytes, into the Event.
        AdvancedEvent advEv = new AdvancedEvent( msg, P2SerialAdvancedEvent.DISC_TYPE );
        Event ev = new Event();
        // 64 is the same command type that P2Serial.handleDataEvent switches on.
        ev.type = 64; // command
        ev.dataType = 9;
        // getBytes uses the platform default charset.
        ev.dataValue = msg.getBytes();
        ModuleComponentEvent e = new ModuleComponentEvent(onBehalfOf, advEv, ev, port );
        onBehalfOf.processAdvancedEvent( e );
        }
    public static void fnSendStringFeedback(String msg, Module onBehalfOf )
        {
        fnSendStringFeedback( msg, 1, onBehalfOf );
        }
    public static void fnSendStringFeedback(String msg, int port,Module onBehalfOf )
        {
        AdvancedEvent advEv = new AdvancedEvent( msg, P2SerialAdvancedEvent.DISC_TYPE );
        Event ev = new Event();
        // 32 is the string type also handled in P2Serial's event switch; every DISC_TYPE-…
        // feedback from P2Serial goes through this overload with port 1.
        ev.type = 32; // string
        ev.dataType = 9;
        ev.dataValue = msg.getBytes();
        // Rebuilds the text from the payload bytes only for the console log.
        System.out.println("STRING FB - " + new String( (byte[]) ev.dataValue ));
        ModuleComponentEvent e = new ModuleComponentEvent(onBehalfOf, advEv, ev, port );
        onBehalfOf.processAdvancedEvent( e );
        }
    public static void fnSendChannelFeedback(boolean state, int number, Module onBehalfOf )
        {
        fnSendChannelFeedback( state, number, 1, onBehalfOf );
        }
    /**
     * Shortcut for channel-on feedback on port 1.
     */
    public static void fnChannelOn(int number, Module onBehalfOf )
        {
        fnSendChannelFeedback(true, number, 1, onBehalfOf );
        }
    public static void fnChannelOff(int number, Module onBehalfOf )
        {
        fnSendChannelFeedback(false, number, 1, onBehalfOf );
        }
    public static void fnSendChannelFeedback(boolean state, int number, int port, Module onBehalfOf )
        {
        // Channel feedback has no message text, so it carries a Boolean false payload under MISC.
        AdvancedEvent advEv = new AdvancedEvent( new Boolean( false ), P2SerialAdvancedEvent.MISC );
        Event ev = new Event();
        if (state)
            ev.type = 4; // channel on
        else
            ev.type = 8; // channel off
        // idx carries the channel number; on or off is chosen by the type alone, 4 or 8.
        ev.idx = number;
        ModuleComponentEvent e = new ModuleComponentEvent(onBehalfOf, advEv, ev, port );
        onBehalfOf.processAdvancedEvent( e );
        }
    public static void fnSendPush(int number, Module onBehalfOf )
        {
        fnSendButtonFeedback(true, number, 1, onBehalfOf );
        }
    public static void fnSendRelease(int number, Module onBehalfOf )
        {
        fnSendButtonFeedback( false, number, 1, onBehalfOf );
        }
    public static void fnSendButtonFeedback(boolean state, int number, Module onBehalfOf )
        {
        fnSendButtonFeedback( state, number, 1, onBehalfOf );
        }
    public static void fnSendButtonFeedback(boolean state, int number, int port, Module onBehalfOf )
        {
        AdvancedEvent advEv = new AdvancedEvent( new Boolean( false ), P2SerialAdvancedEvent.MISC );
        Event ev = new Event();
        if (state)
            ev.type = 1; // push
        else
            ev.type = 2; // release
        // idx holds the button number; push versus release is type 1 versus 2.
        ev.idx = number;
        ModuleComponentEvent e = new ModuleComponentEvent(onBehalfOf, advEv, ev, port );
        onBehalfOf.processAdvancedEvent( e );
        }
    public static void fnSendLevelFeedback(int number, int value, Module onBehalfOf )
        {
        fnSendLevelFeedback( number, value, 1, onBehalfOf );
        }
    public static void fnSendLevelFeedback(int number, int value, int port, Module onBehalfOf )
        {
        AdvancedEvent advEv = new AdvancedEvent( new Boolean( false ), P2SerialAdvancedEvent.MISC );
        // The Level takes 32 and the caller's value; only the value changes between calls.
        Level level = new Level(32, value );
        Event ev = new Event();
        ev.type = 16; // level
        // The level number goes in idx and the Level object becomes the payload.
        ev.idx = number;
        ev.dataType = 1;
        ev.dataValue = level;
        ModuleComponentEvent e = new ModuleComponentEvent(onBehalfOf, advEv, ev, port );
        onBehalfOf.processAdvancedEvent( e );
        }
    }
