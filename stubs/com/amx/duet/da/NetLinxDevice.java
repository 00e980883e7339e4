// Stand-in for the Duet SDK's NetLinxDevice, written from this module's calls: the master's serial
// port. What is sent to the drive is printed; events the master hands it go to its listeners.
package com.amx.duet.da;

import com.amx.duet.core.master.netlinx.DPS;
import com.amx.duet.core.master.netlinx.Event;
import com.amx.duet.core.master.netlinx.IDataListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetLinxDevice
    {
    private final DPS dps;
    private final List<IDataListener> listeners = new CopyOnWriteArrayList<>();

    public NetLinxDevice( DPS dps )
        {
        this.dps = dps;
        }

    public void addDataListener( IDataListener listener )
        {
        listeners.add( listener );
        }

    public void sendCommand( String command )
        {
        System.out.println( "to " + dps + " command: " + command );
        }

    public void sendString( byte[] bytes )
        {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes)
            {
            hex.append( String.format( " %02X", b ) );
            }
        System.out.println( "to " + dps + " string:" + hex );
        }

    // the master hands the device an event from the port
    public void receive( Event event )
        {
        for (IDataListener listener : listeners)
            {
            listener.handleDataEvent( event );
            }
        }
    }
