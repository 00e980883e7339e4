// Stand-in for the Duet SDK's ModuleActivator, written from this module's calls: makes the module
// named by the bundle's properties on its serial device and joins the two.
package com.amx.duet.devicesdk.base;

import com.amx.duet.core.master.netlinx.DPS;
import com.amx.duet.da.NetLinxDevice;

import java.util.Properties;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class ModuleActivator implements BundleActivator
    {
    private static final String[] PROPERTIES = { "Duet-Module", "Physical-Device", "Duet-Device" };

    private Module module;

    public void start( BundleContext context ) throws Exception
        {
        Properties props = new Properties();
        for (String key : PROPERTIES)
            {
            props.setProperty( key, context.getProperty( key ) );
            }
        NetLinxDevice device = new NetLinxDevice( new DPS( props.getProperty( "Physical-Device" ) ) );
        // Duet-Module "P2Serial_dr1_0_0" names the class P2Serial in the activator's package
        String name = props.getProperty( "Duet-Module" );
        Class<?> moduleClass = Class.forName( getClass().getPackageName() + "."
                + name.substring( 0, name.indexOf( "_dr" ) ) );
        module = (Module) moduleClass.getConstructor( BundleContext.class, NetLinxDevice.class, Properties.class )
                .newInstance( context, device, props );
        if (module.doNetLinxDeviceInitialization())
            {
            module.doAddNetLinxDeviceListeners();
            }
        }

    public void stop( BundleContext context )
        {
        }

    public Module getModule()
        {
        return module;
        }
    }
