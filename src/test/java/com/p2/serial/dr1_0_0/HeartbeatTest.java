/*
 * Tests the module's heartbeat, which sends query frames to the drive on timeline steps, and the
 * reply timer that reports when the drive does not answer. Each test starts a fresh Host, which
 * captures standard output, and discards the start-up text, so the assertions see only what the
 * test caused. Most tests call step, which drives the module as a timeline listener with a few
 * short steps, so they need not wait for the module's own heartbeat. The tests then deliver drive
 * events or sleep and search the captured text for the query frame, the no-reply line and any
 * reinitialization feedback.
 */
package com.p2.serial.dr1_0_0;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amx.duet.util.Timeline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The heartbeat and its reply timer. Only the first test waits for a real 15 s step; the others
 * step the module with a short timeline of their own.
 */
public class HeartbeatTest
    {
    /**
     * The exact line the module prints when its reply timer runs out; the tests check for it or
     * for its absence.
     */
    private static final String NO_REPLY = "No response received for last message sent.";

    private Host host;

    @Before
    public void startModule() throws Exception
        {
        host = new Host();
        // Clears what Activator.start printed, so later takes hold only what each test caused.
        host.take();
        }

    @After
    public void stopModule()
        {
        host.close();
        }

    // steps the module through times once, as its heartbeat does, and waits for the last query
    private void step( String lastQuery, long... times ) throws InterruptedException
        {
        // Since relative is true, each time counts from the previous step, and repeat 0 runs the
        // list once: times 1, 1 give the module two timeline events about 1 ms apart, the second
        // reaching sequence 2.
        new Timeline( host.module, times, true, 0 ).start();
        // waitFor keeps the text, so whatever printed before the frame stays there for the
        // caller's next take.
        assertTrue( host.waitFor( "to 5001:1:0 string: " + lastQuery, 1000 ).contains( lastQuery ) );
        }

    @Test
    public void heartbeatAfterOnlineAsksForDiscTypeAndReinitializesWithoutReply() throws InterruptedException
        {
        // The online event comes first, and the wait of up to 16 s gives the module's own
        // heartbeat step time to send its disc-type query.
        host.deliver( 512 );
        host.take();
        assertTrue( host.waitFor( "string: 21 11 0D", 16000 ).contains( "string: 21 11 0D" ) );
        // Clears the query frame, so the next wait sees only what follows the missing reply.
        host.take();
        // Waits for the restart line, then looks for the other two expected lines in the same
        // captured text.
        String out = host.waitFor( "Restarting timeline", 2000 );
        assertTrue( out.contains( NO_REPLY ) );
        assertTrue( out.contains( "feedback port 1: string DISC_TYPE-UNKNOWN" ) );
        assertTrue( out.contains( "Restarting timeline" ) );
        }

    @Test
    public void secondStepAsksForStatusAndAStatusReplyCancelsTheTimer() throws InterruptedException
        {
        // The second of the two steps sends the status query, and the bytes 0x12 0x01 are then
        // delivered as the drive's status reply.
        step( "21 12 0D", 1, 1 );
        host.deliver( 32, 0x12, 0x01 );
        Thread.sleep( 1300 );
        assertFalse( host.take().contains( NO_REPLY ) );
        }

    @Test
    public void unknownDiscTypeKeepsTheTypeButCancelsTheTimer() throws InterruptedException
        {
        // Sets a known type first, CD from code 0x02, so that the later DISC_TYPE command can show
        // the unknown code 0x09 left it in place.
        host.deliver( 32, 0x11, 0x02 );
        step( "21 11 0D", 1 );
        host.take();
        // 0x09 is not among the codes the other tests map to a type; the test expects it to stop
        // the timer and yet send no feedback.
        host.deliver( 32, 0x11, 0x09 );
        Thread.sleep( 1300 );
        String out = host.take();
        assertFalse( out.contains( NO_REPLY ) );
        assertFalse( out.contains( "feedback" ) );
        host.command( 1, "DISC_TYPE" );
        assertTrue( host.take().contains( "DISC_TYPE-CD" ) );
        }

    @Test
    public void replyTimeoutWhileOfflineDoesNotReinitialize() throws InterruptedException
        {
        // 1024 takes the device offline before the query, so the timeout is expected only to be
        // reported.
        host.deliver( 1024 );
        step( "21 11 0D", 1 );
        String out = host.waitFor( NO_REPLY, 2000 );
        assertTrue( out.contains( NO_REPLY ) );
        // A short pause lets any reinitialization output after the timeout be printed before the
        // take.
        Thread.sleep( 100 );
        assertFalse( host.take().contains( "DISC_TYPE-UNKNOWN" ) );
        }
    }
