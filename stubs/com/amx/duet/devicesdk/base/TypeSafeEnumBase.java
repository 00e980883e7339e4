// Stand-in for the Duet SDK's TypeSafeEnumBase, written from this module's calls: a named constant.
package com.amx.duet.devicesdk.base;

import java.util.List;

public class TypeSafeEnumBase
    {
    private final String name;

    protected TypeSafeEnumBase( String name )
        {
        this.name = name;
        }

    public String getName()
        {
        return name;
        }

    public String toString()
        {
        return name;
        }

    // the entry of values with that name, or null
    public static TypeSafeEnumBase fromString( String name, List values )
        {
        for (Object value : values)
            {
            if (((TypeSafeEnumBase) value).getName().equals( name ))
                {
                return (TypeSafeEnumBase) value;
                }
            }
        return null;
        }
    }
