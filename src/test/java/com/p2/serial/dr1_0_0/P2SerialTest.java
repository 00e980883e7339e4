/*
 * Tests what the module does for the master and for the drive, each from a fresh Host whose
 * captured standard output holds what the stubs print: status flags, feedback and frames sent to
 * the drive. A test feeds drive events with deliver or UI commands with command, or it calls the
 * module's methods directly. It then takes the text printed since the last take and checks for
 * lines in it or counts them. Start-up output stays in the buffer until the first take, so a test
 * that must not see it takes first. In a type-32 string from the drive, the first byte says what
 * is reported: 0x11 a disc type, 0x12 a playback status.
 */
package com.p2.serial.dr1_0_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.amx.duet.devicesdk.type.DiscTransport;

import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the module, each through P2Serial as ModuleActivator joins it to the serial device.
 */
public class P2SerialTest
    {
    /**
     * The stub NetLinxDevice prints this prefix for each frame sent to the drive, followed by the
     * bytes as upper-case hex pairs separated by spaces.
     */
    private static final String DRIVE = "to 5001:1:0 string: ";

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

    /**
     * Split with limit -1 keeps trailing empty pieces, so there is always one more piece than
     * there are matches, and Pattern.quote makes the part match literally; for example "a: x a: y"
     * split on "a:" gives "", " x ", " y", which is 2 matches.
     */
    private static int count( String text, String part )
        {
        return text.split( Pattern.quote( part ), -1 ).length - 1;
        }

    @Test
    public void startPublishesFlagsAndUnknownDiscTypeAndListensToTheDevice()
        {
        // Nothing has taken the start-up text yet, so it still holds what Activator.start made the
        // module publish.
        String started = host.take();
        assertTrue( started.contains( "device online: true" ) );
        assertTrue( started.contains( "data initialized: true" ) );
        assertTrue( started.contains( "feedback port 1: string DISC_TYPE-UNKNOWN" ) );

        // 512 is the online event, and the module is expected to set the serial port's baud rate
        // in reply.
        host.deliver( 512 );
        assertTrue( host.take().contains( "to 5001:1:0 command: SET BAUD 9600,N,8,1" ) );
        }

    @Test
    public void onlineAfterOfflineSetsBaudAndReportsOnline()
        {
        host.deliver( 1024 );
        host.take();
        host.deliver( 512 );
        String out = host.take();
        assertTrue( out.contains( "command: SET BAUD 9600,N,8,1" ) );
        assertTrue( out.contains( "device online: true" ) );
        }

    @Test
    public void offlineReportsBothFlagsFalseOnce()
        {
        // Two offline events in a row: each flag must be reported false exactly once, so the
        // repeated event must change nothing.
        host.take();
        host.deliver( 1024 );
        host.deliver( 1024 );
        String out = host.take();
        assertEquals( 1, count( out, "device online: false" ) );
        assertEquals( 1, count( out, "data initialized: false" ) );
        }

    @Test
    public void discTypeReportSendsFeedbackOnlyWhenItChanges()
        {
        // The disc-type codes after 0x11 are paired with the names expected in the feedback, so
        // 0x02 gives CD, 0x01 DVD and 0x03 NO_DISC.
        int[] codes = { 0x02, 0x01, 0x03 };
        String[] types = { "CD", "DVD", "NO_DISC" };
        for (int i = 0; i < codes.length; i++)
            {
            host.take();
            host.deliver( 32, 0x11, codes[i] );
            assertTrue( host.take().contains( "feedback port 1: string DISC_TYPE-" + types[i] ) );
            }
        // Sending 0x03 again leaves the type at NO_DISC, so the module must send no feedback.
        host.deliver( 32, 0x11, 0x03 );
        assertFalse( host.take().contains( "feedback" ) );
        }

    @Test
    public void playbackStatusReportsPowerOnTransportAndDataInitializedOnce()
        {
        // The offline event first makes data initialized false, so the first status reply is
        // expected to set it true once, and later replies must not repeat it.
        host.deliver( 1024 );
        int[] codes = { 0x01, 0x02, 0x03, 0x06, 0x07 };
        String[] transports = { "PLAY", "STOP", "PAUSE", "SCAN_REV", "SCAN_FWD" };
        for (int i = 0; i < codes.length; i++)
            {
            host.take();
            host.deliver( 32, 0x12, codes[i] );
            String out = host.take();
            // On the first pass exactly one data-initialized line is expected, and on each later
            // pass none.
            assertEquals( i == 0 ? 1 : 0, count( out, "data initialized: true" ) );
            assertTrue( out.contains( "power: ON" ) );
            assertTrue( out.contains( "transport: " + transports[i] ) );
            }
        }

    @Test
    public void driveDisconnectStopsAndPowersOffWhileConnectDoesNothing()
        {
        host.take();
        // A string that is only 0x05 is the drive's disconnect report, while the later 0x06 alone
        // is its connect report.
        host.deliver( 32, 0x05 );
        String out = host.take();
        assertTrue( out.contains( "power: OFF" ) );
        assertTrue( out.contains( "transport: STOP" ) );

        host.deliver( 32, 0x06 );
        out = host.take();
        assertFalse( out.contains( "power:" ) );
        assertFalse( out.contains( "transport:" ) );
        }

    @Test
    public void transportSendsItsFrame()
        {
        DiscTransport[] transports = { DiscTransport.PLAY, DiscTransport.STOP, DiscTransport.PAUSE,
                DiscTransport.SCAN_REV, DiscTransport.SCAN_FWD, DiscTransport.PREVIOUS, DiscTransport.NEXT };
        // The frames are paired by index with the transports above, so PLAY expects 20 21 0D and
        // STOP expects 20 20 0D.
        String[] frames = { "20 21 0D", "20 20 0D", "20 22 0D", "20 31 0D", "20 32 0D", "20 33 0D", "20 34 0D" };
        for (int i = 0; i < transports.length; i++)
            {
            host.take();
            host.module.setDiscTransport( transports[i] );
            assertTrue( host.take().contains( DRIVE + frames[i] ) );
            }
        }

    @Test
    public void cyclePowerSendsToggleFrame()
        {
        host.module.cyclePower();
        assertTrue( host.take().contains( DRIVE + "22 00 0D" ) );
        }

    @Test
    public void queryDiscTypeSendsQueryAndStartsNoReplyTimer() throws InterruptedException
        {
        // The query frame is printed at once, and the test then expects no no-reply line within
        // 1.3 s of it.
        host.module.queryDiscType();
        assertTrue( host.take().contains( DRIVE + "21 11 0D" ) );
        Thread.sleep( 1300 );
        assertFalse( host.take().contains( "No response received" ) );
        }

    @Test
    public void refreshRepublishesFlagsAndCurrentDiscTypeAndRestartsHeartbeat()
        {
        // Code 0x02 sets the type to CD first, so refresh can be seen to republish the current
        // type rather than UNKNOWN.
        host.deliver( 32, 0x11, 0x02 );
        host.take();
        host.module.refresh();
        String out = host.take();
        assertTrue( out.contains( "device online: true" ) );
        assertTrue( out.contains( "data initialized: true" ) );
        assertTrue( out.contains( "feedback port 1: string DISC_TYPE-CD" ) );
        assertTrue( out.contains( "Restarting timeline" ) );
        }

    @Test
    public void reinitializeResetsDiscTypeAndRestartsOnlyARunningHeartbeat()
        {
        host.deliver( 32, 0x11, 0x02 );
        host.take();
        // No online event has been delivered yet, so the test expects the type reset and the flags
        // but no restart line; after the 512 below it expects the restart line.
        host.module.reinitialize();
        String out = host.take();
        assertTrue( out.contains( "device online: true" ) );
        assertTrue( out.contains( "data initialized: true" ) );
        assertTrue( out.contains( "feedback port 1: string DISC_TYPE-UNKNOWN" ) );
        assertFalse( out.contains( "Restarting timeline" ) );

        host.deliver( 512 );
        host.take();
        host.module.reinitialize();
        assertTrue( host.take().contains( "Restarting timeline" ) );
        }

    @Test
    public void uiDiscTypeCommandIsAnsweredOnPortOneOnly()
        {
        // Code 0x01 makes the current type DVD.
        host.deliver( 32, 0x11, 0x01 );
        // Both the plain form and the ?-prefixed lower-case form are expected to be answered with
        // the current type.
        for (String text : new String[] { "DISC_TYPE", "?disc_type" })
            {
            host.take();
            host.command( 1, text );
            assertTrue( host.take().contains( "feedback port 1: string DISC_TYPE-DVD" ) );
            }
        // An unknown query and a DISC_TYPE query addressed to port 0 must both give no feedback.
        host.command( 1, "?VOLUME" );
        host.command( 0, "?DISC_TYPE" );
        assertFalse( host.take().contains( "feedback" ) );

        // An empty command makes the module log an exception thrown inside handleCommandEvent, and
        // the call still returns to the test normally.
        host.command( 1, "" );
        assertTrue( host.take().contains( "Exception thrown in handleCommandEvent" ) );
        }

    @Test
    public void emptyDeviceStringIsLoggedAndTheModuleGoesOn()
        {
        // A string event with no bytes is logged as an exception, and the next disc-type report
        // must still get through.
        host.deliver( 32 );
        assertTrue( host.take().contains( "Exception in handleDataEvent" ) );
        host.deliver( 32, 0x11, 0x02 );
        assertTrue( host.take().contains( "DISC_TYPE-CD" ) );
        }

    @Test
    public void talkToNXFeedbackReachesTheMasterWithTypeIndexValueAndPort()
        {
        host.take();
        // The expected lines show that helpers given no port report on port 1, and that the others
        // use the port passed as their last argument.
        TalkToNX.fnSendStringFeedback( "S", 2, host.module );
        TalkToNX.fnSendCommandFeedback( "C", 3, host.module );
        TalkToNX.fnChannelOn( 5, host.module );
        TalkToNX.fnChannelOff( 6, host.module );
        TalkToNX.fnSendPush( 7, host.module );
        TalkToNX.fnSendRelease( 8, host.module );
        TalkToNX.fnSendLevelFeedback( 9, 200, 4, host.module );
        String out = host.take();
        String[] expected = { "port 2: string S", "port 3: command C", "port 1: channel 5 on",
                "port 1: channel 6 off", "port 1: push 7", "port 1: release 8", "port 4: level 9 = 200" };
        for (String feedback : expected)
            {
            // The expected line is also the failure message, so a failure names the feedback that
            // is missing.
            assertTrue( feedback, out.contains( "feedback " + feedback ) );
            }
        }

    @Test
    public void fromStringFindsTheConstantOfThatName()
        {
        // fromString is called on any one constant, and it finds the constant whose name matches
        // the string.
        assertSame( DiscType_TSE.CD, DiscType_TSE.UNKNOWN.fromString( "CD" ) );
        assertSame( P2SerialAdvancedEvent.MISC, P2SerialAdvancedEvent.DISC_TYPE.fromString( "MISC" ) );
        }
    }
