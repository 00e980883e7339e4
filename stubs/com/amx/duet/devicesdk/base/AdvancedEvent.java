// Stand-in for the Duet SDK's AdvancedEvent, written from this module's calls: a value under a name.
// Nothing in this stand-in reads it back.
package com.amx.duet.devicesdk.base;

public class AdvancedEvent
    {
    public AdvancedEvent( Object value, TypeSafeEnumBase name )
        {
        }
    }
