// Stand-in for the Duet SDK's PowerState, written from this module's calls.
package com.amx.duet.devicesdk.type;

import com.amx.duet.devicesdk.base.TypeSafeEnumBase;

public class PowerState extends TypeSafeEnumBase
    {
    private PowerState( String name )
        {
        super( name );
        }

    public static final PowerState ON = new PowerState( "ON" );
    public static final PowerState OFF = new PowerState( "OFF" );
    }
