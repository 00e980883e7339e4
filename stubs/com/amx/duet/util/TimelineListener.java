// Stand-in for the Duet SDK's TimelineListener, written from this module's calls.
package com.amx.duet.util;

public interface TimelineListener
    {
    void handleTimelineEvent( Timeline timeline );
    }
