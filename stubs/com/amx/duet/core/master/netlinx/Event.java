// Stand-in for the Duet SDK's Event, written from this module's calls: one NetLinx event.
package com.amx.duet.core.master.netlinx;

public class Event
    {
    public int type;
    public int idx;
    public int dataType;
    public Object dataValue;
    private final DPS dps;

    public Event()
        {
        this( null );
        }

    // the master's own events say which device:port:system they came from
    public Event( DPS dps )
        {
        this.dps = dps;
        }

    public DPS getDPS()
        {
        return dps;
        }
    }
