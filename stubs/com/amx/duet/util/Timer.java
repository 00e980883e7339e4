// Stand-in for the Duet SDK's Timer, written from this module's calls: fires once, in real time on a
// daemon thread, unless cancelled first.
package com.amx.duet.util;

public class Timer
    {
    private final TimerListener listener;
    private final long ms;
    private Thread waiting;

    public Timer( TimerListener listener, long ms )
        {
        this.listener = listener;
        this.ms = ms;
        }

    public synchronized void start()
        {
        cancel();
        waiting = new Thread( this::fire );
        waiting.setDaemon( true );
        waiting.start();
        }

    public synchronized void cancel()
        {
        if (waiting != null)
            {
            waiting.interrupt();
            waiting = null;
            }
        }

    private void fire()
        {
        try
            {
            Thread.sleep( ms );
            }
        catch (InterruptedException cancelled)
            {
            return;
            }
        synchronized (this)
            {
            if (waiting != Thread.currentThread())
                {
                return;
                }
            waiting = null;
            }
        listener.handleTimerEvent( this );
        }
    }
