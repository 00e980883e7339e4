/*
 * Fixed set of disc-type constants built on the SDK type-safe enum base, plus a read-only list
 * used to match incoming strings against them.
 */
package com.p2.serial.dr1_0_0;

import com.amx.duet.devicesdk.base.TypeSafeEnumBase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DiscType_TSE extends TypeSafeEnumBase
    {
    protected DiscType_TSE( String value )
        {
        super(value);
        }
    
    public static final DiscType_TSE UNKNOWN = new DiscType_TSE( "UNKNOWN" );
    public static final DiscType_TSE DVD = new DiscType_TSE( "DVD" );
    public static final DiscType_TSE CD = new DiscType_TSE( "CD" );
    public static final DiscType_TSE NO_DISC = new DiscType_TSE( "NO_DISC" );

    private static final DiscType_TSE[] PRIVATE_VALUES = new DiscType_TSE[] 
            {
            DVD,
            CD,
            NO_DISC,
            UNKNOWN
            };
    
    /**
     * List order follows PRIVATE_VALUES, with UNKNOWN last; P2Serial.updateDiscType scans this
     * list and takes the entry whose string matches the input, ignoring case.
     */
    public static final List VALUES = Collections.unmodifiableList( Arrays.asList( PRIVATE_VALUES ));

    
    /**
     * An instance method, so it needs an existing constant to call it; it casts the result of the
     * base-class lookup over VALUES.
     */
    public DiscType_TSE fromString( String source )
        { return (DiscType_TSE)fromString( source, VALUES ); }
    }
