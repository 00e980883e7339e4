// Stand-in for the Duet SDK's Level, written from this module's calls: a level's type and value.
package com.amx.duet.core.master.netlinx;

public class Level
    {
    public final int type;
    public final int value;

    public Level( int type, int value )
        {
        this.type = type;
        this.value = value;
        }
    }
