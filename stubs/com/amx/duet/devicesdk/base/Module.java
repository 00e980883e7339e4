// Stand-in for the Duet SDK's Module, written from this module's calls: feedback a module passes to
// its Duet device is printed, as the master would show it.
package com.amx.duet.devicesdk.base;

import com.amx.duet.core.master.netlinx.Event;
import com.amx.duet.core.master.netlinx.Level;

public abstract class Module
    {
    protected abstract boolean doNetLinxDeviceInitialization();

    protected abstract void doAddNetLinxDeviceListeners();

    public void processAdvancedEvent( ModuleComponentEvent e )
        {
        Event ev = e.event;
        String feedback;
        switch (ev.type)
            {
            case 1:
                feedback = "push " + ev.idx;
                break;
            case 2:
                feedback = "release " + ev.idx;
                break;
            case 4:
                feedback = "channel " + ev.idx + " on";
                break;
            case 8:
                feedback = "channel " + ev.idx + " off";
                break;
            case 16:
                feedback = "level " + ev.idx + " = " + ((Level) ev.dataValue).value;
                break;
            case 32:
                feedback = "string " + new String( (byte[]) ev.dataValue );
                break;
            case 64:
                feedback = "command " + new String( (byte[]) ev.dataValue );
                break;
            default:
                feedback = "event type " + ev.type;
                break;
            }
        // This stub only prints a line for each advanced event, while the Duet SDK's Module passes
        // the event on to its Duet device on the master.
        System.out.println( "feedback port " + e.port + ": " + feedback );
        }
    }
