// Stand-in for the NetLinx master that loads this module: starts an OSGi framework (Felix) with the
// module's properties, starts the bundle's Activator, and turns each typed line into what the master
// would deliver. End of input stops it.
import com.amx.duet.core.master.netlinx.DPS;
import com.amx.duet.core.master.netlinx.Event;
import com.amx.duet.devicesdk.DiscDevice;
import com.amx.duet.devicesdk.type.DiscTransport;
import com.p2.serial.dr1_0_0.Activator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.osgi.framework.Constants;

public class Master
    {
    public static void main( String[] args ) throws Exception
        {
        Map<String, String> config = new HashMap<>();
        config.put( "Duet-Module", "P2Serial_dr1_0_0" );
        config.put( "Physical-Device", "5001:1:0" );
        config.put( "Duet-Device", "41001:1:0" );
        config.put( Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT );
        Felix felix = new Felix( config );
        felix.start();
        Activator activator = new Activator();
        activator.start( felix.getBundleContext() );
        DiscDevice module = (DiscDevice) activator.getModule();
        System.out.println( "Type: online, offline, rx <hex bytes>, cmd <text>, transport <NAME>, power, query, refresh, reinit" );

        BufferedReader in = new BufferedReader( new InputStreamReader( System.in ) );
        for (String line; (line = in.readLine()) != null;)
            {
            String[] words = line.trim().split( " ", 2 );
            String rest = words.length > 1 ? words[1].trim() : "";
            try
                {
                switch (words[0])
                    {
                    case "online":
                        deliver( module, 512, null );
                        break;
                    case "offline":
                        deliver( module, 1024, null );
                        break;
                    case "rx":
                        String[] hex = rest.isEmpty() ? new String[0] : rest.split( "\\s+" );
                        byte[] bytes = new byte[hex.length];
                        for (int i = 0; i < hex.length; i++)
                            {
                            bytes[i] = (byte) Integer.parseInt( hex[i], 16 );
                            }
                        deliver( module, 32, bytes );
                        break;
                    case "cmd":
                        module.handleCommandEvent( new Event( new DPS( config.get( "Duet-Device" ) ) ), rest );
                        break;
                    case "transport":
                        module.setDiscTransport( (DiscTransport) DiscTransport.class.getField( rest ).get( null ) );
                        break;
                    case "power":
                        module.cyclePower();
                        break;
                    case "query":
                        module.queryDiscType();
                        break;
                    case "refresh":
                        module.refresh();
                        break;
                    case "reinit":
                        module.reinitialize();
                        break;
                    default:
                        System.out.println( "Unknown line: " + line );
                    }
                }
            catch (ReflectiveOperationException | NumberFormatException e)
                {
                System.out.println( "Cannot deliver: " + line );
                }
            }
        activator.stop( felix.getBundleContext() );
        felix.stop();
        felix.waitForStop( 0 );
        }

    // an event from the drive's serial port, handed to the device
    private static void deliver( DiscDevice module, int type, byte[] bytes )
        {
        Event event = new Event();
        event.type = type;
        event.dataValue = bytes;
        module.getNetLinxDevice().receive( event );
        }
    }
