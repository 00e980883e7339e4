// Stand-in for the Duet SDK's Timeline, written from this module's calls: steps through its times in
// real time on a daemon thread, telling the listener at each step. repeat is how many more times the
// steps run after the first; -1 repeats for ever.
package com.amx.duet.util;

public class Timeline
    {
    private final TimelineListener listener;
    private final long[] times;
    private final boolean relative;
    private final int repeat;
    private Thread running;
    private boolean paused;
    private int sequence;

    public Timeline( TimelineListener listener, long[] times, boolean relative, int repeat )
        {
        this.listener = listener;
        this.times = times;
        this.relative = relative;
        this.repeat = repeat;
        }

    // runs on from the last step reached; does nothing while running
    public synchronized void start()
        {
        if (running == null)
            {
            paused = false;
            running = new Thread( this::run );
            running.setDaemon( true );
            running.start();
            }
        }

    public synchronized void pause()
        {
        if (running != null)
            {
            running.interrupt();
            running = null;
            paused = true;
            }
        }

    public synchronized void restart()
        {
        pause();
        sequence = 0;
        start();
        }

    public synchronized boolean isRunning()
        {
        return running != null;
        }

    public synchronized boolean isPaused()
        {
        return paused;
        }

    // the step last reached, 1 for the first
    public synchronized int getSequence()
        {
        return sequence;
        }

    private void run()
        {
        int step;
        synchronized (this)
            {
            step = sequence % times.length;
            }
        try
            {
            for (int pass = 0; repeat < 0 || pass <= repeat; pass++, step = 0)
                {
                for (; step < times.length; step++)
                    {
                    Thread.sleep( relative || step == 0 ? times[step] : times[step] - times[step - 1] );
                    synchronized (this)
                        {
                        if (running != Thread.currentThread())
                            {
                            return;
                            }
                        sequence = step + 1;
                        }
                    listener.handleTimelineEvent( this );
                    }
                }
            }
        catch (InterruptedException pausedNow)
            {
            return;
            }
        synchronized (this)
            {
            if (running == Thread.currentThread())
                {
                running = null;
                }
            }
        }
    }
