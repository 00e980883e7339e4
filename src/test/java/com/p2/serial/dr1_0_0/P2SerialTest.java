package com.p2.serial.dr1_0_0;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the module, each through P2Serial as ModuleActivator joins it to the serial device.
 */
public class P2SerialTest
    {
    private Host host;

    @Before
    public void startModule() throws Exception
        {
        host = new Host();
        }

    @After
    public void stopModule()
        {
        host.close();
        }

    @Test
    public void startPublishesFlagsAndUnknownDiscTypeAndListensToTheDevice()
        {
        String started = host.take();
        assertTrue( started.contains( "device online: true" ) );
        assertTrue( started.contains( "data initialized: true" ) );
        assertTrue( started.contains( "feedback port 1: string DISC_TYPE-UNKNOWN" ) );

        host.deliver( 512 );
        assertTrue( host.take().contains( "to 5001:1:0 command: SET BAUD 9600,N,8,1" ) );
        }
    }
