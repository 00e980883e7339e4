// Stand-in for the Duet SDK's DPS, written from this module's calls: a device:port:system address.
package com.amx.duet.core.master.netlinx;

public class DPS
    {
    private final String address;
    private final int port;

    public DPS( String address )
        {
        this.address = address;
        this.port = Integer.parseInt( address.split( ":" )[1] );
        }

    public int getPort()
        {
        return port;
        }

    public String toString()
        {
        return address;
        }
    }
