// Stand-in for the Duet SDK's ModuleComponentEvent, written from this module's calls: what a module
// reports to the master, with the port of the Duet device it is for.
package com.amx.duet.devicesdk.base;

import com.amx.duet.core.master.netlinx.Event;

public class ModuleComponentEvent
    {
    public final boolean state;
    public final Event event;
    public final int port;

    public ModuleComponentEvent( Module source, boolean state, int port )
        {
        this.state = state;
        this.event = null;
        this.port = port;
        }

    public ModuleComponentEvent( Module source, AdvancedEvent advancedEvent, Event event, int port )
        {
        this.state = false;
        this.event = event;
        this.port = port;
        }
    }
