// Stand-in for the Duet SDK's TimerListener, written from this module's calls.
package com.amx.duet.util;

public interface TimerListener
    {
    void handleTimerEvent( Timer timer );
    }
