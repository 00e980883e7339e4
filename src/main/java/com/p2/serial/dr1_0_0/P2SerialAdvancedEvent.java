/*
 * Two constants that tag the advanced events TalkToNX builds; DISC_TYPE's name is also what
 * P2Serial.handleCommandEvent matches against UI commands.
 */
package com.p2.serial.dr1_0_0;

import com.amx.duet.devicesdk.base.TypeSafeEnumBase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class P2SerialAdvancedEvent extends TypeSafeEnumBase
    {
    /**
     * Package-private, so only code in this package can create further constants.
     */
    P2SerialAdvancedEvent( String value )
        {
        super(value);
        }
    
    public static final P2SerialAdvancedEvent DISC_TYPE = new P2SerialAdvancedEvent( "DISC_TYPE" );
    public static final P2SerialAdvancedEvent MISC = new P2SerialAdvancedEvent( "MISC" );
    
    private static final P2SerialAdvancedEvent[] PRIVATE_VALUES = new P2SerialAdvancedEvent[] 
            {
            DISC_TYPE,
            MISC
            };
    
    public static final List VALUES = Collections.unmodifiableList( Arrays.asList( PRIVATE_VALUES ));
    
    /**
     * Returns getName(), so string concatenation shows the constant's name.
     */
    public String toString()
        { return getName(); }
    public TypeSafeEnumBase fromString( String source )
        {return (P2SerialAdvancedEvent)fromString( source, VALUES ); }

    }
