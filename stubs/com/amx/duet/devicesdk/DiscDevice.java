// Stand-in for the Duet SDK's DiscDevice, written from this module's calls: a disc player module on
// a NetLinx device. The state it reports is printed, as the master would show it.
package com.amx.duet.devicesdk;

import com.amx.duet.core.master.netlinx.Event;
import com.amx.duet.da.NetLinxDevice;
import com.amx.duet.devicesdk.base.Module;
import com.amx.duet.devicesdk.base.ModuleComponentEvent;
import com.amx.duet.devicesdk.type.DiscTransport;
import com.amx.duet.devicesdk.type.PowerState;
import com.amx.duet.util.Timer;

import java.util.Properties;

import org.osgi.framework.BundleContext;

public abstract class DiscDevice extends Module
    {
    private final NetLinxDevice device;

    public DiscDevice( BundleContext context, NetLinxDevice device, Properties props )
        {
        this.device = device;
        }

    public NetLinxDevice getNetLinxDevice()
        {
        return device;
        }

    public void setDebugState( int level )
        {
        }

    public void refresh()
        {
        }

    public void reinitialize()
        {
        }

    public void processDeviceOnLineEvent( ModuleComponentEvent e )
        {
        System.out.println( "device online: " + e.state );
        }

    public void processDataInitializedEvent( ModuleComponentEvent e )
        {
        System.out.println( "data initialized: " + e.state );
        }

    public void updatePowerState( PowerState state )
        {
        System.out.println( "power: " + state );
        }

    public void updateDiscTransport( DiscTransport transport )
        {
        System.out.println( "transport: " + transport );
        }

    public void handleTimerEvent( Timer timer )
        {
        }

    // what the master asks of a disc device
    public abstract void cyclePower();

    public abstract void setDiscTransport( DiscTransport transport );

    public abstract void queryDiscType();

    public abstract void handleCommandEvent( Event event, String params );
    }
