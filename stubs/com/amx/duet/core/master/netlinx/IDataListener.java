// Stand-in for the Duet SDK's IDataListener, written from this module's calls.
package com.amx.duet.core.master.netlinx;

public interface IDataListener
    {
    void handleDataEvent( Event event );
    }
