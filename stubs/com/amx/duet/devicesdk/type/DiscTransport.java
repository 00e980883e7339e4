// Stand-in for the Duet SDK's DiscTransport, written from this module's calls.
package com.amx.duet.devicesdk.type;

import com.amx.duet.devicesdk.base.TypeSafeEnumBase;

public class DiscTransport extends TypeSafeEnumBase
    {
    private DiscTransport( String name )
        {
        super( name );
        }

    public static final DiscTransport PLAY = new DiscTransport( "PLAY" );
    public static final DiscTransport STOP = new DiscTransport( "STOP" );
    public static final DiscTransport PAUSE = new DiscTransport( "PAUSE" );
    public static final DiscTransport SCAN_REV = new DiscTransport( "SCAN_REV" );
    public static final DiscTransport SCAN_FWD = new DiscTransport( "SCAN_FWD" );
    public static final DiscTransport PREVIOUS = new DiscTransport( "PREVIOUS" );
    public static final DiscTransport NEXT = new DiscTransport( "NEXT" );
    }
