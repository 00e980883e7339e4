package com.p2.serial.dr1_0_0;

import com.amx.duet.core.master.netlinx.DPS;
import com.amx.duet.core.master.netlinx.Event;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

/**
 * Starts the module as the master does, through Activator.start with a Felix BundleContext, and
 * keeps what the module and the stand-in host print.
 */
class Host
    {
    /**
     * Static, so one Felix framework serves every test in the JVM. The synchronized context()
     * starts it once.
     */
    private static BundleContext context;

    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    final P2Serial module;

    Host() throws Exception
        {
        // Must come before Activator.start, so the flags and feedback printed at start are kept.
        // Autoflush makes each println reach printed at once. close() puts the console back.
        System.setOut( new PrintStream( printed, true ) );
        Activator activator = new Activator();
        activator.start( context() );
        module = (P2Serial) activator.getModule();
        }

    private static synchronized BundleContext context() throws Exception
        {
        if (context == null)
            {
            Map<String, String> config = new HashMap<>();
            config.put( "Duet-Module", "P2Serial_dr1_0_0" );
            config.put( "Physical-Device", "5001:1:0" );
            config.put( "Duet-Device", "41001:1:0" );
            // The cache lives under target and is cleaned only on the framework's first init.
            config.put( Constants.FRAMEWORK_STORAGE, "target/felix-cache" );
            config.put( Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT );
            Felix felix = new Felix( config );
            felix.start();
            context = felix.getBundleContext();
            }
        return context;
        }

    void close()
        {
        System.setOut( console );
        }

    // what was printed since the last take
    String take()
        {
        // ByteArrayOutputStream locks on itself. Holding that lock keeps a timeline thread's print
        // from falling between toString and reset and being lost.
        synchronized (printed)
            {
            String text = printed.toString();
            printed.reset();
            return text;
            }
        }

    // waits up to ms for text to be printed; returns what was printed, and keeps it
    String waitFor( String text, long ms ) throws InterruptedException
        {
        long end = System.currentTimeMillis() + ms;
        // Polls every 20 ms. It never resets, so a caller checks the returned text, which is also
        // returned on timeout.
        while (!printed.toString().contains( text ) && System.currentTimeMillis() < end)
            {
            Thread.sleep( 20 );
            }
        return printed.toString();
        }

    // an event from the drive's serial port: 512 online, 1024 offline, 32 a string of these bytes
    void deliver( int type, int... bytes )
        {
        Event event = new Event();
        event.type = type;
        // Only strings carry bytes. A 32 with no bytes gives an empty array, and other types leave
        // dataValue null.
        if (type == 32)
            {
            byte[] data = new byte[bytes.length];
            for (int i = 0; i < bytes.length; i++)
                {
                // Keeps the low 8 bits; 0xFF becomes -1.
                data[i] = (byte) bytes[i];
                }
            event.dataValue = data;
            }
        module.getNetLinxDevice().receive( event );
        }

    void command( int port, String text )
        {
        // The port is the middle field of the Duet device address; "41001:1:0" is port 1.
        module.handleCommandEvent( new Event( new DPS( "41001:" + port + ":0" ) ), text );
        }
    }
